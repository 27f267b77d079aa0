package hik.business.ga.common.widgets.bar;

/**
 * 软键盘状态监听
 */
public interface OnKeyboardListener {
    /**
     * 状态变化
     * @param isShown 是否展开
     * @param keyboardHeight 软键盘高度
     */
    void onKeyboardChange(boolean isShown, int keyboardHeight);
}
