/*
 * Shows the installed navigation apps in a RecyclerView, one row with icon and name per
 * MapAppInfo. Taps and long presses are reported to a single OnItemClickListener. The list is held
 * by reference as passed in, so the owner must call the adapter's notify methods after changing
 * it.
 */
package hik.business.pbg.portal.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import hik.business.pbg.portal.R;
import hik.business.pbg.portal.bean.MapAppInfo;

/**
 * The navigation apps installed on the phone, one row each.
 */
public class MapAppInfoAdapter extends RecyclerView.Adapter<MapAppInfoAdapter.AppHolder> {

    private final Context mContext;
    private final ArrayList<MapAppInfo> mApps;
    /**
     * May stay null, in which case clicks are ignored. It is read at click time, so it can be set
     * after rows are bound.
     */
    private OnItemClickListener mListener;

    public MapAppInfoAdapter(Context context, ArrayList<MapAppInfo> apps) {
        this.mContext = context;
        this.mApps = apps;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(mContext).inflate(R.layout.pbg_portal_item_map_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final AppHolder holder, int position) {
        // The item is captured at bind time while the position is read at click time, since the
        // row may have moved after binding.
        final MapAppInfo info = mApps.get(position);
        holder.icon.setImageDrawable(info.getAppIcon());
        holder.name.setText(info.getAppName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) if the row is
                    // being removed.
                    mListener.onItemClick(info, v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClick(info, v, holder.getAdapterPosition());
                }
                // Returning true consumes the long press even without a listener, so a plain click
                // does not fire as well.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mApps == null ? 0 : mApps.size();
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        /**
         * Views are looked up once per holder rather than on every bind.
         */
        AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_app_icon);
            name = itemView.findViewById(R.id.tv_app_name);
        }
    }

    /**
     * Both callbacks receive the item, the row's view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(MapAppInfo mapAppInfo, View view, int position);

        void onItemLongClick(MapAppInfo mapAppInfo, View view, int position);
    }
}
