/*
 * Declares the callbacks that a single live-view screen exposes. They cover the surface it renders
 * into, success or failure of playback, stream-type changes, recording, sound and capture, and
 * prompts when a permission is missing or hardware decoding cannot capture.
 */
package hik.business.ga.video.singlelive.views.intrf;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import hik.business.ga.video.realplay.bean.StreamTypeEnum;

public interface ISingleLiveView {
    SurfaceHolder getSurfaceHolder();

    void playSuccess(StreamTypeEnum streamTypeEnum);

    void playTimeOut();

    void changeModeSuccess(StreamTypeEnum streamTypeEnum);

    void changeModeFail();

    void startRecordSuccess();

    void tipStartChangeStream();

    void tipNotHaveLivePermission();

    void tipNotHaveRecordPermission();

    void tipNotHaveCapturePermission();

    void tipNotHavePTZPermission();

    void tipHardDecordNotSupportCapture();

    void startSoundSuccess();

    void stopSoundSuccess();

    void captureSuccess(final Bitmap filePath);

    void stopRecordSuccess(final Bitmap picPath);

    void updateRecordMark();

    void dismissWaitDialog();

    void startRecordFail();

    void startSoundFail();

    void stopSoundFail();

    void startLiveFail(String errorCode);
}
