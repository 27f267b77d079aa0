/*
 * Callbacks for choosing where recordings are stored: on the device or centrally.
 */
package hik.business.ga.video.playback.view.intf;

/**
 * <p>
 * Desc:录像存储位置点击事件
 */
public interface RecordPositionOnClick {
    void deviceSaveOnClick();

    void centerSaveOnClick();
}
