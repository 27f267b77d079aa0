/*
 * Backs the group list of the camera-collect dialog. It renders each GroupInfo as a row, keeps one
 * selected row index, and forwards taps to an ItemClickListener. Row 0 is drawn as the add-a-group
 * row, with an add icon and no arrow; every other row gets an arrow and an indented name. The
 * caller reports a choice through selectItem, which toggles the index, tells the
 * SelectGroupListener and redraws. notifyDataSetChanged(List) copies new rows into the same
 * backing list.
 */
package hik.business.ga.video.base.customerview.cameracollected;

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
import hik.business.ga.video.bean.GroupInfo;

import java.util.List;

public class CameraCollectListViewAdapter extends BaseAdapter {
    /**
     * Name taps and arrow taps are reported separately. The name callback receives the row index
     * plus one, while the arrow callback receives the plain row index.
     */
    public interface ItemClickListener {
        void onItemClickSelectGroup(int position, View view);
        void onItemClickGetGroupList(int position, View view);
    }

    /**
     * Receives the selection index after every selectItem call, where -1 means nothing is
     * selected.
     */
    public interface SelectGroupListener {
        void onHasSelectGroup(int position);
    }

    private static final String TAG = "CameraCollectListViewAdapter";
    private final Context mContext;
    private final LayoutInflater mInflate;
    private final List<GroupInfo> mGroupList;
    /**
     * Row index currently marked as selected, or -1 for none. It starts at -1 and initSelectItem
     * resets it to -1.
     */
    private int mSelectPosition;
    private int mLastSelectPosition;
    private ItemClickListener listener;
    private View mLastSelectView;
    private SelectGroupListener selectGroupListener;

    public CameraCollectListViewAdapter(Context context,List<GroupInfo> groupList,ItemClickListener listener){
        this.mContext = context;
        mInflate = LayoutInflater.from(mContext);
        this.mGroupList = groupList;
        mLastSelectPosition = -1;
        mSelectPosition = -1;
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return mGroupList==null?0:mGroupList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGroupList==null?null:mGroupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A row is inflated and its child views cached in a ViewHolder tag only when there is no
        // convertView to reuse.
        if(convertView==null){
            viewHolder = new ViewHolder();
            view = mInflate.inflate(R.layout.ga_video_group_layout_item,null);
            viewHolder.mGroupAddIV = (ImageView)view.findViewById(R.id.group_item_add_img);
            viewHolder.mGroupItemSelectIV = (ImageView)view.findViewById(R.id.group_item_select_iv);
            viewHolder.mGroupNameTV = (TextView)view.findViewById(R.id.group_item_name_tv);
            viewHolder.mGroupArrowIV = (ImageView)view.findViewById(R.id.group_arrow_iv);
            view.setTag(viewHolder);
        }else{
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GroupInfo  groupInfo = (GroupInfo) getItem(position);
        if(groupInfo!=null){
            EFLog.d(TAG,"getView():groupInfo.name:"+groupInfo.getGroupName());
            viewHolder.mGroupNameTV.setText(groupInfo.getGroupName());
        }
        // Visibility is set again on every call because a recycled view still carries the state of
        // the row it last showed.
        if(position == 0){
            viewHolder.mGroupAddIV.setVisibility(View.VISIBLE);
            viewHolder.mGroupArrowIV.setVisibility(View.GONE);
        }else{
            viewHolder.mGroupAddIV.setVisibility(View.GONE);
            viewHolder.mGroupArrowIV.setVisibility(View.VISIBLE);
        }
        // Only a selected row other than row 0 swaps its arrow for the select icon. When both the
        // position and the selection are 0, neither branch runs, and row 0's select icon keeps its
        // previous state.
        if(position==mSelectPosition&&mSelectPosition!=0){
            viewHolder.mGroupItemSelectIV.setVisibility(View.VISIBLE);
            viewHolder.mGroupArrowIV.setVisibility(View.INVISIBLE);
            mLastSelectView = view;
        }else if(position!=mSelectPosition){
            viewHolder.mGroupItemSelectIV.setVisibility(View.INVISIBLE);
            if(position!=0) {
                viewHolder.mGroupArrowIV.setVisibility(View.VISIBLE);
            }
        }
        // The margin is set on every call because the layout params object belongs to the reused
        // view.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.mGroupNameTV.getLayoutParams();
        if(position==0){
            layoutParams.setMargins(0,0,0,0);
        }else{
            int marginLeft = (int) mContext.getResources().getDimension(R.dimen.ga_video_group_item_name_tv_marginLeft);
            layoutParams.setMargins(marginLeft,0,0,0);
        }
        final View finalView = view;
        viewHolder.mGroupNameTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds one to the row index, and the dialog's handler subtracts it again. A name
                // tap on row 2 therefore arrives as 3 and selects row 2.
                listener.onItemClickSelectGroup(position+1, finalView);
            }
        });
        viewHolder.mGroupArrowIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickGetGroupList(position, finalView);
            }
        });

        return view;

    }

    private class ViewHolder{
        public ImageView mGroupAddIV;
        public ImageView mGroupItemSelectIV;
        public TextView mGroupNameTV;
        public ImageView mGroupArrowIV;
    }

    /**
     * Clears the selection and redraws so that no row shows the select icon. The
     * SelectGroupListener is not called here.
     */
    public void initSelectItem(){
        mLastSelectView = null;
        mLastSelectPosition = -1;
        mSelectPosition = -1;
        notifyDataSetChanged();
    }
    /**
     * Tapping the row that is already selected deselects it, so tapping row 3 twice moves the
     * index from 3 to -1. The returned item is the tapped row's GroupInfo even when the tap
     * deselected it.
     */
    public GroupInfo selectItem(View view,int position){
        if(mSelectPosition==position){
            //second click position selectItem cancel select
            mSelectPosition = -1;
        }else{
            mSelectPosition = position;
        }
        // The listener is called without a null check, so setSelectGroupListener must run before
        // any selectItem call.
        selectGroupListener.onHasSelectGroup(mSelectPosition);
        notifyDataSetChanged();
        return (GroupInfo) getItem(position);
    }

    public void notifyDataSetChanged(List<GroupInfo> groupInfoList){
        if(mGroupList!=null) {
            // The copy is skipped when the caller passes the adapter's own list, because clearing
            // it first would also empty the source. A null mGroupList turns the whole call into a
            // no-op.
            if(groupInfoList!=mGroupList) {
                mGroupList.clear();
                mGroupList.addAll(groupInfoList);
            }
            notifyDataSetChanged();
        }
    }

    public void setSelectGroupListener(SelectGroupListener listener){
        this.selectGroupListener = listener;
    }
}
