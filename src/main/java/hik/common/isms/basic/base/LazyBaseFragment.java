/*
 * Turns the three ways a fragment can be shown or hidden into first-visible and visibility-change
 * callbacks: the user-visible hint, hide and show through onHiddenChanged, and the first view
 * creation. Every path goes through dispatchVisible, and only once rootView is set. Signals that
 * arrive before the view exists are therefore dropped, and onViewCreated checks the hint and
 * hidden state itself. onDestroyView resets both flags, so a recreated view reports a first
 * visibility again.
 */
package hik.common.isms.basic.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * <p>懒加载 Fragment: 第一次可见时回调 onFragmentFirstVisible，可见性变化时回调 onFragmentVisibleChange</p>
 */
public class LazyBaseFragment extends BaseFragment {

    private boolean isFirstVisible = true;
    private boolean isFragmentVisible;
    private View rootView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView == null) {
            return;
        }
        dispatchVisible(isVisibleToUser);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = view;
            if (getUserVisibleHint() && !isHidden()) {
                dispatchVisible(true);
            }
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (rootView != null) {
            dispatchVisible(!hidden);
        }
    }

    /**
     * A true signal always reports visible, even when the fragment is already visible. A false
     * signal reports only if the fragment was visible, so it is never told twice that it is
     * hidden. The first-visible callback runs before the change callback.
     */
    private void dispatchVisible(boolean visible) {
        if (visible) {
            if (isFirstVisible) {
                isFirstVisible = false;
                onFragmentFirstVisible();
            }
            isFragmentVisible = true;
            onFragmentVisibleChange(true);
        } else if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        isFirstVisible = true;
        isFragmentVisible = false;
    }

    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    protected void onFragmentFirstVisible() {
    }

    protected boolean isFragmentVisible() {
        return isFragmentVisible;
    }
}
