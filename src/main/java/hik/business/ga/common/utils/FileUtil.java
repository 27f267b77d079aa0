/*
 * Builds and creates the app's folders on external storage under a forestFire root, and offers
 * file helpers around them: timestamped names and day folders, raw byte and JPEG writes, copying a
 * database stream into place, recursive deletion and MD5 hashing. Four of the six path getters add
 * a per-user subfolder named by the preference value stored under SP_USER_NAME. Each getter builds
 * a fixed path, creates it when absent and returns it, turning a caught IOException or
 * NullPointerException into a null result. The createFileDir variants create only one folder
 * level, so their parent must already exist.
 */
package hik.business.ga.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import hik.business.ga.common.tools.log.EFLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FileUtil {

    private static final String TAG = "FileUtil";
    /**
     * Root folder name under external storage, shared by every path getter.
     */
    public static final String FILE_DIRECTORY_NAME = "forestFire";
    /**
     * Name that writeDataToSDCard gives the copied database file.
     */
    public static final String FOREST_FIRE_DATABASE_DB = "forestFire_database.db";

    /**
     * Returns the per-user message image folder. The path is returned even when creation fails,
     * and is null only when an IOException or NullPointerException is caught.
     */
    public static String getMessageImageFileDirPath(Context context) {
        String strDirPath = null;
        try {
            File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                    File.separator + FILE_DIRECTORY_NAME + File.separator + "Message" + File.separator +
                    "iVMS_8200_message" + File.separator + SharePrefenceUtil.getValue(context, "SP_USER_NAME", ""));
            if (!fileDir.exists()) {
                if (fileDir.mkdirs()) {
                    EFLog.d(TAG, "SDFolder.mkdir success");
                }
                // createNewFile returns false when mkdirs has already made the directory, so at
                // most one of the two log lines appears; the path is returned either way.
                if (fileDir.createNewFile()) {
                    EFLog.d(TAG, "SDFolder.createNewFile success");
                }
            }
            strDirPath = fileDir.getAbsolutePath();
        } catch (IOException ie) {
            ie.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        return strDirPath;
    }

    /**
     * Shared log folder with no per-user part. It uses the same create-if-absent steps and the
     * same null-on-exception result as the message folder getter.
     */
    public static String getLogDirPath() {
        String strDirPath = null;
        try {
            File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                    File.separator + FILE_DIRECTORY_NAME + File.separator + "Log");
            if (!fileDir.exists()) {
                if (fileDir.mkdirs()) {
                    EFLog.d(TAG, "SDFolder.mkdir success");
                }
                if (fileDir.createNewFile()) {
                    EFLog.d(TAG, "SDFolder.createNewFile success");
                }
            }
            strDirPath = fileDir.getAbsolutePath();
        } catch (IOException ie) {
            ie.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        return strDirPath;
    }

    /**
     * Unlike the string getters, this returns the File itself and sets it to null in both catch
     * blocks, so callers get either the cache folder or null.
     */
    public static File getNetCacheDirPath() {
        File fileDir = null;
        try {
            fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                    File.separator + FILE_DIRECTORY_NAME + File.separator + "data" + File.separator + "NetCache");
            if (!fileDir.exists()) {
                if (fileDir.mkdirs()) {
                    EFLog.d(TAG, "SDFolder.mkdir success");
                }
                if (fileDir.createNewFile()) {
                    EFLog.d(TAG, "SDFolder.createNewFile success");
                }
            }
        } catch (IOException ie) {
            ie.printStackTrace();
            fileDir = null;
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            fileDir = null;
        }
        return fileDir;
    }

    /**
     * Per-user database folder under Database/VideoPlugin; writeDataToSDCard places the database
     * file here.
     */
    public static String getDataBaseDirPath(Context context) {
        String strDirPath = null;
        try {
            File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                    File.separator + FILE_DIRECTORY_NAME + File.separator + "Database" +
                    File.separator + "VideoPlugin" + File.separator + SharePrefenceUtil.getValue(context, "SP_USER_NAME", ""));
            if (!fileDir.exists()) {
                if (fileDir.mkdirs()) {
                    EFLog.d(TAG, "SDFolder.mkdir success");
                }
                if (fileDir.createNewFile()) {
                    EFLog.d(TAG, "SDFolder.createNewFile success");
                }
            }
            strDirPath = fileDir.getAbsolutePath();
        } catch (IOException ie) {
            ie.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        return strDirPath;
    }

    /**
     * Per-user photo folder, with the same creation rules and null-on-exception result as the
     * other getters.
     */
    public static String getPictureDirPath(Context context) {
        String strDirPath = null;
        try {
            File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                    File.separator + FILE_DIRECTORY_NAME + File.separator + "Photo" +
                    File.separator + SharePrefenceUtil.getValue(context, "SP_USER_NAME", ""));
            if (!fileDir.exists()) {
                if (fileDir.mkdirs()) {
                    EFLog.d(TAG, "SDFolder.mkdir success");
                }
                if (fileDir.createNewFile()) {
                    EFLog.d(TAG, "SDFolder.createNewFile success");
                }
            }
            strDirPath = fileDir.getAbsolutePath();
        } catch (IOException ie) {
            ie.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        return strDirPath;
    }

    /**
     * Per-user video folder, built the same way as the photo folder.
     */
    public static String getVideoDirPath(Context context) {
        String strDirPath = null;
        try {
            File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                    File.separator + FILE_DIRECTORY_NAME + File.separator + "Video" +
                    File.separator + SharePrefenceUtil.getValue(context, "SP_USER_NAME", ""));
            if (!fileDir.exists()) {
                if (fileDir.mkdirs()) {
                    EFLog.d(TAG, "SDFolder.mkdir success");
                }
                if (fileDir.createNewFile()) {
                    EFLog.d(TAG, "SDFolder.createNewFile success");
                }
            }
            strDirPath = fileDir.getAbsolutePath();
        } catch (IOException ie) {
            ie.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        return strDirPath;
    }

    /**
     * Builds a JPEG name from the current time to the second, so two calls within one second give
     * the same name.
     */
    public static String getFileName() {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String dateStr = format.format(time);
        return (dateStr + ".jpg");
    }

    /**
     * 用时间做文件名
     */
    public static String getFileName(Calendar calendar, String strHead) {
        // A null calendar returns the head unchanged, with no underscore or stamp.
        if (calendar == null) {
            return strHead;
        }
        int nYear = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so the first month, stored as 0, is written as 01.
        int nMonth = calendar.get(Calendar.MONTH) + 1;
        int nDay = calendar.get(Calendar.DAY_OF_MONTH);
        int nHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nMinute = calendar.get(Calendar.MINUTE);
        int nSecond = calendar.get(Calendar.SECOND);
        int nMillisecond = calendar.get(Calendar.MILLISECOND);
        // Zero-padded to 4+2+2+2+2+2+3 = 17 digits. For example, hour 9 and minute 5 give 0905 in
        // the middle, and millisecond 7 becomes 007 at the end.
        String fileName = String.format("%04d%02d%02d%02d%02d%02d%03d", nYear, nMonth, nDay, nHour, nMinute, nSecond, nMillisecond);
        fileName = strHead + "_" + fileName;
        return fileName;
    }

    //用时间创建文件夹
    public static String createFileDir(String strDirPath, Calendar time) {
        // Return values differ by failure. A null or empty path, or a caught exception, gives an
        // empty string. A null calendar or a failed mkdir gives null. Otherwise the result is the
        // absolute path of the day folder.
        String strNewDir = "";
        if (strDirPath == null || strDirPath.equals("")) {
            EFLog.e(TAG, "createFileDir() fail path is null");
            return strNewDir;
        }
        if (time == null) {
            EFLog.e(TAG, "createFileDir() fail time  is null");
            return null;
        }
        File tmpFile;
        try {
            //年
            int year = time.get(Calendar.YEAR);
            //月
            int month = time.get(Calendar.MONTH) + 1;
            //日
            int day = time.get(Calendar.DAY_OF_MONTH);
            StringBuffer buf = new StringBuffer();
            buf.append(year);

            // Pads month and day to two digits, so month 3 and day 12 append 0312 after the year.
            if (month > 9) {
                buf.append(month);
            } else {
                buf.append("0" + month);
            }

            if (day > 9) {
                buf.append(day);
            } else {
                buf.append("0" + day);
            }
            // The day folder sits directly inside strDirPath. mkdir creates only this last level,
            // so if strDirPath does not exist the call returns null.
            tmpFile = new File(strDirPath + File.separator + buf);
            if (!tmpFile.exists()) {
                if (!tmpFile.mkdir()) {
                    EFLog.e(TAG, "createFileDir() fail tempFile makedir fail");
                    return null;
                }
            }
            strNewDir = tmpFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            EFLog.e(TAG, "createFileDir() fail:" + e.toString());
        }
        return strNewDir;
    }

    /**
     * Creates exactly one folder level at strDirPath. It gives the same empty-string and null
     * results as the dated variant for an empty path or a failed mkdir.
     */
    public static String createFileDir(String strDirPath) {
        File tmpFile;
        String strNewDir = "";
        if (strDirPath == null || strDirPath.equals("")) {
            EFLog.e(TAG, "createFileDir() fail path is null");
            return strNewDir;
        }
        try {
            tmpFile = new File(strDirPath);
            if (!tmpFile.exists()) {
                if (!tmpFile.mkdir()) {
                    EFLog.e(TAG, "createFileDir() fail tempFile makedir fail");
                    return null;
                }
            }
            strNewDir = tmpFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            EFLog.e(TAG, "createFileDir() fail:" + e.toString());
        }
        return strNewDir;
    }

    /**
     * Writes the first nLength bytes of picture and replaces any existing contents, because the
     * stream is not opened in append mode. Returns true only when create, write, flush and close
     * all complete.
     */
    public static boolean writeDataToFile(File file, byte[] picture, int nLength) {
        if (picture == null || nLength <= 0) {
            return false;
        }
        if (file == null) {
            return false;
        }
        FileOutputStream fos = null;
        boolean bSuccess = true;
        try {
            // createNewFile is reached only for a missing file, so false here means the file could
            // not be made and the write reports failure.
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    return false;
                }
            }
            fos = new FileOutputStream(file);
            fos.write(picture, 0, nLength);
            fos.flush();
            fos.close();

            Thread.sleep(50);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bSuccess = false;
        } catch (IOException e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            bSuccess = false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            bSuccess = false;
        }

        return bSuccess;
    }

    /**
     * 保存图片
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        // Deletes any existing file first, then writes a JPEG at quality 100. Returns false when
        // compress fails or any exception occurs; the stream is closed in the finally block on
        // both paths.
        File file = new File(path);

        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    out.flush();
                    return true;
                }
                return false;
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Decodes nLen bytes of imgData, scales the result to the channel size and draws it onto a new
     * white ARGB_4444 bitmap of that size. Returns null for empty data or when decoding fails.
     */
    public static Bitmap getWatermarkBitmap(int nChannelWidth, int nChannelHeight,
                                            byte[] imgData, int nLen, int nCifWidthHeight) {
        if (imgData == null || imgData.length <= 0) {
            return null;
        }

        Bitmap cameraBackgroundBmp = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The sample size comes from the ratio of nCifWidthHeight to three times the channel area.
        // For example, 1200 with a 10x10 channel gives sqrt(1200/300) - 0.5 = 1.5, truncated to 1;
        // BitmapFactory treats values below 1 as 1.
        double dSize = Math.sqrt(((double) nCifWidthHeight) / ((nChannelWidth * nChannelHeight) * 3.0)) - 0.5;
        int nSize = (int) Math.abs(dSize);
        opts.inSampleSize = nSize;
        cameraBackgroundBmp = BitmapFactory.decodeByteArray(imgData, 0, nLen, opts);
        if (cameraBackgroundBmp == null) {
            return null;
        }
        Bitmap cameraBackgroundResizeBmp = Bitmap.createScaledBitmap(
                cameraBackgroundBmp, nChannelWidth, nChannelHeight, true);

        // The decoded bitmap is recycled only when scaling produced a new object, since
        // createScaledBitmap can return the source itself when the size already matches.
        if (cameraBackgroundBmp != null && cameraBackgroundBmp != cameraBackgroundResizeBmp
                && !cameraBackgroundBmp.isRecycled()) {
            cameraBackgroundBmp.recycle();
        }

        if (cameraBackgroundResizeBmp == null) {
            return null;
        }

        int nCameraBackgroundOffsetX = 0;
        int nCameraBackgroundOffsetY = 0;
        // With both offsets zero, the canvas bitmap has exactly the channel width and height.
        Bitmap tempWaterBmp = Bitmap.createBitmap(nCameraBackgroundOffsetX + nChannelWidth,
                nCameraBackgroundOffsetY + nChannelHeight, Bitmap.Config.ARGB_4444);
        if (tempWaterBmp == null) {
            if (cameraBackgroundResizeBmp != null && !cameraBackgroundResizeBmp.isRecycled()) {
                cameraBackgroundResizeBmp.recycle();
            }
            return null;
        }
        Canvas canvas = new Canvas(tempWaterBmp);
        // The white fill shows through wherever the scaled image is transparent.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(cameraBackgroundResizeBmp, 0, 0, null);

        canvas.save();
        canvas.restore();

        return tempWaterBmp;
    }

    /**
     * 删除文件
     */
    public static void removeFile(File file) {
        // Ignores null or missing files; the result of delete is not checked.
        if (file != null && file.exists()) {
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Copies the stream in 1 KB chunks into forestFire_database.db inside the per-user database
     * folder, overwriting any existing file. Nothing is written when that folder path is null or
     * empty.
     */
    public static void writeDataToSDCard(InputStream is, Context context) {
        String strDirPath = getDataBaseDirPath(context.getApplicationContext());
        if (!TextUtils.isEmpty(strDirPath)) {
            String strFilePath = strDirPath + File.separator + FOREST_FIRE_DATABASE_DB;
            BufferedOutputStream bos = null;
            File file = null;
            try {
                file = new File(strFilePath);
                bos = new BufferedOutputStream(new FileOutputStream(file));

                int count = 0;
                byte[] buf = new byte[1024];
                while ((count = (is.read(buf))) != -1) {
                    bos.write(buf, 0, count);
                }
                bos.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                EFLog.e(TAG, "writeDataToSDCard() IVMS_5060_DATABASE_DB write fail:" + e.toString());
            } catch (IOException e) {
                e.printStackTrace();
                EFLog.e(TAG, "writeDataToSDCard() IVMS_5060_DATABASE_DB write fail:" + e.toString());
            } finally {
                try {
                    if (bos != null) {
                        bos.close();
                    }
                    // The caller's stream is closed here as well, so it cannot be read again after
                    // this call.
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取应用自己文件目录
     */
    public static File getAppFileDir(Context context) {
        // Prefers the app-specific external files folder when external storage is mounted, and
        // otherwise uses the internal files folder.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //外部存储
            return context.getExternalFilesDir(null);
        }
        return context.getFilesDir();
    }

    /**
     * Deletes depth-first: a folder's children are removed before the folder itself, because
     * File.delete fails on a non-empty directory.
     */
    public static void deleteDirectory(File fileDir) {
        if (fileDir.isFile()) {
            fileDir.delete();
        } else {
            // list() returns null for an unreadable folder or a path that does not exist; the
            // final delete is still attempted.
            String[] files = fileDir.list();
            if (files != null) {
                for (String file : files) {
                    deleteDirectory(new File(fileDir.getAbsolutePath() + "/" + file));
                }
            }
            fileDir.delete();
        }
    }

    /**
     * @return the MD5 of the file content as a lowercase hex string, or null on failure
     */
    public static String getFileMD5(File file) {
        // Returns null for folders, missing paths and any exception while hashing. The file is
        // read in 1 KB chunks, and the stream is closed in the finally block.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            try {
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytesToHexString(digest.digest());
    }

    /**
     * Maps each byte to two lowercase hex digits, so a 16-byte MD5 digest gives a 32-character
     * string. Returns null for a null or empty array.
     */
    private static String bytesToHexString(byte bytes[]) {
        String strInfo = "";
        StringBuilder sb = new StringBuilder(strInfo);
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                // Masking removes sign extension, so byte -1 becomes 255 and prints as ff instead
                // of ffffffff.
                int tempByte = 0x000000FF & bytes[i];
                strInfo = Integer.toHexString(tempByte);
                // Single digits get a leading zero: 10 prints as a and is written as 0a.
                if (strInfo.length() < 2) {
                    sb.append(0);
                }
                sb.append(strInfo);
            }
            strInfo = sb.toString();
        } else {
            strInfo = null;
        }
        return strInfo;
    }


}
