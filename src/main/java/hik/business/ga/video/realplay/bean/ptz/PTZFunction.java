/*
 * Kinds of pan-tilt-zoom operation: zoom, focus, aperture, preset, stop.
 */
package hik.business.ga.video.realplay.bean.ptz;

/**
 * <p>
 * Desc: 云台控制功能
 */
public enum PTZFunction {

    PTZ_ZOOM,
    PTZ_FOCUS,
    PTZ_APERTURE,
    PTZ_PRESET,
    PTZ_STOP
}
