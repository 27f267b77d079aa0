/*
 * Lists groups in a RecyclerView, each row with the group's name and a next-level area shown only
 * for non-leaf groups. Two listeners are kept apart: a tap on the whole row reports its position
 * through OnItemClickListener, while the next-level area calls the View.OnClickListener with the
 * row's position in its tag, so a caller can tell picking a group from opening its children.
 * setDatas replaces the list, and getItem maps a reported position back to its bean.
 */
package hik.business.pbg.portal.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class GroupItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<GroupItemBean> datas;
    private OnItemClickListener onItemClickListener;
    private View.OnClickListener onClickListener;//条目子项时事件监听

    public GroupItemAdapter(Context mContext) {
        this.mContext = mContext;
        datas = new ArrayList<>();
    }

    public void setDatas(List<GroupItemBean> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnNextClickListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    public GroupItemBean getItem(int position) {
        return datas.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout params in the XML are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_group, null);
        return new GroupItem(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        GroupItem groupItem = (GroupItem) holder;
        groupItem.setItem(datas.get(position));
        // The tag is refreshed on each bind so the shared next-level listener reads the current
        // position of a recycled row.
        groupItem.layNext.setTag(position);
        // The captured position is the one at bind time; setDatas notifies a full change, so
        // visible rows are rebound and get fresh listeners.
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
        if (datas.isEmpty()) {
            return 0;
        }
        return datas.size();
    }


    class GroupItem extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_group_name)
        TextView mTvName;
        @BindView(R.id.lay_next)
        LinearLayout layNext;

        public GroupItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The listener must be set before holders are created; a later setOnNextClickListener
            // reaches only new holders.
            if (onClickListener != null){
                layNext.setOnClickListener(onClickListener);
            }
        }

        public void setItem(GroupItemBean bean) {
            mTvName.setText(bean.getName());
            // Leaf groups have no lower level, so the next-level area is hidden for them.
            if (bean.isLeaf()){
                layNext.setVisibility(View.GONE);
            }else {
                layNext.setVisibility(View.VISIBLE);
            }
        }
    }
}
