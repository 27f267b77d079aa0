/*
 * Sits between a live-view screen and a SingleLiveModel. UI calls arrive here, blocking model work
 * runs on ThreadPool, and the model reports back through the SingleLiveModleCallback methods,
 * which are relayed to the view. The volatile mIsPlaying flag is set by displaySuccess and cleared
 * at the end of stopLive. It gates sound, capture, record and stream switching, so those calls are
 * silently ignored until a stream has displayed. Decode preferences are read once, when the model
 * is built.
 */
package hik.business.ga.video.singlelive.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.common.utils.ThreadPool;
import hik.business.ga.video.R;
import hik.business.ga.video.realplay.bean.StreamTypeEnum;
import hik.business.ga.video.singlelive.model.SingleLiveModel;
import hik.business.ga.video.singlelive.model.intrf.ISingleLiveModel;
import hik.business.ga.video.singlelive.model.intrf.SingleLiveModleCallback;
import hik.business.ga.video.singlelive.views.intrf.ISingleLiveView;
import hik.business.ga.video.utils.ImageUtil;

import java.util.Timer;

public class SingleLivePresenter implements SingleLiveModleCallback {
    private final static String TAG = "SingleLivePresenter";

    private ISingleLiveView mSingleLiveView;
    private Context mContext;

    private Timer mTimerRecord;

    public SingleLivePresenter(Context context, ISingleLiveView singleLiveView, boolean isPopupLive) {
        mSingleLiveView = singleLiveView;
        // mContext must be assigned before the model is built, because isSetHardDecode and
        // isSetVMD read preferences through it. With a null view no model is created, and the
        // later null checks return early.
        mContext = context;
        if (null != mSingleLiveView) {
            this.mSingleLiveModel = new SingleLiveModel(context, this.mSingleLiveView.getSurfaceHolder(), this,
                    isSetHardDecode(), isSetVMD(),isPopupLive);
        }
    }

    /**
     * Runs the start sequence off the caller's thread: fetch camera info, then start playback,
     * turning each failure into a localized message for the view. A null start result gives the
     * not-supported message. A false result gives a message chosen by getErrorCode: 2005 has its
     * own, and every other code gets the generic one. A true result produces nothing here, because
     * success arrives later through displaySuccess.
     */
    public void startLive(final String cameraID) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (null == mSingleLiveModel) {
                    return;
                }
                Boolean isCameInfoSuccess = mSingleLiveModel.getCameraInfo(cameraID);
                if (!isCameInfoSuccess) {
                    handleStartLiveFail(mContext.getResources().getString(R.string.ga_video_single_play_fail_get_camera_fail));
                    return;
                }
                Boolean isStartPlaySuccess = mSingleLiveModel.startLive(cameraID);
                if (null == isStartPlaySuccess) {
                    handleStartLiveFail(mContext.getResources().getString(R.string.ga_video_dahua_not_support));
                } else if (!isStartPlaySuccess) {
                    if (2005 == mSingleLiveModel.getErrorCode()) {
                        handleStartLiveFail(mContext.getResources().getString(R.string.ga_video_playback_rtsp_transcode_disable));
                    } else {
                        handleStartLiveFail(mContext.getResources().getString(R.string.ga_video_single_play_fail_fail));
                    }
                }
                // Reached after every start outcome except a camera-info failure, so it also runs
                // when startLive returned false or null.
                mSingleLiveModel.setDisplayCB();
            }
        });
    }

    private void handleStartLiveFail(String failMessage) {
        // Does nothing without a view.
        if (null == mSingleLiveView) {
            return;
        }
        if (!TextUtils.isEmpty(failMessage)) {

        }
        mSingleLiveView.startLiveFail(failMessage);
    }

    private volatile boolean mIsPlaying;

    /**
     * Order on the pool thread: recording is stopped with isNeedAsyn false, then sound, then the
     * stream. Only after that is mIsPlaying cleared, so gated calls still pass until the stream is
     * down.
     */
    public void stopLive() {
        if (null == mSingleLiveModel) {
            return;
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                mSingleLiveModel.stopRecord(false);
                mSingleLiveModel.closeSound();
                mSingleLiveModel.stopLive();
                mIsPlaying = false;
            }
        });
    }

    /**
     * The view tip is shown at once on the calling thread while the switch itself runs on the
     * pool. The outcome arrives through changeModeSuccess or changeModeFail.
     */
    public void startChangeMode(final StreamTypeEnum typeEnum) {
        if (!mIsPlaying)
            return;
        startChangeStream();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                mSingleLiveModel.startModeChange(typeEnum);
            }
        });

    }

    private ISingleLiveModel mSingleLiveModel;

    @Override
    public void displaySuccess(StreamTypeEnum streamType) {
        // The only place mIsPlaying becomes true.
        mIsPlaying = true;
        if (null != mSingleLiveView) {
            mSingleLiveView.dismissWaitDialog();
            mSingleLiveView.playSuccess(streamType);
        }
    }

    @Override
    public void captureSuccess(String filePath) {
        if (null != mSingleLiveView) {
            mSingleLiveView.captureSuccess(getBitmapByPath(filePath));
        }
    }

    @Override
    public void stopRecordSuccess(String filePath) {
        if (null != mSingleLiveView) {
            mSingleLiveView.stopRecordSuccess(getBitmapByPath(filePath));
        }
        // The thumbnail passed above may be null when the path is empty or the preview size
        // resources are not positive.
        if (null != mTimerRecord) {
            mTimerRecord.cancel();
        }
    }

    @Override
    public void startSoundSuccess() {
        if (null != mSingleLiveView) {
            mSingleLiveView.startSoundSuccess();
        }

    }

    @Override
    public void startSoundFail() {
        if (null != mSingleLiveView) {
            mSingleLiveView.startSoundFail();
        }
    }

    /**
     * The user's wish for sound, set by the view through setIsSoundOpen and used to restore audio
     * after a stream switch.
     */
    private boolean mIsSoundOpen;

    public boolean getIsSoundOpen() {
        return mIsSoundOpen;
    }

    public void setIsSoundOpen(boolean isOpen) {
        mIsSoundOpen = isOpen;
    }

    @Override
    public void stopSoundSuccess() {
        if (null != mSingleLiveView) {
            mSingleLiveView.stopSoundSuccess();
        }
    }

    @Override
    public void stopSoundFail() {
        if (null != mSingleLiveView) {
            mSingleLiveView.stopSoundFail();
        }
    }

    @Override
    public void startRecordSuccess() {
        if (null != mSingleLiveView) {
            mSingleLiveView.startRecordSuccess();
        }
    }

    @Override
    public void startRecordFail() {
        if (null != mSingleLiveView) {
            mSingleLiveView.startRecordFail();
        }
    }

    private boolean mIsTalkSoundOpen;

    @Override
    public void startChangeStream() {
        if (null == mSingleLiveView) {
            return;
        }
        mSingleLiveView.tipStartChangeStream();
    }


    @Override
    public void changeModeSuccess(StreamTypeEnum streamType) {
        if (null != mSingleLiveView) {
            mSingleLiveView.changeModeSuccess(streamType);
            // Audio is reopened after a successful switch when sound was on; openSound still
            // applies its own playing and null checks.
            if (getIsSoundOpen()) {
                openSound();
            }
        }
    }

    @Override
    public void changeModeFail() {
    }

    @Override
    public void playTimeOut() {
        mSingleLiveView.playTimeOut();
    }


    /**
     * Loads a bitmap scaled to the preview dimension resources through ImageUtil. Returns null for
     * a null context, an empty path, or a width or height that is not positive.
     */
    private Bitmap getBitmapByPath(String file_path) {
        if (null == mContext || TextUtils.isEmpty(file_path)) {
            return null;
        }
        int cacheWidth = mContext.getResources().getDimensionPixelSize(R.dimen.ga_video_single_play_preview_width);
        int cacheHeight = mContext.getResources().getDimensionPixelSize(R.dimen.ga_video_single_play_preview_height);

        if (cacheWidth > 0 && cacheHeight > 0) {
            return ImageUtil.getImageByFilePath(file_path, cacheWidth, cacheHeight);
        }
        return null;
    }

    public void openSound() {
        if (!mIsPlaying) {
            return;
        }
        if (null == mSingleLiveModel) {
            return;
        }
        mSingleLiveModel.openSound();
    }

    public void closeSound() {
        if (!mIsPlaying) {
            return;
        }
        if (null == mSingleLiveModel) {
            return;
        }
        mSingleLiveModel.closeSound();
    }

    public void startCapture(String folder) {
        if (!mIsPlaying) {
            return;
        }
        if (null == mSingleLiveModel) {
            return;
        }
        // Hard decoding is checked before permission, so with hard decode on, the user sees that
        // tip even without capture permission.
        if (mSingleLiveModel.isUseHardDecord()) {
            mSingleLiveView.tipHardDecordNotSupportCapture();
            return;
        }
        if (!mSingleLiveModel.isHaveCapturePermission()) {
            mSingleLiveView.tipNotHaveCapturePermission();
            return;
        }
        mSingleLiveModel.startCapture(folder);
    }

    public void startRecord(String filePath) {
        if (!mIsPlaying) {
            return;
        }
        if (null == mSingleLiveModel) {
            return;
        }
        if (!mSingleLiveModel.isHaveRecordPermission()) {
            mSingleLiveView.tipNotHaveRecordPermission();
            return;
        }
        mSingleLiveModel.startRecord(filePath);
    }

    public boolean getIsPlaying() {
        return mIsPlaying;
    }

    public void stopRecord() {
        if (!mIsPlaying) {
            return;
        }
        if (null == mSingleLiveModel) {
            return;
        }
        // Unlike stopLive, this asks the model to stop with isNeedAsyn true, from the caller's
        // thread.
        mSingleLiveModel.stopRecord(true);
    }

    /**
     * 是否设置硬解码
     */
    public boolean isSetHardDecode() {
        // Returns true only for stored value 1; any other value, including the default 0, gives
        // false.
        int decodeType = SharePrefenceUtil.getValue(mContext, "VIDEO_DECODE_TYPE", 0);
        return decodeType == 1;
    }

    public boolean isSetVMD() {
        // False when the key is absent.
        return SharePrefenceUtil.getValue(mContext, "IS_OPEN_VMD_TAG", false);
    }
}
