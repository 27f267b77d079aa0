/*
 * Supplies an Android AdapterView with prebuilt playback windows: each WindowInfo carries its own
 * View as its tag, and getView returns that view rather than inflating or recycling one. The only
 * work done on each bind is the background of the window's single_surface_view layout. In small
 * (multi-window) mode the selected window gets the highlight color and the others the normal
 * color; outside small mode every window gets the normal color. updateData swaps the list
 * reference and asks the view to rebind.
 */
package hik.business.ga.video.realplay.view.multiframe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.R;

import java.util.ArrayList;
import java.util.List;

/**
* <p>多预览/回放画面(Adapter) </p>
*/
public class WindowAdapter extends ArrayAdapter {

    private static final String TAG = "WindowAdapter";
    // 窗口数据
    private List<WindowInfo<View>> mDataList = new ArrayList<>();

    /**
     * The list is kept by reference, so later changes the caller makes to it appear at the next
     * notifyDataSetChanged.
     */
    public WindowAdapter(Context context, int resource, List<WindowInfo<View>> dataList) {
        // No items are handed to ArrayAdapter; getCount and getItem read mDataList instead, so
        // ArrayAdapter's own storage stays empty.
        super(context, resource);
        this.mDataList = dataList;
    }

    public void updateData(ArrayList<WindowInfo<View>> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public WindowInfo<View> getItem(int position) {

        if (position >= 0 && mDataList != null && !mDataList.isEmpty()) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WindowInfo<View> windowInfo = mDataList.get(position);
        if (null == windowInfo) {
            return convertView;
        }
        // The incoming convertView is discarded, so each position always shows the same view owned
        // by its WindowInfo.
        convertView = windowInfo.getTag();
        ViewHolder viewHolder = new ViewHolder(convertView);

        // 窗口单独处理多模式
        if (mDataList.get(position).isSmall()) {
            // 选中窗口处理
            if (mDataList.get(position).isSelected()) {
                EFLog.i(TAG, "the select position:" + position);
                viewHolder.itemRL.setBackgroundResource(R.color.ga_video_realplay_select_bg_color);
            } else {
                // 未选中窗口处理
                viewHolder.itemRL.setBackgroundResource(R.color.ga_video_realplay_unselect_bg_color);
            }
        } else {
            // 恢复原来配置
            viewHolder.itemRL.setBackgroundResource(R.color.ga_video_realplay_unselect_bg_color);
        }
        return convertView;
    }

    /**
    * <p>窗口布局控件</p>
    */
    class ViewHolder {

        RelativeLayout itemRL = null;

        public ViewHolder(View view) {
            this.itemRL = (RelativeLayout) view.findViewById(R.id.single_surface_view);
        }
    }
}
