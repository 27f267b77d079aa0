/*
 * Shows a bottom sheet with two horizontally scrolling rows of DataBean items and a cancel button.
 * The top row is filled from the "dataBeans1" argument and the bottom row from "dataBeans2", each
 * through its own GridDialogRecyclerviewAdapter. A tap in either row goes to the single
 * OnItemClickListener with the item's position and a row flag: 0 for the top row, 1 for the
 * bottom. onStart docks the window at the bottom at full width, with its height wrapping its
 * content.
 */
package com.dalsabex.hui.actionsheetview.gridDialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.hui.actionsheetview.DataBean;
import com.dalsabex.hui.actionsheetview.R;

import hik.bussiness.isms.elsphone.widgets.SpacesItemDecoration;

import java.util.ArrayList;

public class GridVerticalDialog extends DialogFragment {
    private RecyclerView recyclerViewTop;
    private RecyclerView recyclerViewDown;
    private TextView tvCancel;

    private ArrayList<DataBean> dataBeansTop;
    private ArrayList<DataBean> dataBeansDown;

    /**
     * Both rows share this listener. It is used without a null check, so it must be set before any
     * item is tapped.
     */
    private OnItemClickListener onItemClickListener;

    private GridDialogRecyclerviewAdapter adapterTop;
    private GridDialogRecyclerviewAdapter adapterDown;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both keys must be present in the arguments, and each list feeds one row.
        dataBeansTop = (ArrayList<DataBean>) getArguments().getSerializable("dataBeans1");
        dataBeansDown = (ArrayList<DataBean>) getArguments().getSerializable("dataBeans2");
        View view = View.inflate(getContext(), R.layout.item_grid_vertical_dialog, null);
        recyclerViewTop = view.findViewById(R.id.recyclerview_top);
        recyclerViewDown = view.findViewById(R.id.recyclerview_bottom);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // A RecyclerView cannot share its layout manager with another, so two are made even though
        // they are configured the same way.
        LinearLayoutManager managerTop = new LinearLayoutManager(getContext());
        LinearLayoutManager managerDown = new LinearLayoutManager(getContext());
        managerTop.setOrientation(LinearLayoutManager.HORIZONTAL);
        managerDown.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewTop.addItemDecoration(new SpacesItemDecoration(24));
        recyclerViewTop.setLayoutManager(managerTop);
        adapterTop = new GridDialogRecyclerviewAdapter(dataBeansTop);
        adapterTop.setOnClickListener(new GridDialogRecyclerviewAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position counts within the top list only; the 0 lets the listener tell it
                // apart from the same index in the bottom list.
                onItemClickListener.onItemClick(view, position,0);
            }
        });
        recyclerViewTop.setAdapter(adapterTop);
        recyclerViewDown.addItemDecoration(new SpacesItemDecoration(24));
        recyclerViewDown.setLayoutManager(managerDown);
        adapterDown = new GridDialogRecyclerviewAdapter(dataBeansDown);
        adapterDown.setOnClickListener(new GridDialogRecyclerviewAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int position) {
                onItemClickListener.onItemClick(view, position,1);
            }
        });
        recyclerViewDown.setAdapter(adapterDown);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (null != window) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setBackgroundResource(0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Unlike GridDialog's fixed height, this sheet's height wraps its content.
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    /**
     * This can be set before or after the dialog is shown, because the row listeners read the
     * field at click time.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /***
         * type：0 上方列表，1 下方列表
         */
        void onItemClick(View view, int position,int type);
    }
    /***
     * 设置取消文案
     */
    public void setCancelTextContent(String text) {
        // The call is ignored for null or empty text, and also before onCreateView has assigned
        // tvCancel.
        if (TextUtils.isEmpty(text)) return;
        if (tvCancel == null) return;
        tvCancel.setText(text);
    }
}
