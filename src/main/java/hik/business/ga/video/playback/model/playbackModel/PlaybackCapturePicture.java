/*
 * Takes a snapshot of the current playback frame and returns the absolute path of the saved
 * thumbnail, or null on failure. The caller's type picks the variant. For a normal capture, a full
 * image goes into a calendar-based folder under the picture directory, with a shutter sound. For a
 * recent-play capture, a single per-camera thumbnail in the database directory is overwritten.
 * Each failure stores a code in a static field that getErrorCode and showToast read afterwards, so
 * they must be called after the capture they report on.
 */
package hik.business.ga.video.playback.model.playbackModel;

import android.content.Context;
import android.text.TextUtils;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.R;
import hik.business.ga.video.base.ErrorTransform;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.TypeEnum;
import hik.business.ga.video.playback.mediaplayer.exception.MediaPlayerException2;
import hik.business.ga.video.playback.mediaplayer.exception.PlayerException2;
import hik.business.ga.video.playback.mediaplayer.mediaplayer.MediaPlayer2;
import hik.business.ga.video.utils.AudioPlayUtil;
import hik.business.ga.video.utils.FileUtil;
import hik.business.ga.video.utils.SDCardUtil;
import hik.business.ga.video.utils.ToastUtil;

import java.io.File;
import java.util.Calendar;

/**
 * 回放抓拍图片工具类
 */
public class PlaybackCapturePicture {
    private static final String TAG = "PlaybackCapturePicture";
    /**
     * 最近播放的抓图
     **/
    public static final int RECENT_PLAY = 1;
    /**
     * 普通抓图
     **/
    public static final int NORMAL_CAPTURE = 2;

    /**
     * Shared by every caller because it is static. It is only written on failure and never
     * cleared, so after a successful capture it still holds the code of an earlier failure.
     */
    private static int mErrorCode;
    private static int mErrorDescID;


    /**
     * Checks run in order: player, SD card, file name, then directory. The first one that fails
     * sets its code (3001 to 3004) and returns null. Player exceptions carry their own code into
     * mErrorCode. The returned path is the thumbnail, not the original.
     */
    public static String capturePicture(MediaPlayer2 mediaPlayer, CameraInfo mCameraInfo, Context context, int type) {
        try {
            if (mediaPlayer == null) {
                EFLog.e(TAG, "capturePicture() fail mediaPlayer is null");
                mErrorCode = 3001;
                return null;
            }
            if (!SDCardUtil.checkSDCardIsAvailable()) {
                EFLog.e(TAG, "capturePicture() fail SDCard is not usable");
                mErrorCode = 3002;
                return null;
            }
            Calendar calendar = Calendar.getInstance();
            String mCapturePictureName = getPictureName(calendar, mCameraInfo, type);
            // A null camera, or a camera missing the id or name that the chosen type needs, ends
            // here.
            if (mCapturePictureName == null || mCapturePictureName.equals("")) {
                EFLog.e(TAG, "capturePicture() fail pictureName is null");
                mErrorCode = 3003;
                return null;
            }
            String SdPath = getSDPath(type, context.getApplicationContext());
            String mPicPath = null;

            // getPicPath is only reached with a non-empty base, so a missing base directory also
            // ends as code 3004.
            if (!TextUtils.isEmpty(SdPath)) {
                mPicPath = getPicPath(calendar, SdPath, type);
            }


            if (TextUtils.isEmpty(mPicPath)) {
                EFLog.e(TAG, "capturePicture() fail picPath is null");
                mErrorCode = 3004;
                return null;
            }

            String capturePath = mPicPath + File.separator + "thumbnails";
            String originalPath = mPicPath + File.separator + "originals";
            EFLog.d(TAG, "capturePicture():thumbnailPicPath:" + capturePath);


            // A recent-play name depends only on the camera id, so the old thumbnail is deleted
            // before it is replaced. That branch saves no original and plays no sound.
            if (type == RECENT_PLAY) {
                deletePic(capturePath, mCapturePictureName);
            } else {
                mediaPlayer.capture(originalPath, mCapturePictureName);
                //完成抓拍动作,发出提示声
                AudioPlayUtil.playAudioFile(context, R.raw.ga_video_paizhao);
            }

            int height;
            int width;
            // Thumbnail size comes from dimension resources: the recent-list item size for recent
            // play, the watermark size otherwise.
            if (type == RECENT_PLAY) {
                height = context.getResources().getDimensionPixelSize(R.dimen.ga_video_playback_recent_image_height);
                width = context.getResources().getDimensionPixelSize(R.dimen.ga_video_include_playback_recent_item_width);
            } else {
                height = context.getResources()
                        .getDimensionPixelSize(R.dimen.ga_video_playback_watermark_height);
                width = context.getResources()
                        .getDimensionPixelSize(R.dimen.ga_video_playback_watermark_width);
            }

            File file = mediaPlayer.captureThumbnailPicture(capturePath,
                    mCapturePictureName, width, height);

            return getPictureWatermarkBitmap(file);
        } catch (PlayerException2 e) {
            mErrorCode = e.getErrorCode();

            e.printStackTrace();
            EFLog.e(TAG, "capturePicture() fail :" + e.toString());
            return null;
        } catch (MediaPlayerException2 e) {
            mErrorCode = e.getErrorCode();
            e.printStackTrace();
            EFLog.e(TAG, "capturePicture() fail :" + e.toString());
            return null;
        }
    }

    /**
     * Recent-play images sit directly in the base directory. Normal captures go into a directory
     * that FileUtil builds from the base path and the capture time.
     */
    private static String getPicPath(Calendar calendar, String sdPathDB, int type) {
        if (type == RECENT_PLAY) {
            return sdPathDB;
        }
        return FileUtil.createFileDir(sdPathDB, calendar);
    }

    /**
     * Deletes silently if the file exists; a failed delete is only logged.
     */
    private static void deletePic(String filePath, String fileName) {
        File filePic = new File(filePath + File.separator + fileName);
        EFLog.d(TAG, "deletePic()::path:" + filePic.getAbsolutePath());
        if (filePic.exists()) {
            boolean isDelete = filePic.delete();
            EFLog.d(TAG, "deletePic()::delete success:" + isDelete);
        }
    }

    /**
     * Recent play names the file from the camera id and ignores the time. A normal capture uses
     * the calendar and the camera name, so repeated captures get distinct names.
     */
    private static String getPictureName(Calendar calendar, CameraInfo mCameraInfo, int type) {
        if (mCameraInfo == null) {
            return null;
        }
        if (type == RECENT_PLAY) {
            if (TextUtils.isEmpty(mCameraInfo.getId())) {
                return null;
            }
            return FileUtil.getFileName(TypeEnum.PLAYBACK, mCameraInfo.getId());
        }
        if (TextUtils.isEmpty(mCameraInfo.getName())) {
            return null;
        }
        return FileUtil.getFileName(calendar, mCameraInfo.getName());
    }

    private static String getSDPath(int type, Context context) {
        if (type != RECENT_PLAY) {
            return FileUtil.getPictureDirPath(context);
        }
        return FileUtil.getDataBaseDirPath(context);
    }

    /**
     * Returns the file's absolute path; a null file, meaning no thumbnail was produced, yields
     * null.
     */
    private static String getPictureWatermarkBitmap(File file) {
        if (file == null) {
            return null;
        }
        String waterPictureUrl = file.getAbsolutePath();
        EFLog.d(TAG, "getWatermarkBitmap()::waterPictureUrl" + waterPictureUrl);
        return waterPictureUrl;
    }

    public static int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Turns the last stored code into a message based on the capture-failure string. It does
     * nothing without a context.
     */
    public static void showToast(Context mContext) {
        if (mContext == null) {
            return;
        }
        String errorDesc = ErrorTransform.transformPlayerError(mContext, R.string.ga_video_realplay_capture_fail, mErrorCode,
                "");
        ToastUtil.showToast(errorDesc);
    }
}
