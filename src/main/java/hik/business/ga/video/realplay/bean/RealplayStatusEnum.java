/*
 * Live-play states: starting up, playing, or stopped.
 */
package hik.business.ga.video.realplay.bean;

/**
 * <p>
 * Desc:实况播放状态
 */
public enum RealplayStatusEnum {
    /**
     * 播放状态
     */
    STARTING,
    PLAY,
    STOP
}
