/*
 * Adapts a list of DataBean items to rows for ListDialog. Each row shows the item's image resource
 * and text, and the text colour comes from HuiCommonSDK's neutral2 value, parsed by
 * Color.parseColor.
 */
package com.dalsabex.hui.actionsheetview;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsabex.huicommon.HuiCommonSDK;

import java.util.ArrayList;

public class ListDialogAdapter extends BaseAdapter {
    private ArrayList<DataBean> dataList;

    public ListDialogAdapter(ArrayList<DataBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on every call and convertView is ignored, so no views are
        // recycled.
        View itemView = View.inflate(parent.getContext(), R.layout.item_list_dialog, null);
        TextView textView = (TextView) itemView.findViewById(R.id.tv_text);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.tv_image);
        // getImage is passed to setImageResource, so it must be a valid drawable resource id.
        imageView.setImageResource(dataList.get(position).getImage());
        textView.setText(dataList.get(position).getText());
        textView.setTextColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(parent.getContext()).getNeutral2()));
        return itemView;
    }

}
