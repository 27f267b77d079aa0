/*
 * Wraps a subclass's layout in a shared container that has a title bar, and keeps the status bar
 * styled to match through an ImmersionBar. onCreate sets the container layout, inflates the
 * subclass layout from getLayoutId into it, and wires the back button to onTitleBackClick. It then
 * builds the ImmersionBar and applies the normal theme, and only after that calls onCreated, so
 * subclasses can use the title bar and immersionBar there. Each theme setter updates the title bar
 * and the status bar together, and finish also hides the soft keyboard.
 */
package hik.business.ga.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import hik.business.ga.common.R;
import hik.business.ga.common.widgets.bar.ImmersionBar;
import hik.business.ga.common.widgets.bar.TitleBarView;

/**
 * <pre>
 * desc   : 带有TitleBarView的ActivityBase
 * </pre>
 */
public abstract class BaseBarActivity extends AppActivity {

    private ViewGroup container;
    private TitleBarView titleBarView;
    /**
     * Created in initImmersionBar during onCreate; the theme setters dereference it, so they must
     * not run before that point, and onDestroy releases it.
     */
    protected ImmersionBar immersionBar;
    /**
     * Looked up on the first hideSoftKeyBoard call and reused after that.
     */
    private InputMethodManager imm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_container);
        // Must be found before showContentView runs, because the subclass layout is attached to
        // this container.
        container = findViewById(R.id.content_container);
        titleBarView = findViewById(R.id.title_view);
        // 实现子类的布局
        showContentView(getLayoutId());
        // 返回点击事件
        titleBarView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleBackClick();
            }
        });

        // 初始化沉浸式
        initImmersionBar();
        // 设置默认主题
        setNormalTitleTheme();
        // Runs last, after the title bar, back listener and default theme are in place, so a
        // subclass can switch to another theme here.
        onCreated(savedInstanceState);
    }

    /**
     * 初始化页面。
     *
     * @param savedInstanceState 保存状态值
     */
    protected abstract void onCreated(Bundle savedInstanceState);

    /**
     * 设置标题文字
     *
     * @param title 标题
     */
    protected void setTitleText(String title) {
        // Setting a title always makes the bar visible, even if setShowTitle(false) was called
        // earlier.
        setShowTitle(true);
        titleBarView.setTitleText(title);
    }

    /**
     * 普通主题
     */
    protected void setNormalTitleTheme() {
        titleBarView.setNormalTitleTheme();
        // Unlike the white and black themes, this resets the ImmersionBar before init instead of
        // setting a font colour.
        immersionBar.reset().init();
    }

    /**
     * 白色主题，状态栏黑色字体
     */
    protected void setWhiteTitleTheme() {
        titleBarView.setWhiteTitleTheme();
        immersionBar
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * 黑色主题，状态栏白色字体
     */
    protected void setBlackTitleTheme() {
        titleBarView.setBlackTitleTheme();
        immersionBar.statusBarDarkFont(false)
                .init();
    }

    /**
     * 设置是否显示TitleBar
     *
     * @param isShown 是否显示
     */
    protected void setShowTitle(boolean isShown) {
        titleBarView.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    protected void setShowTitleText(boolean isShown) {
        titleBarView.isShowTitleText(isShown);
    }

    /**
     * 添加titleBarview左侧控件
     *
     * @param left          左侧控件
     * @param clickListener 左侧控件响应事件
     */
    protected void addTitleLeftView(View left, View.OnClickListener clickListener) {
        titleBarView.addLeftView(left, clickListener);
    }

    /**
     * 添加titleBarview右侧控件
     *
     * @param right         右侧控件
     * @param clickListener 右侧控件响应事件
     */
    protected void addTitleRightView(View right, View.OnClickListener clickListener) {
        titleBarView.addRightView(right, clickListener);
    }

    /**
     * 标题栏返回点击事件
     */
    protected void onTitleBackClick() {
        onBackPressed();
    }

    /**
     * 设置左侧返回文字
     *
     * @param text 字符
     */
    protected void setTitleBackText(String text) {
        titleBarView.setTitleBackText(text);
    }

    /**
     * 获取 titleBarView 对象
     *
     * @return View
     */
    protected TitleBarView getTitleBarView() {
        return titleBarView;
    }

    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }

    protected abstract int getLayoutId();

    private void showContentView(@LayoutRes int resId) {
        // With attachToRoot true, the inflated view is added to container directly, so the return
        // value is not needed.
        LayoutInflater.from(this).inflate(resId, container, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Any finish call, including the one reached from the back button through onBackPressed,
        // ends by hiding the keyboard.
        hideSoftKeyBoard();
    }

    /**
     * 隐藏输入法键盘
     */
    public void hideSoftKeyBoard() {
        View localView = getCurrentFocus();
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        // Nothing is hidden when no view has focus, because the window token comes from the
        // focused view; HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on
        // screen.
        if (localView != null && imm != null) {
            imm.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
