/*
 * Feeds an ExpandableListView with picture groups. Each group header shows a formatted date and
 * the group size, and each group has exactly one child row that holds a GridView of that group's
 * thumbnails. The group list is held by reference and replaced as a whole through setGroupList,
 * which triggers a redraw. Taps inside a grid go to the optional click listener with the group
 * position, the grid position and the item's selection-mark view, so this adapter keeps no
 * selection state of its own.
 */
package hik.bussiness.isms.filemanager.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import hik.bussiness.isms.filemanager.R;
import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.bussiness.isms.filemanager.data.bean.PictureGroup;

import java.util.List;

public class ImagesListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<PictureGroup> mGroupList;

    /**
     * 设置图片选中状态回调
     */
    private OnImageItemClickedListener mImageItemClickedListener;

    public interface OnImageItemClickedListener{
        /**
         * Receives the group index, the index within that group's grid and the tapped thumbnail's
         * selection-mark view, which is null if the item layout has no view with that id.
         */
        void onImageItemClicked(int groupPosition, int childPosition, View selectedImage);
    }

    public void setOnImageItemClickedListener(OnImageItemClickedListener imageItemClickedListener){
        this.mImageItemClickedListener = imageItemClickedListener;
    }

    /**
     * The list is stored, not copied, and must not be null because getGroupCount calls size on it;
     * later changes to it show only after notifyDataSetChanged or setGroupList.
     */
    public ImagesListAdapter(Context context, List<PictureGroup> groups) {
        mContext = context;
        mGroupList = groups;
    }

    public void setGroupList(List<PictureGroup> groups){
        mGroupList = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // There is always one child per group, because the single GridView built in getChildView
        // lays out all of the group's pictures, however many there are.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public LocalPicture getChild(int groupPosition, int childPosition) {
        // Returns the picture at childPosition in the group's thumbnail list, not the grid row; an
        // index past the end of that list throws.
        return mGroupList.get(groupPosition).getThumbnailList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not survive changes to the data.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holderGroup;
        // Reuses a recycled header and its cached TextView when one is passed in, and inflates
        // only when there is none.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.filemanager_layout_item_files_group_text, parent, false);
            holderGroup = new ViewHolderGroup();
            holderGroup.dateText = convertView.findViewById(R.id.group_date_text);
            convertView.setTag(holderGroup);
        } else {
            holderGroup = (ViewHolderGroup) convertView.getTag();
        }
        String resourceDateValue;
        final PictureGroup pictureGroup = mGroupList.get(groupPosition);
        String dateInfo = pictureGroup.getDateInfo();
        // Expects dateInfo shaped like YYYY-MM-DD: characters 0-3, 5-6 and 8-9 are joined with
        // slashes, and the separators at 4 and 7 are dropped; a string shorter than ten characters
        // throws StringIndexOutOfBoundsException.
        resourceDateValue = dateInfo.substring(0, 4) + "/"
                + dateInfo.substring(5, 7) + "/"
                + dateInfo.substring(8, 10);
        // The count goes in parentheses after the date, so a group size of 12 gives "YYYY/MM/DD
        // (12)".
        String sizeInfo = " (" + pictureGroup.getGroupSize() + ")";
        holderGroup.dateText.setText(resourceDateValue + sizeInfo);
        return convertView;
    }

    /**
     * {@inheritDoc}
     * 由GridView组成
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holderChild;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.filemanager_layout_item_files_child_grid_view, parent, false);
            holderChild = new ViewHolderChild();
            holderChild.gridView = convertView.findViewById(R.id.files_grid_view);
            convertView.setTag(holderChild);
        } else {
            holderChild = (ViewHolderChild) convertView.getTag();
        }
        List<LocalPicture> localPictureList = mGroupList.get(groupPosition).getThumbnailList();
        // A new GridViewAdapter is built on every bind, even for a recycled row, so the grid
        // always shows the current group's list.
        GridViewAdapter adapter = new GridViewAdapter(mContext, localPictureList);
        holderChild.gridView.setAdapter(adapter);
        // The listener is replaced on every bind because it captures groupPosition; an old
        // listener left on a recycled row would report the wrong group.
        holderChild.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final View selectedImage = view.findViewById(R.id.img_images_thumbnail_item_selected_image);
                if (mImageItemClickedListener != null) {
                    // position is the index inside this group's grid and is reported as
                    // childPosition.
                    mImageItemClickedListener.onImageItemClicked(groupPosition, position, selectedImage);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class ViewHolderGroup {
        private TextView dateText;
    }

    private static class ViewHolderChild {
        private GridView gridView;
    }
}
