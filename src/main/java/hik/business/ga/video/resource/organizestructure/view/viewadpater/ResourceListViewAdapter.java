/*
 * Binds a list of ControlUnitInfo entries from a resource tree to list rows, drawing each entry
 * either as an organization with an online/total count or as a camera with a state icon and an
 * optional detail button. getView inflates or reuses a row with its ViewHolder, then setDataToView
 * picks the look by data type and hands cameras to changeCameraInfoStatus. The backing list is the
 * one passed to the constructor, and notifyDataSetChanged(list, flag) changes it in place,
 * replacing it or appending to it according to the flag. Taps on a camera's detail image go to the
 * listener set through setOnCameraInfoShowClickListener, and showCameraInfo opens the detail
 * dialog.
 */
package hik.business.ga.video.resource.organizestructure.view.viewadpater;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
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
import hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo;
import hik.business.ga.video.resource.organizestructure.view.CameraInfoShowDialog;
import hik.business.ga.video.resource.organizestructure.view.intf.ICameraSelectWindow;
import hik.business.ga.video.resource.organizestructure.view.intf.OnCameraInfoShowClickListener;
import hik.business.ga.video.resource.organizestructure.view.intf.OnResourceClickListener;

import java.util.List;

/**
 * 资源树资源内容Adapter
 *
 */
public class ResourceListViewAdapter extends BaseAdapter {
    private static final String TAG = "ResourceListViewAdapter";
    /**
     * Used to inflate rows and resolve resources, and passed on to the detail dialog.
     */
    private final Context mContext;
    /**
     * Held by reference and changed in place, so the caller's list sees every clear and addition;
     * when it is null the count is zero and binding does nothing.
     */
    private final List<ControlUnitInfo> mControlUnitInfoList;
    /**
     * Used only as input to the detail dialog opened by showCameraInfo, together with
     * mStandardView.
     */
    private final OnResourceClickListener mResourceClickListener;
    private OnCameraInfoShowClickListener mCameraInfoShowClickListener;
    /**
     * Read only while binding camera rows, so a change reaches visible rows only after the list is
     * refreshed.
     */
    private boolean showDetail;
    private final View mStandardView;

    public ResourceListViewAdapter(Context context, List<ControlUnitInfo> controlUnitInfoList,
                                   View standardView, OnResourceClickListener resourceClickListener) {
        this.mContext = context;
        this.mControlUnitInfoList = controlUnitInfoList;
        this.mStandardView = standardView;
        this.mResourceClickListener = resourceClickListener;
    }

    /**
     * 设置是否展示详情
     *
     * @param showDetail 是否显示
     */
    public void setShowDetail(boolean showDetail) {
        // Nothing is redrawn here, so call notifyDataSetChanged afterwards if rows are already on
        // screen.
        this.showDetail = showDetail;
    }

    @Override
    public int getCount() {
        return mControlUnitInfoList == null ? 0 : mControlUnitInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mControlUnitInfoList == null ? null : mControlUnitInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EFLog.d("ResourceListViewAdapter", "getView()::position:" + position);
        ViewHolder holder;
        // A row is inflated only when there is none to recycle, and the holder is kept in the view
        // tag so reuse skips the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ga_video_resource_content_listview_item, null);
            holder.resourceTypeIV = (ImageView) convertView.findViewById(R.id.resource_type_img);
            holder.resourceNameTV = (TextView) convertView.findViewById(R.id.resource_name_tv);
            holder.resourceInfoIV = (ImageView) convertView.findViewById(R.id.resource_detailInfo_img);
            holder.resourceNumTV = (TextView) convertView.findViewById(R.id.resource_number_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for both new and recycled rows, so each row type must set every view state
        // it depends on rather than rely on inflation defaults.
        setDataToView(holder, position);
        return convertView;
    }

    /**
     * 设置数据到控件上
     */
    private void setDataToView(ViewHolder viewHolder, int position) {
        EFLog.d("ResourceListViewAdapter", "setDataToView()");
        if (viewHolder == null || mControlUnitInfoList == null) {
            return;
        }

        // The position must be inside the list, since get throws otherwise.
        ControlUnitInfo controlUnitInfo = mControlUnitInfoList.get(position);
        if (controlUnitInfo == null) {
            EFLog.e("ResourceListViewAdapter", "controlUnitInfo is null");
            return;
        }

        int dataType = controlUnitInfo.getDataType();
        switch (dataType) {
            // 组织
            case ControlUnitInfo.CONTROL_UNIT_TYPE:
                EFLog.d("ResourceListViewAdapter", "CONTROL_UNIT_TYPE:" + controlUnitInfo.getOrganizeName());
                viewHolder.resourceNameTV.setText(controlUnitInfo.getOrganizeName());
                viewHolder.resourceTypeIV.setImageResource(R.mipmap.ga_video_resource_organize);
                viewHolder.resourceInfoIV.setImageResource(R.mipmap.ga_video_resource_arrow);
                viewHolder.resourceInfoIV.setVisibility(View.VISIBLE);
                // A recycled camera row leaves a click listener and a tag on the detail image, so
                // organization rows clear both and show the arrow in its place.
                viewHolder.resourceInfoIV.setOnClickListener(null);
                viewHolder.resourceInfoIV.setClickable(false);
                viewHolder.resourceInfoIV.setTag(null);
                // For 3 online out of 10 this gives "(3/" and ")" in black around "10" in grey.
                String online = "<font color='black'>(" + controlUnitInfo.getCurrentOnlineNum() +
                        "/</font><font color='#999999'>" + controlUnitInfo.getTotalNum() + "</font>" +
                        "<font color='black'>)</font>";
                Spanned content = Html.fromHtml(online);
                viewHolder.resourceNumTV.setText(content);
                break;
            // 监控点
            case ControlUnitInfo.CAMERA_TYPE:
                EFLog.d("ResourceListViewAdapter", "CAMERA_TYPE:" + controlUnitInfo.getName());
                changeCameraInfoStatus(viewHolder, controlUnitInfo);
                break;
            // Other data types leave a recycled row showing what it had before.
            default:
                break;
        }
    }

    /**
     * 点击监控点信息弹出监控点详情信息
     */
    private void changeCameraInfoStatus(final ViewHolder viewHolder, ControlUnitInfo controlUnitInfo) {
        // Camera names are kept to one line.
        viewHolder.resourceNameTV.setMaxLines(1);
        viewHolder.resourceNameTV.setText(controlUnitInfo.getName());
        //如果是级联视频
        if (controlUnitInfo.getCascadeFlag() == CameraInfo.NCG_CAMERA) {
            //在线就设置亮的图标
            if (controlUnitInfo.getIsOnline()) {

                viewHolder.resourceTypeIV.setImageResource(R.mipmap.ga_video_resource_camera_normal_ncg);
            } else {
                viewHolder.resourceTypeIV.setImageResource(R.mipmap.ga_video_resource_camera_disable_ncg);
            }
        } else {
            // Non-cascade cameras use the ordinary icon pair, bright when online and disabled
            // otherwise.
            if (controlUnitInfo.getIsOnline()) {
                viewHolder.resourceTypeIV.setImageResource(R.mipmap.ga_video_resource_camera_normal);
            } else {
                viewHolder.resourceTypeIV.setImageResource(R.mipmap.ga_video_resource_camera_disable);
            }
        }

        // The cast requires the detail image to sit inside a RelativeLayout, and the right margin
        // comes from a dimension resource.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.resourceInfoIV.getLayoutParams();
        layoutParams.setMargins(0, 0, (int) mContext.getResources().getDimension(R.dimen.ga_video_resourceInfoIV_marginRight), 0);
        viewHolder.resourceInfoIV.setLayoutParams(layoutParams);
        viewHolder.resourceInfoIV.setImageResource(R.mipmap.ga_video_resource_camerainfo);
        // INVISIBLE rather than GONE keeps the image's space, so names line up whether or not
        // details are shown.
        if (!showDetail) {
            viewHolder.resourceInfoIV.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.resourceInfoIV.setVisibility(View.VISIBLE);
        }
        // The current entry goes into the tag so the click handler can read it when tapped.
        viewHolder.resourceInfoIV.setTag(controlUnitInfo);
        viewHolder.resourceInfoIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entry from the tag at click time, so a recycled row reports the entry
                // it is bound to now, not the one it was first created for.
                ControlUnitInfo ControlUnitInfo = (ControlUnitInfo) viewHolder.resourceInfoIV.getTag();
                if (mCameraInfoShowClickListener != null && ControlUnitInfo != null)
                    mCameraInfoShowClickListener.getCameraDetailInfo(ControlUnitInfo);
            }
        });
        // Cameras have no count, so the text is cleared to stop an organization count from a
        // recycled row showing through.
        viewHolder.resourceNumTV.setText("");
    }

    /**
     * 通知数据改变
     *
     * @param controlUnitInfoList 请求到的数据
     * @param flag                操作标志
     */
    public void notifyDataSetChanged(List<ControlUnitInfo> controlUnitInfoList, int flag) {
        // A null list counts as a failed request: for any flag except load more the current rows
        // are emptied, while a failed load more keeps them.
        if (null == controlUnitInfoList) {
            EFLog.e(TAG, "ResourceListViewAdapter notifyDataSetChanged()::fail controlUnitInfoList is null");
            //请求失败或者加载更多失败不做处理
            if (ICameraSelectWindow.LOAD_MORE_DATA != flag) {
                mControlUnitInfoList.clear();
                notifyDataSetChanged();
            }
            return;
        }

        if (mControlUnitInfoList != null) {
            EFLog.d(TAG, "ResourceListViewAdapter notifyDataSetChanged()");
            // First load and refresh both replace the contents, and load more appends, so [A, B]
            // plus [C] gives [A, B, C]; an unknown flag leaves the list unchanged but still
            // redraws.
            switch (flag) {
                case ICameraSelectWindow.FIRST_LOAD_DATA:
                    // 清理之前的数据
                    mControlUnitInfoList.clear();
                    mControlUnitInfoList.addAll(controlUnitInfoList);
                    break;
                case ICameraSelectWindow.REFRESH_DATA:
                    // 清理之前的数据
                    mControlUnitInfoList.clear();
                    mControlUnitInfoList.addAll(controlUnitInfoList);
                    break;
                //加载更多
                case ICameraSelectWindow.LOAD_MORE_DATA:
                    //不需要对原先的数据进行清理，直接在后面追加
                    mControlUnitInfoList.addAll(controlUnitInfoList);
                    break;
                default:
                    break;
            }
            notifyDataSetChanged();
        } else {
            EFLog.e(TAG, "notifyDataSetChanged() mControlUnitInfoList is null");
        }
    }

    /**
     * 根据位置获取ControlUnitInfo
     *
     * @param i 位置
     * @return Object的具体实现
     */
    public ControlUnitInfo getControlUnitInfo(int i) {
        // Typed form of getItem; an out-of-range index throws when the list is not null.
        return mControlUnitInfoList == null ? null : mControlUnitInfoList.get(i);
    }

    /**
     * 显示监控点信息
     *
     * @param cameraInfo 监控点实体类
     */
    public void showCameraInfo(CameraInfo cameraInfo) {
        // Opens the detail dialog for the given camera, using the standard view and resource
        // listener held from the constructor.
        CameraInfoShowDialog.builder(mContext, cameraInfo, mStandardView, mResourceClickListener);
    }

    public void setOnCameraInfoShowClickListener(OnCameraInfoShowClickListener cameraInfoShowClickListener) {
        this.mCameraInfoShowClickListener = cameraInfoShowClickListener;
    }

    /**
     * Caches the four views of one row so recycled rows skip lookups.
     */
    private class ViewHolder {
        public ImageView resourceTypeIV;
        public ImageView resourceInfoIV;
        public TextView resourceNameTV;
        public TextView resourceNumTV;
    }
}
