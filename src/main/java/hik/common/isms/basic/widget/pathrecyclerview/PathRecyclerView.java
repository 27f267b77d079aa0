/*
 * A horizontal, page-snapping path bar that shows strings and keeps one item current and centred.
 * Construction wires a PagerLinearLayoutManager, a PagerSnapHelper and a PathRecyclerViewAdapter
 * together. Tapping an item scrolls to it and makes it current, and a scroll that comes to rest
 * reports the middle visible item; both report through OnItemSelectedListener. setForbidControl
 * blocks touch, taps and those reports, and it switches the adapter to its disabled colours.
 */
package hik.common.isms.basic.widget.pathrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 组织树ui的点选线性布局
 *
 */
public class PathRecyclerView extends RecyclerView {
    /**
     * When true, touch is refused, and item taps neither scroll nor reach the listener.
     */
    private boolean mForbidControl;
    private PathRecyclerViewAdapter mBottomRegionRecyclerAdapter;
    private OnItemSelectedListener onItemSelectedListener;

    public PathRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public PathRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        PagerLinearLayoutManager pagerLinearLayoutManager = new PagerLinearLayoutManager(getContext());
        pagerLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        setLayoutManager(pagerLinearLayoutManager);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(this);
        // The adapter starts with no data, so it shows nothing until setRecyclerViewAdapterData is
        // called.
        mBottomRegionRecyclerAdapter = new PathRecyclerViewAdapter(this, null);
        mBottomRegionRecyclerAdapter.setOnItemClickListener(new PathRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                if (!mForbidControl) {
                    smoothScrollToPosition(position);
                }
                // The adapter calls back only when the tapped item is not already current, so
                // tapping the current item reports nothing.
                if (onItemSelectedListener != null && !mForbidControl) {
                    onItemSelectedListener.onItemSelected(position);
                }
            }
        });
        setAdapter(mBottomRegionRecyclerAdapter);

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                            // The middle of the visible range counts as selected: first 3 and last
                            // 7 give 5. This reports the position but does not change the
                            // adapter's current item.
                            final int visibleCentralItem = (lastVisibleItem + firstVisibleItem) / 2;
                            if (onItemSelectedListener != null && !mForbidControl) {
                                onItemSelectedListener.onItemSelected(visibleCentralItem);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void smoothScrollToPosition(int position) {
        // The adapter's current position changes as the scroll starts, so the target's styles and
        // widths are rebound before the scroll ends.
        super.smoothScrollToPosition(position);
        mBottomRegionRecyclerAdapter.setCurrentItemPosition(position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mForbidControl) {
            // Returning false refuses the whole gesture, so the list cannot be dragged.
            return false;
        }
        return super.onTouchEvent(e);
    }

    /**
     * 发生点击行为之后回调
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * 添加点击回调
     *
     * @param onItemSelectedListener listener
     */
    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setForbidControl(boolean forbidControl) {
        mForbidControl = forbidControl;
        mBottomRegionRecyclerAdapter.setForbidControl(mForbidControl);
        // A full rebind lets every visible item pick up the new text colour.
        mBottomRegionRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * No notify call is made here; the data shows at the next rebind, such as one from a smooth
     * scroll or from setForbidControl.
     */
    public void setRecyclerViewAdapterData(List<String> data) {
        mBottomRegionRecyclerAdapter.setAdapterData(data);
    }
}
