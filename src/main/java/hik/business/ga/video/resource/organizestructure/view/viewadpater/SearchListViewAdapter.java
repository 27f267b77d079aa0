/*
 * Binds camera search results to list rows, highlights the search keyword in each name, and keeps
 * one blank placeholder entry at the end of the list. notifyDataSetChanged(list, flag, keyword)
 * stores the keyword, appends a fresh placeholder to the incoming list, and either replaces the
 * held list or, for load more, swaps the old placeholder for the new page. getView blanks the
 * views of the last row and binds all others through setDataToView, which fills only camera
 * entries via changeCameraInfoStatus. Detail-image taps go to the listener from
 * setOnCameraInfoShowClickListener, and showCameraInfo opens the detail dialog.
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
 * 资源树搜索结果数据重用Adapter
 *
 */
public class SearchListViewAdapter extends BaseAdapter {
    private static final String TAG = "ResourceListViewAdapter";
    private final Context mContext;
    /**
     * Held by reference, and after any update with a non-null list its last element is the
     * placeholder, so getCount includes it.
     */
    private final List<ControlUnitInfo> mControlUnitInfoList;
    private final OnResourceClickListener mResourceClickListener;
    private OnCameraInfoShowClickListener mCameraInfoShowClickListener;
    private final View mStandardView;
    /**
     * Read only while binding, so a change reaches visible rows after the next refresh.
     */
    private boolean showDetail;
    /**
     * Starts empty and is replaced only by a non-empty keyword, so an update without one keeps the
     * previous highlight.
     */
    private String keyword = "";

    /**
     * 构造函数
     *
     * @param context                上下文
     * @param controlUnitInfoList    资源信息数据
     * @param standardView           标准view
     * @param resourceClickListener 资源监听
     */
    public SearchListViewAdapter(Context context, List<ControlUnitInfo> controlUnitInfoList,
                                 View standardView, OnResourceClickListener resourceClickListener) {
        this.mContext = context;
        this.mControlUnitInfoList = controlUnitInfoList;
        this.mStandardView = standardView;
        this.mResourceClickListener = resourceClickListener;
    }

    /**
     * 设置是否展示详情
     *
     * @param showDetail 是否是详情
     */
    public void setShowDetail(boolean showDetail) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //每一次getView方法的调用，都会 创建/获取 一个ViewHolder对象
        ViewHolder viewHolder;
        //convertView就是当前要设置内容数据的列表项对应的View里面的内容
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ga_video_search_content_listview_item, null);
            viewHolder.resourceTypeIV = (ImageView) convertView.findViewById(R.id.search_type_img);
            viewHolder.resourceNameTV = (TextView) convertView.findViewById(R.id.search_name_tv);
            viewHolder.resourceInfoIV = (ImageView) convertView.findViewById(R.id.search_detailInfo_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //不是最后一个列表
        if (position != getCount() - 1) {
            setDataToView(viewHolder, position);
        } else {
            //隐藏控件之后并不会将其占用的空间给隐藏掉，占用的依然是 INVISIBLE 之前的空间
            viewHolder.resourceTypeIV.setVisibility(View.INVISIBLE);
            viewHolder.resourceNameTV.setVisibility(View.INVISIBLE);
            viewHolder.resourceInfoIV.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * 设置数据到控件上
     */
    private void setDataToView(ViewHolder viewHolder, int position) {
        EFLog.d("ResourceListViewAdapter", "setDataToView()");
        // Without a list or holder there is nothing to bind.
        if (viewHolder == null || mControlUnitInfoList == null) {
            return;
        }

        ControlUnitInfo controlUnitInfo = mControlUnitInfoList.get(position);
        if (controlUnitInfo == null) {
            EFLog.e("ResourceListViewAdapter", "controlUnitInfo is null");
            return;
        }

        int dataType = controlUnitInfo.getDataType();
        //只需体现与搜索相关数据,其他都不必填充。
        if (dataType == ControlUnitInfo.CAMERA_TYPE) {
            EFLog.d("ResourceListViewAdapter", "CAMERA_TYPE:" + controlUnitInfo.getName());
            changeCameraInfoStatus(viewHolder, controlUnitInfo);
        }

    }

    /**
     * 点击监控点信息弹出监控点详情信息
     */
    private void changeCameraInfoStatus(final ViewHolder viewHolder, ControlUnitInfo controlUnitInfo) {
        // These are made visible again because a recycled placeholder row left them INVISIBLE.
        viewHolder.resourceTypeIV.setVisibility(View.VISIBLE);
        viewHolder.resourceNameTV.setVisibility(View.VISIBLE);
        //右边三个点是否显示
        if (showDetail) {
            viewHolder.resourceInfoIV.setVisibility(View.VISIBLE);
        } else {
            viewHolder.resourceInfoIV.setVisibility(View.INVISIBLE);
        }
        //横屏时名称显示为白色
        if (((Activity) mContext).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            viewHolder.resourceNameTV.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }

        viewHolder.resourceNameTV.setMaxLines(1);
        //关键字匹配高亮
        SpannableString ss = HighLightKeywordUtil.getHighLightKeyWords(Color.parseColor("#4383ff"), controlUnitInfo.getName(), keyword);
        viewHolder.resourceNameTV.setText(ss);
        //如果是级联视频
        if (controlUnitInfo.getCascadeFlag() == CameraInfo.NCG_CAMERA) {
            //在线就设置亮的图标
            if (controlUnitInfo.getIsOnline()) {
                viewHolder.resourceTypeIV.setImageResource(R.mipmap.ga_video_resource_camera_normal_ncg);
            } else {
                viewHolder.resourceTypeIV.setImageResource(R.mipmap.ga_video_resource_camera_disable_ncg);
            }
        } else {
            if (controlUnitInfo.getIsOnline()) {
                viewHolder.resourceTypeIV.setImageResource(R.mipmap.ga_video_resource_camera_normal);
            } else {
                viewHolder.resourceTypeIV.setImageResource(R.mipmap.ga_video_resource_camera_disable);
            }
        }

        viewHolder.resourceInfoIV.setImageResource(R.mipmap.ga_video_resource_camerainfo);
        // The current entry goes into the tag for the click handler to read.
        viewHolder.resourceInfoIV.setTag(controlUnitInfo);
        viewHolder.resourceInfoIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entry from the tag at click time, so a recycled row reports the entry
                // it is bound to now.
                ControlUnitInfo ControlUnitInfo = (ControlUnitInfo) viewHolder.resourceInfoIV.getTag();
                if (mCameraInfoShowClickListener != null && ControlUnitInfo != null)
                    mCameraInfoShowClickListener.getCameraDetailInfo(ControlUnitInfo);
            }
        });
    }

    /**
     * 通知数据改变
     *
     * @param controlUnitInfoList 新数据
     * @param flag                标记
     */
    public void notifyDataSetChanged(List<ControlUnitInfo> controlUnitInfoList, int flag, String keyword) {
        // A null list counts as a failure: unless the flag is load more, the held list is emptied;
        // a failed load more keeps the current rows.
        if (null == controlUnitInfoList) {
            EFLog.e(TAG, "ResourceListViewAdapter notifyDataSetChanged()::fail controlUnitInfoList is null");
            //请求失败或者加载更多失败不做处理
            if (ICameraSearchDialog.LOAD_MORE_DATA != flag && mControlUnitInfoList != null) {
                mControlUnitInfoList.clear();
                notifyDataSetChanged();
            }
            return;
        }

        //关键字匹配
        if (keyword != null && !TextUtils.isEmpty(keyword)) {
            this.keyword = keyword;
        }

        if (mControlUnitInfoList != null) {
            EFLog.d(TAG, "ResourceListViewAdapter notifyDataSetChanged()");
            // 末尾的占位项，getView中不显示内容
            ControlUnitInfo controlUnitInfo = new ControlUnitInfo();
            switch (flag) {
                // First load turns [A, B] into [A, B, P], and an empty result gives only [P], a
                // single blank row.
                case ICameraSearchDialog.FIRST_LOAD_DATA:
                    // 清理之前的数据
                    mControlUnitInfoList.clear();
                    controlUnitInfoList.add(controlUnitInfo);
                    mControlUnitInfoList.addAll(controlUnitInfoList);
                    break;
                case ICameraSearchDialog.REFRESH_DATA:
                    // 清理之前的数据
                    mControlUnitInfoList.clear();
                    controlUnitInfoList.add(controlUnitInfo);
                    mControlUnitInfoList.addAll(controlUnitInfoList);
                    break;
                //加载更多
                case ICameraSearchDialog.LOAD_MORE_DATA:
                    //移除原先末尾的占位项
                    if (getCount() > 0) {
                        mControlUnitInfoList.remove(getCount() - 1);
                    }
                    controlUnitInfoList.add(controlUnitInfo);
                    mControlUnitInfoList.addAll(controlUnitInfoList);
                    break;
                // An unknown flag leaves the held list unchanged, but the caller's list has still
                // gained the placeholder and the view still redraws.
                default:
                    break;
            }
            notifyDataSetChanged();
        } else {
            EFLog.e(TAG, "notifyDataSetChanged() is null");
        }
    }

    /**
     * 根据位置获取ControlUnitInfo
     *
     * @param i 位置
     * @return Object的具体实现
     */
    public ControlUnitInfo getControlUnitInfo(int i) {
        return mControlUnitInfoList == null || i >= mControlUnitInfoList.size() ? null : mControlUnitInfoList.get(i - 1);
    }

    /**
     * 底部三个点控件的监听
     *
     * @param cameraInfoShowClickListener 底部三个点的监听
     */
    public void setOnCameraInfoShowClickListener(OnCameraInfoShowClickListener cameraInfoShowClickListener) {
        this.mCameraInfoShowClickListener = cameraInfoShowClickListener;
    }

    /**
     * 显示底部三个点控件
     *
     * @param cameraInfo 监控信息
     */
    public void showCameraInfo(CameraInfo cameraInfo) {
        // Opens the detail dialog for the given camera with the standard view and resource
        // listener from the constructor.
        CameraInfoShowDialog.builder(mContext, cameraInfo, mStandardView, mResourceClickListener);
    }

    /**
     * 清空视频内容
     */
    public void clearAdapter() {
        // The placeholder is cleared as well, so the count drops to zero until the next update
        // adds one.
        if (null != mControlUnitInfoList) {
            mControlUnitInfoList.clear();
            notifyDataSetChanged();
        }
    }


    /**
     * Caches the three views of one row so recycled rows skip lookups.
     */
    private class ViewHolder {
        public ImageView resourceTypeIV;
        public ImageView resourceInfoIV;
        public TextView resourceNameTV;
    }
}
