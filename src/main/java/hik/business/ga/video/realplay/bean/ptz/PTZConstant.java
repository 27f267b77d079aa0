/*
 * Message codes for pan-tilt-zoom UI events and the valid preset number range. The event codes are
 * offsets from a base of 1000, so they run 1110 to 1115.
 */
package hik.business.ga.video.realplay.bean.ptz;

/**
 * <p>
 * Desc: 云台常量
 */
public class PTZConstant {

    private static final int REALPLAY_PTZ_BASE = 1000;
    //云台对话框消失
    public static final int REALPLAY_PTZ_DIALOG_DISMISS = REALPLAY_PTZ_BASE + 110;
    //云台停止
    public static final int REALPLAY_PTZ_STOP = REALPLAY_PTZ_BASE + 111;
    //开始云台
    public static final int REALPLAY_PTZ_START = REALPLAY_PTZ_BASE + 112;
    //开始云台方向
    public static final int REALPLAY_PTZ_DIRECTION_START = REALPLAY_PTZ_BASE + 113;
    //停止云台方向
    public static final int REALPLAY_PTZ_DIRECTION_STOP = REALPLAY_PTZ_BASE + 114;
    //预置点对话框消失
    public static final int REALPLAY_PTZ_PRESET_DIALOG_DISS = REALPLAY_PTZ_BASE + 115;

    /**
     * 实况预置点的最大最小值
     */
    public static final int MIN_PRESET_NUM = 1;
    /**
     * Presets run from 1 to 256 inclusive.
     */
    public static final int MAX_PRESET_NUM = 256;
}
