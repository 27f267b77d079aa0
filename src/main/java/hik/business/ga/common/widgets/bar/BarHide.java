package hik.business.ga.common.widgets.bar;

/**
 * <pre>
 *     desc   : 隐藏状态栏和导航栏
 * </pre>
 */

public enum BarHide {
    /**
     * 隐藏状态栏
     */
    FLAG_HIDE_STATUS_BAR,
    /**
     * 隐藏虚拟按键（Home、Menu、Back键那一栏）
     */
    FLAG_HIDE_NAVIGATION_BAR,
    /**
     * 隐藏状态栏和导航栏
     */
    FLAG_HIDE_BAR,
    /**
     * 显示状态栏和导航栏
     */
    FLAG_SHOW_BAR
}
