/*
 * Builds the storage locations and file names for captured pictures, recordings, the database and
 * logs, and writes or converts image bytes. The picture, video and database directories sit under
 * external storage, below a folder named by the real_name_dir string. They are then split per user
 * by the SP_USER_NAME shared preference, while the log directory is shared by all users. The name
 * helpers turn a Calendar into a 17-digit timestamp, and createFileDir adds a dated subfolder
 * beneath a chosen parent. The bitmap helper decodes JPEG-style bytes, stretches them to a fixed
 * size and flattens them onto white.
 */
package hik.business.ga.video.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.video.R;
import hik.business.ga.video.bean.TypeEnum;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class FileUtil {
    private static final String TAG = "FileUtil";
    public static final String IVMS_5060_DATABASE_DB = "iVMS_5060_database.db";

    public static String getPictureDirPath(Context context) {
        try {
            // The path is <external storage>/<real_name_dir>/Photo/<user name>; with the empty
            // default user name the trailing separator is dropped by File, so the result is the
            // Photo folder itself.
            File SDFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getResources().getString(R.string.real_name_dir) + File.separator + "Photo" + File.separator + SharePrefenceUtil.getValue(context, "SP_USER_NAME", ""));
            if (!SDFolder.exists()) {
                boolean res = SDFolder.mkdirs();
                if (res) {
                    EFLog.d(TAG, "SDFolder.mkdir success");
                }
                res = SDFolder.createNewFile();
                if (res) {
                    EFLog.d(TAG, "SDFolder.createNewFile success");
                }
            }

            // Callers receive null only when an IOException or NullPointerException is thrown; a
            // failed mkdirs is just left unlogged and the path is still returned.
            return SDFolder.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getVideoDirPath(Context context) {
        try {
            // Same construction as getPictureDirPath, with Video in place of Photo.
            File SDFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getResources().getString(R.string.real_name_dir) + File.separator + "Video" + File.separator + SharePrefenceUtil.getValue(context, "SP_USER_NAME", ""));
            if (!SDFolder.exists()) {
                boolean res = SDFolder.mkdirs();
                if (res) {
                    EFLog.d(TAG, "SDFolder.mkdir success");
                }
                res = SDFolder.createNewFile();
                if (res) {
                    EFLog.d(TAG, "SDFolder.createNewFile success");
                }
            }
            return SDFolder.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getDataBaseDirPath(Context context) {
        try {
            // Adds a fixed VideoPlugin level between Database and the per-user folder.
            File SDFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getResources().getString(R.string.real_name_dir) + File.separator + "Database" + File.separator + "VideoPlugin" + File.separator + SharePrefenceUtil.getValue(context, "SP_USER_NAME", ""));
            if (!SDFolder.exists()) {
                boolean res = SDFolder.mkdirs();
                if (res) {
                    EFLog.d(TAG, "SDFolder.mkdir success");
                }
                res = SDFolder.createNewFile();
                if (res) {
                    EFLog.d(TAG, "SDFolder.createNewFile success");
                }
            }
            return SDFolder.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getLogDirPath(Context context) {
        try {
            // This path has no user segment, so every account writes its logs to the same folder.
            File SDFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getResources().getString(R.string.real_name_dir) + File.separator + "Log" + File.separator + "VideoPlugin");
            if (!SDFolder.exists()) {
                boolean res = SDFolder.mkdirs();
                if (res) {
                    EFLog.d(TAG, "SDFolder.mkdir success");
                }
                res = SDFolder.createNewFile();
                if (res) {
                    EFLog.d(TAG, "SDFolder.createNewFile success");
                }
            }
            return SDFolder.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getFileName(Calendar calendar, String filePrefix) {
        if (null == calendar) {
            // With no calendar the prefix comes back unchanged and with no extension; otherwise
            // the prefix is not used and the name is the yyyyMMddHHmmssSSS timestamp plus ".jpg".
            return filePrefix;
        }
        // calendar.get(Calendar.MONTH) is 0-11, need to plus 1
        String strTime = String.format("%04d%02d%02d%02d%02d%02d%03d",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND),
                calendar.get(Calendar.MILLISECOND));

        strTime = strTime + ".jpg";
        return strTime;
    }

    /**
     * Produces the same 17-digit yyyyMMddHHmmssSSS string as getFileName, without an extension;
     * the calendar must be non-null because it is read directly.
     */
    public static String getCalendarFileName(Calendar calendar) {
        String strTime = String.format("%04d%02d%02d%02d%02d%02d%03d",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND),
                calendar.get(Calendar.MILLISECOND));

        return strTime;
    }

    public static String getFileName(TypeEnum type, String fileName) {
        // The enum's position is used, not its name: the constant declared third (ordinal 2) with
        // "a.jpg" gives "2_a.jpg", so reordering TypeEnum changes the names produced.
        return type.ordinal() + "_" + fileName;
    }

    /**
     * @param parentPath 父文件目录
     * @param date       日期
     * @return 路径名称
     * @brief 创建具有日期属性的目录名称, 字符串格式为: xxx/2015-01-01
     */
    public static String createFileDir(String parentPath, Calendar date) {
        // Results differ by case: an empty parent or a thrown exception gives "", while a null
        // date or a failed mkdirs gives null, so callers must check for both.
        if (null == parentPath || parentPath.equals("")) {
            EFLog.e(TAG, "createFileDir() fail path is null");
            return "";
        }

        if (null == date) {
            EFLog.e(TAG, "createFileDir() fail time  is null");
            return null;
        }

        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH) + 1;// java Calendar 月份从0-11，所有需要加1
        int day = date.get(Calendar.DAY_OF_MONTH);

        StringBuffer dirName = new StringBuffer();
        // Month and day below 10 are padded by hand, so a month index of 2 (becoming 3) is written
        // as "03", and 12 stays "12".
        dirName.append(year).append("-").append((month > 9 ? month : "0" + month)).append("-").append((day > 9 ? day : "0" + day));

        try {
            File pictureFile;
            pictureFile = new File(parentPath + File.separator + dirName.toString());
            if (!pictureFile.exists()) {
                // mkdirs also creates any missing parent folders, so parentPath need not exist
                // yet.
                boolean ret = pictureFile.mkdirs();
                if (!ret) {
                    EFLog.e(TAG, "createFileDir() fail tempFile makedir fail");
                    return null;
                }
            }

            return pictureFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            EFLog.e(TAG, "createFileDir() fail:" + e.toString());
        }

        return "";
    }

    /**
     * @param path 文件目录
     * @return 路径名称
     * @brief 创建目录名称
     */
    public static String createFileDir(String path) {
        if (null == path || path.equals("")) {
            EFLog.e(TAG, "createFileDir() fail path is null");
            return "";
        }

        try {
            File pictureFile;
            pictureFile = new File(path);
            if (!pictureFile.exists()) {
                // Unlike the dated variant, mkdir creates only the last level; if the parent
                // folder is missing it fails and null is returned.
                boolean ret = pictureFile.mkdir();
                if (!ret) {
                    EFLog.e(TAG, "createFileDir() fail tempFile makedir fail");
                    return null;
                }
            }

            return pictureFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            EFLog.e(TAG, "createFileDir() fail:" + e.toString());
        }

        return "";
    }

    /**
     * @brief 保存图片数据到本地文件
     */
    public static boolean writeDataToFile(File file, byte[] data, int dataSize) {
        // Only the first dataSize bytes of data are written; zero or negative sizes are refused
        // before the file is touched.
        if ((null == data) || (dataSize <= 0)) {
            return false;
        }

        if (file == null) {
            return false;
        }

        FileOutputStream fos = null;

        try {
            if (!file.exists()) {
                boolean ret = file.createNewFile();
                if (!ret) {
                    return false;
                }
            }

            // Opening the stream truncates an existing file, so earlier content is replaced rather
            // than appended to.
            fos = new FileOutputStream(file);
            fos.write(data, 0, dataSize);
            fos.flush();
            fos.close();
            fos = null;

            // The caller is blocked for 50 ms after the file is closed; if interrupted here the
            // method returns false even though the data is already on disk.
            Thread.sleep(50);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 将图片数据解码、缩放到指定尺寸并绘制到白色背景的新位图上
     *
     * @param picwidth      目标宽度
     * @param picheight     目标高度
     * @param imgData       图片数据
     * @param dataSize      数据长度
     * @param antialiasSize 用于计算采样率的大小
     * @return 新位图, 失败时为null
     */

    public static Bitmap getWatermarkBitmap(int picwidth, int picheight, byte[] imgData, int dataSize, int antialiasSize) {
        if (null == imgData || imgData.length <= 0) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The integer antialiasSize is divided by a double, so the sample size is real-valued
        // before truncation. For example, a 100x100 target with antialiasSize 120000 gives sqrt(4)
        // - 0.5 = 1.5, which becomes 1 (full resolution). The decoder treats values of 1 or less
        // as no subsampling and rounds larger ones down to a power of two.
        options.inSampleSize = (int) Math.abs(Math.sqrt(antialiasSize / (picheight * picwidth * 3.0)) - 0.5);
        Bitmap watermarkImage = null;
        watermarkImage = BitmapFactory.decodeByteArray(imgData, 0, dataSize, options);
        if (watermarkImage == null) {
            return null;
        }
        // The image is stretched to exactly picwidth by picheight with filtering, so its aspect
        // ratio is not preserved.
        Bitmap newbm = Bitmap.createScaledBitmap(watermarkImage, picwidth, picheight, true);
        // The decoded bitmap is recycled once the scaled copy exists, unless scaling returned the
        // same object. Only newbm is used after this point.
        if ((null != watermarkImage) && (watermarkImage != newbm) && (!watermarkImage.isRecycled())) {
            watermarkImage.recycle();
        }

        if (newbm == null) {
            return null;
        }
        // ARGB_4444 uses two bytes per pixel; the new bitmap matches the scaled image size
        // exactly.
        Bitmap w_image = Bitmap.createBitmap(picwidth + 0, picheight + 0, Bitmap.Config.ARGB_4444);
        if (w_image == null) {
            if ((null != newbm) && (!newbm.isRecycled())) {
                newbm.recycle();
            }
            return null;
        }

        Canvas canvas = new Canvas(w_image);
        // The white fill shows through wherever the decoded image is transparent, so the result
        // has no transparent areas.
        canvas.drawColor(Color.WHITE);

        canvas.drawBitmap(newbm, 0, 0, null);
        canvas.save(); // 保存画布
        canvas.restore();// 存储

        return w_image;
    }

    public static void removeFile(File file) {
        // A null or missing file is ignored, and the boolean returned by delete is not checked, so
        // a failed deletion goes unreported.
        if (null != file && file.exists()) {
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
