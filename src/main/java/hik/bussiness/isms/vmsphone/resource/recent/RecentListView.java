/*
 * Shows up to twenty recent resources as a horizontal RecyclerView and drives loading through a
 * presenter created in init, which registers itself back through setPresenter. On first attach it
 * requests locally stored recents, and the first result then triggers a second, full request.
 * Later results are reported to an optional OnResourceChangeListener. Tapping an item posts a
 * single-play VideoPlayEvent on the default EventBus with the current resource type. Callers feed
 * play state and thumbnails through the update methods, which forward to the adapter;
 * updateRecentViewLoading also puts a newly played resource at the front of the cached list.
 */
package hik.bussiness.isms.vmsphone.resource.recent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.decoration.SpaceDecoration;

import hik.bussiness.isms.vmsphone.Constants;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.event.VideoPlayEvent;
import hik.bussiness.isms.vmsphone.resource.VideoResourceContract;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ViewConstructor")
public class RecentListView extends RecyclerView implements RecentListContract.View {
    private static final int RESOURCE_COUNT_MAX = 20;

    /**
     * True only between attach and detach; both getRecentResource and the presenter callbacks
     * ignore loads while it is false.
     */
    private boolean mActive;

    private String mResourceType = "preview";
    private RecentListAdapter mAdapter;
    private RecentListContract.Presenter mPresenter;
    /**
     * Stays true until the first result arrives, and while it is true every request is forced to
     * be local only.
     */
    private boolean mIsFirstLoad = true;

    /**
     * When false, attaching to a window does not start loading.
     */
    private boolean mIsLoadData = true;
    /**
     * The trimmed list last shown. updateRecentViewLoading edits it directly and does nothing to
     * it until a first result has set it.
     */
    private List<ResourceBean> mLastResourceList;
    private float mDownX;
    private float mDownY;
    private float minTouchSlop;
    private OnResourceChangeListener mOnResourceChangeListener;

    public RecentListView(Context context) {
        super(context);
        init();
    }

    public RecentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setLoadData(boolean loadData) {
        mIsLoadData = loadData;
    }

    /**
     * The presenter argument is not used; the RecentListContract presenter is built in init, as in
     * the other constructors.
     */
    public RecentListView(@NonNull Context context, VideoResourceContract.Presenter presenter) {
        super(context);
        init();
    }

    private void init() {
        // Moves shorter than the platform touch slop on both axes count as taps, not drags.
        minTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setFocusableInTouchMode(false);
        clearFocus();

        setBackgroundResource(R.color.hui_neutral_f);
        setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        mAdapter = new RecentListAdapter(getContext(), new ArrayList<ResourceBean>());
        setAdapter(mAdapter);

        SpaceDecoration itemDecoration = new SpaceDecoration((int) getResources().getDimension(R.dimen.isms_size_9dp));
        itemDecoration.setPaddingEdgeSide(true);
        itemDecoration.setPaddingStart(true);
        addItemDecoration(itemDecoration);

        mAdapter.setOnItemClickListener(new RecentListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ResourceBean resourceBean) {
                VideoPlayEvent videoPlayEvent = new VideoPlayEvent();
                videoPlayEvent.setResourceType(mResourceType);
                videoPlayEvent.setEventId(Constants.EventBus.EVENT_PLAY_SINGLE);
                videoPlayEvent.setResource(resourceBean);
                EventBus.getDefault().post(videoPlayEvent);
            }
        });
        // The presenter's constructor calls setPresenter on this view, so mPresenter is set once
        // init returns.
        new RecenterListPresenter(this);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Super runs on every event so RecyclerView keeps its own gesture tracking, and its answer
        // is returned for vertical moves and other actions.
        boolean eatMoveEvent = super.onInterceptTouchEvent(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Never intercepting the up event lets the tapped item receive its click.
                return false;
            case MotionEvent.ACTION_MOVE:

                float x = ev.getX();
                float y = ev.getY();
                float xDelta = Math.abs(x - mDownX);
                float yDelta = Math.abs(y - mDownY);
                // Example with a slop of 8: a move of dx 20, dy 5 is intercepted as horizontal; dx
                // 3, dy 4 is left to the children; dx 5, dy 20 falls through to the super result.
                if (xDelta < minTouchSlop && yDelta < minTouchSlop) {
                    return false;

                } else if (xDelta >= yDelta) {
                    // horizontal drag: keep the parent from taking over the gesture
                    requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return eatMoveEvent;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        mActive = true;
        // The first load asks only for local data; the full load follows from showRecentResources.
        if (mIsFirstLoad && mIsLoadData) {
            getRecentResource(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        mActive = false;
    }

    @Override
    public boolean isActive() {
        return mActive;
    }

    @Override
    public void showRecentResources(List<ResourceBean> resourceBeans) {

        // Lists of twenty or fewer are used as given. Null becomes an empty list, so the
        // presenter's error path clears the strip.
        mLastResourceList = subResourceList(resourceBeans);

        mAdapter.addAll(mLastResourceList);
        mAdapter.notifyDataSetChanged();
        scrollToPosition(0);

        // On the first result the flag is cleared before requesting again, so getRecentResource
        // sends onlyLocal false. The presenter has already reset its busy flag before calling
        // here, so this request is not dropped. Later results go to the listener with
        // hasRefreshUnLoadData true.
        if (mIsFirstLoad) {
            mIsFirstLoad = false;
            getRecentResource(false);

        } else if (mOnResourceChangeListener != null) {
            mOnResourceChangeListener.onResourceChange(resourceBeans, true);
        }
    }

    // keeps at most RESOURCE_COUNT_MAX entries, taken from the end of the list in reverse order
    private List<ResourceBean> subResourceList(List<ResourceBean> resourceBeanList) {
        if (resourceBeanList == null) {
            return new ArrayList<>();
        } else if (resourceBeanList.size() <= RESOURCE_COUNT_MAX) {
            return resourceBeanList;
        }
        List<ResourceBean> subList = new ArrayList<>();
        for (int i = resourceBeanList.size(); i > resourceBeanList.size() - RESOURCE_COUNT_MAX; i--) {
            subList.add(resourceBeanList.get(i - 1));
        }
        return subList;
    }

    public void onMenuClick() {
        // The stored recents for the current resource type are cleared through the presenter, and
        // the on-screen list is emptied right away without waiting for a reload.
        mPresenter.clearRecentResources();
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    public void getRecentResource(boolean onlyLocal) {
        // Does nothing before the presenter is set or while the view is detached.
        if (mPresenter == null || !mActive) {
            return;
        }
        if (mIsFirstLoad) {
            mPresenter.getRecentResources(true);
        } else {
            mPresenter.getRecentResources(onlyLocal);
        }
    }

    public void setResourceType(String resourceType) {
        mResourceType = resourceType;
        // The presenter only learns the type here, so its requests use whatever was last passed
        // in.
        if (mPresenter != null) {
            mPresenter.setResourceType(mResourceType);
        }
        mAdapter.setResourceType(mResourceType);
    }

    public void updateRecentViewedPlayStatus(HashMap<String, ? extends WindowItemView> viewHashMap, boolean isPlayAll) {
        mAdapter.updateRecentViewedPlayStatus(viewHashMap);

        // Play-all reloads local recents, which redraws through showRecentResources; otherwise a
        // rebind is enough to pick up the new window states.
        if (isPlayAll) {
            getRecentResource(true);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void updateRecentViewImage(HashMap<String, String> thumbMap) {
        mAdapter.updateRecentViewImage(thumbMap);
    }

    public void updateRecentViewLoading(HashMap<String, ? extends WindowItemView> viewHashMap, ResourceBean resourceBean) {
        if (mLastResourceList != null) {
            if (contains(resourceBean) == null) {
                // A resource not yet cached is prepended; one already present keeps its position.
                mLastResourceList.add(0, resourceBean);
            }
            // At most one item was added, so removing index RESOURCE_COUNT_MAX brings a list of 21
            // back to 20.
            if (mLastResourceList.size() > RESOURCE_COUNT_MAX) {
                mLastResourceList.remove(RESOURCE_COUNT_MAX);
            }
            mAdapter.addAll(mLastResourceList);
            if (mOnResourceChangeListener != null) {
                // Reported with hasRefreshUnLoadData false, unlike results from a load.
                mOnResourceChangeListener.onResourceChange(mLastResourceList, false);
            }
        }

        mAdapter.updateRecentViewedPlayStatus(viewHashMap);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Matches by index code and returns the last match, or null when there is no match or the
     * argument is null.
     */
    private ResourceBean contains(ResourceBean resourceBean) {
        if (resourceBean == null) {
            return null;
        }
        ResourceBean cacheResourceBean = null;
        if (mLastResourceList != null && !mLastResourceList.isEmpty()) {
            for (ResourceBean bean : mLastResourceList) {
                if (bean != null && TextUtils.equals(bean.getIndexCode(), resourceBean.getIndexCode())) {
                    cacheResourceBean = bean;
                }
            }
        }
        return cacheResourceBean;
    }

    @Override
    public void setPresenter(RecentListContract.Presenter presenter) {
        mPresenter = presenter;
    }


    public void setOnResourceChangeListener(OnResourceChangeListener listener) {
        mOnResourceChangeListener = listener;
    }

    public interface OnResourceChangeListener {
        void onResourceChange(List<ResourceBean> resourceBeanList, boolean hasRefreshUnLoadData);
    }
}
