/*
 * Feeds a list of event-rule summaries into a single-choice list. Each row shows the rule name and
 * a check box that is ticked only when the row's position equals the stored selection. Callers
 * replace the list with setData or move the selection with setSelectPos, and both calls redraw the
 * list.
 */
package hik.bussiness.isms.elsphone.center.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import hik.bussiness.isms.elsphone.R;
import hik.bussiness.isms.elsphone.data.bean.EventRulesBreviaryBean;

import java.util.List;

public class MessageRuleListAdapter extends BaseAdapter {

    private Context mContext;
    private List<EventRulesBreviaryBean> mRulesBreviaryData;
    /**
     * Starts at -1 so that no row is ticked. setData does not reset it, so the same position stays
     * ticked when a new list is set.
     */
    private int mSelectPos = -1;

    public MessageRuleListAdapter(Context context, List<EventRulesBreviaryBean> list) {
        mContext = context;
        mRulesBreviaryData = list;
    }

    void setData(List<EventRulesBreviaryBean> list) {
        this.mRulesBreviaryData = list;
        notifyDataSetChanged();
    }
    public void setSelectPos(int position) {
        this.mSelectPos = position ;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRulesBreviaryData != null ? mRulesBreviaryData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position at or past the end instead of throwing. A null list counts
        // as size 0, so every such call returns null.
        return position < getCount() ? mRulesBreviaryData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // Each row is inflated once and its views are cached in a holder stored as the tag, so a
        // recycled row skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.elsphone_item_event_rule_, parent, false);
            holder = new ChildViewHolder();
            holder.mNameView = convertView.findViewById(R.id.message_rule_name_view);
            holder.mCheckView = convertView.findViewById(R.id.message_rule_check_view);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        if(mRulesBreviaryData == null) {
            return convertView;
        }

        EventRulesBreviaryBean bean = mRulesBreviaryData.get(position);
        if(bean != null){
            // The check state is set on every bind because a recycled row would otherwise keep the
            // previous row's tick. For example, with mSelectPos 2, only the row at position 2 is
            // checked.
            holder.mCheckView.setChecked(position == mSelectPos);
            holder.mNameView.setText(bean.getRuleName());
        }

        return convertView;
    }

    private class ChildViewHolder {
        private TextView mNameView;
        private CheckBox mCheckView;
    }
}
