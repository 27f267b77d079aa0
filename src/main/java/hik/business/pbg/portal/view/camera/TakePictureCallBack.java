/*
 * Receives the capture button's events: a photo press, and the start, cancel or finish of a
 * recording.
 */
package hik.business.pbg.portal.view.camera;

public interface TakePictureCallBack {
    /**
     * 开始拍照
     */
    void startTakePicture();
    /**
     * 取消录制
     */
    void cancelRecording();
    /**
     * 完成录制
     */
    void finishRecording();
    /**
     * 开始录制
     */
    void startRecording();
}
