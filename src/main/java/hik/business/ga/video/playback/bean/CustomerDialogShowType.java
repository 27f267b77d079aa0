package hik.business.ga.video.playback.bean;

/**
 * 弹框类型
 */
public enum CustomerDialogShowType {
    /**
     * 终止回放
     */
    STOP_PLAYBACK,
    /**
     * 切换摄像机
     */
    CHANGE_CAMERA,
    /**
     * 切换回放时间
     */
    CHANGE_DATE,
    /**
     * 关闭回放页面
     */
    FINISH_ACTIVITY
}
