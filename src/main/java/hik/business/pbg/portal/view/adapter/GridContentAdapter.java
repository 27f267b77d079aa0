/*
 * Backs a three-column grid of picked pictures and videos, where an item not yet submitted shows a
 * delete button and a submitted one shows a success mark instead. Cell size is fixed once from the
 * screen width. getView tags the delete button with the item's position so the listener from
 * setOnDelListener can tell which item was tapped, and the caller then drops it through
 * removeItem. The listener must be set before cells are first created, because holders attach it
 * only when built.
 */
package hik.business.pbg.portal.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import hik.business.pbg.portal.R;
import hik.business.pbg.portal.view.photoselect.bean.Photo;
import hik.business.pbg.portal.view.photoselect.utils.OtherUtils;

import java.util.ArrayList;

public class GridContentAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Created here and never reassigned.
     */
    private ArrayList<Photo> photoList = new ArrayList<>();
    private int mColumnWidth;
    private View.OnClickListener onClickListener;

    public GridContentAdapter(Context mContext) {
        this.mContext = mContext;
        initColumnSize();
    }


    public void addData(ArrayList<Photo> list){
        photoList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear(){
        if (!photoList.isEmpty()){
            photoList.clear();
        }
        notifyDataSetChanged();
    }


    private void initColumnSize() {
        //每列宽度：(屏幕宽度 - 60dp) / 3
        int size = OtherUtils.getWidthInPx(mContext) - OtherUtils.dip2px(mContext, 60.0F);
        // With a 1080 px wide screen and 60 dp equal to 180 px, each column is (1080 - 180) / 3 =
        // 300 px; integer division drops any remainder.
        mColumnWidth = size / 3;
    }

    public void setOnDelListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return photoList.size();
    }

    @Override
    public Photo getItem(int position) {
        return photoList.get(position);
    }

    public ArrayList<Photo> getPhotoList(){
        return photoList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image, null);
            // Cells are square, using the column width for both sides; recycled views keep these
            // params.
            convertView.setLayoutParams(new AbsListView.LayoutParams(mColumnWidth, mColumnWidth));

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, not only on creation, because a recycled cell may now show another
        // position.
        viewHolder.imgDelete.setTag(position);

        viewHolder.setData(photoList.get(position));
        return convertView;
    }

    public int getListSize(){
        if (photoList == null){
            return 0;
        }
        return photoList.size();
    }

    /**
     * 移除一项
     */
    public void removeItem(int position){
        // An empty list is left untouched; otherwise position must lie within the list.
        if (photoList.size() > 0) {
            photoList.remove(position);
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {

        ImageView imgPicture;
        ImageView imgDelete;//删除按钮
        ImageView imgUploadSus;//上传成功标志
        ImageView imgPreview;//预览图标

        public ViewHolder(View view) {
            imgPicture = view.findViewById(R.id.image_view);
            imgDelete = view.findViewById(R.id.img_small_delete);
            imgUploadSus = view.findViewById(R.id.img_upload_success);
            // Hidden at creation; setData then shows it or the delete button according to the
            // submit state.
            imgUploadSus.setVisibility(View.GONE);
            imgPreview = view.findViewById(R.id.img_small_preview);

            // Only holders built after setOnDelListener get the listener; cells created earlier
            // keep none.
            if (onClickListener != null){
                imgDelete.setOnClickListener(onClickListener);
            }
        }

        public void setData(Photo photo){
            // Loads from the local path, where the feedback grid uses the server path.
            Glide.with(mContext)
                    .load(photo.getPath())
                    .placeholder(R.mipmap.photo_empty_bg)
                    .error(R.drawable.ic_img_load_fail)
                    .into(imgPicture);
            imgPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (photo.isVideo()){
                // The small corner icon marks the item as video or picture; the main image loads
                // the same way for both.
                imgPreview.setImageResource(R.drawable.icon_video_small);
            }else {
                imgPreview.setImageResource(R.drawable.icon_picture_small);
            }


            //显示是否上传成功标志
            if (photo.isSubmitSucceed()){
                imgDelete.setVisibility(View.GONE);
                imgUploadSus.setVisibility(View.VISIBLE);
            }else {
                imgDelete.setVisibility(View.VISIBLE);
                imgUploadSus.setVisibility(View.GONE);
            }
        }
    }
}
