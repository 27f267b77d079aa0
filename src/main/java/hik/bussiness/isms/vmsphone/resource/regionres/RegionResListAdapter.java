/*
 * Binds a mixed list of RegionBean and ResourceBean items to EasyRecyclerView rows. getViewType
 * picks a region or a resource row from the item's class, OnCreateViewHolder builds the matching
 * holder, and each holder's setData fills the name, the cascade tag and, for resources, a status
 * icon. Clicks from both row kinds go to one shared listener as adapter positions. The
 * resource-type string lives in the adapter and is read by resource rows on every bind, so
 * notifyDataSetChanged(String, boolean) changes it before the rows are rebound.
 */
package hik.bussiness.isms.vmsphone.resource.regionres;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import hik.bussiness.isms.vmsphone.Constants;
import hik.bussiness.isms.vmsphone.R;
import hik.common.isms.vmslogic.data.bean.RegionBean;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

/**
 * 该类为EasyRecyclerView的Adapter类
 */
class RegionResListAdapter extends RecyclerArrayAdapter<Object> {

    /**
     * Single receiver for clicks from both row kinds; while it is null, clicks are dropped.
     */
    private OnMyItemClickListener mListener;

    private boolean mIsMultiResource = false;
    /**
     * Read by ResourceHolder on each bind; "playback" replaces the item's online status with the
     * constant 1 when choosing the icon.
     */
    private String mResourceType = "preview";

    RegionResListAdapter(Context context, String resourceType, boolean isMultiResource) {
        super(context);
        mResourceType = resourceType;
        mIsMultiResource = isMultiResource;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the region ordinal gets a resource row, matching the two cases
        // of getViewType.
        if (viewType == ITEM_TYPE.TYPE_Region.ordinal()) {
            return new RegionHolder(parent);
        } else {
            return new ResourceHolder(parent);
        }
    }

    @Override
    public int getViewType(int position) {
        ITEM_TYPE type;
        // Every item that is not a RegionBean becomes a resource row, so ResourceHolder.setData
        // receives whatever else is in the list as a ResourceBean.
        if (getItem(position) instanceof RegionBean) {
            type = ITEM_TYPE.TYPE_Region;
        } else {
            type = ITEM_TYPE.TYPE_RESOURCE;
        }
        return type.ordinal();
    }

    /**
     * Stores the new type and flag before calling super.notifyDataSetChanged, so the rebind it
     * triggers already sees them.
     */
    void notifyDataSetChanged(String resourceType, boolean isMultiResource) {
        mResourceType = resourceType;
        mIsMultiResource = isMultiResource;
        super.notifyDataSetChanged();
    }

    void setOnMyItemClickListener(OnMyItemClickListener listener) {
        this.mListener = listener;
    }


    private class ResourceHolder extends BaseViewHolder<ResourceBean> {
        private TextView nameView;
        private final View cascadeTagView;
        private ImageView iconView;

        private ResourceHolder(ViewGroup parent) {
            super(parent, R.layout.vmsphone_item_resources);
            nameView = (TextView) $(R.id.resource_name_text);
            cascadeTagView = $(R.id.item_resource_cascade_tag);
            iconView = (ImageView) $(R.id.icon_view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is -1 while a removal is waiting for layout; that click is
                    // ignored.
                    if (mListener != null && getAdapterPosition() >= 0) {
                        mListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void setData(ResourceBean item) {
            super.setData(item);
            nameView.setText(item.getName());
            setIconViewResource(item);
        }

        private void setIconViewResource(ResourceBean item) {
            // The cascade tag shows only when getIsCascade() is exactly 1; any other value hides
            // it.
            if (item.getIsCascade() == 1) {
                cascadeTagView.setVisibility(View.VISIBLE);
            } else {
                cascadeTagView.setVisibility(View.GONE);
            }

            // In playback mode the status argument is the fixed 1 instead of
            // item.getOnlineStatus().
            if (TextUtils.equals(mResourceType, "playback")) {
                iconView.setImageResource(
                        getResourceTypeTargetIcon(item.getCameraType(), 1));
            } else {
                iconView.setImageResource(
                        getResourceTypeTargetIcon(item.getCameraType(), item.getOnlineStatus()));
            }
        }

        /**
         * Chooses by status first, then by camera type compared as the strings "1", "2" and "3".
         * Any other type, including null, falls to that status's box-camera icon, and a status
         * matching none of the three constants keeps the initial box-camera icon. Example:
         * CAMERA_OFFLINE with type "2" gives the speed-dome offline icon.
         */
        private int getResourceTypeTargetIcon(String type, int status) {
            int icon = R.drawable.vmsphone_ic_tree_box_camera_24;
            switch (status) {
                case Constants.CAMERA_ONLINE:
                    if (String.valueOf(1).equals(type)) {
                        icon = R.drawable.vmsphone_ic_tree_dome_camera_24;
                    } else if (String.valueOf(2).equals(type)) {
                        icon = R.drawable.vmsphone_ic_tree_speed_dome_24;
                    } else if (String.valueOf(3).equals(type)) {
                        icon = R.drawable.vmsphone_ic_tree_box_camera_with_ptz_24;
                    } else {
                        icon = R.drawable.vmsphone_ic_tree_box_camera_24;
                    }
                    break;
                case Constants.CAMERA_OFFLINE:
                    if (String.valueOf(1).equals(type)) {
                        icon = R.drawable.vmsphone_ic_tree_offline_24;
                    } else if (String.valueOf(2).equals(type)) {
                        icon = R.drawable.vmsphone_ic_tree_speed_dome_offline_24;
                    } else if (String.valueOf(3).equals(type)) {
                        icon = R.drawable.vmsphone_ic_tree_box_camera_with_ptz_offline_24;
                    } else {
                        icon = R.drawable.vmsphone_ic_tree_box_camera_offline_24;
                    }
                    break;
                case Constants.CAMERA_UNKNOWN:
                    if (String.valueOf(1).equals(type)) {
                        icon = R.drawable.vmsphone_ic_tree_dome_camera_unknown_24;
                    } else if (String.valueOf(2).equals(type)) {
                        icon = R.drawable.vmsphone_ic_tree_speed_dome_unknown_24;
                    } else if (String.valueOf(3).equals(type)) {
                        icon = R.drawable.vmsphone_ic_tree_box_camera_with_ptz_unknown_24;
                    } else {
                        icon = R.drawable.vmsphone_ic_tree_box_camera_unknown_24;
                    }
                    break;
                default:
                    break;
            }
            return icon;
        }
    }

    /**
     * Typed on Object because the adapter holds Object items; setData casts to RegionBean, which
     * getViewType guarantees for this holder.
     */
    private class RegionHolder extends BaseViewHolder<Object> {

        private final View cascadeTagView;
        private TextView nameView;

        private RegionHolder(ViewGroup parent) {
            super(parent, R.layout.vmsphone_item_resource_region);
            nameView = $(R.id.item_name_view);
            cascadeTagView = $(R.id.item_region_cascade_tag);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same guard as the resource row: a negative adapter position is ignored.
                    if (mListener != null && getAdapterPosition() >= 0) {
                        mListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void setData(Object item) {
            super.setData(item);
            RegionBean regionBean = (RegionBean) item;
            nameView.setText(regionBean.getName());

            if (regionBean.getIsCascade() == 1) {
                cascadeTagView.setVisibility(View.VISIBLE);
            } else {
                cascadeTagView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reports only the adapter position; the receiver looks the item up itself.
     */
    interface OnMyItemClickListener {
        void onItemClick(int index);
    }

    /**
     * The ordinals are the view-type ints, and both getViewType and OnCreateViewHolder use
     * ordinal(), so they stay in step if the constants are reordered.
     */
    public enum ITEM_TYPE {
        TYPE_Region, TYPE_RESOURCE,
    }
}
