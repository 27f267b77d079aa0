/*
 * Starts and stops a local recording of a playback stream and produces a cover image for it.
 * startRecord first checks the player and storage. It then builds a file name and a dated
 * directory with videoFiles, originals and thumbnails subfolders, and captures a full frame and a
 * sized thumbnail. If capture fails, it writes a bundled default image instead, and only then asks
 * the player to begin pre-recording. The cover path is held in waterPictureUrl and handed back by
 * stopRecord, while failures store a numeric code in the static mErrorCode that showToast turns
 * into a message.
 */
package hik.business.ga.video.playback.model.playbackModel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.R;
import hik.business.ga.video.base.ErrorTransform;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.playback.mediaplayer.exception.MediaPlayerException2;
import hik.business.ga.video.playback.mediaplayer.exception.PlayerException2;
import hik.business.ga.video.playback.mediaplayer.mediaplayer.MediaPlayer2;
import hik.business.ga.video.utils.FileUtil;
import hik.business.ga.video.utils.SDCardUtil;
import hik.business.ga.video.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * 实现功能： 回放录像录制功能
 */
public class PlaybackRecord {

    private MediaPlayer2 mMediaPlayer;

    /**
     * Absolute path of the current recording's cover thumbnail; stays null until a capture or the
     * default image succeeds, and stopRecord returns it.
     */
    private String waterPictureUrl;
    private final String TAG = "PlaybackRecord";

    /**
     * Static, so all instances share one code; it is written only on failure and not cleared on
     * success, so showToast reads whatever was stored last.
     */
    private static int mErrorCode;


    /**
     * 开始录像
     *
     * @param info        监控点信息
     * @param mediaPlayer 播放器
     * @return 成功返回true
     */
    public boolean startRecord(CameraInfo info, MediaPlayer2 mediaPlayer, Context context) {
        mMediaPlayer = mediaPlayer;
        // Cleared before the early returns so stopRecord cannot hand back a previous recording's
        // cover after this start fails.
        waterPictureUrl = null;
        if (mediaPlayer == null) {
            mErrorCode = 3001;
            return false;
        }

        if (!SDCardUtil.checkSDCardIsAvailable()) {
            mErrorCode = 3002;
            return false;
        }

        String cameraName;
        String videoFileName;
        // One Calendar feeds both the file name and the dated directory, so the two match.
        Calendar calendar = Calendar.getInstance();
        if (info != null) {
            cameraName = info.getName();
        } else {
            cameraName = "";
        }

        videoFileName = FileUtil.getFileName(calendar, cameraName);
        if (videoFileName == null || videoFileName.equals("")) {
            mErrorCode = 3003;
            return false;
        }

        String videoDirPath = FileUtil.getVideoDirPath(context.getApplicationContext());
        String recordFileDir = FileUtil.createFileDir(videoDirPath, calendar);
        if (recordFileDir == null || recordFileDir.equals("")) {
            mErrorCode = 3004;
            return false;
        }
        String viedoSavePath = getViedoSavePath(recordFileDir, "videoFiles");
        String picturDir = getPicturDir(recordFileDir, "originals");
        String picturThumbDir = getPicturDir(recordFileDir, "thumbnails");
        if (TextUtils.isEmpty(viedoSavePath) || TextUtils.isEmpty(picturDir) || TextUtils.isEmpty(picturThumbDir)) {
            mErrorCode = 3004;
            return false;
        }

        try {
            //开始录像时,先清空之前防止错误的保存了录像水印
            waterPictureUrl = null;

            int thumbnailsHeight = context.getResources().getDimensionPixelSize(R.dimen.ga_video_playback_watermark_height);
            int thumbnailsWidth = context.getResources().getDimensionPixelSize(R.dimen.ga_video_playback_watermark_width);
            // Frame and thumbnail share a base name, .jpg in originals and .jpeg in thumbnails. An
            // exception from either call skips getRecordWatermarkBitmap, leaving waterPictureUrl
            // null so the default image is used; the code is stored but the start continues.
            mediaPlayer.capture(picturDir, videoFileName + ".jpg");
            File file = mediaPlayer.captureThumbnailPicture(picturThumbDir, videoFileName + ".jpeg", thumbnailsWidth, thumbnailsHeight);
            getRecordWatermarkBitmap(file);
        } catch (MediaPlayerException2 e) {
            mErrorCode = e.getErrorCode();
            e.printStackTrace();
        } catch (PlayerException2 e) {
            mErrorCode = e.getErrorCode();
            e.printStackTrace();
        }
        //追加一个判断，若获取录像封面截图失败，则写入默认小图
        if (TextUtils.isEmpty(waterPictureUrl)) {
            //大图库路径
            new File(picturDir, videoFileName + ".jpg").delete();
            File originData = getPictureSavePath(picturDir, videoFileName + ".jpg");
            //小图路径
            File thumbData = getPictureSavePath(picturThumbDir, videoFileName + ".jpeg");
            // Reached only without a cover. A full frame left by this capture is removed first; if the
            // thumbnail file already exists, getPictureSavePath gives null and this fails with 3004.
            if (!writeDefaultImgInFile(context, thumbData, originData)) {
                // A failed default cover aborts before recording begins; writeDefaultImgInFile has
                // already set mErrorCode.
                return false;
            }
        }

        try {
            // Recording starts only once a cover exists, captured or default.
            mMediaPlayer.startPreRecord(viedoSavePath, videoFileName);
        } catch (MediaPlayerException2 e) {
            e.printStackTrace();
            mErrorCode = e.getErrorCode();
            return false;
        } catch (PlayerException2 e) {
            e.printStackTrace();
            mErrorCode = e.getErrorCode();
            return false;
        }

        return true;
    }

    /**
     * 创建截图保存截图
     *
     * @param downPicPath 图片存储路径
     * @param fileName    文件名
     * @return 返回存储图片路径
     */
    private static File getPictureSavePath(String downPicPath, String fileName) {
        // Returns a newly created empty file, or null when an argument is empty, the file already
        // exists, or creation fails or throws.
        if (TextUtils.isEmpty(downPicPath) || TextUtils.isEmpty(fileName)) {
            return null;
        }
        File targetFile = new File(downPicPath, fileName);
        if (!targetFile.exists()) {
            try {
                if (targetFile.createNewFile()) {
                    return targetFile;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 保存默认的录像截图
     */
    private boolean writeDefaultImgInFile(Context context, File thumbData, File originData) {
        if (thumbData == null || originData == null) {
            mErrorCode = 3004;
            return false;
        }
        //读取默认图
        Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ga_video_recentplay_default_laod);
        // Size is read first because bitmap2byte recycles the decoded bitmap.
        int captureWidth = defaultBitmap.getWidth();
        int captureHeight = defaultBitmap.getHeight();
        byte[] byteArray = bitmap2byte(defaultBitmap);
        //将默认图写入大图路径
        if (!FileUtil.writeDataToFile(originData, byteArray, byteArray.length)) {
            // The partial original is removed when the write fails.
            originData.delete();
            mErrorCode = 3003;
            return false;
        }

        int height = context.getResources().getDimensionPixelSize(R.dimen.ga_video_playback_watermark_height);
        int width = context.getResources().getDimensionPixelSize(R.dimen.ga_video_playback_watermark_width);

        // The thumbnail is built at the watermark dimensions from the PNG bytes; the last argument
        // is the source pixel count, e.g. a 200×150 default image gives 30000.
        Bitmap watermarkBitmap = FileUtil.getWatermarkBitmap(width, height, byteArray, byteArray.length, captureWidth * captureHeight);
        //生成水印图片文件
        FileOutputStream fos = null;
        if (watermarkBitmap == null) {
            mErrorCode = 3003;
            return false;
        }
        try {
            fos = new FileOutputStream(thumbData);
            watermarkBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            originData.delete();
            thumbData.delete();
            mErrorCode = 3004;
            return false;
        } catch (IOException e) {
            mErrorCode = 3005;
            e.printStackTrace();
            originData.delete();
            thumbData.delete();
            try {
                fos.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            return false;
        } finally {
            // Runs on success and on both failure paths, freeing the watermark bitmap either way.
            if (!watermarkBitmap.isRecycled()) {
                watermarkBitmap.recycle();
            }
        }
        // Set only after the thumbnail is fully written, so a non-null value points at a complete
        // cover file.
        waterPictureUrl = thumbData.getAbsolutePath();
        return true;
    }

    /**
     * 将Bitmap转换成byte[]
     */
    private byte[] bitmap2byte(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        // The caller's bitmap is recycled here and must not be used afterwards.
        bitmap.recycle();
        byte[] result = bos.toByteArray();
        try {
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取截图路径及确保其存在
     */
    private String getPicturDir(String parent, String pictureDirName) {
        // Returns the existing or newly made directory's path, or null when mkdirs fails;
        // startRecord maps null to 3004, as it does for getViedoSavePath.
        File file = new File(parent, pictureDirName);
        if (file.exists()) {
            return file.getAbsolutePath();
        }

        if (file.mkdirs()) {
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * 获取存储录像的路径及确保其存在
     */
    private String getViedoSavePath(String parent, String viedoDirName) {
        File file = new File(parent, viedoDirName);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        if (file.mkdirs()) {
            return file.getAbsolutePath();
        }
        return null;
    }

    private void getRecordWatermarkBitmap(File file) {
        waterPictureUrl = file.getAbsolutePath();
        EFLog.d(TAG, "getWatermarkBitmap()::waterPictureUrl:" + waterPictureUrl);
    }


    /**
     * 结束录像
     *
     * @return 返回录像水印路径，若水印路径为null代表结束录像失败
     */
    public String stopRecord() {
        if (mMediaPlayer != null) {
            // Returns the cover path, not the video path; null if no player was ever given or no
            // cover was produced.
            mMediaPlayer.stopPreRecord();
            return waterPictureUrl;
        }
        return null;
    }

    public void showToast(Context context) {
        if (context == null) {
            return;
        }

        // The stored code picks the message under the record-start failure string; before any
        // failure the static code is 0.
        String toast = ErrorTransform.transformPlayerError(context,
                R.string.ga_video_realplay_start_record_fail, mErrorCode, "");

        ToastUtil.showToast(toast);
    }
}
