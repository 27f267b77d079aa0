/*
 * Lists GroupItemBean entries by name in a RecyclerView and reports row taps as positions.
 * setDatas replaces the adapter's own list and redraws. onCreateViewHolder inflates
 * item_select_group into a GroupItem holder. onBindViewHolder writes the name and sets a row click
 * handler that forwards the bound position to the OnItemClickListener. Callers turn that position
 * back into a bean with getItem.
 */
package hik.business.pbg.portal.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hik.business.pbg.portal.R;
import hik.business.pbg.portal.bean.GroupItemBean;
import hik.business.pbg.portal.view.inter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * description:获取群组列表adapter
 * <p>
 */
public class SelectGroupItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The adapter keeps its own list; setDatas swaps the contents, not the reference.
     */
    private List<GroupItemBean> datas;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public SelectGroupItemAdapter(Context context) {
        this.mContext = context;
        datas = new ArrayList<>();
    }

    /**
     * Null input throws in addAll after the current rows have already been removed.
     */
    public void setDatas(List<GroupItemBean> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The position is not range-checked; a value outside 0..size-1 throws from List.get.
     */
    public GroupItemBean getItem(int position) {
        return this.datas.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_group, null);
        return new GroupItem(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GroupItem groupItem = (GroupItem) holder;
        groupItem.setItem(this.datas.get(position));
        // Each bind replaces the row's handler, so a reused row reports its current position. The
        // listener field is read at click time, so a listener set after binding still receives
        // clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // This is just datas.size(), which is 0 for an empty list.
        return datas.isEmpty() ? 0 : datas.size();
    }

    class GroupItem extends RecyclerView.ViewHolder {
        @BindView(R.id.textView)
        TextView mTvName;
        public GroupItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setItem(GroupItemBean groupItemBean){
            mTvName.setText(groupItemBean.getName());
        }
    }
}
