/*
 * Enumerates the Android activity lifecycle stages, from creation through destruction, in order.
 */
package hik.business.ga.video.realplay.bean;

/**
 * <p>
 * Desc:activity的状态枚举
 */
public enum ActivityStatusEnum {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
