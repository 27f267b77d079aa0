/*
 * Base fragment that inflates the subclass layout, binds its views with ButterKnife, and calls
 * lazyLoad once the view exists and the fragment is visible to the user. onCreateView and
 * setUserVisibleHint both route to isCanLoadData, which checks isInit, so a visibility hint that
 * arrives before the view exists loads nothing. Unless a subclass sets isLoadingSuccess, lazyLoad
 * runs on every visible check.
 */
package hik.business.pbg.portal.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 使用第三方库butterknife方式加载布局
 *
 */

public abstract class LazyLoadFragment extends Fragment {

    Unbinder unbinder;
    protected boolean isInit = false;
    protected boolean isLoad = false;
    protected boolean isLoadingSuccess = false;
    protected final String TAG = "LazyLoadFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setContentView(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // isInit is set before initWidget and isCanLoadData, so the check can pass on first
        // creation.
        isInit = true;
        initWidget();

        isCanLoadData();
        return view;
    }

    /**
     * 设置内容显示View
     */
    protected abstract int setContentView();

    /**
     * 初始化控件
     */
    protected void initWidget() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    /**
     * 可见或者不可见
     */
    private void isCanLoadData() {
        if (!isInit) {
            return;
        }

        // When the fragment is visible and not yet loaded, lazyLoad runs. When it is not visible
        // after a load, stopLoad is called, which does nothing in this class.
        if (getUserVisibleHint() && !isLoadingSuccess) {
            lazyLoad();
            isLoad = true;
        } else {
            if (isLoad) {
                stopLoad();
            }
        }
    }

    /**
     * 加载
     */
    protected abstract void lazyLoad();


    protected void stopLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the flags means a recreated view must pass the visibility check again before
        // it loads.
        unbinder.unbind();
        isInit = false;
        isLoad = false;
    }
}
