/*
 * Integer command codes for pan-tilt-zoom control, plus a fixed speed value of 4. Directions and
 * auto-pan run 21 to 29, presets use 8, 9 and 39, and 11 to 16 cover zoom, focus, brighten and
 * darken.
 */
package hik.business.ga.video.realplay.bean.ptz;

/**
 * <p>
 * Desc: 云台控制命令
 */
public class PTZCommand {
    /**
     * 云台控制速度
     */
    public static final int PTZ_SPEED = 4;
    public static final int PTZ_CMD_UP = 21;
    public static final int PTZ_CMD_DOWN = 22;
    public static final int PTZ_CMD_LEFT = 23;
    public static final int PTZ_CMD_RIGHT = 24;
    public static final int PTZ_CMD_UPLEFT = 25;
    public static final int PTZ_CMD_UPRIGHT = 26;
    public static final int PTZ_CMD_DOWNLEFT = 27;
    public static final int PTZ_CMD_DOWNRIGHT = 28;
    public static final int PTZ_CMD_AUTOPAN = 29;

    public static final int PTZ_CMD_SETPRESET = 8;
    public static final int PTZ_CMD_GOTOPRESET = 39;
    public static final int PTZ_CMD_CLEPRESET = 9;
    public static final int PTZ_CMD_ZOOMIN = 11;
    public static final int PTZ_CMD_ZOOMOUT = 12;
    public static final int PTZ_CMD_FOCUSNEAR = 13;
    public static final int PTZ_CMD_FOCUSFAR = 14;


    public static final int PTZ_CMD_BRIGHTEN = 15;
    public static final int PTZ_CMD_DARKEN = 16;


    public static final int PTZ_CMD_3D_ENLARGE = 99;

    /**
     * Opening and closing the light share code 2, so the code alone does not tell them apart.
     */
    public static final int PTZ_CMD_OPEN_LIGHT = 2;
    public static final int PTZ_CMD_CLOSE_LIGHT = 2;

    /**
     * Wipers likewise share code 3 for both actions.
     */
    public static final int PTZ_CMD_OPEN_WIPERS = 3;
    public static final int PTZ_CMD_CLOSE_WIPERS = 3;
}
