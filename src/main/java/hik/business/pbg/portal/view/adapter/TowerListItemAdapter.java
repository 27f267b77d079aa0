/*
 * Lists TowerBean entries by name, with preview and playback text buttons on each row that share
 * one click listener. setData replaces the adapter's own list and redraws. onBindViewHolder fills
 * the name and tags both buttons with the row's TowerBean, so the View.OnClickListener given to
 * setOnBtnClickListener can read the bean from the clicked view's tag. Because handlers are
 * attached only while binding, the listener must be set before rows are bound.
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
import hik.business.pbg.portal.bean.TowerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * description:杆塔对应部件列表适配器
 * <p>
 */
public class TowerListItemAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns this list; setData clears and refills it instead of keeping the caller's
     * list.
     */
    private List<TowerBean> datas;
    private Context context;
    private View.OnClickListener onClickListener;

    public TowerListItemAdapter(Context context){
        this.datas = new ArrayList<>();
        this.context = context;
    }

    /**
     * A null list throws in addAll after the existing rows are gone.
     */
    public void setData(List<TowerBean> datas){
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void setOnBtnClickListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    class TowerItemViewHolier extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_preview)
        TextView tvPreview;
        @BindView(R.id.tv_playback)
        TextView tvPlayback;
        public TowerItemViewHolier(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setItem(TowerBean towerBean){
            tvName.setText(towerBean.getName());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TowerItemViewHolier towerItemViewHolier = (TowerItemViewHolier) holder;
        towerItemViewHolier.setItem(datas.get(position));
        // The bean rather than the position is tagged, so the shared listener gets the row's data
        // directly from the clicked view.
        towerItemViewHolier.tvPreview.setTag(datas.get(position));
        towerItemViewHolier.tvPlayback.setTag(datas.get(position));
        // With no listener set, the buttons are left untouched, so a reused holder keeps any
        // handler from an earlier bind.
        if(onClickListener!=null){
            towerItemViewHolier.tvPreview.setOnClickListener(onClickListener);
            towerItemViewHolier.tvPlayback.setOnClickListener(onClickListener);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with false applies the parent's layout params without attaching the row;
        // RecyclerView attaches it itself.
        View view  = LayoutInflater.from(context).inflate(R.layout.item_alarminfo_tower_list,parent,false);
        return new TowerItemViewHolier(view);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
