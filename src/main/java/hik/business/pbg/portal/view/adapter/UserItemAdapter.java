/*
 * Shows UserItemBean people as checkable names in a RecyclerView and collects the ones ticked.
 * setDatas copies the beans into the adapter's own list and redraws. Each bound row tags its name
 * view with its position. A tap on the name toggles the check, stores it in the bean at that
 * position and redraws all rows. getSelectData returns the beans whose flag is set, and row-view
 * taps go to the OnItemClickListener as positions.
 */
package hik.business.pbg.portal.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hik.business.pbg.portal.R;
import hik.business.pbg.portal.bean.UserItemBean;
import hik.business.pbg.portal.view.inter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * description:群组人员列表adapter
 * <p>
 */
public class UserItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter keeps its own list; setDatas changes the contents only.
     */
    private List<UserItemBean> datas;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public UserItemAdapter(Context context) {
        this.mContext = context;
        datas = new ArrayList<>();
    }

    /**
     * Null input throws in addAll after the previous rows were cleared.
     */
    public void setDatas(List<UserItemBean> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 获取选中数据
     */
    public List<UserItemBean> getSelectData(){
        // Keeps row order and returns an empty list when nothing is ticked.
        List<UserItemBean> selectData = new ArrayList<>();
        for (int i=0;i<datas.size();i++){
            if(datas.get(i).isChecked()){
                selectData.add(datas.get(i));
            }
        }
        return selectData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The position is not range-checked, so List.get throws for values outside 0..size-1.
     */
    public UserItemBean getItem(int position) {
        return this.datas.get(position);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the parent's layout params;
        // RecyclerView adds it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_people, parent, false);
        return new GroupItem(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GroupItem groupItem = (GroupItem) holder;
        groupItem.setItem(this.datas.get(position));
        // The name's click handler reads this tag to know which bean to update.
        groupItem.mTvName.setTag(position);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.isEmpty() ? 0 : datas.size();
    }

    /**
     * The class is non-static so its click handler can reach datas and notifyDataSetChanged.
     */
    class GroupItem extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        CheckedTextView mTvName;
        public GroupItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mTvName.setOnClickListener(v -> {
                // Toggle happens first so isChecked below reports the new state; for example,
                // checked becomes unchecked and false is stored in the bean.
                mTvName.toggle();
                if(mTvName.getTag()!=null){
                    int position = (int) mTvName.getTag();
                    datas.get(position).setChecked(mTvName.isChecked());
                    // Rebinding every row makes setItem redraw each check from the beans.
                    notifyDataSetChanged();
                }
            });
        }

        public void setItem(UserItemBean recordsBean){
            // A null or empty person name falls back to showing the id.
            if(TextUtils.isEmpty(recordsBean.getPersonName())){
                mTvName.setText(recordsBean.getId());
            }else {
                mTvName.setText(recordsBean.getPersonName());
            }
            // Both states are set explicitly because holders are reused; otherwise a recycled row
            // could show a stale tick.
            if(recordsBean.isChecked()){
                mTvName.setChecked(true);
            }else {
                mTvName.setChecked(false);
            }
        }
    }
}
