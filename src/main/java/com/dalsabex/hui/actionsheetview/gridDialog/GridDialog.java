/*
 * Shows a bottom sheet that pages DataBean items across a ViewPager, with a dot indicator and a
 * cancel button. onCreateView reads the "dataBeans" argument, slices it into `pages` consecutive
 * chunks and passes each chunk to its own GridDialogFragment under the same key. Page changes in
 * the pager are mirrored onto the indicator. onStart docks the window at the bottom, full width
 * and at a fixed height.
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
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalsabex.hui.actionsheetview.DataBean;
import com.dalsabex.hui.actionsheetview.R;
import com.dalsabex.hui.actionsheetview.utils.Utils;
import com.dalsabex.hui.paginationview.CirclePaginationView;
import com.dalsabex.huicommon.HuiCommonSDK;

import java.util.ArrayList;

public class GridDialog extends DialogFragment {
    private ViewPager viewPager;
    private CirclePaginationView paginationView;
    private ArrayList<DataBean> dataBeans;
    private int pages = 1;
    private TextView tvCancel;

    /**
     * This is read only in onCreateView, so call it before the view is created. It is a divisor
     * there, so it must be at least 1.
     */
    public void setPages(int pages) {
        this.pages = pages;
    }

    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list must be supplied in the arguments under "dataBeans"; there is no fallback.
        dataBeans = (ArrayList<DataBean>) getArguments().getSerializable("dataBeans");
        View view = View.inflate(getContext(), R.layout.grid_dialog, null);
        paginationView = view.findViewById(R.id.pagination);
        // The colour is set before setSelectPosition(0) because the indicator applies its colours
        // only when a position is selected.
        paginationView.setUnSelectColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral5());
        paginationView.setSelectPosition(0);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        viewPager = view.findViewById(R.id.grid_viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                paginationView.setSelectPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Clearing first keeps a recreated view from appending a second set of pages to the list.
        fragments.clear();
        // The items are split in order over the pages, each page taking its share rounded up;
        // e.g. 10 items on 3 pages give 4, 4 and 2.
        int perPage = (dataBeans.size() + pages - 1) / pages;
        for (int i = 0; i < pages; i++) {
            GridDialogFragment fragment = new GridDialogFragment();
            Bundle bundle = new Bundle();
            // Both bounds are clamped to the list size, so surplus pages get an empty list; for
            // example, 2 items on 3 pages give perPage 1 and a third page of [2, 2). Copying into
            // a new ArrayList keeps the slice Serializable for the bundle.
            bundle.putSerializable("dataBeans", new ArrayList<>(dataBeans.subList(
                    Math.min(i * perPage, dataBeans.size()), Math.min((i + 1) * perPage, dataBeans.size()))));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new gridDialogViewPagerAdapter(getChildFragmentManager(), fragments));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (null != window) {
            // Clearing the decor padding and background lets the sheet reach the screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setBackgroundResource(0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = Utils.dp2px(getContext(), 320);
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /***设置取消文案
     */
    public void setCancelTextContent(String text){
        // Null or empty text keeps the current label, and the call is ignored until onCreateView
        // has assigned tvCancel.
        if (TextUtils.isEmpty(text)) return;
        if (tvCancel == null) return;
        tvCancel.setText(text);
    }

}
