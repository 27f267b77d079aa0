/*
 * A dialog showing a list of DataBean rows through ListDialogAdapter, plus a cancel view that
 * dismisses it. When built with data, it sets the adapter and then fixes the list height so that
 * at most maxItemCount rows show before the list scrolls.
 */
package com.dalsabex.hui.actionsheetview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListDialog extends BaseDialog {
    private ArrayList<DataBean> dataList;
    private ListView listView;
    /**
     * The cap on visible rows. More items than this scroll inside a list of fixed height.
     */
    private int maxItemCount = 7;

    public ListDialog(Context context) {
        super(context);
    }

    public ListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ListDialog(Context context, ArrayList<DataBean> dataList) {
        super(context);
        this.dataList = dataList;
        ListDialogAdapter listDialogAdapter = new ListDialogAdapter(dataList);
        // listView is used right after super(context), so it is non-null only if initView has
        // already run by this point.
        listView.setAdapter(listDialogAdapter);
        setListViewHeight();
    }

    @Override
    public void initView() {
        View view = View.inflate(getContext(), R.layout.list_dialog, null);
        listView = (ListView) view.findViewById(R.id.lv_list_dialog);
        tvCancel = (TextView) view.findViewById(R.id.tv_list_dialog_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }

        });
        setContentView(view);
    }

    private void setListViewHeight() {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Only the first row is measured, and its height is applied to every row, so rows of
        // differing heights are sized wrongly. With no items the height is 0.
        int rowHeight = 0;
        if (listAdapter.getCount() > 0) {
            View listItem = listAdapter.getView(0, null, listView);
            listItem.measure(0, 0);
            rowHeight = listItem.getMeasuredHeight();
        }
        int count = listAdapter.getCount();
        LinearLayout.LayoutParams params = null;
        // Example: with a first row of 48 px, 3 items give 144 px, and 10 items are capped at 7 ×
        // 48 = 336 px.
        if (count <= maxItemCount) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight * count);
        } else if (count > maxItemCount) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight * maxItemCount);
        }
        listView.setLayoutParams(params);
    }

    public ListView getListView() {
        return listView;
    }
}
