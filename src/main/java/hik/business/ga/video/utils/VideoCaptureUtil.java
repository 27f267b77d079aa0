/*
 * Takes the frame currently shown on a PlayM4 Player port as JPEG data and saves it as files,
 * returning the thumbnail path or an empty string on failure. All state lives in static fields
 * that capture sets before calling its helpers in a fixed order. getPicSizeOnJPEG fills
 * mPicBuffer, createPicFile sets mPicThumbnailFile and mPicFile, and writePicToFile writes both
 * from the buffer. In recent mode only a thumbnail is made. Otherwise a time-watermarked full
 * picture is also saved and a shutter sound plays. Failures leave a code in mErrorCode, read
 * through getErrorCode.
 */
package hik.business.ga.video.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.WaterMarkUtil;
import hik.business.ga.video.R;
import hik.business.ga.video.bean.TypeEnum;
import hik.common.hi.core.function.utils.AppUtils;
import hik.common.hi.framework.module.utils.SdCardUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import org.MediaPlayer.PlayM4.Player;

public class VideoCaptureUtil {
    private static final String TAG = "VideoCaptureUtil";
    /**
     * -1 means no port; getPicSizeOnJPEG refuses to capture while it holds -1.
     */
    private static int mPlayerPort = -1;
    private static Player mPlayer;
    private static String mCameraNameOrID = "";
    /**
     * Kept across calls and only grown when a larger frame needs it, so it may be longer than the
     * JPEG it holds; most failure paths drop it to null.
     */
    private static byte[] mPicBuffer;
    private static File mPicThumbnailFile; // 图像文件
    private static File mPicFile;
    /**
     * Holds either a fixed code or the player's getLastError value. capture never clears it on
     * success, so a value read after a successful call may come from an earlier failure.
     */
    private static int mErrorCode;
    private static Context mContext;
    /**
     * True selects the recent path, which saves the thumbnail only, stores it under FileUtil's
     * database directory and plays no sound.
     */
    private static boolean mIsRecent;

    public static int getErrorCode() {
        return mErrorCode;
    }

    /**
     * 按画面保存(图片时)
     *
     * @param player 播放管理器
     * @param port  播放Port
     * @param strDeviceId 摄像机名称或id
     * @param context
     * @param isRecent
     * @return 缩略图路径, 失败时为空字符串
     */
    public static String capture(Player player, int port, String strDeviceId, Context context, boolean isRecent) {
        // The empty string is the failure result; every early return below hands it back
        // unchanged.
        String filePath = "";
        // The helpers read these static fields instead of parameters, so they must all be assigned
        // before any helper runs.
        mPlayer = player;
        mPlayerPort = port;
        mCameraNameOrID = strDeviceId;
        mContext = context;
        mIsRecent = isRecent;

        int picSize;

        if (!SDCardUtil.checkSDCardIsAvailable()) {
            mErrorCode = 3002;
            return filePath;
        }

        try {
            // Returns the JPEG byte count with the data in mPicBuffer, or -1 with mErrorCode
            // already set by the helper.
            picSize = getPicSizeOnJPEG();
            if (-1 == picSize) {
                mPicBuffer = null;
                return filePath;
            }
            String parentReviewPath;
            if (!mIsRecent) {
                parentReviewPath = VideoCaptureUtil.createImgFolder(AppUtil.getContext());
            } else {
                parentReviewPath = FileUtil.getDataBaseDirPath(mContext.getApplicationContext());
            }
            if (TextUtils.isEmpty(parentReviewPath)) {
                mPicBuffer = null;
                mErrorCode = 3003;
                return filePath;
            }
            // Files already created are removed so a failed capture leaves no empty files behind.
            if (!createPicFile(parentReviewPath)) {
                mErrorCode = 3003;
                mPicBuffer = null;
                removePicFiles();
                return filePath;
            }

            if (!writePicToFile(mPicBuffer, picSize)) {
                mErrorCode = 3003;
                mPicBuffer = null;
                removePicFiles();
                return filePath;
            }

        } catch (Exception e) {
            mErrorCode = 3006;
            mPicBuffer = null;
            e.printStackTrace();
            return filePath;

        } catch (OutOfMemoryError e) {
            mErrorCode = 3007;
            mPicBuffer = null;
            e.printStackTrace();
            return filePath;
        }

        if (!mIsRecent) {
            AudioPlayUtil.playAudioFile(mContext, R.raw.ga_video_paizhao);
        }
        // The returned path is the thumbnail's, even when a full picture was also written.
        if (mPicThumbnailFile != null) {
            filePath = mPicThumbnailFile.getAbsolutePath();
        }
        return filePath;
    }

    /**
     * 创建图片所在的根目录<br> 文件夹根目录:SD卡私有目录/应用名/media/HiFrame<br> Creating root directory of the picture folder,
     * such as <br> sdcard private directory/app name/media/HiFrame<br>
     */
    private static String createImgFolder(Context context) {
        String appName = AppUtils.getAppName(context);
        // Only builds the path string, for example private dir/app name/media/HiFrame; nothing is
        // created on disk here.
        return SdCardUtils.getSdCardPrivateDirPath(context) + File.separator + appName + File.separator + "media"
                + File.separator + "HiFrame";
    }

    /**
     * 根据JPEG图片的长宽<br>
     * 算出JPEG图片buffer大小<br>
     * Calculate the size of the JPEG picture buffer according to the size<br>
     *
     * @return JPEG数据长度, 失败时为-1
     */
    private static int getPicSizeOnJPEG() {
        if (mPlayer == null || mPlayerPort == -1) {
            mErrorCode = 3001;
            return -1;
        }

        Player.MPInteger picW = new Player.MPInteger();
        Player.MPInteger picH = new Player.MPInteger();

        if (!mPlayer.getPictureSize(mPlayerPort, picW, picH)) {
            mErrorCode = mPlayer.getLastError(mPlayerPort);
            return -1;
        }

        // 采用24位色存储
        int rstSize = picW.value * picH.value * 3;
        // A zero width or height makes the product 0, which is treated as a player failure.
        if (rstSize <= 0) {
            mErrorCode = mPlayer.getLastError(mPlayerPort);
            return -1;
        }

        // use picture buffer large size
        if (mPicBuffer == null || mPicBuffer.length < rstSize) {
            mPicBuffer = null;
            mPicBuffer = new byte[rstSize];
        }

        int pictureSize;
        Player.MPInteger picSize = new Player.MPInteger();
        // getJPEG fills mPicBuffer and reports the real encoded length in picSize; that length,
        // not rstSize, is returned.
        if (!mPlayer.getJPEG(mPlayerPort, mPicBuffer, rstSize, picSize)) {
            mErrorCode = mPlayer.getLastError(mPlayerPort);
            return -1;

        } else {
            pictureSize = picSize.value;
            if (pictureSize <= 0) {
                mPicBuffer = null;
                mErrorCode = mPlayer.getLastError(mPlayerPort);
                return -1;

            }
        }

        return pictureSize;
    }

    private static void removePicFiles() {
        FileUtil.removeFile(mPicThumbnailFile);
        FileUtil.removeFile(mPicFile);
    }

    private static boolean createPicFile(String parentReviewPath) {

        String picName;
        String fileName;
        // Clearing both fields first means any early false leaves them null rather than pointing
        // at the previous capture's files.
        mPicThumbnailFile = null;
        mPicFile = null;
        if (parentReviewPath == null || parentReviewPath.equals(""))
            return false;

        if (!mIsRecent) {
            // Non-recent names come from the current time and camera; recent names come from the
            // REALPLAY type and camera.
            fileName = FileUtil.getFileName(Calendar.getInstance(), mCameraNameOrID);
        } else {
            fileName = FileUtil.getFileName(TypeEnum.REALPLAY, mCameraNameOrID);
        }
        if (fileName == null || fileName.equals("")) {
            return false;
        }
        try {
            // image path
            picName = parentReviewPath + File.separator + "thumbnail";

            // create folder
            picName = FileUtil.createFileDir(picName, Calendar.getInstance());
            // An empty result from createFileDir counts as failure to make the dated folder.
            if (TextUtils.isEmpty(picName)) {
                return false;

            }

            picName = picName + File.separator + fileName;
            mPicThumbnailFile = new File(picName);
            // A file that already exists is kept and later overwritten instead of failing.
            if (!mPicThumbnailFile.exists()) {
                if (!mPicThumbnailFile.createNewFile()) {
                    return false;
                }

            }

            // Recent mode stops after the thumbnail, leaving mPicFile null.
            if (!mIsRecent) {
                picName = parentReviewPath + File.separator + "picture";
                picName = FileUtil.createFileDir(picName, Calendar.getInstance());
                if (TextUtils.isEmpty(picName)) {
                    return false;
                }
                EFLog.e("onDraw", "picfile:" + picName + File.separator + fileName);
                mPicFile = new File(picName + File.separator + fileName);
                if (!mPicFile.exists()) {
                    // The createNewFile result is returned directly; an existing file falls
                    // through to true.
                    return mPicFile.createNewFile();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            mPicThumbnailFile = null;
            mPicFile = null;
            return false;

        }
        return true;
    }

    private static boolean writePicToFile(byte[] pPicBuff, int picSize) {
        if (pPicBuff == null || picSize <= 0)
            return false;

        if (mPicThumbnailFile == null)
            return false;

        // The full picture file is only required outside recent mode.
        if (!mIsRecent && mPicFile == null)
            return false;

        /*图片加时间水印*/
        if (!mIsRecent) {
            // The full picture is decoded from the JPEG, stamped with a time watermark and
            // re-encoded. A field is nulled only when its file deletion succeeds.
            Bitmap decodeByteArray = BitmapFactory.decodeByteArray(pPicBuff, 0, pPicBuff.length);
            byte[] outByte = WaterMarkUtil.getBytesByBitmap(WaterMarkUtil.AddTimeWatermark(mContext, decodeByteArray));
            boolean result = FileUtil.writeDataToFile(mPicFile, outByte, outByte.length);
            if (!result) {
                if (mPicFile.delete()) {
                    mPicFile = null;
                }
                if (mPicThumbnailFile.delete()) {
                    mPicThumbnailFile = null;
                }
                return false;
            }
        }

        int waterHeight = mContext.getResources().getDimensionPixelSize(R.dimen.ga_video_realplay_watermark_height);
        int waterWidth = mContext.getResources().getDimensionPixelSize(R.dimen.ga_video_realplay_watermark_width);
        // The thumbnail is built by FileUtil from the JPEG data at the pixel size given by the two
        // dimension resources.
        Bitmap bitmap = FileUtil.getWatermarkBitmap(waterWidth, waterHeight, pPicBuff, picSize, pPicBuff.length);
        if (bitmap == null) {
            return false;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mPicThumbnailFile);
            // Written as JPEG at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // mPicFile is null in recent mode, hence the check before deleting.
            if (mPicFile != null && mPicFile.delete()) {
                mPicFile = null;
            }
            if (mPicThumbnailFile.delete()) {
                mPicThumbnailFile = null;
            }
            return false;

        } catch (IOException e) {
            e.printStackTrace();
            try {
				// fos cannot be null here: the constructor throws only FileNotFoundException,
				// which is caught above, so an IOException means the stream was opened.
				fos.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
            if (mPicFile != null && mPicFile.delete()) {
                mPicFile = null;
            }
            if (mPicThumbnailFile.delete()) {
                mPicThumbnailFile = null;
            }
            return false;
        } finally {
            // Runs on success and on every caught error, releasing the thumbnail bitmap's pixel
            // memory.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        // True means the thumbnail and, outside recent mode, the full picture were both written.
        return true;
    }
}
