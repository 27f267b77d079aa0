/*
 * Feeds a horizontal strip of recently viewed resources, wrapping the resource list with one head
 * row and one footer row, so adapter positions are offset by one from list indexes. Content rows
 * show the resource name, a thumbnail loaded with Glide or a default image, and a status label.
 * The label shows online state for non-playback lists. It is overridden with playing or failed
 * when the map from updateRecentViewedPlayStatus holds a visible window view for the same index
 * code. Clicks on content rows report the bound ResourceBean to the registered listener. The list
 * is replaced in place through addAll and clear, and callers send the notifications themselves,
 * except for thumbnail updates.
 */
package hik.bussiness.isms.vmsphone.resource.recent;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import hik.bussiness.isms.vmsphone.Constants;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.playback.PlaybackWindowView;
import hik.bussiness.isms.vmsphone.preview.PreviewWindowView;
import hik.bussiness.isms.vmsphone.widget.RecyclerSafeImageView;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RecentListAdapter extends RecyclerView.Adapter<RecentListAdapter.RecentHolder> {

    final private static int TYPE_HEAD = 0;
    final private static int TYPE_CONTENT = 1;
    final private static int TYPE_FOOTER = 2;

    private final Context mContext;
    private final int HEAD_COUNT = 1;
    private final int FOOT_COUNT = 1;
    /**
     * Compared against "playback" when binding: that value hides the status label, and any other
     * value lets it show online state.
     */
    private String mResourceType = "preview";
    private List<ResourceBean> mResources;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Window views keyed by resource index code and read during each bind, so callers must notify
     * the adapter after replacing the map.
     */
    private HashMap<String, ? extends WindowItemView> mViewHashMap;


    RecentListAdapter(Context context, List<ResourceBean> resourceBeanList) {
        mContext = context;
        mResources = resourceBeanList;
    }

    @NonNull
    @Override
    public RecentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecentHolder recentHolder;
        // Head and footer rows both inflate the head layout; only content rows get the item
        // layout.
        if (viewType == TYPE_CONTENT) {
            recentHolder = new RecentHolder(LayoutInflater.from(mContext).inflate(R.layout.vmsphone_item_resouce_recent, null));
        } else {
            recentHolder = new RecentHolder(LayoutInflater.from(mContext).inflate(R.layout.vmsphone_item_resouce_recent_head, null));
        }
        return recentHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecentHolder holder, int position) {
        // Head and footer rows carry no data, so their holders get no listener and no binding.
        if (isHead(position) || isFooter(position)) {
            return;
        }
        // The position is looked up again at click time through getAdapterPosition, so the item
        // stays correct after inserts or moves. If the holder has no position (-1), getItemData
        // gets realPosition -2 and the listener receives null.
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(getItemData(holder.getAdapterPosition()));
                }
            }
        });
        holder.setData(getItemData(position));
    }

    /**
     * With 3 resources getItemCount is 5, so position 4 is the footer; the >= also treats any
     * later position as footer.
     */
    private boolean isFooter(int position) {
        return position >= getItemCount() - 1;
    }

    private boolean isHead(int position) {
        return position < HEAD_COUNT;
    }

    private ResourceBean getItemData(int position) {
        // Adapter positions are shifted by HEAD_COUNT, so position 1 maps to list index 0, and
        // out-of-range indexes yield null instead of throwing.
        int realPosition = position - HEAD_COUNT;
        if (mResources != null && mResources.size() > realPosition && realPosition >= 0) {
            return mResources.get(realPosition);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows at all, while an empty list still yields the head and footer
        // (count 2).
        return mResources == null ? 0 : mResources.size() + HEAD_COUNT + FOOT_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        }
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    public void setResourceType(String resourceType) {
        mResourceType = resourceType;
    }

    void addAll(List<ResourceBean> resourceBeanList) {
        // Contents are copied into the list given at construction rather than swapping the
        // reference. Nothing happens if that list is null, and no notification is sent here.
        if (mResources != null) {
            mResources.clear();
            mResources.addAll(resourceBeanList);
        }
    }

    public void clear() {
        if (mResources != null) {
            mResources.clear();
        }
    }

    void updateRecentViewedPlayStatus(HashMap<String, ? extends WindowItemView> viewHashMap) {
        mViewHashMap = viewHashMap;
    }

    void updateRecentViewImage(HashMap<String, String> thumbMap) {
        if (mResources == null || mResources.isEmpty()) {
            return;
        }
        // Each thumbnail entry is matched against every resource by index code. Only resources
        // with no thumbnail path yet take the new one, so an existing path is never overwritten.
        for (Map.Entry<String, String> entry : thumbMap.entrySet()) {
            for (ResourceBean cacheResourceBean : mResources) {
                if (TextUtils.equals(cacheResourceBean.getIndexCode(), entry.getKey())) {
                    if (TextUtils.isEmpty(cacheResourceBean.getRecentThumbPath())) {
                        cacheResourceBean.setRecentThumbPath(entry.getValue());
                        int index = mResources.indexOf(cacheResourceBean);
                        // indexOf gives the list index, which is shifted by the head row to get
                        // the adapter position to refresh.
                        notifyItemChanged(index + HEAD_COUNT);
                    }
                }
            }
        }
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    interface OnItemClickListener {
        void onItemClick(ResourceBean resourceBean);

    }

    /**
     * Holds the views of one row; for head and footer rows the lookups run against the head
     * layout, and those rows are never bound.
     */
    class RecentHolder extends RecyclerView.ViewHolder {

        private final TextView nameText;
        private final TextView playStatusText;
        private final ImageView defaultImage;
        private final RecyclerSafeImageView recentView;

        private final View mItemView;

        RecentHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.resource_name_text);
            playStatusText = itemView.findViewById(R.id.recent_play_status);
            defaultImage = itemView.findViewById(R.id.default_image);
            recentView = itemView.findViewById(R.id.recent_image);
            mItemView = itemView;
        }

        public void setData(ResourceBean resourceBean) {
            if (resourceBean == null) {
                return;
            }

            nameText.setText(resourceBean.getName());
            // Holders are recycled, so the default image is restored first and only replaced when
            // this resource has a thumbnail path.
            defaultImage.setVisibility(View.VISIBLE);
            recentView.setVisibility(View.GONE);

            String path = resourceBean.getRecentThumbPath();
            if (!TextUtils.isEmpty(path)) {
                defaultImage.setVisibility(View.GONE);
                recentView.setVisibility(View.VISIBLE);
                // The placeholder is whatever drawable the view already shows, and animation is
                // off, so the old image stays until Glide delivers the new one.
                RequestOptions requestOptions = new RequestOptions()
                        .centerCrop()
                        .placeholder(recentView.getDrawable())
                        .dontAnimate();
                Glide.with(recentView.getContext())
                        .load(path)
                        .apply(requestOptions)
                        .into(recentView);
            }
            changeStatusView(playStatusText, resourceBean);
        }

        private void changeStatusView(TextView statusView, ResourceBean resourceBean) {

            // INVISIBLE keeps the label's space in the layout while hiding it for playback lists.
            if (TextUtils.equals(mResourceType, "playback")) {
                statusView.setVisibility(View.INVISIBLE);
            } else {
                statusView.setVisibility(View.VISIBLE);
                setPlayStatusText(statusView, resourceBean);
            }

            if (mViewHashMap == null || mViewHashMap.isEmpty()) {
                return;
            }
            // The override applies only when a window view for this index code exists and reports
            // getUserVisibleHint true; otherwise the label keeps what was set above.
            WindowItemView windowItemView = mViewHashMap.get(resourceBean.getIndexCode());
            if (windowItemView == null || !windowItemView.getUserVisibleHint()) {
                return;
            }
            statusView.setTextColor(ContextCompat.getColor(mContext, R.color.vmsphone_recent_tip_text_color));
            // Preview windows need no visibility change here because the label is already visible
            // for non-playback lists. For other window states the online text stays, but its color
            // is now the tip color.
            if (windowItemView instanceof PreviewWindowView) {
                PreviewWindowView previewWindowView = (PreviewWindowView) windowItemView;
                //播放中
                if (previewWindowView.getPlayerStatus() == PlayerStatus.PLAYING
                        || previewWindowView.getPlayerStatus() == PlayerStatus.LOADING) {
                    statusView.setBackgroundResource(R.drawable.vmsphone_shape_tab_recent_playing);
                    statusView.setText(R.string.vmsphone_playing);

                } else if (previewWindowView.getPlayerStatus() == PlayerStatus.FAILED) {
                    statusView.setBackgroundResource(R.drawable.vmsphone_shape_tab_recent_play_fail);
                    statusView.setText(R.string.vmsphone_play_fail);
                }
            } else if (windowItemView instanceof PlaybackWindowView) {
                PlaybackWindowView playbackWindowView = (PlaybackWindowView) windowItemView;

                if (playbackWindowView.getPlayerStatus() == PlayerStatus.PLAYING
                        || playbackWindowView.getPlayerStatus() == PlayerStatus.LOADING) {
                    // For playback lists the label was set INVISIBLE above, so it is shown again
                    // only for loading, playing or failed windows. Example: a playback list whose
                    // window is LOADING shows the playing text and background.
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setBackgroundResource(R.drawable.vmsphone_shape_tab_recent_playing);
                    statusView.setText(R.string.vmsphone_playing);
                } else if (playbackWindowView.getPlayerStatus() == PlayerStatus.FAILED) {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setBackgroundResource(R.drawable.vmsphone_shape_tab_recent_play_fail);
                    statusView.setText(R.string.vmsphone_play_fail);
                }
            }
        }

        private void setPlayStatusText(TextView statusView, ResourceBean resourceBean) {
            // Only online, offline and -1 set text; any other status leaves the label's earlier
            // text in place.
            switch (resourceBean.getOnlineStatus()) {
                case Constants.CAMERA_ONLINE:
                    statusView.setText(R.string.vmsphone_online);
                    break;
                case Constants.CAMERA_OFFLINE:
                    statusView.setText(R.string.vmsphone_offline);
                    break;
                case -1:
                    statusView.setText(R.string.vmsphone_unknow);
                    break;
            }
            // Color and background are reset on every call, replacing the playing or failed
            // styling a recycled label may still carry.
            statusView.setTextColor(ContextCompat.getColor(mContext, R.color.hui_neutral_f));
            statusView.setBackgroundResource(R.drawable.vmsphone_shape_tab_recent_play_result);
        }
    }
}
