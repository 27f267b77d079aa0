/*
 * Feeds a feedback row's GridView with one thumbnail per Photo: pictures load from their server
 * path through Glide, videos show a play icon on a grey background. The list grows only through
 * addData; callers empty it through the list from getPhotoList, as the feedback row does before
 * refilling. Cells are recycled through a ViewHolder stored in the view's tag.
 */
package hik.business.pbg.portal.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.Drawable;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import hik.business.pbg.portal.R;
import hik.business.pbg.portal.view.photoselect.bean.Photo;

import java.util.ArrayList;

public class FeedbackItemImageAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Photo> photoList = new ArrayList<>();

    public FeedbackItemImageAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Appends rather than replaces, so callers must clear first to avoid repeating a previous
     * entry's photos.
     */
    public void addData(ArrayList<Photo> list){
        photoList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photoList.size();
    }

    @Override
    public Photo getItem(int position) {
        return photoList.get(position);
    }

    /**
     * Returns the live list, not a copy; edits through it change what the grid shows once the
     * adapter is notified.
     */
    public ArrayList<Photo> getPhotoList(){
        return photoList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feedback_img, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.setData(photoList.get(position));
        return convertView;
    }

    private class ViewHolder {

        ImageView imgPicture;
        Drawable defaultBackground;

        public ViewHolder(View view) {
            imgPicture = view.findViewById(R.id.image_view);
            // The layout's own background is saved once so that a cell recycled from a video can
            // get it back.
            defaultBackground = imgPicture.getBackground();
        }

        public void setData(Photo photo) {
            if (photo.isVideo()) {
                // Cancels any picture load still running for this recycled view so it cannot later
                // overwrite the video icon.
                Glide.with(mContext).clear(imgPicture);
                imgPicture.setImageResource(R.drawable.icon_video_play);
                imgPicture.setBackgroundResource(R.color.ga_message_color_666666);
                imgPicture.setScaleType(ImageView.ScaleType.CENTER);

            } else {
                // Restores the saved background that an earlier video binding replaced with grey.
                imgPicture.setBackground(defaultBackground);
                Glide.with(mContext)
                        .load(photo.getServerPath())
                        .placeholder(R.mipmap.photo_empty_bg)
                        .error(R.drawable.ic_img_load_fail)
                        .into(imgPicture);
                imgPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }
}
