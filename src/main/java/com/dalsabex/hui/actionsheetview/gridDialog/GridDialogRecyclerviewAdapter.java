/*
 * Binds each DataBean to a grid cell made of an icon over text, coloured from the theme. It passes
 * taps on to one optional listener as the cell's current adapter position. The list is kept by
 * reference, not copied, so changes to it show up after a notify call.
 */
package com.dalsabex.hui.actionsheetview.gridDialog;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.hui.actionsheetview.DataBean;
import com.dalsabex.hui.actionsheetview.R;
import com.dalsabex.huicommon.HuiCommonSDK;

import java.util.ArrayList;

/**
 * Grid cells of the grid action sheets: icon above text; a tap reports the cell's position.
 */
public class GridDialogRecyclerviewAdapter extends RecyclerView.Adapter<GridDialogRecyclerviewAdapter.ViewHolder> {

    /**
     * May be null; getItemCount then reports zero cells.
     */
    private final ArrayList<DataBean> dataList;
    private OnClickListener onClickListener;

    public GridDialogRecyclerviewAdapter(ArrayList<DataBean> dataList) {
        this.dataList = dataList;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_dialog, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        DataBean bean = dataList.get(position);
        holder.image.setImageResource(bean.getImage());
        holder.text.setText(bean.getText());
        // The text colour is read from the HuiCommonSDK theme (neutral2) on every bind.
        holder.text.setTextColor(Color.parseColor(
                HuiCommonSDK.getInstance().getColorObject(holder.itemView.getContext()).getNeutral2()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time, so one set after binding still receives
                // clicks.
                if (onClickListener != null) {
                    // The position is read at click time rather than captured at bind, so it stays
                    // correct after items are inserted or removed; it is RecyclerView.NO_POSITION
                    // (-1) while the item is being removed.
                    onClickListener.onClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public interface OnClickListener {
        void onClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in item_grid_dialog, or the fields are null and binding fails.
            image = itemView.findViewById(R.id.iv_grid_dialog_image);
            text = itemView.findViewById(R.id.tv_grid_dialog_text);
        }
    }
}
