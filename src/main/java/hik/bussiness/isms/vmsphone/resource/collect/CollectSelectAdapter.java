/*
 * Lists collected regions with a single-choice marker: each row shows the entry's name, and its
 * select icon is visible only on the row whose adapter position equals the stored selected
 * position.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;

public class CollectSelectAdapter extends RecyclerArrayAdapter<LocalResource> {


    /**
     * -1 marks no row.
     */
    private int mSelectedPos = -1;

    public CollectSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CollectSelectHolder(parent);
    }

    public void setSelectedPos(int pos) {
        mSelectedPos = pos;
        // Rebinds every row, so the old marker hides and the new one shows.
        notifyDataSetChanged();
    }

    private class CollectSelectHolder extends BaseViewHolder<LocalResource> {

        private TextView nameView;
        private ImageView selectView;

        private CollectSelectHolder(ViewGroup parent) {
            super(parent, R.layout.vmsphone_item_collect_select_list);
            nameView = $(R.id.collect_region_name);
            selectView = $(R.id.select_view);
        }

        @Override
        public void setData(LocalResource data) {
            super.setData(data);
            nameView.setText(data.getName());
            // INVISIBLE keeps the icon's space, so the row layout does not shift.
            selectView.setVisibility(mSelectedPos == getAdapterPosition() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
