/*
 * Adapts a list of search results to list rows, binding only camera-type entries. Each row shows a
 * camera icon chosen by cascade flag and online state, the name with the search keyword
 * highlighted, and realplay, playback and detail click targets that forward the row's item to a
 * registered OnCameraInfoShowClickListener. Result pages are merged through the three-argument
 * notifyDataSetChanged, which replaces or appends by load type and stores the keyword used by
 * later binds. showCameraInfo opens the camera info dialog with this adapter as its resource
 * listener.
 */
package hik.business.ga.video.resource.organizestructure.view.viewadpater;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.R;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo;
import hik.business.ga.video.resource.organizestructure.view.CameraInfoShowDialog;
import hik.business.ga.video.resource.organizestructure.view.intf.ICameraSearchDialog;
import hik.business.ga.video.resource.organizestructure.view.intf.OnCameraInfoShowClickListener;
import hik.business.ga.video.resource.organizestructure.view.intf.OnResourceClickListener;
import hik.business.ga.video.utils.HighLightKeywordUtil;

import java.util.List;

/**
 * @Description: 摄像头搜索结果列表适配器
 */

public class DeviceSearchListViewAdapter extends BaseAdapter implements OnResourceClickListener {

    private final static String TAG = "DeviceSearchListViewAdapter";
    private final Context mContext;
    /**
     * Passed unchanged to the camera info dialog in showCameraInfo.
     */
    private View mStandView;
    /**
     * Held by reference from the constructor, so the caller's list is the one cleared and filled
     * by the merge and clear methods.
     */
    private final List<ControlUnitInfo> mControlUnitInfoList;
    /**
     * Stays null until setOnCameraInfoShowClickListener is called; taps before then are ignored by
     * the click handlers.
     */
    private OnCameraInfoShowClickListener mCameraInfoShowClickListener;
    /**
     * Highlight keyword for row names; starts empty and is replaced only by a non-empty keyword
     * passed to the merge method.
     */
    private String keyword = "";

    public DeviceSearchListViewAdapter(Context context, View standView, List<ControlUnitInfo> controlUnitInfoList) {
        mContext = context;
        this.mStandView = standView;
        mControlUnitInfoList = controlUnitInfoList;
    }

    @Override
    public void onResourceClickListener(CameraInfo controlUnitInfo) {

    }

    @Override
    public void onCollectCameraSuccess(String cameraID) {

    }

    @Override
    public void onCancelCollectCameraSuccess(CameraInfo cameraInfo) {

    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        public RelativeLayout resourceItemRl;
        public ImageView resourceTypeIV;
        public TextView resourceNameTV;
        public ImageView resourceRealplayIv;
        public ImageView resourcePlaybackIv;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mControlUnitInfoList == null ? 0 : mControlUnitInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mControlUnitInfoList == null ? null : mControlUnitInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id does not follow an item once the list is replaced or
        // extended at the front.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated without a parent and gets a holder stored as its tag; a recycled
        // row reuses the holder from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ga_video_search_content_listview_item2, null);
            viewHolder.resourceItemRl = (RelativeLayout) convertView.findViewById(R.id.item_rl);
            viewHolder.resourceTypeIV = (ImageView) convertView.findViewById(R.id.search_type_img);
            viewHolder.resourceNameTV = (TextView) convertView.findViewById(R.id.search_name_tv);
            viewHolder.resourceRealplayIv = (ImageView) convertView.findViewById(R.id.search_realplay_img);
            viewHolder.resourcePlaybackIv = (ImageView) convertView.findViewById(R.id.search_playback_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setDataToView(viewHolder, position);
        return convertView;
    }

    /**
     * 设置数据到View上
     *
     * @param viewHolder
     * @param position
     */
    private void setDataToView(final ViewHolder viewHolder, final int position) {
        EFLog.d(TAG, "setDataToView()");
        if (viewHolder != null && mControlUnitInfoList != null) {
            final ControlUnitInfo controlUnitInfo = mControlUnitInfoList.get(position);
            if (controlUnitInfo != null) {
                // 3 为摄像头类型
                if (controlUnitInfo.getDataType() == ControlUnitInfo.CAMERA_TYPE) {
                    EFLog.d(TAG, "CAMERA_TYPE:" + controlUnitInfo.getName());
                    changeCameraInfoStatus(viewHolder, controlUnitInfo);
                }
            } else {
                EFLog.e(TAG, "controlUnitInfo is null");
            }
        }
    }

    /**
     * 刷新摄像头视图显示
     *
     * @param viewHolder
     * @param controlUnitInfo
     */
    private void changeCameraInfoStatus(final ViewHolder viewHolder, final ControlUnitInfo controlUnitInfo) {
        viewHolder.resourceTypeIV.setVisibility(View.VISIBLE);
        viewHolder.resourceNameTV.setVisibility(View.VISIBLE);
        viewHolder.resourceRealplayIv.setVisibility(View.VISIBLE);
        viewHolder.resourcePlaybackIv.setVisibility(View.VISIBLE);

        // mContext must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) mContext;
        int orientation = activity.getRequestedOrientation();

        // Only an explicitly requested landscape orientation turns the name white; otherwise the
        // text keeps the color it already has.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            viewHolder.resourceNameTV.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }
        viewHolder.resourceNameTV.setMaxLines(1);
        // 关键字高亮
        SpannableString hkw = HighLightKeywordUtil.getHighLightKeyWords(Color.parseColor("#4383ff"), controlUnitInfo.getName(), keyword);
        viewHolder.resourceNameTV.setText(hkw);

        // Camera-type entries are cast to CameraInfo, so every CAMERA_TYPE item must be a
        // CameraInfo. The NCG_CAMERA cascade flag selects the _ncg icon pair and online state
        // picks normal over disable, e.g. an offline non-NCG camera gets
        // ga_video_resource_camera_disable.
        if (((CameraInfo) controlUnitInfo).getCascadeFlag() == CameraInfo.NCG_CAMERA) {
            if (((CameraInfo) controlUnitInfo).getIsOnline()) {
                viewHolder.resourceTypeIV.setImageResource(R.mipmap.ga_video_resource_camera_normal_ncg);
            } else {
                viewHolder.resourceTypeIV.setImageResource(R.mipmap.ga_video_resource_camera_disable_ncg);
            }
        } else {
            if (((CameraInfo) controlUnitInfo).getIsOnline()) {
                viewHolder.resourceTypeIV.setImageResource(R.mipmap.ga_video_resource_camera_normal);
            } else {
                viewHolder.resourceTypeIV.setImageResource(R.mipmap.ga_video_resource_camera_disable);
            }
        }
        viewHolder.resourceRealplayIv.setImageResource(R.drawable.ga_video_ic_realplay);
        // The item is stored on the button and read back at click time, so the handler acts on the
        // entry most recently bound to this recycled row.
        viewHolder.resourceRealplayIv.setTag(controlUnitInfo);
        viewHolder.resourceRealplayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlUnitInfo tagControlUnit = (ControlUnitInfo) viewHolder.resourceRealplayIv.getTag();
                // Both the listener and the tag are checked, so a tap before a listener is set
                // does nothing.
                if (mCameraInfoShowClickListener != null && tagControlUnit != null) {
                    mCameraInfoShowClickListener.onRealPlayClick((CameraInfo) tagControlUnit);
                }
            }
        });
        viewHolder.resourcePlaybackIv.setImageResource(R.drawable.ga_video_ic_playback);
        viewHolder.resourcePlaybackIv.setTag(controlUnitInfo);
        viewHolder.resourcePlaybackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlUnitInfo tagControlUnit = (ControlUnitInfo) viewHolder.resourcePlaybackIv.getTag();
                if (mCameraInfoShowClickListener != null && tagControlUnit != null) {
                    mCameraInfoShowClickListener.onPlaybackClick((CameraInfo) tagControlUnit);
                }
            }
        });
        // Tapping the row itself asks for camera details rather than starting playback.
        viewHolder.resourceItemRl.setTag(controlUnitInfo);
        viewHolder.resourceItemRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlUnitInfo controlUnitInfo = (ControlUnitInfo) viewHolder.resourceItemRl.getTag();
                if (mCameraInfoShowClickListener != null && controlUnitInfo != null) {
                    mCameraInfoShowClickListener.getCameraDetailInfo((CameraInfo) controlUnitInfo);
                }
            }
        });
    }

    /**
     * Merges a result page by load type. A null page clears the list unless it is a load-more
     * page, which leaves it unchanged. Example: with 20 rows, a LOAD_MORE_DATA page of 10 gives 30
     * rows, while a FIRST_LOAD_DATA or REFRESH_DATA page of 10 gives 10. An unknown load type
     * leaves the rows alone but still notifies the list.
     */
    public void  notifyDataSetChanged(List<ControlUnitInfo> controlUnitInfoList, int loadType, String keyword) {
        if (controlUnitInfoList == null) {
            EFLog.e(TAG, "ResourceListViewAdapter notifyDataSetChanged()::fail controlUnitInfoList is null");
            if (loadType != ICameraSearchDialog.LOAD_MORE_DATA) {
                mControlUnitInfoList.clear();
                notifyDataSetChanged();
            }
            return;
        }
        // An empty or null keyword keeps the previous one for highlighting.
        if (keyword != null && !TextUtils.isEmpty(keyword)) {
            this.keyword = keyword;
        }
        if (mControlUnitInfoList != null) {
            EFLog.d(TAG, "ResourceListViewAdapter notifyDataSetChanged()");
            switch (loadType) {
                case ICameraSearchDialog.FIRST_LOAD_DATA:
                case ICameraSearchDialog.REFRESH_DATA:
                    mControlUnitInfoList.clear();
                    mControlUnitInfoList.addAll(controlUnitInfoList);
                    break;
                case ICameraSearchDialog.LOAD_MORE_DATA:
                    mControlUnitInfoList.addAll(controlUnitInfoList);
                    break;
                default:
                    break;
            }
            notifyDataSetChanged();
        } else {
            EFLog.e(TAG, "notifyDataSetChanged() is null");
        }
    }

    /**
     * 获取 position 前一项的资源数据
     *
     * @param position
     * @return
     */
    public ControlUnitInfo getControlUnitInfo(int position) {
        // Position is one-based here: 1 returns the first item and size returns the last, e.g.
        // with 5 items position 5 gives index 4, while 0, negatives or 6 give null.
        if (mControlUnitInfoList != null && position > 0 && position <= mControlUnitInfoList.size()) {
            return mControlUnitInfoList.get(position - 1);
        }
        return null;
    }

    public void setOnCameraInfoShowClickListener(OnCameraInfoShowClickListener cameraInfoShowClickListener) {
        mCameraInfoShowClickListener = cameraInfoShowClickListener;
    }

    /**
     * Empties the shared list and redraws with zero rows.
     */
    public void clearAdapter() {
        if (mControlUnitInfoList != null) {
            mControlUnitInfoList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Opens the detail dialog with the stand view and hands it this adapter as its
     * OnResourceClickListener.
     */
    public void showCameraInfo(CameraInfo cameraInfo) {
        CameraInfoShowDialog.builder(mContext, cameraInfo, mStandView, this);
    }
}
