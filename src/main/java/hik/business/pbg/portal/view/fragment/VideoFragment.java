/*
 * Shows a two-tab screen that switches between a live preview fragment and a playback fragment in
 * one container. Each child is added on the first load of its tab and afterwards only shown or
 * hidden, so a child keeps its state once created. When the lazy base class reports a visibility
 * change, the children created so far get their lifecycle callbacks called directly.
 */
package hik.business.pbg.portal.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import hik.business.pbg.portal.R;
import hik.business.pbg.portal.R2;
import hik.bussiness.isms.vmsphone.playback.MultiPlaybackFragment;
import hik.bussiness.isms.vmsphone.preview.MultiPreviewFragment;
import hik.common.isms.basic.base.LazyBaseFragment;

public class VideoFragment extends LazyBaseFragment {

    Unbinder unbinder;

    @BindView(R2.id.tab_layout)
    TabLayout tabLayout;

    private View root;

    private MultiPreviewFragment multiPreviewFragment;
    private MultiPlaybackFragment multiPlaybackFragment;
    /**
     * ft holds only the latest transaction; each load begins a new one and commits it.
     */
    private FragmentManager fm;
    private FragmentTransaction ft;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = LayoutInflater.from(getActivity()).inflate(R.layout.pbg_istrawphone_activity_video, null);
        unbinder = ButterKnife.bind(this, root);
        initWidget();

        return root;
    }

    private void initWidget() {
        // Tab positions 0 and 1 match the branches in onTabSelected.
        tabLayout.addTab(tabLayout.newTab().setText("预览"));
        tabLayout.addTab(tabLayout.newTab().setText("回放"));

        fm = getChildFragmentManager();
        // The first added tab is selected before the listener is registered, so no callback fires
        // for it, and the preview is loaded here instead.
        loadPreviewFragment();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    //预览
                    loadPreviewFragment();
                }else {
                    //回放
                    loadPlaybackFragment();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * When hidden, each existing child gets onPause then onStop; when visible again, it gets only
     * onResume.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (!isVisible) {
            if (multiPreviewFragment != null) {
                multiPreviewFragment.onPause();
                multiPreviewFragment.onStop();
            }
            if (multiPlaybackFragment != null) {
                multiPlaybackFragment.onPause();
                multiPlaybackFragment.onStop();
            }

        } else {
            if (multiPreviewFragment != null) {
                multiPreviewFragment.onResume();
            }
            if (multiPlaybackFragment != null) {
                multiPlaybackFragment.onResume();
            }
        }
    }

    private void loadPreviewFragment() {
        ft = fm.beginTransaction();
        // The first load adds the preview. Later loads show it and hide playback when playback
        // exists.
        if (multiPreviewFragment == null) {
            multiPreviewFragment = MultiPreviewFragment.newInstance();
            ft.add(R.id.fragment_container, multiPreviewFragment);
        } else {
            ft.show(multiPreviewFragment);
            if (multiPlaybackFragment != null) {
                ft.hide(multiPlaybackFragment);
            }
        }
        ft.commit();
    }

    private void loadPlaybackFragment() {
        ft = fm.beginTransaction();
        if (multiPlaybackFragment == null) {
            multiPlaybackFragment = MultiPlaybackFragment.newInstance();
            ft.add(R.id.fragment_container, multiPlaybackFragment);
            // A new playback fragment is added and the preview hidden in the same transaction, so
            // only one is visible.
            if (multiPreviewFragment != null) {
                ft.hide(multiPreviewFragment);
            }
        } else {
            ft.show(multiPlaybackFragment);
            if (multiPreviewFragment != null) {
                ft.hide(multiPreviewFragment);
            }
        }
        ft.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound tabLayout after the base class has handled onDestroyView.
        unbinder.unbind();
    }
}
