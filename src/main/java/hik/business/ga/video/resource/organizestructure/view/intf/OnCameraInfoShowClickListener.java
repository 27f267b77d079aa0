package hik.business.ga.video.resource.organizestructure.view.intf;

import hik.business.ga.video.bean.CameraInfo;

/**
 * Receives play, playback and detail taps on a camera entry. The search adapter only calls it with
 * a non-null camera.
 */
public interface OnCameraInfoShowClickListener {
    /**
     * 播放点击
     * @param cameraInfo
     */
    void onRealPlayClick(CameraInfo cameraInfo);

    /**
     * 回放点击
     * @param cameraInfo
     */
    void onPlaybackClick(CameraInfo cameraInfo);

    /**
     * 点击获取摄像头详细信息
     * @param cameraInfo
     */
    void getCameraDetailInfo(CameraInfo cameraInfo);
}
