/*
 * Two stream qualities a play request can choose: high or normal.
 */
package hik.business.ga.video.realplay.bean;

/**
 * <p>
 * Desc:码流类型
 */
public enum StreamTypeEnum {
    HIGH,
    NORMAL
}
