/*
 * Builds a fragment view from a shared container layout with a title bar, and inflates the
 * subclass layout from getLayoutId into its content area. onCreateView finds the title bar,
 * attaches the content, wires the back button to onTitleBackClick, and then passes the root view
 * to onCreated before returning it. Unlike the activity version, the theme setters here change
 * only the title bar and leave the status bar alone.
 */
package hik.business.ga.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import hik.business.ga.common.R;
import hik.business.ga.common.widgets.bar.TitleBarView;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 有TitleBarView布局的fragment基类。
 */
public abstract class BaseBarFragment extends AppFragment implements ISupportFragment {

    /**
     * Set in onCreateView; every setter below dereferences it, so call them only once the view
     * exists, for example from onCreated.
     */
    private TitleBarView titleBarView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 根布局
        View rootView = inflater.inflate(R.layout.fragment_base_container, container, false);
        titleBarView = rootView.findViewById(R.id.title_view);
        // 内容父布局容器
        ViewGroup contentContainer = rootView.findViewById(R.id.content_container);
        // 添加到内容父布局容器中
        LayoutInflater.from(_mActivity).inflate(getLayoutId(), contentContainer, true);

        // 返回按钮设置点击监听
        titleBarView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleBackClick();
            }
        });
        // Called before the root view is returned, so subclasses must find their views through
        // rootView; getView() still returns null at this point.
        onCreated(rootView, savedInstanceState);
        return rootView;
    }

    /**
     * 子类重写该方法初始化页面。
     *
     * @param rootView 根布局
     */
    protected abstract void onCreated(View rootView, Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 获取子类布局资源ID。
     *
     * @return 子类布局资源ID
     */
    protected abstract int getLayoutId();

    /**
     * 获取 titleBarView 对象
     *
     * @return View
     */
    protected TitleBarView getTitleBarView() {
        return titleBarView;
    }

    /**
     * 标题栏返回点击事件
     */
    protected void onTitleBackClick() {
        // Delegates to the host activity, so the back button follows the activity's own back
        // handling.
        _mActivity.onBackPressed();
    }

    /**
     * 设置标题文字
     *
     * @param title 标题
     */
    protected void setTitleText(String title) {
        setShowTitle(true);
        titleBarView.setTitleText(title);
    }

    /**
     * 设置是否显示TitleBar
     *
     * @param isShown 是否显示
     */
    protected void setShowTitle(boolean isShown) {
        titleBarView.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    /**
     * 普通主题
     */
    protected void setNormalTitleTheme() {
        titleBarView.setNormalTitleTheme();
    }

    /**
     * 白色主题
     */
    protected void setWhiteTitleTheme() {
        titleBarView.setWhiteTitleTheme();
    }

    /**
     * 黑色主题
     */
    protected void setBlackTitleTheme() {
        titleBarView.setBlackTitleTheme();
    }
}
