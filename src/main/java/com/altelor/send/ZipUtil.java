/*
 * Packs the regular files found directly inside a source folder into timestamp-named zip archives
 * and picks the folder those archives go into. The three-argument zipFolder starts a new archive
 * whenever the size helper reports that the next file would push the current one past a byte
 * limit, while the two-argument zipFolder writes everything into one archive. Both zipFolder
 * methods share zipFiles to copy one file into an open stream and getZipFileName for naming.
 * getNewZipOutputStream opens each part and releaseZipOutputStream ends it. Both public zip
 * methods are synchronized static, so their calls never overlap.
 */
package com.altelor.send;

import android.util.Log;

import com.altelor.send.other.ZipFileWithZipOutputStream;
import com.altelor.util.ToolUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    private static final String TAG = "ZipUtil";
    /**
     * Despite its name, zipPath is the directory that receives the parts, because
     * getNewZipOutputStream appends a separator and a generated file name to it. With maxByteSize
     * splitting, one call can leave several archives there, each closed before the next is opened.
     */
    public synchronized static void zipFolder(String srcPath, String zipPath, long maxByteSize){
        Log.e(TAG,"zipFolder()");
        // Returns without creating anything unless srcPath is an existing directory with at least
        // one entry and zipPath is non-empty.
        if(!isValidSourceFilePath(srcPath) || ToolUtils.isEmptyCharSequence(zipPath)){
            return;
        }
        // The wrapper comes back even when its stream could not be opened, so isValid is checked
        // before any write.
        ZipFileWithZipOutputStream tempFile = getNewZipOutputStream(zipPath);
        if(!tempFile.isValid()){
            return;
        }
        File sourceFile = new File(srcPath);
        String[] fileArray = sourceFile.list();
        Log.e(TAG,"fileList length: " + (fileArray != null ? Integer.valueOf(fileArray.length) : null));
        if ((fileArray != null) && (fileArray.length > 0)) {
            // Only names returned by list() are visited, and zipFiles skips any that are not
            // regular files, so subfolders are never descended into.
            for(String fileName :fileArray){
                Log.e(TAG,"tempFile name:"+ fileName);
                // 检查文件大小，如果加入该文件后超过一个日志压缩包的最大容量，
                // 那么这个压缩包就需要在这里被隔断。
                if (tempFile.isZipFileMoreThanMaxSize(maxByteSize,srcPath + "/" +fileName)) {
                    // The current part is finished and closed first, so it is a complete archive
                    // before a new timestamp-named part replaces it.
                    releaseZipOutputStream(tempFile.getZipOutputStream());
                    tempFile = getNewZipOutputStream(zipPath);
                }
                // If the new part failed to open, this file is skipped but the loop goes on with
                // the rest.
                if (tempFile.isValid()) {
                    zipFiles(srcPath, fileName, tempFile.getZipOutputStream());
                }
            }
        }
        // 需要结束压缩，确保生成的压缩包可以正常使用
        releaseZipOutputStream(tempFile.getZipOutputStream());
    }

    /**
     * Zips the direct children of folderPath into one new timestamped archive inside directory
     * zipDir and returns its path. It returns null for an empty argument or a missing or
     * empty folder. After an IOException the path is still returned.
     */
    public synchronized static String zipFolder(String folderPath, String zipDir) {
        if ((folderPath == null) || ("".equals(folderPath)) || (zipDir == null) || ("".equals(zipDir)))
            return null;
        // The archive is named by getZipFileName, so the caller gets back a path it did not
        // choose.
        String zipPath = zipDir + File.separator + getZipFileName();
        ZipOutputStream outZip = null;
        try {
            File zipFile = new File(zipPath);
            // A regular file already at this path is left in place and is truncated when the
            // FileOutputStream opens it. A directory there is deleted and replaced with a new
            // file.
            if (!zipFile.exists()) {
                Log.e("zipFolder", "createNewFile::res = " + zipFile.createNewFile());
            } else if (zipFile.isDirectory() && zipFile.delete()) {
                Log.e("zipFolder", "createNewFile::res = " + zipFile.createNewFile());
            }
            // 创建ZIP
            outZip = new ZipOutputStream(new FileOutputStream(zipFile));

            // 待压缩的文件夹
            File folder = new File(folderPath);
            // A missing folder returns null here, and the finally block below still closes the
            // stream.
            if (folder.exists()) {
                String[] list = folder.list();
                // 压缩
                if (list != null && list.length > 0){
                    for(String tempFileName :list){
                        zipFiles(folderPath, tempFileName, outZip);
                    }
                    // 完成和关闭
                    outZip.finish();
                }else{
                    // An empty or unlistable folder also returns null, even though the archive
                    // file has already been created.
                    return null;
                }
            } else {
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit path, including the early null returns, so the stream is never
            // left open.
            if (outZip != null) {
                try {
                    outZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return zipPath;
    }

    /*压缩文件操作
     * folderPath 要打包的文件夹路径
     * zipOutputSteam 文件输出流
     */
    private static void zipFiles(String folderPath, String filePath, ZipOutputStream zipOutputSteam) {
        Log.d(TAG, "folderPath = " + folderPath + ", filePath = " + filePath);
        if (zipOutputSteam == null)
            return;
        // The entry name is the bare file name, so every entry lands at the archive root.
        File file = new File(folderPath + "/" +filePath);
        // Directories and other non-regular entries produce no entry at all.
        if (file.isFile()) {// 判断是否为文件
            ZipEntry zipEntry = new ZipEntry(filePath); // 创建ZIP实体，并添加进压缩包
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);   // 文件输入流
                zipOutputSteam.putNextEntry(zipEntry);
                // The file is streamed in 1 MiB chunks, so large files are never held in memory
                // whole.
                byte[] buffer = new byte[1024 * 1024];
                int len = 0;
                while((len = inputStream.read(buffer)) != -1) {   //读取数据
                    zipOutputSteam.write(buffer, 0, len);    // 压缩文件
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // closeEntry runs even after a read or write failure, so the next putNextEntry
                    // on the same stream starts cleanly.
                    zipOutputSteam.closeEntry();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (inputStream != null) {
                    try {
                        inputStream.close(); // 关闭流
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static String getZipFileName(){
        // The pattern yields 17 digits, down to milliseconds, so two archives created in the same
        // millisecond get the same name. getNewZipOutputStream then deletes the earlier file.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyyMMddHHmmssSSS", Locale.CHINA);
        return "android_"+sDateFormat.format(new Date())+".zip";
    }

    /**
     * True only for a non-empty path that names an existing directory whose listing is non-null
     * and has at least one entry.
     */
    private static boolean isValidSourceFilePath(String filePath){
        if(ToolUtils.isEmptyCharSequence(filePath)){
            return false;
        }
        File sourceFile = new File(filePath);
        if(sourceFile.exists() == false){
            return false;
        }
        if(!sourceFile.isDirectory()){
            return false;
        }
        String[] fileList = sourceFile.list();
        return (fileList != null) && (fileList.length > 0);
    }

    /**
     * Builds a fresh archive path under the given directory and opens a stream only if the file
     * was newly created. If deleting an existing file or creating the new one fails, the stream
     * stays null.
     */
    private static ZipFileWithZipOutputStream getNewZipOutputStream(String zipPath) {
        zipPath = zipPath + File.separator + getZipFileName();
        File zipFile = null;
        ZipOutputStream zipOutputStream = null;
        try {
            zipFile = new File(zipPath);
            boolean res = false;
            if (!zipFile.exists()) {
                res = zipFile.createNewFile();
                Log.e("zipFolder", "createNewFile::res = " + res);
            } else {
                if (zipFile.delete()) {
                    res = zipFile.createNewFile();
                    Log.e("zipFolder", "createNewFile::res = " + res);
                } else {
                    Log.e("zipFolder", "delete zipFile failed ");
                }
            }
            // createNewFile returns false when the file already exists, so res is true only if
            // this call made the file.
            if (res == true) {
                // 创建ZIP
                zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ZipFileWithZipOutputStream(zipFile,zipOutputStream);
    }

    /**
     * finish writes the central directory that makes the archive readable. close then runs in its
     * own finally, so it happens even if finish throws. A null stream is ignored.
     */
    private static void releaseZipOutputStream(ZipOutputStream zipOutputStream){
        if(zipOutputStream != null) {
            try {
                zipOutputStream.finish();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    zipOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the absolute path of a "logZip" or "crashZip" folder beside the given file, creating
     * it if needed. For example, /data/x/app.log with isLogType true gives /data/x/logZip. A
     * failed mkdirs is only logged, and the path is still returned.
     */
    public static String getZipFilePath(File file ,boolean isLogType){
        File target;
        if(isLogType){
            target = new File(file.getParent()+"/logZip");
        }else{
            target = new File(file.getParent()+"/crashZip");
        }
        if(!target.exists()){
            boolean mkResult = target.mkdirs();
            Log.e(TAG,"file.mkdirs() result:"+mkResult);
        }
        return target.getAbsolutePath();
    }
}
