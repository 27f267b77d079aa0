/*
 * Shows map search results as rows of place name and district-plus-snippet. New results either
 * replace the list on refresh or are appended on load-more, each followed by a notify.
 * setmPoiItems and clearList change the list directly, and of those two only clearList notifies.
 */
package hik.business.pbg.portal.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;

import hik.business.pbg.portal.R;

import java.util.ArrayList;
import java.util.List;

public class PoiItemAdapter extends BaseAdapter {
    private Context mContext;
    private List<PoiItem> mPoiItems;

    public PoiItemAdapter(Context mContext) {
        this.mContext = mContext;
        mPoiItems = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return mPoiItems == null ? 0 : mPoiItems.size();
    }

    @Override
    public PoiItem getItem(int position) {
        return mPoiItems == null ? null : mPoiItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row keeps its XML layout
            // params.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poiitem,
                    parent, false);
            holder = new Holder();
            holder.tvPoiName = convertView.findViewById(R.id.tv_poi_name);
            holder.tvPoiAddress = convertView.findViewById(R.id.tv_poi_address);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        PoiItem item = getItem(position);
        if (item != null) {
            holder.tvPoiName.setText(item.getTitle());
            // Joins district name and snippet with one space; a null part prints as "null".
            holder.tvPoiAddress.setText(item.getAdName() + " " + item.getSnippet());
        }

        return convertView;
    }

    public void setmPoiItems(List<PoiItem> mPoiItems){
        // A null argument leaves an empty list; a non-null one is copied, keeping the caller's
        // list separate. Neither path notifies, so the view changes only at the next notify.
        if (mPoiItems == null){
            this.mPoiItems = new ArrayList<>();
        }else {
            this.mPoiItems.clear();
            this.mPoiItems.addAll(mPoiItems);
        }

    }

    // 刷新新项目
    public void refreshMsgListSuccess(List<PoiItem> PoiItems) {
        updateMsgList(true, PoiItems);
        notifyDataSetChanged();
    }

    // 加载更多
    public void loadMoreMsgListSuccess(List<PoiItem> PoiItems) {
        updateMsgList(false, PoiItems);
        notifyDataSetChanged();
    }

    public void clearList() {
        mPoiItems.clear();
        notifyDataSetChanged();
    }


    // 更新项目列表：刷新时替换，否则追加
    protected void updateMsgList(boolean isResfresh, List<PoiItem> mPoiItems) {
        // Null or empty input adds nothing; a refresh always drops the previous items.
        if (isResfresh && (this.mPoiItems != null)) {
            this.mPoiItems.clear();
        }
        // With 20 items held and 10 new, a refresh leaves just the 10 while load-more leaves 30.
        if ((this.mPoiItems != null) && (mPoiItems != null) && (mPoiItems.size() > 0)) {
            if (!isResfresh) {
                this.mPoiItems.addAll(mPoiItems);
            } else {
                this.mPoiItems.clear();
                this.mPoiItems.addAll(mPoiItems);
            }
        }
    }

    class Holder {
        TextView tvPoiName;
        TextView tvPoiAddress;
    }
}
