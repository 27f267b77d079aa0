// Stand-in for EasyRecyclerView (com.jude.easyrecyclerview.EasyRecyclerView), which Maven Central does not serve.
// A frame holding a pull-to-refresh RecyclerView and the progress, empty and error views given by the
// layout attributes app:layout_progress, app:layout_empty and app:layout_error (declared in
// res/values/stubs_values.xml); exactly one of them shows at a time. After setAdapter the empty view
// shows while the adapter holds no items, the list otherwise.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class EasyRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout mPtrLayout;
    private final RecyclerView mRecycler;
    private final FrameLayout mProgressView;
    private final FrameLayout mEmptyView;
    private final FrameLayout mErrorView;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike the library, whose three-argument constructor is public, this stub keeps it private,
     * so a subclass or caller can't pass a default style.
     */
    private EasyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPtrLayout = new SwipeRefreshLayout(context);
        mPtrLayout.setEnabled(false);
        mRecycler = new RecyclerView(context);
        mRecycler.setClipToPadding(false);
        mPtrLayout.addView(mRecycler, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mPtrLayout, matchParent());
        mProgressView = addStateView(context, attrs, "layout_progress");
        mEmptyView = addStateView(context, attrs, "layout_empty");
        mErrorView = addStateView(context, attrs, "layout_error");
        showRecycler();
    }

    private static LayoutParams matchParent() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** A frame holding the layout named by the attribute {@code attrName}, if the layout gives one. */
    private FrameLayout addStateView(Context context, AttributeSet attrs, String attrName) {
        FrameLayout frame = new FrameLayout(context);
        addView(frame, matchParent());
        int attrId = context.getResources().getIdentifier(attrName, "attr", context.getPackageName());
        // Only the three state-layout attributes are read here. The library's other styled
        // attributes, such as padding and clip-to-padding for the list, are ignored in this stub,
        // and clip-to-padding is always off.
        if (attrs != null && attrId != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attrId});
            int layout = a.getResourceId(0, 0);
            a.recycle();
            if (layout != 0) {
                LayoutInflater.from(context).inflate(layout, frame, true);
            }
        }
        return frame;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecycler.addItemDecoration(decoration);
    }

    public void scrollToPosition(int position) {
        mRecycler.scrollToPosition(position);
    }

    /** Enables pull-to-refresh, reported to {@code listener}. */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mPtrLayout.setEnabled(true);
        mPtrLayout.setOnRefreshListener(listener);
    }

    public void setRefreshingColorResources(int... colorRes) {
        mPtrLayout.setColorSchemeResources(colorRes);
    }

    public void setRefreshing(boolean refreshing) {
        mPtrLayout.setRefreshing(refreshing);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecycler.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new StateObserver(adapter));
        showByContent(adapter);
    }

    /** Sets the adapter and shows the progress view until its data changes. */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        mRecycler.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new StateObserver(adapter));
        showProgress();
    }

    /** The root view of the error layout, or null when the layout names none. */
    public View getErrorView() {
        return mErrorView.getChildCount() > 0 ? mErrorView.getChildAt(0) : null;
    }

    public void showProgress() {
        showState(mProgressView);
    }

    public void showEmpty() {
        showState(mEmptyView);
    }

    public void showError() {
        showState(mErrorView);
    }

    public void showRecycler() {
        mProgressView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        mPtrLayout.setRefreshing(false);
        mPtrLayout.setVisibility(VISIBLE);
    }

    private void showState(FrameLayout state) {
        if (state.getChildCount() == 0) {
            showRecycler();
            return;
        }
        mProgressView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        mPtrLayout.setRefreshing(false);
        mPtrLayout.setVisibility(GONE);
        state.setVisibility(VISIBLE);
    }

    private void showByContent(RecyclerView.Adapter adapter) {
        int count = adapter instanceof RecyclerArrayAdapter
                ? ((RecyclerArrayAdapter) adapter).getCount() : adapter.getItemCount();
        if (count == 0) {
            showEmpty();
        } else {
            showRecycler();
        }
    }

    private final class StateObserver extends RecyclerView.AdapterDataObserver {
        private final RecyclerView.Adapter mAdapter;

        StateObserver(RecyclerView.Adapter adapter) {
            mAdapter = adapter;
        }

        private void update() {
            if (mRecycler.getAdapter() == mAdapter) {
                showByContent(mAdapter);
            }
        }

        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }
    }
}
