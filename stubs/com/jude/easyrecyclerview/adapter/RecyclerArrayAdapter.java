// Stand-in for EasyRecyclerView (com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter), which Maven Central does not serve.
// An adapter over a list of items, with a footer row that shows the "more", "no more" or "error" layout
// the caller set: when the "more" footer is bound, OnMoreListener.onMoreShow asks for the next page;
// addAll ends that wait, stopMore shows "no more", pauseMore shows "error" (a tap on it calls
// OnErrorListener.onErrorClick), resumeMore asks again.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    /** View type of the footer row; item view types come from {@link #getViewType(int)}. */
    private static final int TYPE_FOOTER = -0x7f00_0001;

    private static final int STATUS_INITIAL = 0;
    private static final int STATUS_MORE = 1;
    private static final int STATUS_NO_MORE = 2;
    private static final int STATUS_ERROR = 3;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<T> mObjects = new ArrayList<>();
    protected OnItemClickListener mItemClickListener;

    private int mMoreLayout;
    private OnMoreListener mMoreListener;
    private int mNoMoreLayout;
    private int mErrorLayout;
    private OnErrorListener mErrorListener;
    private int mStatus = STATUS_INITIAL;
    private boolean mLoadingMore;

    /**
     * The context is dropped in this stub, unlike EasyRecyclerView, whose adapter keeps it and
     * returns it from getContext().
     */
    public RecyclerArrayAdapter(Context context) {
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /** View type of the item at {@code position}; 0 unless overridden. */
    public int getViewType(int position) {
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setMore(int layoutRes, OnMoreListener listener) {
        mMoreLayout = layoutRes;
        mMoreListener = listener;
    }

    public void setNoMore(int layoutRes) {
        mNoMoreLayout = layoutRes;
    }

    public void setError(int layoutRes, OnErrorListener listener) {
        mErrorLayout = layoutRes;
        mErrorListener = listener;
    }

    public void addAll(Collection<? extends T> collection) {
        int added = collection == null ? 0 : collection.size();
        boolean footerBefore = hasFooter();
        int start = mObjects.size();
        if (added > 0) {
            mObjects.addAll(collection);
        }
        mLoadingMore = false;
        if (added == 0) {
            if (mStatus == STATUS_INITIAL || mStatus == STATUS_MORE) {
                mStatus = STATUS_NO_MORE;
            }
        } else if (mMoreLayout != 0) {
            mStatus = STATUS_MORE;
        }
        if (added > 0) {
            notifyItemRangeInserted(start, added);
        }
        notifyFooterChanged(footerBefore);
    }

    public void insert(T object, int index) {
        mObjects.add(index, object);
        notifyItemInserted(index);
    }

    public void clear() {
        int count = getItemCount();
        mObjects.clear();
        mStatus = STATUS_INITIAL;
        mLoadingMore = false;
        if (count > 0) {
            notifyItemRangeRemoved(0, count);
        }
    }

    /** Shows the "no more" footer (or none) and asks for no further pages. */
    public void stopMore() {
        setFooterStatus(STATUS_NO_MORE);
    }

    /** Shows the error footer; a tap on it calls OnErrorListener.onErrorClick. */
    public void pauseMore() {
        setFooterStatus(STATUS_ERROR);
    }

    /** Shows the "more" footer again, which asks for the next page when it is shown. */
    public void resumeMore() {
        setFooterStatus(STATUS_MORE);
    }

    private void setFooterStatus(int status) {
        boolean footerBefore = hasFooter();
        mLoadingMore = false;
        mStatus = status;
        notifyFooterChanged(footerBefore);
    }

    private void notifyFooterChanged(boolean footerBefore) {
        boolean footerNow = hasFooter();
        int footerPosition = mObjects.size();
        if (footerBefore && footerNow) {
            notifyItemChanged(footerPosition);
        } else if (footerBefore) {
            notifyItemRemoved(footerPosition);
        } else if (footerNow) {
            notifyItemInserted(footerPosition);
        }
    }

    private int footerLayout() {
        switch (mStatus) {
            case STATUS_MORE:
                return mMoreLayout;
            case STATUS_NO_MORE:
                return mNoMoreLayout;
            case STATUS_ERROR:
                return mErrorLayout;
            default:
                return 0;
        }
    }

    private boolean hasFooter() {
        return footerLayout() != 0;
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    /** Number of items, without the footer. */
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public int getItemCount() {
        return mObjects.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= mObjects.size()) {
            return TYPE_FOOTER;
        }
        return getViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterHolder(this, frame);
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        mItemClickListener.onItemClick(position);
                    }
                }
            });
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind();
            return;
        }
        holder.setData(getItem(position));
    }

    private static final class FooterHolder extends BaseViewHolder<Object> {
        private final RecyclerArrayAdapter<?> mAdapter;
        private int mShownLayout;

        FooterHolder(RecyclerArrayAdapter<?> adapter, FrameLayout frame) {
            super(frame);
            mAdapter = adapter;
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapter.mStatus == STATUS_MORE && mAdapter.mMoreListener != null) {
                        mAdapter.mMoreListener.onMoreClick();
                    } else if (mAdapter.mStatus == STATUS_ERROR && mAdapter.mErrorListener != null) {
                        mAdapter.mErrorListener.onErrorClick();
                    }
                }
            });
        }

        void bind() {
            FrameLayout frame = (FrameLayout) itemView;
            int layout = mAdapter.footerLayout();
            if (layout != mShownLayout) {
                frame.removeAllViews();
                if (layout != 0) {
                    LayoutInflater.from(frame.getContext()).inflate(layout, frame, true);
                }
                mShownLayout = layout;
            }
            // The listeners run after the current layout pass, so they may change the data at once.
            if (mAdapter.mStatus == STATUS_MORE) {
                if (!mAdapter.mLoadingMore && mAdapter.mMoreListener != null) {
                    mAdapter.mLoadingMore = true;
                    final OnMoreListener listener = mAdapter.mMoreListener;
                    mAdapter.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onMoreShow();
                        }
                    });
                }
            } else if (mAdapter.mStatus == STATUS_ERROR && mAdapter.mErrorListener != null) {
                final OnErrorListener listener = mAdapter.mErrorListener;
                mAdapter.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onErrorShow();
                    }
                });
            }
        }
    }
}
