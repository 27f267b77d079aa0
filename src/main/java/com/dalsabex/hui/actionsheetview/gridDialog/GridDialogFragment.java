/*
 * Renders one page of the grid dialog. It reads its slice of DataBean items from the "dataBeans"
 * argument that GridDialog sets, then shows them in a four-column grid through
 * GridDialogRecyclerviewAdapter.
 */
package com.dalsabex.hui.actionsheetview.gridDialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.hui.actionsheetview.DataBean;
import com.dalsabex.hui.actionsheetview.R;

import java.util.ArrayList;

public class GridDialogFragment extends Fragment {
    private RecyclerView rvFragment ;
    private ArrayList<DataBean> dataList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.grid_dialog_fragment, null);
        rvFragment = view.findViewById(R.id.rv_fragment);
        // The grid is fixed at four columns, so a page of N items fills N/4 rows rounded up; for
        // example, 6 items give two rows, with the second row half full.
        rvFragment.setLayoutManager(new GridLayoutManager(getContext(), 4));
        dataList = (ArrayList<DataBean>) getArguments().getSerializable("dataBeans");
        Log.e("onCreateView", "onCreateView: "+dataList.size() );
        rvFragment.setAdapter(new GridDialogRecyclerviewAdapter(dataList));
        return view;
    }
}
