/*
 * Feeds a grid of photo and video thumbnails, which can be headed by a camera tile, and keeps a
 * multi-select set. Each cell is a square a quarter of the screen width minus a 4dp margin. Photo
 * cells are recycled through a holder, while the camera cell is inflated fresh on each call. One
 * shared click listener toggles selection against an overall cap and separate remaining quotas for
 * pictures and videos, then notifies the callback. Both quotas start at zero and refuse every
 * pick, so setPicAndVideoNum has to run before the user taps.
 */
package hik.business.pbg.portal.view.photoselect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import hik.business.pbg.portal.R;
import hik.business.pbg.portal.view.photoselect.bean.Photo;
import hik.business.pbg.portal.view.photoselect.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {

    /**
     * getViewTypeCount returns 2 to match these values, so the list keeps separate recycle pools
     * and a camera view, whose tag is null, is never handed to the photo branch.
     */
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_PHOTO = 1;

    private Context mContext;

    private int mWidth;

    private boolean mIsShowCamera = false;

    private List<Photo> mData;

    /**
     * Cap on pictures and videos combined, default 9; the click listener checks it before the
     * per-kind quotas.
     */
    private int mMaxNum = 9;

    private List<Photo> mSelectedPhotos;

    private PhotoClickCallBack mCallBack;

    //剩余可选的图片和视频数量
    private int mPicNum = 0;
    private int mVideoNum = 0;

    public PhotoAdapter(Context context, List<Photo> data) {
        mData = data;
        mContext = context;
        // Example: a 1080px screen at density 3 gives 4dp = 12px, so (1080 - 12) / 4 = 267px
        // square cells.
        mWidth = (OtherUtils.getWidthInPx(mContext) - OtherUtils.dip2px(mContext, 4.0F)) / 4;
        initMultiMode();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // On an empty list getItem returns null, and the position falls back to the photo type.
        if (getItem(position) != null && getItem(position).isCamera()) {
            return TYPE_CAMERA;
        }
        return TYPE_PHOTO;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Photo getItem(int i) {
        // Null or empty data yields null instead of a List.get call; a non-empty list still throws
        // for an index out of range.
        if (mData == null || mData.size() == 0) {
            return null;
        }
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return mData.get(i).getId();
    }

    /**
     * Only swaps the reference; the current selection and quotas stay as they are, and the list
     * redraws only after notifyDataSetChanged.
     */
    public void setData(List<Photo> data) {
        mData = data;
    }

    //判断是否显示拍照
    public boolean isShowCamera() {
        return mIsShowCamera;
    }

    //设置是否显示拍照选项
    public void setIsShowCamera(boolean isShowCamera) {
        mIsShowCamera = isShowCamera;
        // Only true inserts a camera placeholder at index 0; each true call adds another, and
        // false removes none.
        if (mIsShowCamera) {
            Photo photo = new Photo(null);
            photo.setIsCamera(true);
            mData.add(0, photo);
        }
    }

    //设置选择最大数
    public void setMaxNum(int num) {
        mMaxNum = num;
    }

    //图片和视频最大选择数
    public void setPicAndVideoNum(int picNum, int videoNum) {
        // These are remaining counts, not totals: 2 and 1 allow at most two pictures and one
        // video, still limited by mMaxNum.
        mPicNum = picNum;
        mVideoNum = videoNum;

    }

    //设置点击响应接口
    public void setPhotoClickCallBack(PhotoClickCallBack callBack) {
        mCallBack = callBack;
    }

    //已选的图片和视频
    public List<Photo> getSelectedPhotos() {
        return mSelectedPhotos;
    }

    private View.OnClickListener mOnPhotoClick;

    private void initMultiMode() {
        mSelectedPhotos = new ArrayList<Photo>();

        mOnPhotoClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the wrap frame; the Photo comes from the check mark's tag that getView sets
                // on each bind.
                Photo photo = (Photo) v.findViewById(R.id.img_check_mark).getTag();

                // Deselect: hide the mask, clear the check and return one quota to the item's
                // kind.
                if (mSelectedPhotos.contains(photo)) {
                    v.findViewById(R.id.img_check_mask).setVisibility(View.GONE);
                    v.findViewById(R.id.img_check_mark).setSelected(false);

                    mSelectedPhotos.remove(photo);

                    if (photo.isVideo()){
                        mVideoNum ++;
                    }else{
                        mPicNum ++;
                    }
                } else {
                    // The cap is checked first, so at the cap any unselected item gets a capacity
                    // toast even if its kind still has quota.
                    if (mSelectedPhotos.size() >= mMaxNum) {
                        if(photo.isVideo()){
                            Toast.makeText(mContext, R.string.msg_video_maxi_capacity, Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(mContext, R.string.msg_maxi_capacity, Toast.LENGTH_SHORT).show();
                        }

                        return;
                    }

                    // With mPicNum at 0 a picture is refused while a video can still pass when
                    // mVideoNum is above 0.
                    if (mPicNum == 0 && !photo.isVideo()){
                        Toast.makeText(mContext, "最多只能选择两张照片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mVideoNum == 0 && photo.isVideo()){
                        Toast.makeText(mContext, "最多只能选择一个视频", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    mSelectedPhotos.add(photo);

                    if (photo.isVideo()){
                        mVideoNum --;
                    }else{
                        mPicNum --;
                    }

                    v.findViewById(R.id.img_check_mask).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.img_check_mark).setSelected(true);
                }

                // Runs after each accepted toggle; refused clicks return earlier and skip it.
                if (mCallBack != null) {
                    mCallBack.onPhotoClick();
                }
            }
        };
    }

    public interface PhotoClickCallBack{
        void onPhotoClick();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        int type = getItemViewType(i);
        if (type == TYPE_CAMERA) {
            LayoutInflater fl = LayoutInflater.from(mContext);
            // Camera cell is never reused; its null tag marks it as having no holder.
            View v = fl.inflate(R.layout.item_camera_layout, null);
            v.setTag(null);
            v.setLayoutParams(new AbsListView.LayoutParams(mWidth, mWidth));

            view = v;
        } else {
            if (view == null) {
                holder = new ViewHolder();
                LayoutInflater fl = LayoutInflater.from(mContext);
                View v = fl.inflate(R.layout.item_photo_layout, null);
                v.setLayoutParams(new AbsListView.LayoutParams(mWidth, mWidth));

                holder.photoImageView = (ImageView) v.findViewById(R.id.img_photo);
                holder.photoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.selectView = (ImageView) v.findViewById(R.id.img_check_mark);
                holder.maskView = v.findViewById(R.id.img_check_mask);
                holder.wrapLayout = (FrameLayout) v.findViewById(R.id.wrap_layout);

                holder.layoutVideoMark = (LinearLayout)v.findViewById(R.id.layout_video_mark);
                holder.layoutVideoMark.setVisibility(View.GONE);
                holder.tvVideoDuration = (TextView)v.findViewById(R.id.tv_video_duration);

                v.setTag(holder);
                view = v;
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Shows the loading image first so a recycled cell drops the previous item's thumbnail
            // before Glide takes over.
            holder.photoImageView.setImageResource(R.drawable.ic_photo_loading);
            Photo photo = getItem(i);

            //视频就显示时长
            if (photo.isVideo()){
                holder.layoutVideoMark.setVisibility(View.VISIBLE);
                holder.tvVideoDuration.setText(photo.getDuration());
            }else{
                holder.layoutVideoMark.setVisibility(View.GONE);
            }


            // Listener sits on the wrap frame, so a tap anywhere in the cell toggles selection.
            holder.wrapLayout.setOnClickListener(mOnPhotoClick);

            // Rebinding the tag on every call keeps a recycled cell's click pointed at its current
            // Photo.
            holder.selectView.setTag(photo);
            holder.selectView.setVisibility(View.VISIBLE);
            // Check and mask state are restored from mSelectedPhotos on every bind, since a
            // recycled view still shows its previous item's state.
            if (mSelectedPhotos != null && mSelectedPhotos.contains(photo)) {
                holder.selectView.setSelected(true);
                holder.maskView.setVisibility(View.VISIBLE);
            } else {
                holder.selectView.setSelected(false);
                holder.maskView.setVisibility(View.GONE);
            }
            Glide.with(mContext).load(photo.getPath())
                    .placeholder(R.mipmap.photo_empty_bg).error(R.drawable.ic_img_load_fail)
                    .into(holder.photoImageView);

        }

        return view;
    }


    private class ViewHolder {
        private ImageView photoImageView;
        private ImageView selectView;
        private View maskView;
        private FrameLayout wrapLayout;

        private LinearLayout layoutVideoMark;
        private TextView tvVideoDuration;
    }

    /**
     * Inserts at index 1, after the camera tile when it holds index 0. The item is put first in
     * the selection only while fewer than three are selected and its kind has quota left, a limit
     * that does not read mMaxNum. Example: a new photo with mPicNum 1 and two selected is added
     * and mPicNum drops to 0. The callback runs whether or not it was selected.
     */
    public void addFirst(Photo photo){
        mData.add(1, photo);

        if (mSelectedPhotos != null && mSelectedPhotos.size() < 3){

            if (photo.isVideo() && mVideoNum > 0){
                mSelectedPhotos.add(0,photo);

                mVideoNum --;
            }else if (!photo.isVideo() && mPicNum > 0){
                mSelectedPhotos.add(0,photo);

                mPicNum --;
            }
        }

        if (mCallBack != null){
            mCallBack.onPhotoClick();
        }

    }
}
