/*
 * Lists search results in a RecyclerView, with one footer row after the results. Rows show the
 * resource name with the search keyword highlighted, its region path with slashes, and an icon
 * chosen from camera type and online status. The owner sets the keyword, the listeners and any
 * custom footer layouts. It feeds pages through clear and addAll, or forces the footer state with
 * resumeMore and stopMore. Binding the load-more footer asks the load-more listener for the next
 * page. That is how scrolling to the end pages through results. The presenter is read only to get
 * the resource type that picks icons.
 */
package hik.bussiness.isms.vmsphone.search;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hik.bussiness.isms.vmsphone.Constants;
import hik.bussiness.isms.vmsphone.R;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.ArrayList;
import java.util.List;

class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: ordinary result rows, plus the single trailing footer, which is either the
     * load-more or the no-more variant.
     */
    private static final int FOOT_LOADMORE = 2;
    private static final int NORMAL_ITEM = 1;
    private static final int FOOT_NOMORE = 3;
    // 已搜索的关键字（高亮显示）
    private String keyWord = "";
    /**
     * Layout ids of 0 or less mean "not set"; onCreateViewHolder then falls back to the default
     * layouts.
     */
    private int mLoadMoreLayoutId;
    private int mNoMoreLayoutId;
    /**
     * Selects which footer variant getItemViewType returns; each setter below sets it opposite to
     * mHaveData.
     */
    private boolean mIsStopLoadMore;
    /**
     * Gates the load-more request made when the footer is bound.
     */
    private boolean mHaveData;
    private OnItemClickListener mOnItemClickListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private OnNoMoreListener mOnNoMoreListener;
    private List<ResourceBean> mResourceList;
    private SearchContract.Presenter mPresenter;

    SearchAdapter(SearchContract.Presenter presenter) {
        mPresenter = presenter;
        // The list is created here and never reassigned, so the null checks elsewhere never take
        // their null branch.
        mResourceList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOT_LOADMORE) {
            // A load-more layout set through setMore wins; otherwise the default is used and
            // stored.
            if (mLoadMoreLayoutId <= 0) {
                mLoadMoreLayoutId = R.layout.isms_item_load_more;
            }
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(mLoadMoreLayoutId, parent, false);
            return new FootViewHolder(view);
        } else if (viewType == FOOT_NOMORE) {
            View view;
            // Without a layout from setNoMore, the default layout is stored and the inflated
            // footer is collapsed to zero height and hidden, so it takes no space.
            if (mNoMoreLayoutId <= 0) {
                mNoMoreLayoutId = R.layout.isms_item_load_no_more;
                view = LayoutInflater.from(parent.getContext())
                        .inflate(mNoMoreLayoutId, parent, false);
                view.getLayoutParams().height = 0;
                view.setVisibility(View.GONE);
            } else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(mNoMoreLayoutId, parent, false);
            }
            return new FootViewHolder(view);
        } else {
            return new NormalItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vmsphone_item_resource_search, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Result rows get their data; any other holder is the footer.
        if (holder instanceof NormalItemHolder) {
            ((NormalItemHolder) holder).setData(getItemData(position));
        } else {
            // With no results yet, binding the footer requests nothing, so the first page is not
            // fetched from here.
            if (getRealItemCount() <= 0) {
                return;
            }
            // Each time the footer is bound while more data is expected, the next page is
            // requested. This is what drives paging as the user scrolls down.
            if (mHaveData) {
                if (mOnLoadMoreListener != null) {
                    mOnLoadMoreListener.onLoadMore();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always one extra position for the footer. For example, 20 results give 21 items, and
        // position 20 is the footer.
        return mResourceList == null ? 0 : mResourceList.size() + 1;
    }

    int getRealItemCount() {
        return mResourceList == null ? 0 : mResourceList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions before the result count are rows. The last position is the footer, and its
        // variant follows mIsStopLoadMore.
        if (position < getRealItemCount()) {
            return NORMAL_ITEM;
        } else {
            if (mIsStopLoadMore) {
                return FOOT_NOMORE;
            } else {
                return FOOT_LOADMORE;
            }
        }
    }

    ResourceBean getItemData(int position) {
        // Returns null for the footer position; setData ignores null.
        if (mResourceList != null && position < mResourceList.size()) {
            return mResourceList.get(position);
        }
        return null;
    }

    /**
     * Takes effect only for rows bound afterwards, since no refresh is triggered here.
     */
    void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * Starts a fresh result set: rows are dropped and loading is expected again, so the footer is
     * the load-more variant.
     */
    public void clear() {
        mResourceList.clear();
        mIsStopLoadMore = false;
        mHaveData = true;
        notifyDataSetChanged();
    }

    void addAll(List<ResourceBean> list) {
        // An empty or null page means the end of results: the footer switches to no-more and stops
        // requesting pages, and existing rows stay.
        if (list == null || list.isEmpty()) {
            mIsStopLoadMore = true;
            mHaveData = false;
            notifyDataSetChanged();
        } else {
            // A non-empty page is appended to the current rows, so callers must call clear before
            // the first page of a new search.
            mResourceList.addAll(list);
            mIsStopLoadMore = false;
            mHaveData = true;
            notifyDataSetChanged();
        }
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Passing 0 or less keeps the default load-more layout.
     */
    void setMore(final int loadMoreLayoutId, OnLoadMoreListener listener) {
        this.mLoadMoreLayoutId = loadMoreLayoutId;
        this.mOnLoadMoreListener = listener;
    }

    void setNoMore(final int noMoreLayoutId, OnNoMoreListener listener) {
        this.mNoMoreLayoutId = noMoreLayoutId;
        this.mOnNoMoreListener = listener;
    }

    /**
     * Re-enables paging without touching the rows; the refresh rebinds the footer, which can fire
     * onLoadMore again.
     */
    void resumeMore() {
        mHaveData = true;
        mIsStopLoadMore = false;
        notifyDataSetChanged();
    }

    void stopMore() {
        mHaveData = false;
        mIsStopLoadMore = true;
        notifyDataSetChanged();
    }

    interface OnItemClickListener {
        void onItemClick(int position);
    }

    interface OnLoadMoreListener {
        void onLoadMore();
    }

    interface OnNoMoreListener {
        void onNoMoreClick();
    }

    /**
     * The footer click always goes to the no-more listener, whichever footer variant is showing.
     */
    class FootViewHolder extends RecyclerView.ViewHolder {

        FootViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnNoMoreListener != null) {
                        mOnNoMoreListener.onNoMoreClick();
                    }
                }
            });
        }
    }

    class NormalItemHolder extends RecyclerView.ViewHolder {
        private final View cascadeTagView;
        private ImageView iconView;
        private TextView nameView;
        private TextView nameRegionView;

        NormalItemHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon_view);
            nameView = itemView.findViewById(R.id.resource_name_text);
            nameRegionView = itemView.findViewById(R.id.resource_region_name_text);
            cascadeTagView = itemView.findViewById(R.id.item_resource_cascade_tag);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click while the adapter is changing has NO_POSITION (-1) and is ignored.
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }

        public void setData(ResourceBean resourceBean) {
            // Null comes from a footer position or a missing list entry; the row is then left as
            // it was.
            if (resourceBean == null) {
                return;
            }

            String name = resourceBean.getName();
            Spanned textSpanned = null;
            // The match ignores case, but the original casing is kept, and only the first match is
            // highlighted. For example, name "Gate Camera" with keyword "cam" gives index 5 and
            // length 3, so "Cam" is wrapped in a font tag between "Gate " and "era". The colour is
            // the brand colour as ARGB hex with the first two alpha digits dropped, leaving six
            // RGB digits.
            if (null != name && name.toLowerCase().contains(keyWord.toLowerCase())) {
                int index = name.toLowerCase().indexOf(keyWord.toLowerCase());
                int length = keyWord.length();
                //设置高亮颜色
                String highlightColor = "#" + Integer.toHexString(nameView.getResources().getColor(R.color.hui_brand)).substring(2, 8);
                //动态改变显示样式的方法
                textSpanned = Html.fromHtml(name.substring(0, index) + "<font color=" + highlightColor + ">" + name.substring(index, index + length) + "</font>" + name.substring(index + length));
            }
            // Falls back to the plain name when there is no match, or when the name is null.
            nameView.setText(!TextUtils.isEmpty(textSpanned) ? textSpanned : name);
            nameView.setSelected(true);

            // Path segments are comma-separated; for example "A,B,C" shows as "A/B/C". A null or
            // empty path shows as empty text.
            String pathName = TextUtils.isEmpty(resourceBean.getPathName()) ? "" : resourceBean.getPathName().replace(",", "/");
            nameRegionView.setText(pathName);

            setIconViewResource(resourceBean);
        }

        /**
         * 设置资源的图标
         *
         * @param resourceBean
         */
        private void setIconViewResource(ResourceBean resourceBean) {
            // Only an isCascade value of 1 shows the cascade tag; any other value hides it, which
            // also resets recycled rows.
            if (resourceBean.getIsCascade() == 1) {
                cascadeTagView.setVisibility(View.VISIBLE);
            } else {
                cascadeTagView.setVisibility(View.GONE);
            }

            // In playback mode the icon ignores the resource's online status and always uses
            // status value 1.
            if (TextUtils.equals(mPresenter.getResourceType(), "playback")) {
                iconView.setImageResource(getResourceTypeTargetIcon(resourceBean.getCameraType(), 1));
            } else {
                iconView.setImageResource(getResourceTypeTargetIcon(resourceBean.getCameraType(), resourceBean.getOnlineStatus()));
            }
        }

        /**
         * 根据资源在线状态获取图标
         *
         * @param status 在线状态
         * @return 资源图标
         */
        private int getResourceTypeTargetIcon(String cameraType, int status) {
            // Box camera is the starting choice, so any status outside the three constants keeps
            // it.
            int icoId = R.drawable.vmsphone_ic_tree_box_camera_24;
            switch (status) {
                case Constants.CAMERA_ONLINE:
                    // Camera type strings "1", "2" and "3" each pick their own drawable. Any other
                    // value, including null, takes the box-camera drawable for that status.
                    if (String.valueOf(1).equals(cameraType)) {
                        icoId = R.drawable.vmsphone_ic_tree_dome_camera_24;
                    } else if (String.valueOf(2).equals(cameraType)) {
                        icoId = R.drawable.vmsphone_ic_tree_speed_dome_24;
                    } else if (String.valueOf(3).equals(cameraType)) {
                        icoId = R.drawable.vmsphone_ic_tree_box_camera_with_ptz_24;
                    } else {
                        icoId = R.drawable.vmsphone_ic_tree_box_camera_24;
                    }
                    break;
                case Constants.CAMERA_OFFLINE:
                    if (String.valueOf(1).equals(cameraType)) {
                        icoId = R.drawable.vmsphone_ic_tree_offline_24;
                    } else if (String.valueOf(2).equals(cameraType)) {
                        icoId = R.drawable.vmsphone_ic_tree_speed_dome_offline_24;
                    } else if (String.valueOf(3).equals(cameraType)) {
                        icoId = R.drawable.vmsphone_ic_tree_box_camera_with_ptz_offline_24;
                    } else {//枪机 和其他类型（如果为其他类型，统一处理成枪机）
                        icoId = R.drawable.vmsphone_ic_tree_box_camera_offline_24;
                    }
                    break;
                case Constants.CAMERA_UNKNOWN:
                    if (String.valueOf(1).equals(cameraType)) {
                        icoId = R.drawable.vmsphone_ic_tree_dome_camera_unknown_24;
                    } else if (String.valueOf(2).equals(cameraType)) {
                        icoId = R.drawable.vmsphone_ic_tree_speed_dome_unknown_24;
                    } else if (String.valueOf(3).equals(cameraType)) {
                        icoId = R.drawable.vmsphone_ic_tree_box_camera_with_ptz_unknown_24;
                    } else {//枪机 和其他类型（如果为其他类型，统一处理成枪机）
                        icoId = R.drawable.vmsphone_ic_tree_box_camera_unknown_24;
                    }
                    break;
                default:
                    break;
            }
            return icoId;

        }
    }
}
