/*
 * Binds a list of collected groups and cameras to the rows of an Android ListView. Each row's
 * right-hand icon shows either a detail icon or a checked or unchecked delete marker, depending on
 * the shared CollectConfig. Callers load data through notifyDataSetChanged(list, actionType),
 * which replaces or appends to the backing list. getView reuses rows through a ViewHolder tag, and
 * setDataToView renders each row as a group or a camera by its data type. In edit mode a tap on a
 * camera icon toggles that position in the selection, and invalidateView later deletes the
 * selected positions and clears the selection; outside edit mode the tap passes the row's resource
 * to the registered OnCameraInfoShowClickListener.
 */
package hik.business.ga.video.resource.collectpackage.view.viewadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.R;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.resource.collectpackage.bean.CollectConfig;
import hik.business.ga.video.resource.collectpackage.bean.CollectResourceInfo;
import hik.business.ga.video.resource.collectpackage.view.intf.ICollectCameraDialog;
import hik.business.ga.video.resource.organizestructure.view.CameraInfoShowDialog;
import hik.business.ga.video.resource.organizestructure.view.intf.OnCameraInfoShowClickListener;
import hik.business.ga.video.resource.organizestructure.view.intf.OnResourceClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CollectPackageListViewAdapter extends BaseAdapter {

    private static final String TAG = "ResourceListViewAdapter";
    /**
     * The caller's list reference is stored as is and changed in place by clear, addAll and
     * remove, so the caller sees every change the adapter makes.
     */
    private final List<CollectResourceInfo> mCollectResourceInfoList;
    private final OnResourceClickListener mResourceClickListener;
    private final View mStandardView;
    private final Context mContext;
    private List<ViewHolder> mViewHolders = null;
    private OnCameraInfoShowClickListener mCameraInfoShowClickListener;
    /**
     * Holds the edit-mode flag and the selected positions; every reader checks it for null first,
     * so a null config means normal mode.
     */
    private CollectConfig mCollectConfig;
    /**
     * Defaults to false, so camera icon taps mark the resource for playback until
     * setIsRealPlay(true) is called.
     */
    private boolean isRealPlay;

    /**
     * @param context                 context
     * @param collectResourceInfoList collectResourceInfoList
     * @param standardView            standardView
     * @param resourceClickListener   resourceClickListener
     */
    public CollectPackageListViewAdapter(final Context context, final List<CollectResourceInfo>
            collectResourceInfoList, View standardView, OnResourceClickListener
                                                     resourceClickListener) {
        this.mContext = context;
        mCollectResourceInfoList = collectResourceInfoList;
        mStandardView = standardView;
        mResourceClickListener = resourceClickListener;
        mViewHolders = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // A null backing list reports zero rows, so the ListView never asks for a position in it.
        return mCollectResourceInfoList == null ? 0 : mCollectResourceInfoList.size();
    }

    @Override
    public Object getItem(final int position) {

        return mCollectResourceInfoList == null ? null : mCollectResourceInfoList.get
                (position);

    }

    @Override
    public long getItemId(final int position) {
        // The id is the position itself, so the ids of the rows after a deleted item change after
        // invalidateView.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        View retView;
        EFLog.d(TAG, "getView()::position:" + position);

        // A new row is inflated only when the ListView has none to recycle; its four child views
        // are looked up once and kept in a holder stored as the row's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            retView = LayoutInflater.from(mContext).inflate(R.layout
                    .ga_video_resource_content_listview_item, null);

            viewHolder.resourceTypeIV = (ImageView) retView.findViewById
                    (R.id.resource_type_img);
            viewHolder.resourceNameTV = (TextView) retView.findViewById
                    (R.id.resource_name_tv);
            viewHolder.resourceInfoIV = (ImageView) retView.findViewById
                    (R.id.resource_detailInfo_img);
            viewHolder.resourceNumTV = (TextView) retView.findViewById(R.id
                    .resource_number_tv);
            retView.setTag(viewHolder);
        } else {
            retView = convertView;
            viewHolder = (ViewHolder) retView.getTag();
        }
        mViewHolders.add(viewHolder);
        // Binding runs for both new and recycled rows, so each render path must overwrite every
        // field a previous position may have set.
        setDataToView(viewHolder, position);
        return retView;
    }

    private void setDataToView(ViewHolder viewHolder, final int position) {
        EFLog.d(TAG, "setDataToView()");

        if (viewHolder == null) {
            return;
        }

        if (mCollectResourceInfoList == null) {
            return;
        }

        // The ListView asks only for positions below getCount, so this index stays within the
        // list.
        final CollectResourceInfo controlUnitInfo = mCollectResourceInfoList.get(position);

        if (controlUnitInfo == null) {
            EFLog.e(TAG, "controlUnitInfo is null");
            return;
        }

        // 1: group, 2: camera
        switch (controlUnitInfo.getDataType()) {
            case CollectResourceInfo.COLLECT_GROUP:
                changeGroupInfoStatus(viewHolder, controlUnitInfo, position);
                break;
            case CollectResourceInfo.COLLECT_CAMERA:
                changeCameraInfoStatus(viewHolder, controlUnitInfo, position);
                break;
            default:
        }
    }

    /**
     * Renders a group row with its group name and the organisation icon; its right icon is not
     * clickable and shows the delete marker in edit mode and an arrow otherwise.
     */
    private void changeGroupInfoStatus(final ViewHolder viewHolder, CollectResourceInfo
            collectResourceInfo, final int position) {
        viewHolder.resourceNameTV.setText(collectResourceInfo.getGroupName());
        viewHolder.resourceTypeIV.setImageResource(R.mipmap.ga_video_resource_organize);
        // A recycled row may still carry a camera's tag and click listener on its icon.
        viewHolder.resourceInfoIV.setTag(null);
        viewHolder.resourceInfoIV.setOnClickListener(null);
        viewHolder.resourceInfoIV.setClickable(false);
        // The selection is keyed by list position, not by resource: in edit mode, position 3 shows
        // the checked marker only if 3 is a key in the config.
        if (mCollectConfig != null && mCollectConfig.isEditStatus()) {
            if (mCollectConfig.containsKey(position)) {
                viewHolder.resourceInfoIV.setImageResource(R.mipmap
                        .ga_video_collect_camera_delete_checked);
            } else {
                viewHolder.resourceInfoIV.setImageResource(R.mipmap
                        .ga_video_collect_camera_delete_unchecked);
            }
        } else {
            viewHolder.resourceInfoIV.setImageResource(R.mipmap.ga_video_resource_arrow);
        }
    }

    /**
     * Renders a camera row; the type icon depends on two flags, e.g. a camera whose cascade flag
     * equals NCG_CAMERA and which is offline gets the disable_ncg icon.
     */
    private void changeCameraInfoStatus(final ViewHolder viewHolder, final
    CollectResourceInfo collectResourceInfo, final int position) {
        viewHolder.resourceNameTV.setMaxLines(1);
        viewHolder.resourceNameTV.setText(collectResourceInfo.getName());
        if (collectResourceInfo.getCascadeFlag() == CameraInfo.NCG_CAMERA) {
            if (collectResourceInfo.getIsOnline()) {
                viewHolder.resourceTypeIV.setImageResource(R.mipmap
                        .ga_video_resource_camera_normal_ncg);
            } else {
                viewHolder.resourceTypeIV.setImageResource(R.mipmap
                        .ga_video_resource_camera_disable_ncg);
            }
        } else {
            if (collectResourceInfo.getIsOnline()) {
                viewHolder.resourceTypeIV.setImageResource(R.mipmap
                        .ga_video_resource_camera_normal);
            } else {
                viewHolder.resourceTypeIV.setImageResource(R.mipmap
                        .ga_video_resource_camera_disable);
            }
        }
        // The cast requires the icon's parent to be a RelativeLayout; the right margin is set
        // again from the dimension resource on each bind.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                viewHolder.resourceInfoIV.getLayoutParams();
        layoutParams.setMargins(0, 0, (int) mContext.getResources().getDimension(R.dimen
                .ga_video_resourceInfoIV_marginRight), 0);
        viewHolder.resourceInfoIV.setLayoutParams(layoutParams);
        if (mCollectConfig != null && mCollectConfig.isEditStatus()) {
            if (mCollectConfig.containsKey(position)) {
                viewHolder.resourceInfoIV.setImageResource(R.mipmap
                        .ga_video_collect_camera_delete_checked);
            } else {
                viewHolder.resourceInfoIV.setImageResource(R.mipmap
                        .ga_video_collect_camera_delete_unchecked);
            }
        } else {
            viewHolder.resourceInfoIV.setImageResource(R.mipmap.ga_video_resource_camerainfo);
        }
        // The listener is created on every bind and captures this bind's position; the tag lets
        // the click read the resource bound to this holder at that time.
        viewHolder.resourceInfoIV.setTag(collectResourceInfo);
        viewHolder.resourceInfoIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode is checked when the tap happens, not at bind time, so a mode change
                // takes effect even on a row that has not been redrawn.
                if (mCollectConfig != null && mCollectConfig.isEditStatus()) {
                    selectItemToDelete(position, (CollectResourceInfo) getItem(position));
                } else {
                    final CollectResourceInfo CameraInfo = (CollectResourceInfo) viewHolder
                            .resourceInfoIV.getTag();
                    // The playback flag is the inverse of isRealPlay, so with the default false
                    // the resource is marked for playback.
                    CameraInfo.setAuthCodesIsPlayback(!isRealPlay);
                    if (mCameraInfoShowClickListener != null && CameraInfo != null) {
                        mCameraInfoShowClickListener.getCameraDetailInfo(CameraInfo);
                    }
                }
            }
        });
        // Camera rows show no count, so any text left by a recycled row is cleared.
        viewHolder.resourceNumTV.setText("");
    }

    /**
     * Opens the camera info dialog through its builder, using the context, standard view and click
     * listener given to the constructor.
     */
    public void showCameraDetailInfo(final CameraInfo cameraInfo) {
        CameraInfoShowDialog.builder
                (mContext, cameraInfo, mStandardView, mResourceClickListener);

    }

    /**
     * @param actionType 1, 2: replace the data; 3: append the data
     */
    public void notifyDataSetChanged(List<CollectResourceInfo> controlUnitInfoList, final int
            actionType) {
        // A null list empties the rows on a first load or refresh, but on LOAD_MORE_DATA it keeps
        // the rows already loaded.
        if (controlUnitInfoList == null) {
            EFLog.e(TAG, "ResourceListViewAdapter " + "notifyDataSetChanged()::fail " +
                    "controlUnitInfoList is null");
            if (actionType != ICollectCameraDialog.LOAD_MORE_DATA) {
                mCollectResourceInfoList.clear();
                this.notifyDataSetChanged();
            }
            return;
        }

        if (mCollectResourceInfoList != null) {
            EFLog.d(TAG, "ResourceListViewAdapter notifyDataSetChanged()");
            // First load and refresh replace the contents, and load-more appends. An unknown
            // action type leaves the data unchanged but still triggers a redraw.
            switch (actionType) {
                case ICollectCameraDialog.FIRST_LOAD_DATA:
                case ICollectCameraDialog.REFRESH_DATA:
                    mCollectResourceInfoList.clear();
                    mCollectResourceInfoList.addAll(controlUnitInfoList);
                    break;
                case ICollectCameraDialog.LOAD_MORE_DATA:
                    mCollectResourceInfoList.addAll(controlUnitInfoList);
                    break;
                default:
                    break;
            }
            // This calls BaseAdapter's no-argument overload, which tells the ListView to
            // re-render; it is not a recursive call to this method.
            this.notifyDataSetChanged();
        } else {
            EFLog.e(TAG, "notifyDataSetChanged() is null");
        }
    }

    public CollectResourceInfo getCollectResourceInfo(final int position) {
        if (mCollectResourceInfoList != null) {
            // Works like getItem but returns the typed item; an out-of-range position throws from
            // List.get.
            return mCollectResourceInfoList.get(position);
        }
        return null;
    }


    /**
     * Both mode methods do the same thing: they swap in the config and redraw. The mode shown
     * comes from the config's isEditStatus, not from which method was called.
     */
    public void changeToDeleteCollectCameraStatus(CollectConfig collectConfig) {
        mCollectConfig = collectConfig;
        this.notifyDataSetChanged();
    }

    public void changeToNormalCollectCameraStatus(CollectConfig collectConfig) {
        mCollectConfig = collectConfig;
        this.notifyDataSetChanged();
    }


    public void setOnCameraInfoShowClickListener(OnCameraInfoShowClickListener onCameraInfoShowClickListener) {
        mCameraInfoShowClickListener = onCameraInfoShowClickListener;
    }

    /**
     * select item to delete
     *
     * @param position          position
     * @param collectResourceInfo collectResourceInfo
     */
    public void selectItemToDelete(final int position, final CollectResourceInfo
            collectResourceInfo) {
        // Toggles the position in the selection: tapping position 2 twice adds it and then removes
        // it. Group and camera rows are handled the same way.
        if (collectResourceInfo == null) {
            EFLog.e(TAG, "selectItemToDelete()::collectResourceInfo is null");
            return;
        }

        if (mCollectConfig == null) {
            EFLog.e(TAG, "selectItemToDelete()::mCollectConfig() is null");
            return;
        }
        if (collectResourceInfo.getDataType() == CollectResourceInfo.COLLECT_GROUP) {
            if (mCollectConfig.containsKey(position)) {
                mCollectConfig.removeSelectResourceInfo(position);
            } else {
                mCollectConfig.addSelectResourceInfo(collectResourceInfo, position);
            }
        } else if (collectResourceInfo.getDataType() == CollectResourceInfo.COLLECT_CAMERA) {
            if (mCollectConfig.containsKey(position)) {
                EFLog.d(TAG, "selectItemToDelete()::remove tag:" + position);
                mCollectConfig.removeSelectResourceInfo(position);
            } else {
                EFLog.d(TAG, "selectItemToDelete()::add tag:" + position);
                mCollectConfig.addSelectResourceInfo(collectResourceInfo, position);
            }

        }

        // Redraws so that the row's marker flips between checked and unchecked; this also happens
        // when the data type matches neither branch.
        this.notifyDataSetChanged();
    }

    /**
     * Stores the config without a redraw, so visible rows keep their old icons until the next
     * redraw.
     */
    public void setCollectConfig(CollectConfig collectConfig) {
        mCollectConfig = collectConfig;
    }

    /**
     * Returns the number of items left. A null config or an empty selection returns the current
     * size and changes nothing.
     */
    public int invalidateView(CollectConfig collectConfig) {
        if (mCollectResourceInfoList == null) {
            return 0;
        }

        if (collectConfig == null) {
            return mCollectResourceInfoList.size();
        }

        Map<Integer, CollectResourceInfo> collectResourceInfoMap = collectConfig
                .getCollectResourceInfoMap();

        if (collectResourceInfoMap == null || collectResourceInfoMap.size() <= 0) {
            return mCollectResourceInfoList.size();
        }

        // remove from the highest position down so earlier removals don't shift later ones
        List<Integer> positions = new ArrayList<>(collectResourceInfoMap.keySet());
        Collections.sort(positions, Collections.<Integer>reverseOrder());
        for (int i : positions) {
            // For example, with five items and selected positions {1, 4}, index 4 is removed first
            // and then index 1, which leaves three items; keys at or above the current size are
            // skipped.
            if (mCollectResourceInfoList.size() > i) {
                EFLog.d(TAG, "invalidateView()::position:" + i);
                // The loop variable is an unboxed int, so the List.remove(int index) overload is
                // used, not remove(Object).
                mCollectResourceInfoList.remove(i);
            }
        }

        // The selection is cleared after removal because its position keys no longer match the
        // shifted list.
        collectConfig.clearSelectResourceInfos();
        this.notifyDataSetChanged();

        return mCollectResourceInfoList.size();
    }

    public void setIsRealPlay(boolean isRealPlay) {
        this.isRealPlay = isRealPlay;
    }

    /**
     * Caches one row's child views so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        public ImageView resourceTypeIV;
        public TextView resourceNameTV;
        public ImageView resourceInfoIV;
        public TextView resourceNumTV;
    }
}
