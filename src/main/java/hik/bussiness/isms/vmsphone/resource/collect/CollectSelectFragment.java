/*
 * Hosts a CollectSelectView built in code and wires it to a CollectSelectPresenter created in
 * onCreateView. Callers hand over either ResourceBean items or LocalResource items to collect. The
 * fragment buffers them in its own lists, so a presenter created later still receives them, and
 * each kind clears the other. The view refreshes on resume and whenever the fragment is shown
 * again.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;

import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.common.isms.basic.base.BaseFragment;
import hik.common.isms.basic.event.ScreenRotateEvent;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectSelectFragment extends BaseFragment {

    private CollectSelectContract.Presenter mPresenter;
    /**
     * Set to MATCH_PARENT in onCreate and used as the view's width.
     */
    private int mFragmentWidth = 0;
    private List<ResourceBean> mResourceList = new ArrayList<>();

    private List<LocalResource> mLocalResourceList = new ArrayList<>();
    private CollectSelectView mResourceView;

    public static CollectSelectFragment newInstance(String resourceType) {
        CollectSelectFragment fragment = new CollectSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("args_fragment_resource_type", resourceType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mResourceView = new CollectSelectView(getActivity());
        mResourceView.setLayoutParams(new ViewGroup.LayoutParams(mFragmentWidth, ViewGroup.LayoutParams.MATCH_PARENT));

        // The presenter exists only from here on, so setResourceType may be called only after
        // onCreateView. The list setters check for null instead.
        mPresenter = new CollectSelectPresenter(mResourceView);
        if (getArguments() != null) {
            mPresenter.setResourceType(getArguments().getString("args_fragment_resource_type"));
        }
        // Hands over whatever the list setters buffered before the view existed; the presenter
        // copies the contents.
        mPresenter.setResourceList(mResourceList);
        mPresenter.setLocalResourceList(mLocalResourceList);

        if (ScreenUtils.isPortrait()) {
            mResourceView.changTitleColor(false);
        }

        return mResourceView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null == mResourceView) {
            return;
        }
        ViewGroup.LayoutParams params = mResourceView.getLayoutParams();
        if (null == params) {
            return;
        }
        // Only a switch to portrait is handled: the width goes back to full and, if the fragment
        // is visible, the view moves back to x = 0.
        if (ScreenUtils.isPortrait()) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mResourceView.changTitleColor(false);
            if(isVisible()){
                mResourceView.setX(0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mResourceView.refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding and showing post the same event with both flags false; only showing also
        // refreshes the view.
        if (hidden) {
            postScreenRotateEvent(false, false);
        } else {
            postScreenRotateEvent(false, false);
            mResourceView.refresh();
        }
    }

    private void postScreenRotateEvent(boolean showLayout, boolean showActionBar) {
        // showLayout becomes the event's start flag and showActionBar its landscape flag.
        ScreenRotateEvent event = new ScreenRotateEvent(4097);
        event.setStart(showLayout);
        event.setLandscape(showActionBar);
        EventBus.getDefault().post(event);
    }

    public void setResourceType(String resourceType) {
        mPresenter.setResourceType(resourceType);
    }

    public void setResourceList(List<ResourceBean> list) {
        // Clears local items in the presenter and in the buffer, so only these ResourceBean items
        // remain. The list must not be null, because addAll would throw.
        if (mPresenter != null) {
            mPresenter.setLocalResourceList(null);
            mPresenter.setResourceList(list);
        }
        mResourceList.clear();
        mLocalResourceList.clear();
        mResourceList.addAll(list);
    }

    public void setLocalResourceList(List<LocalResource> list) {
        // Mirror of setResourceList: drops buffered ResourceBean items and keeps only these local
        // ones.
        if (mPresenter != null) {
            mPresenter.setResourceList(null);
            mPresenter.setLocalResourceList(list);
        }
        mResourceList.clear();
        mLocalResourceList.clear();
        mLocalResourceList.addAll(list);
    }
}
