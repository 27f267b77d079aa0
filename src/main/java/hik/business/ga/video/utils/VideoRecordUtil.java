/*
 * Records a live stream from a player into segmented .mp4 files, each paired with a cover image
 * and a watermarked thumbnail. startRecord must run first: it checks storage, creates the three
 * files under a time-derived name, and fills the cover and thumbnail from a player snapshot or,
 * failing that, a bundled default image, deleting the files if a step fails. inPutStream then
 * appends raw stream data to the current video file. Once that file reaches the size limit, it
 * starts a new segment by calling startRecord again at the next flagged I-frame. stopRecord closes
 * the stream and returns the thumbnail path, and failing steps leave a code for getErrorCode.
 */
package hik.business.ga.video.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.R;
import hik.common.hi.core.function.utils.AppUtils;
import hik.common.hi.framework.module.utils.SdCardUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Calendar;

import org.MediaPlayer.PlayM4.Player;

public class VideoRecordUtil {
    private final String TAG = "VideoRecordUtil";
    /**
     * inPutStream compares each chunk's iFrameFlag with this value to find a frame where a new
     * segment may begin.
     */
    private static int IFRAME_DATA_FLAG = 4097;
    /**
     * Size limit in bytes (500 × 1024 × 1024). Once the current video file reaches it, inPutStream
     * waits for the next flagged I-frame before rolling over.
     */
    private final long MAX_FILE_SIZE = 524288000;

    private Player mPlayer = null;
    private int mPlayerPort = -1;
    /**
     * Scratch buffer for the snapshot or default image bytes. It is reused across snapshot
     * attempts when large enough and set to null once the images are written, to release the
     * memory.
     */
    private byte[] mPicBuffer = null;
    private String mCameraName = "";
    private Context mContext = null;
    private File mRecordFile = null;
    private File mRecordThumbnailFile = null;
    private File mRecordBigPicFile = null;
    private ByteBuffer mStreamHeadDataBuffer = null;
    /**
     * Opened lazily by the first inPutStream call and closed and cleared by stopWriteStreamData or
     * by a rollover.
     */
    private FileOutputStream mRecordFileOutputStream = null;
    private int mErrorCode = 0;
    /**
     * Set when the file reaches MAX_FILE_SIZE. It is cleared at rollover or by stopRecord.
     */
    private boolean needCheckIFrame = false;

    /**
     * Returns the code left by the latest failing step. No method resets it to 0, so it is
     * meaningful only after a false result.
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Player, port, name and context are stored before any check because inPutStream reuses them
     * to start each later segment. Steps run in order: storage check, folder path, file creation,
     * images, stream head. Any failure after file creation removes the files made so far.
     */
    public boolean startRecord(Player player, int playerPort, String cameraName, Context context,
        StringBuilder recordRelatedFile) {
        mPlayer = player;
        mPlayerPort = playerPort;
        mCameraName = cameraName;
        mContext = context;

        if (!SDCardUtil.checkSDCardIsAvailable()) {
            mErrorCode = 3002;
            return false;
        }
        // createVideoFolder only builds the path string. The directories are made later by
        // FileUtil.createFileDir inside createRecordFile.
        String rootPath = createVideoFolder(mContext.getApplicationContext());
        if (TextUtils.isEmpty(rootPath)) {
            mErrorCode = 3003;
            mPicBuffer = null;
            return false;
        }
        if (!createRecordFile(rootPath, recordRelatedFile)) {
            mErrorCode = 3003;
            mPicBuffer = null;
            // The builder holds the video path only if createRecordFile got as far as creating
            // that file, so this deletes at most the video file.
            if (recordRelatedFile != null) {
                File recordFile = new File(recordRelatedFile.toString());
                if (recordFile.exists()) {
                    recordFile.delete();
                }
            }
            return false;
        }
        try {
            // The default image is tried only when the player snapshot fails. Success of either
            // one lets recording continue.
            if (!writeRecordPicToFile() && !writeDefaultImgInFile()) {
                EFLog.i(TAG, "write default img in file error.");
                mPicBuffer = null;
                removeRecordFiles();
                return false;
            }
        } catch (OutOfMemoryError error) {
            mErrorCode = 3007;
            error.printStackTrace();
            mPicBuffer = null;
            removeRecordFiles();
            return false;
        }
        if (!writeStreamHead(mRecordFile)) {
            mErrorCode = 3003;
            mPicBuffer = null;
            removeRecordFiles();
            return false;
        }
        return true;
    }

    /**
     * Joins the app's private storage directory, the app name and "media/HiFrame". For example,
     * app name "X" gives "<private dir>/X/media/HiFrame".
     */
    private static String createVideoFolder(Context context) {
        String strSubPath = AppUtils.getAppName(context);
        String strRootPath = SdCardUtils.getSdCardPrivateDirPath(context) + File.separator
            + strSubPath + File.separator + "media/HiFrame";
        return strRootPath;
    }

    /**
     * Creates the video, thumbnail and cover files, which share one base name built from a single
     * Calendar reading, under the video, thumbnail and cover subdirectories. A file that already
     * exists is reused rather than treated as an error.
     */
    private boolean createRecordFile(String rootPath, StringBuilder recordRelatedFile) {
        if ((rootPath == null) || rootPath.equals("")) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        if (null == calendar) {
            return false;
        }
        String strFileName = FileUtil.getCalendarFileName(calendar);
        if ((strFileName == null) || strFileName.equals("")) {
            return false;
        }

        try {
            String videoFileDirPath = FileUtil.createFileDir(rootPath + "/video", calendar);
            if ((videoFileDirPath == null) || videoFileDirPath.equals("")) {
                return false;
            }
            String videoPath = videoFileDirPath + File.separator + strFileName + ".mp4";
            mRecordFile = new File(videoPath);
            if (!mRecordFile.exists()) {
                if (!mRecordFile.createNewFile()) {
                    return false;
                }
            }
            // Only the video path is reported, and only after that file exists, so the caller can
            // delete it when a later step fails.
            if (recordRelatedFile != null) {
                recordRelatedFile.append(videoPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        String thumbNailFileDirPath =
            FileUtil.createFileDir(rootPath + "/thumbnail", calendar);
        if ((thumbNailFileDirPath == null) || thumbNailFileDirPath.equals("")) {
            return false;
        }
        try {
            String thumbNailFile = thumbNailFileDirPath + File.separator + strFileName + ".jpg";
            mRecordThumbnailFile = new File(thumbNailFile);
            if (!mRecordThumbnailFile.exists()) {
                if (!mRecordThumbnailFile.createNewFile()) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        String coverFileDirPath = FileUtil.createFileDir(rootPath + "/cover", calendar);
        if ((coverFileDirPath == null) || coverFileDirPath.equals("")) {
            return false;
        }
        try {
            String coverFile = coverFileDirPath + File.separator + strFileName + ".jpg";
            mRecordBigPicFile = new File(coverFile);
            if (!mRecordBigPicFile.exists()) {
                if (!mRecordBigPicFile.createNewFile()) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Encodes as PNG, where the quality value 100 has no effect, and recycles the input. Callers
     * must read anything they need from the bitmap before calling this.
     */
    private byte[] Bitmap2Byte(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        bitmap.recycle();
        byte[] buf = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buf;
    }

    /**
     * Fallback when no snapshot is available. It writes the bundled image's PNG bytes into the
     * cover file and builds the watermarked thumbnail from those bytes. Both files must already
     * exist.
     */
    private boolean writeDefaultImgInFile() {
        if ((mRecordThumbnailFile == null) || !mRecordThumbnailFile.exists()) {
            mErrorCode = 3001;
            mPicBuffer = null;
            return false;
        }
        if ((mRecordBigPicFile == null) || !mRecordBigPicFile.exists()) {
            mErrorCode = 3001;
            mPicBuffer = null;
            return false;
        }
        Bitmap defaultBitmap = BitmapFactory.decodeResource(
                mContext.getResources(),
                R.mipmap.ga_video_recentplay_default_laod);
        // Width and height are read here because Bitmap2Byte recycles defaultBitmap on the next
        // line.
        int defaultPicWidth = defaultBitmap.getWidth();
        int defaultPicHeight = defaultBitmap.getHeight();
        mPicBuffer = Bitmap2Byte(defaultBitmap);
        // A failed write deletes both image files and clears each field only when its delete
        // succeeded.
        if (!FileUtil.writeDataToFile(mRecordBigPicFile, mPicBuffer, mPicBuffer.length)) {
            if (mRecordBigPicFile.delete()) {
                mRecordBigPicFile = null;
            }
            if (mRecordThumbnailFile.delete()) {
                mRecordThumbnailFile = null;
            }
            mErrorCode = 3003;
            return false;
        }
        int watermarkHeight = mContext.getResources()
                .getDimensionPixelSize(R.dimen.ga_video_realplay_watermark_height);
        int watermarkWidth = mContext.getResources()
                .getDimensionPixelSize(R.dimen.ga_video_realplay_watermark_width);

        // Passes width × height as the size argument, whereas the snapshot path passes width ×
        // height × 3.
        Bitmap watermarkBitmap = FileUtil.getWatermarkBitmap(watermarkWidth, watermarkHeight,
                mPicBuffer, mPicBuffer.length, defaultPicWidth * defaultPicHeight);
        if (watermarkBitmap == null) {
            mErrorCode = 3003;
            mPicBuffer = null;
            return false;
        }

        FileOutputStream outPutStream = null;
        try {
            outPutStream = new FileOutputStream(mRecordThumbnailFile);
            watermarkBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outPutStream);
            outPutStream.flush();
            outPutStream.close();
        } catch (FileNotFoundException fileEx) {
            fileEx.printStackTrace();
            if (mRecordBigPicFile.delete()) {
                mRecordBigPicFile = null;
            }
            if (mRecordThumbnailFile.delete()) {
                mRecordThumbnailFile = null;
            }
            mErrorCode = 3004;
            return false;
        } catch (IOException e) {
            mErrorCode = 3005;
            e.printStackTrace();
            if (mRecordBigPicFile.delete()) {
                mRecordBigPicFile = null;
            }
            if (mRecordThumbnailFile.delete()) {
                mRecordThumbnailFile = null;
            }
            if (outPutStream != null) {
                try {
                    outPutStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return false;
        } finally {
            // Runs on success and on every caught failure, so the watermark bitmap and the picture
            // buffer are always released.
            if (watermarkBitmap != null && !watermarkBitmap.isRecycled()) {
                watermarkBitmap.recycle();
            }
            mPicBuffer = null;
        }
        return true;
    }

    /**
     * Takes a JPEG snapshot of the current frame from the player port into the cover file, then
     * writes a watermarked JPEG thumbnail derived from it. When this fails, startRecord tries the
     * default image.
     */
    private boolean writeRecordPicToFile() {
        if ((mPlayer == null) || (mPlayerPort == -1)) {
            mErrorCode = 3001;
            mPicBuffer = null;
            return false;
        }
        if ((mRecordThumbnailFile == null) || !mRecordThumbnailFile.exists()) {
            mErrorCode = 3001;
            mPicBuffer = null;
            return false;
        }
        if ((mRecordBigPicFile == null) || !mRecordBigPicFile.exists()) {
            mErrorCode = 3001;
            mPicBuffer = null;
            return false;
        }
        Player.MPInteger picWidth = new Player.MPInteger();
        Player.MPInteger picHeight = new Player.MPInteger();
        if (!mPlayer.getPictureSize(mPlayerPort, picWidth, picHeight)) {
            mErrorCode = mPlayer.getLastError(mPlayerPort);
            return false;
        }
        // Upper bound for the JPEG output, for example 1920 × 1080 × 3 = 6,220,800 bytes. A zero
        // or negative result, including a product that wrapped around negative, stops here.
        int bufferSize = picWidth.value * picHeight.value * 3;
        if (bufferSize <= 0) {
            mErrorCode = mPlayer.getLastError(mPlayerPort);
            mPicBuffer = null;
            return false;
        }
        // A buffer left from an earlier attempt is kept when it is large enough, and replaced
        // otherwise.
        if ((mPicBuffer == null) || (mPicBuffer.length < bufferSize)) {
            mPicBuffer = null;
            mPicBuffer = new byte[bufferSize];
        }
        Player.MPInteger picSize = new Player.MPInteger();
        // getJPEG fills the buffer and reports the actual JPEG length in picSize. Only that many
        // bytes are written and watermarked, not the whole buffer.
        if (!mPlayer.getJPEG(mPlayerPort, mPicBuffer, bufferSize, picSize)) {
            mErrorCode = mPlayer.getLastError(mPlayerPort);
            return false;
        }
        if (picSize.value <= 0) {
            mErrorCode = mPlayer.getLastError(mPlayerPort);
            mPicBuffer = null;
            return false;
        }
        if (!FileUtil.writeDataToFile(mRecordBigPicFile, mPicBuffer, picSize.value)) {
            if (mRecordBigPicFile.delete()) {
                mRecordBigPicFile = null;
            }
            if (mRecordThumbnailFile.delete()) {
                mRecordThumbnailFile = null;
            }
            mErrorCode = 3003;
            return false;
        }

        int watermarkHeight = mContext.getResources()
                .getDimensionPixelSize(R.dimen.ga_video_realplay_watermark_height);
        int watermarkWidth = mContext.getResources()
                .getDimensionPixelSize(R.dimen.ga_video_realplay_watermark_width);

        Bitmap watermarkBitmap = FileUtil.getWatermarkBitmap(watermarkWidth, watermarkHeight,
                mPicBuffer, picSize.value, bufferSize);

        if (watermarkBitmap == null) {
            mErrorCode = 3003;
            mPicBuffer = null;
            return false;
        }

        FileOutputStream outPutStream = null;
        try {
            outPutStream = new FileOutputStream(mRecordThumbnailFile);
            watermarkBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outPutStream);
            outPutStream.flush();
            outPutStream.close();
        } catch (FileNotFoundException fileEx) {
            fileEx.printStackTrace();
            if (mRecordBigPicFile.delete()) {
                mRecordBigPicFile = null;
            }
            if (mRecordThumbnailFile.delete()) {
                mRecordThumbnailFile = null;
            }
            mErrorCode = 3004;
            return false;
        } catch (IOException e) {
            mErrorCode = 3005;
            e.printStackTrace();
            if (mRecordBigPicFile.delete()) {
                mRecordBigPicFile = null;
            }
            if (mRecordThumbnailFile.delete()) {
                mRecordThumbnailFile = null;
            }
            if (outPutStream != null) {
                try {
                    outPutStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return false;
        } finally {
            if (watermarkBitmap != null && !watermarkBitmap.isRecycled()) {
                watermarkBitmap.recycle();
            }
            mPicBuffer = null;
        }
        return true;
    }

    /**
     * Only logs the header held from inPutHeader and returns true, so this step never makes
     * startRecord fail.
     */
    private boolean writeStreamHead(File file) {
        EFLog.e(TAG, "mStreamHeadDataBuffer is " + mStreamHeadDataBuffer);
        return true;
    }

    /**
     * Removes the thumbnail, cover and record files when setting up the recording fails.
     */
    private void removeRecordFiles() {
        FileUtil.removeFile(mRecordThumbnailFile);
        FileUtil.removeFile(mRecordBigPicFile);
        FileUtil.removeFile(mRecordFile);
    }

    /**
     * Clears the pending rollover before closing so no new segment can start. The thumbnail field
     * is not cleared, so after rollovers the latest segment's thumbnail path is returned.
     */
    public String stopRecord() {
        needCheckIFrame = false;
        stopWriteStreamData();
        if (mRecordThumbnailFile != null && !TextUtils.isEmpty(mRecordThumbnailFile.getAbsolutePath())) {
            return mRecordThumbnailFile.getAbsolutePath();
        } else {
            return "";
        }
    }

    /**
     * Whether flush succeeds or not, the stream is closed and both the stream and mRecordFile are
     * set to null. Later inPutStream calls then return false until startRecord runs again.
     */
    private void stopWriteStreamData() {
        if (mRecordFileOutputStream == null) {
            return;
        }
        try {
            mRecordFileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (mRecordFileOutputStream != null) {
                try {
                    mRecordFileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mRecordFileOutputStream = null;
            mRecordFile = null;
        }
    }

    /**
     * Replaces any earlier header with a copy of dataBuffer. After the loop the buffer's position
     * equals its capacity. A null argument throws.
     */
    public void inPutHeader(byte[] dataBuffer) {
        mStreamHeadDataBuffer = ByteBuffer.allocate(dataBuffer.length);
        for (int i = 0; i < mStreamHeadDataBuffer.capacity(); i++) {
            mStreamHeadDataBuffer.put(dataBuffer[i]); // 填充header前一段数据
        }
        EFLog.e(TAG, "mStreamHeadDataBuffer is " + mStreamHeadDataBuffer.capacity());
    }

    /**
     * Appends one chunk to the current video file and returns true on success. The do/while(true)
     * works as a block that can be left with break, and every path ends in return or break.
     */
    public boolean inPutStream(byte[] dataBuffer, int length, int iFrameFlag) {
        do {
            if ((dataBuffer == null) || (length <= 0)) {
                break;
            }
            // mRecordFile is null before startRecord and after stopRecord, so chunks are rejected
            // then.
            if (mRecordFile == null) {
                return false;
            }
            try {
                // The first open truncates the file; startRecord may have reused an existing file.
                if (mRecordFileOutputStream == null) {
                    mRecordFileOutputStream = new FileOutputStream(mRecordFile);
                }
                // 当文件达到一定大小后检测是否为I帧
                if (needCheckIFrame) {
                    // The rollover happens only on a flagged frame, so after the limit is reached,
                    // other frames keep going into the old file. The flagged frame itself is
                    // written to the new segment.
                    if (iFrameFlag == IFRAME_DATA_FLAG) {
                        EFLog.i(TAG, "get I Frame");
                        needCheckIFrame = false;// 停止检测
                        // 要先关闭原文件
                        mRecordFileOutputStream.flush();
                        mRecordFileOutputStream.close();
                        mRecordFileOutputStream = null;
                        // 开始新切片
                        StringBuilder recordRelatedFile = new StringBuilder();

                        // Creates a fresh set of files with a new time-based name and resets
                        // mRecordFile to the new video file.
                        if (!startRecord(mPlayer, mPlayerPort, mCameraName, mContext,
                            recordRelatedFile)) {
                            File recordFile = new File(recordRelatedFile.toString());
                            if (recordFile.exists()) {
                                recordFile.delete();
                            }
                            return false;
                        }
                        // The new segment's stream is opened here because startRecord does not
                        // open one.
                        mRecordFileOutputStream = new FileOutputStream(mRecordFile);
                    } else {
                        EFLog.i(TAG, "Not I Frame");
                    }
                }
                mRecordFileOutputStream.write(dataBuffer, 0, length);
                // 如果文件达到一定大小 之后需要检测是否为Iframe
                if (mRecordFileOutputStream.getChannel().size() >= MAX_FILE_SIZE) {
                    needCheckIFrame = true;
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                if (mRecordFileOutputStream != null) {
                    try {
                        mRecordFileOutputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        mRecordFileOutputStream = new FileOutputStream(mRecordFile, true);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        mRecordFileOutputStream = null;
                    }
                }
                break;
            }
        } while (true);
        return false;
    }

    public interface RecordCallback {
        void onStart();

    }
}
