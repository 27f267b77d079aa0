/*
 * Distinguishes a still-picture capture from a video recording operation.
 */
package hik.business.ga.video.playback.bean;

public enum PreviewType {
    /** 抓拍操作 */
    CAPATURE_PICYURE,
    /**
     * 录像
     */
    PLAY_RECORD
}
