package hik.business.ga.video.main.view.intf;

/**
 * 切换屏幕回调接口
 *
 */
public interface OnChangeScreenListener {

    /**
     * 切换为横向状态
     */
    void changeToLandScape();

    /**
     * 切换为竖向状态
     */
    void changeToPortrait();
}
