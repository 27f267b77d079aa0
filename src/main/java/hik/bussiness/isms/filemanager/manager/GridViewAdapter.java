/*
 * Supplies square thumbnail cells for a list of LocalPicture items. Each cell loads the item's
 * path through Glide and shows a selection mark or a video badge from the item's flags. Cells are
 * recycled, and a ViewHolder kept in the view tag saves repeated lookups. The list is held by
 * reference, so changes to it appear once the adapter is notified.
 */
package hik.bussiness.isms.filemanager.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import hik.bussiness.isms.filemanager.R;
import hik.bussiness.isms.filemanager.data.bean.LocalPicture;

import java.util.List;

/**
 * 缩略图viewAdapter，包含单个图片和视频
 */

public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied. getCount and getView read its current contents.
     */
    private List<LocalPicture> mLocalPictureList;
    //缩略图平铺时的列数

    private static final int THUMBNAIL_COLUMNS_NUM = 4;

    GridViewAdapter(Context context, List<LocalPicture> localPictureList) {

        mContext = context;
        mLocalPictureList = localPictureList;
    }

    @Override
    public int getCount() {
        return mLocalPictureList.size();
    }

    @Override
    public Object getItem(int position) {
        return mLocalPictureList.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.filemanager_layout_item_thumb, parent, false);
            holder = new ViewHolder();
            holder.thumbLayout = convertView.findViewById(R.id
                    .images_thumbnail_item);
            holder.thumbImage = convertView.findViewById(R.id
                    .img_images_thumbnail_item);
            holder.selectedView = convertView.findViewById(R.id
                    .img_images_thumbnail_item_selected_image);
            holder.videoImage = convertView.findViewById(R.id
                    .img_images_thumbnail_item_video_bg);

            convertView.setTag(holder); //保存视图holder
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // For example, on a 1080 px wide screen at density 3, 6 dp is 18 px, so (1080 - 18) / 4 =
        // 265 px after integer division. The same value is used for the height, so cells are
        // square.
        int width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(6)) / THUMBNAIL_COLUMNS_NUM;

        // The cast holds only when the parent is an AbsListView, such as a GridView, because
        // inflating with that parent gives these params.
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) holder.thumbLayout
                .getLayoutParams();
        params.width = width;
        params.height = width;
        holder.thumbLayout.setLayoutParams(params);
        LocalPicture pictureInfo = mLocalPictureList.get(position);

        // centerCrop fills the square, RESOURCE caches the decoded result on disk, and the error
        // drawable replaces paths that fail to load.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.drawable
                        .isms_default_no_pic_black_md)
                .priority(Priority.HIGH);
        Glide.with(holder.thumbImage.getContext()).load(pictureInfo.getImagePath()).apply
                (requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade()).into(holder
                .thumbImage);

        // Both branches set visibility every time, because a recycled cell keeps the previous
        // item's state.
        if (pictureInfo.isSelected()) {
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedView.setVisibility(View.GONE);
        }
        if (pictureInfo.getType() == LocalPicture.ImageType.VIDEO) {
            holder.videoImage.setVisibility(View.VISIBLE);
        } else {
            holder.videoImage.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Holds the looked-up child views of one cell, stored in its tag on first inflate.
     */
    private static class ViewHolder {
        private ImageView thumbImage;
        private RelativeLayout thumbLayout;
        private View selectedView;
        private ImageView videoImage;
    }
}
