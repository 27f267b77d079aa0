/*
 * Shows saved search keywords as text rows and reports to an optional listener whether the history
 * has any entries. notifyDataSetChanged(list) copies new keywords into the list held from the
 * constructor and fires the have-data or no-data callback before asking the view to redraw, while
 * clearData empties the list and always reports no data. Text colour follows the activity's
 * requested orientation at bind time.
 */
package hik.business.ga.video.resource.organizestructure.view.viewadpater;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hik.business.ga.video.R;
import hik.business.ga.video.resource.organizestructure.view.intf.HaveDataStatusChangeListener;

import java.util.List;

/**
 * 搜索历史adapter
 *
 */

public class SearchHistoryAdapter extends BaseAdapter {
    private static final String TAG = "SearchHistoryAdapter";
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * Changed in place by notifyDataSetChanged and clearData; when it is null both do nothing.
     */
    private List<String> mSearchHistoryList;
    private HaveDataStatusChangeListener mHaveDataStatusChangeListener;

    public SearchHistoryAdapter(Context context, List<String> searchHistoryList) {
        mContext = context;
        this.mSearchHistoryList = searchHistoryList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mSearchHistoryList == null ? 0 : mSearchHistoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSearchHistoryList == null ? null : mSearchHistoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The row is inflated without a parent and kept in the view tag with its holder for
            // reuse.
            convertView = mLayoutInflater.inflate(R.layout.ga_video_camera_search_history_item_layout, null, false);
            viewHolder.searchKeyTV = (TextView) convertView.findViewById(R.id.camera_search_key_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The context must be an Activity for this cast: landscape gives white text, and any other
        // requested orientation gives the dark colour.
        if (((Activity) mContext).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            viewHolder.searchKeyTV.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            viewHolder.searchKeyTV.setTextColor(ContextCompat.getColor(mContext, R.color.ga_video_playback_black));
        }

        String keyword = (String) getItem(position);
        // A null or empty keyword leaves the text a recycled row already had.
        if (!TextUtils.isEmpty(keyword)) {
            viewHolder.searchKeyTV.setText(keyword);
        }

        return convertView;
    }

    /**
     * 更新数据
     */
    public void notifyDataSetChanged(List<String> searchHistoryList) {
        // A null argument changes nothing and fires no callback.
        if (null == searchHistoryList) {
            return;
        }

        if (null == mSearchHistoryList) {
            return;
        }

        // The held list is cleared before the copy, so the argument must be a different list
        // object, or the history would end up empty.
        mSearchHistoryList.clear();
        mSearchHistoryList.addAll(searchHistoryList);
        // The listener learns the new state before the list is asked to redraw.
        if (mSearchHistoryList.size() > 0) {
            //更新有数据的状态
            haveDataCallback();
        } else {
            //更新无数据的状态
            noDataCallback();
        }
        notifyDataSetChanged();
    }

    /**
     * 没有数据回调
     */
    private void noDataCallback() {
        if (null != mHaveDataStatusChangeListener) {
            mHaveDataStatusChangeListener.noDataStatus();
        }
    }

    /**
     * 有数据回调
     */
    private void haveDataCallback() {
        if (null != mHaveDataStatusChangeListener) {
            mHaveDataStatusChangeListener.haveDataStatus();
        }
    }

    /**
     * 清空数据
     */
    public void clearData() {
        if (null != mSearchHistoryList) {
            //清空列表中的数据
            mSearchHistoryList.clear();
            //更新无数据的状态
            noDataCallback();
            // The no-data callback fires before the redraw, as in notifyDataSetChanged.
            notifyDataSetChanged();
        }
    }

    /**
     * 提供数据状态变迁接口
     *
     * @param haveDataStatusChangeListener HaveDataStatusChangeListener
     */
    public void setHaveDataStatusChangeListener(HaveDataStatusChangeListener haveDataStatusChangeListener) {
        this.mHaveDataStatusChangeListener = haveDataStatusChangeListener;
    }

    private class ViewHolder {
        TextView searchKeyTV;
    }
}
