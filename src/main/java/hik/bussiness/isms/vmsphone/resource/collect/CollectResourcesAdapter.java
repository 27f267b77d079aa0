/*
 * Shows collected resources in a RecyclerView, drawing an entry as a camera row when its collect
 * type is 0 and as a region row otherwise. Camera rows show a check icon in edit mode and an edit
 * icon outside it. The check icon's selected state comes from isSelectAll or from the selection
 * list passed to notifyDataSetChanged(List). Row clicks go to one OnItemClickListener, which each
 * holder copies when it is created. Mutating methods change the backing list under mLock and then
 * send the matching RecyclerView notification.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hik.bussiness.isms.vmsphone.Constants;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

class CollectResourcesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Switches camera rows between the check icon (true) and the edit icon (false). setEdit only
     * stores the value, so rows change at their next bind.
     */
    private boolean isEdit = false;
    /**
     * Compared with "playback" when choosing icons; any other value uses each camera's own online
     * status.
     */
    private String mResourceType = "preview";
    private List<LocalResource> mResourceList;
    /**
     * Zero-length array used only as the monitor for changes to mResourceList.
     */
    private final byte[] mLock = new byte[0];
    private boolean isSelectAll = false;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Set only through notifyDataSetChanged(List). setSelectAll(true) clears and refills this same
     * list, so a modifiable list must be passed in before that call. Entries are matched to rows
     * by index code.
     */
    private List<LocalResource> mSelectedList;

    /**
     * Positions passed to these callbacks are adapter positions; the camera callbacks also receive
     * the row's check icon.
     */
    interface OnItemClickListener {
        void onRegionClick(int pos);

        void onCameraItemClick(ImageView checkView, int pos);

        void onEditViewClick(ImageView checkView, int pos);
    }

    CollectResourcesAdapter() {
        mResourceList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 0 is a camera; every other type gets a region row. The listener is copied into the
        // holder here, so setOnItemClickListener has to run before rows are first created.
        if (viewType == 0) {
            viewHolder = new CameraViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vmsphone_item_resources_collect, parent, false));
            ((CameraViewHolder) viewHolder).mOnItemClickListener = mOnItemClickListener;
        } else {
            viewHolder = new RegionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vmsphone_item_region_collect, parent, false));
            ((RegionViewHolder) viewHolder).mOnItemClickListener = mOnItemClickListener;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry falls back to the RecyclerView default type 0, so it gets a camera holder;
        // that holder's setData returns without binding.
        LocalResource bean = mResourceList.get(position);
        if (bean != null) {
            return bean.getCollectType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (mResourceList == null) {
            return;
        }
        if (holder instanceof CameraViewHolder) {
            ((CameraViewHolder) holder).setData(mResourceList.get(position));
        }
        if (holder instanceof RegionViewHolder) {
            ((RegionViewHolder) holder).setData(mResourceList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mResourceList != null ? mResourceList.size() : 0;
    }

    /**
     * Stores the caller's list itself, not a copy, then rebinds every row. Later changes the
     * caller makes to that list show up at the next bind.
     */
    void notifyDataSetChanged(List<LocalResource> selectList) {
        mSelectedList = selectList;
        super.notifyDataSetChanged();
    }

    void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    boolean isEdit() {
        return isEdit;
    }

    public boolean isSelectAll() {
        return isSelectAll;
    }

    /**
     * @return 返回选择列表
     */
    public List<LocalResource> setSelectAll(boolean isSelectAll) {
        // With true, clears the selection list and refills it with camera entries only (collect
        // type 0), then returns that same list; for example [camera A, region R, camera B] gives
        // [A, B]. An empty resource list returns the backing list itself and leaves the selection
        // untouched. With false the selection is kept and an immutable empty list is returned.
        // Nothing here triggers a rebind.
        this.isSelectAll = isSelectAll;
        //全选
        if (isSelectAll) {
            if (mResourceList.size() == 0) {
                return mResourceList;
            }

            //去掉目录类型
            mSelectedList.clear();
            for (LocalResource bean : mResourceList) {
                if (bean.getCollectType() == 0) {
                    mSelectedList.add(bean);
                }
            }
            return mSelectedList;
        }

        return Collections.emptyList();
    }

    public void setResourceType(String type) {
        mResourceType = type;
    }

    private boolean isSelected(LocalResource bean) {
        if (isSelectAll) return true;

        if (mSelectedList == null || mSelectedList.isEmpty()) {
            return false;
        }

        // Compares index codes with TextUtils.equals, so two null codes also match.
        for (LocalResource selectedBean : mSelectedList) {
            if (TextUtils.equals(selectedBean.getIndexCode(),
                    bean.getIndexCode())) {
                return true;
            }
        }
        return false;
    }

    void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public int getCount() {
        return mResourceList.size();
    }

    public void add(LocalResource object) {
        if (object != null) {
            synchronized (mLock) {
                mResourceList.add(object);
            }
            // The new entry is last, so its position is size minus one: a list of 3 grows to 4 and
            // position 3 is reported.
            notifyItemInserted(getCount() - 1);
        }
    }

    public void addAll(Collection<LocalResource> collection) {
        if (collection != null && collection.size() != 0) {
            synchronized (mLock) {
                mResourceList.addAll(collection);

                // In edit mode the selection is pruned against the enlarged list.
                if (isEdit()) {
                    deleteNotExitsSelectResource();
                }

            }
        }
        // Runs even for a null or empty collection. This is RecyclerView's own no-argument method,
        // so the stored selection list is not replaced.
        notifyDataSetChanged();
    }

    /**
     * Keeps, in the selection's order, only the selected entries whose index code matches an entry
     * in mResourceList, and swaps in that list's object. A code selected twice is kept twice. Its
     * only caller holds mLock.
     */
    private void deleteNotExitsSelectResource() {
        if (null == mSelectedList || mSelectedList.isEmpty()) {
            return;
        }
        List<LocalResource> repeatList = new ArrayList<>();
        for (LocalResource selectBean : mSelectedList) {
            for (LocalResource collectedBean : mResourceList) {
                if (TextUtils.equals(selectBean.getIndexCode(), collectedBean.getIndexCode())) {
                    repeatList.add(collectedBean);
                    break;
                }
            }
        }

        mSelectedList.clear();
        mSelectedList.addAll(repeatList);
    }

    /**
     * The index must be between 0 and the current size inclusive; an index equal to the size
     * appends.
     */
    public void insert(LocalResource object, int index) {
        synchronized (mLock) {
            mResourceList.add(index, object);
        }
        notifyItemInserted(index);
    }

    public void insertAll(Collection<LocalResource> collection, int index) {
        synchronized (mLock) {
            mResourceList.addAll(index, collection);
        }
        notifyItemRangeInserted(index, collection == null ? 0 : collection.size());
    }

    public void update(LocalResource object, int index) {
        synchronized (mLock) {
            mResourceList.set(index, object);
        }
        notifyItemChanged(index);
    }

    public void remove(LocalResource object) {
        // The position is read before removal because remove(Object) drops the first equal entry.
        // If nothing is removed, no notification is sent.
        int index = mResourceList.indexOf(object);
        synchronized (mLock) {
            if (mResourceList.remove(object)) {
                notifyItemRemoved(index);
            }
        }
    }

    public void removeList(Collection<LocalResource> collection) {
        synchronized (mLock) {
            // Removes every entry equal to any element of the collection, then rebinds everything,
            // since removed positions may not be contiguous.
            mResourceList.removeAll(collection);
        }
        notifyDataSetChanged();
    }

    public void remove(int index) {
        synchronized (mLock) {
            mResourceList.remove(index);
        }
        notifyItemRemoved(index);
    }

    public void clear() {
        synchronized (mLock) {
            // Only the resource list is emptied; the selection list and the select-all flag keep
            // their values.
            mResourceList.clear();
        }
        notifyDataSetChanged();
    }

    class RegionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        OnItemClickListener mOnItemClickListener;
        private TextView nameText;

        RegionViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.region_name_text);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // getAdapterPosition is RecyclerView.NO_POSITION (-1) while layout is pending; that
            // click is ignored.
            if (null != mOnItemClickListener && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onRegionClick(getAdapterPosition());
            }
        }

        public void setData(LocalResource bean) {
            if (bean == null) {
                return;
            }
            nameText.setText(bean.getName());
        }
    }

    /**
     * Both a tap on the row and a tap on its edit icon reach onClick, which tells them apart by
     * view id.
     */
    class CameraViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameText;
        private ImageView iconView;
        private ImageView checkView;
        private ImageView editView;
        private View cascadeTagView;

        OnItemClickListener mOnItemClickListener;

        CameraViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.resource_name_text);
            checkView = (ImageView) itemView.findViewById(R.id.resource_image);
            iconView = (ImageView) itemView.findViewById(R.id.icon_view);
            editView = (ImageView) itemView.findViewById(R.id.edit_view);
            cascadeTagView = itemView.findViewById(R.id.resource_cascade_tag);
            itemView.setOnClickListener(this);
            editView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The check icon is passed so the listener can toggle its selected state.
            if (null != mOnItemClickListener && getAdapterPosition() != RecyclerView.NO_POSITION) {
                if (v.getId() == R.id.edit_view) {
                    mOnItemClickListener.onEditViewClick(checkView, getAdapterPosition());
                } else {
                    mOnItemClickListener.onCameraItemClick(checkView, getAdapterPosition());
                }
            }
        }

        public void setData(LocalResource bean) {
            if (bean == null) {
                return;
            }
            nameText.setText(bean.getName());
            setIconViewResource(bean);
            // The selected state is set even while the check icon is hidden, so it is already
            // right when edit mode shows the icon.
            checkView.setSelected(isSelected(bean));

            if (!isEdit) {
                checkView.setVisibility(View.GONE);
                editView.setVisibility(View.VISIBLE);
            } else {
                checkView.setVisibility(View.VISIBLE);
                editView.setVisibility(View.GONE);
            }
        }

        /**
         * The cascade tag shows only when isCascade equals 1. In playback mode, and for the
         * "ezviz_net" decode tag, the icon uses status 1 (online per the table comment below)
         * whatever the camera reports.
         */
        private void setIconViewResource(LocalResource bean) {

            if (1 == bean.getIsCascade()) {
                cascadeTagView.setVisibility(View.VISIBLE);
            } else {
                cascadeTagView.setVisibility(View.GONE);
            }

            //回放模式下统一显示在线图标
            if (TextUtils.equals(mResourceType, "playback")) {
                iconView.setImageResource(getResourceTypeTargetIcon(bean.getCameraType(), 1));
                return;
            }

            if (TextUtils.equals(bean.getDecodeTag(), "ezviz_net")) {
                iconView.setImageResource(getResourceTypeTargetIcon(bean.getCameraType(), 1));
            } else {
                iconView.setImageResource(getResourceTypeTargetIcon(bean.getCameraType(), bean.getOnlineStatus()));
            }
        }

        //类型：1 半球，2 快球，3 带云台枪机，其余为枪机；状态：1 在线，0 离线，-1 未知
        private int getResourceTypeTargetIcon(String type, int status) {
            // A status matching none of the cases keeps this online box-camera icon. Types are
            // compared as strings, so a null or unlisted type takes the box-camera branch; for
            // example type "2" with the offline status gives the offline speed-dome icon.
            int resId = R.drawable.vmsphone_ic_tree_box_camera_24;
            switch (status) {
                case Constants.CAMERA_ONLINE:
                    if (String.valueOf(1).equals(type)) {
                        resId = R.drawable.vmsphone_ic_tree_dome_camera_24;
                    } else if (String.valueOf(2).equals(type)) {
                        resId = R.drawable.vmsphone_ic_tree_speed_dome_24;
                    } else if (String.valueOf(3).equals(type)) {
                        resId = R.drawable.vmsphone_ic_tree_box_camera_with_ptz_24;
                    } else {
                        resId = R.drawable.vmsphone_ic_tree_box_camera_24;
                    }
                    break;
                case Constants.CAMERA_OFFLINE:
                    if (String.valueOf(1).equals(type)) {
                        resId = R.drawable.vmsphone_ic_tree_offline_24;
                    } else if (String.valueOf(2).equals(type)) {
                        resId = R.drawable.vmsphone_ic_tree_speed_dome_offline_24;
                    } else if (String.valueOf(3).equals(type)) {
                        resId = R.drawable.vmsphone_ic_tree_box_camera_with_ptz_offline_24;
                    } else {
                        resId = R.drawable.vmsphone_ic_tree_box_camera_offline_24;
                    }
                    break;
                case Constants.CAMERA_UNKNOWN:
                    if (String.valueOf(1).equals(type)) {
                        resId = R.drawable.vmsphone_ic_tree_dome_camera_unknown_24;
                    } else if (String.valueOf(2).equals(type)) {
                        resId = R.drawable.vmsphone_ic_tree_speed_dome_unknown_24;
                    } else if (String.valueOf(3).equals(type)) {
                        resId = R.drawable.vmsphone_ic_tree_box_camera_with_ptz_unknown_24;
                    } else {
                        resId = R.drawable.vmsphone_ic_tree_box_camera_unknown_24;
                    }
                    break;
                default:
                    break;
            }
            return resId;
        }
    }

}
