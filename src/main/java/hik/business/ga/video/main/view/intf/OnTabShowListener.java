package hik.business.ga.video.main.view.intf;

/**
 * 设置tab标题的显示状态
 *
 */
public interface OnTabShowListener {
    /**
     * 显示标题
     */
    void showTabTitle();

    /**
     * 隐藏标题
     */
    void disMissTabTitle();
}
