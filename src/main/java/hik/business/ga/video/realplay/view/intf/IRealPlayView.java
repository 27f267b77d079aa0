/*
 * Declares the callbacks that tell the live-preview screen the outcome of start, talk,
 * stream-type, record, capture, sound, favorite and traffic operations, plus hooks for loading
 * indicators and recent-play results. Every method returns void, so results only flow from the
 * caller into the view, and each implementation decides how to show them. Success and failure
 * usually come as separate methods rather than one method with a flag.
 */
package hik.business.ga.video.realplay.view.intf;

import android.graphics.Bitmap;

import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.database.RecentPlayDao;
import hik.business.ga.video.realplay.bean.StreamTypeEnum;

import java.util.List;

/**
 * <p>视音频项目 页面接口</p>
 */
public interface IRealPlayView {

    void updateStartFailView(String playerID);

    void updateStartHighFailView(String playerID);

    void updateStartTalkSuccessView();

    void updateStartTalkFailView();

    void updateStopTalkSuccessView();

    void updateStopTalkFailView();

    /**
     * Success passes the StreamTypeEnum now in effect, while the failure callback has no argument
     * and so gives the view no stream type to show.
     */
    void updateModeChangeSuccessView(StreamTypeEnum streamTypeEnum);

    void updateModeChangeFailView();

    void updateRecordMarkView(boolean startOrEnd);

    void updateStartRecordSuccessView();

    void updateStartRecordFailView();

    void updateStartSuccessView();

    void updateStopSuccessView();

    void updateStopRecordSuccessView(Bitmap bitmap);

    void updateStopRecordFailView();

    void updateCaptureSuccessView(Bitmap bitmap);

    void updateOpenSoundFailView();

    void updateCloseSoundSuccessView();

    void updateCloseSoundFailView();

    void setCameraInfo(CameraInfo cameraInfo);

    void updateNoNetWorkView();

    void updateSurface(int titleSize);

    void updateCancelCollectCameraSuccessView();

    void updateCancelCollectCameraFailView(String cameraName);

    void updateReStartFailView(String cameraName);

    void updateSaveRealplayInfoToDB();

    void updateCurrentFlowView(String flow);

    void updateTotalFlowView(String flow);

    void updateCurrentNoDataView(String flow);

    void setPicPath(String bitmapPath);

    void clearPicPath();

    void checkCameraInfoSuccess();

    void updateRealPlayResumeResult(boolean resumeResult);

    /**
     * Receives RecentPlayDao database entities directly, which ties implementations to the
     * database package.
     */
    void queryRecentPlayInfoSuccess(List<RecentPlayDao> recentPlayBeans);

    void showLoading();

    void hideLoading();
}
