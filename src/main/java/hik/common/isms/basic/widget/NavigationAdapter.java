/*
 * Shows a list of strings as navigation-bar items in a RecyclerView, inflating one item layout per
 * entry and writing the string into its name view. Taps are reported through MyOnItemClickListener
 * with the tapped position and its TextView. The tap handler is attached only while each view
 * holder is built, so setMyOnItemClickListener must be called before the RecyclerView creates its
 * holders.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hik.common.isms.basic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：用于导航条显示的Adapter
 *
 */

public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.NavViewHolder> {
    private List<String> mData = new ArrayList<>();
    private Context mContext;
    private MyOnItemClickListener mItemClickListener;

    public NavigationAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list by reference and does not notify the adapter, so a notify call is
     * needed before the new items appear.
     */
    public void setData(List<String> data) {
        mData = data;
    }

    @Override
    public NavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NavViewHolder(LayoutInflater.from(mContext).inflate(R.layout.isms_item_navigator, parent, false));
    }

    @Override
    public void onBindViewHolder(NavViewHolder holder, int position) {
        holder.mItemNameView.setText(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class NavViewHolder extends RecyclerView.ViewHolder {
        TextView mItemNameView;

        NavViewHolder(final View itemView) {
            super(itemView);
            mItemNameView = itemView.findViewById(R.id.navigator_name_view);
            // A holder built while no listener is set never gets a tap handler, even if a listener
            // is set later.
            if (mItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemClick(getAdapterPosition(), mItemNameView);
                    }
                });
            }
        }
    }

    public interface MyOnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        mItemClickListener = listener;
    }
}
