/*
 * Scans the device's external media store for JPEG images and a fixed set of video types, and
 * groups the kept items by their parent directory. Images are read first and videos second. Both
 * go into one map keyed by absolute directory path, plus a summary entry keyed "全部" whose list
 * receives every kept item. Each Photo object is added to both its directory's list and the
 * summary list, so the two lists share the same instances. Items are filtered by size, and videos
 * also by duration, before any folder is touched.
 */
package hik.business.pbg.portal.view.photoselect.utils;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import hik.business.pbg.portal.view.photoselect.bean.Photo;
import hik.business.pbg.portal.view.photoselect.bean.PhotoFolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class PhotoUtils {
    /**
     * Returns the map built from both queries. A failure inside either cursor loop is printed and
     * swallowed, so the caller still gets whatever folders were filled before the failure.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static Map<String, PhotoFolder> getPhotosVideos(Context context) {
        //返回值，以目录路径为key的PhotoFolder集合，另含key为“全部”的汇总目录
        Map<String, PhotoFolder> dirFiles = new HashMap<String, PhotoFolder>();
        //key为“全部”的PhotoFolder，用来构建“全部”目录
        PhotoFolder photoFolderAll = new PhotoFolder();
        photoFolderAll.setName("全部");
        photoFolderAll.setDirPath("全部");
        photoFolderAll.setPhotoList(new ArrayList<Photo>());
        // The summary folder is registered before any query runs, so dirFiles.get("全部") in both
        // loops always finds it.
        dirFiles.put("全部", photoFolderAll);

        final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_MODIFIED};

        // 显示jpeg类型的图片文件
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] selectionArgs = {"image/jpeg"};
        // 按降序排列
        String sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " desc";

        // 内容解析者
        ContentResolver mContentResolver = context.getContentResolver();
        // 查询外部存储
        Cursor cursor = mContentResolver.query(imageUri, projection, selection,
                selectionArgs, sortOrder);
        // The DATA column index is looked up once, outside the loop, and reused for every row.
        int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        try {
            if (cursor.moveToFirst()) {
                do {
                    // 获取图片大小
                    long size = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));

                    // Images larger than 2 * 1024 * 1024 = 2,097,152 bytes are skipped. Inside a
                    // do-while, continue jumps to the moveToNext() condition, so the cursor still
                    // advances.
                    if (size > 2 * 1024 * 1024) continue;

                    // 获取图片的路径
                    String path = cursor.getString(dataIndex);
                    // 获取图片父路径
                    File parentFile = new File(path).getParentFile();
                    // A path with no parent, such as the root, cannot be grouped and is dropped.
                    if (parentFile == null) {
                        continue;
                    }
                    String dirPath = parentFile.getAbsolutePath();
                    // The modify time comes from the file on disk in milliseconds, not from the
                    // DATE_MODIFIED column. This value is what ComparatorLong sorts on.
                    long modifyTime = new File(path).lastModified();

                    // The first item seen for a directory creates its folder. Later items in that
                    // directory are appended in cursor order.
                    if (dirFiles.containsKey(dirPath)) {
                        //目录已存在，加入对应目录
                        Photo photo = new Photo(path);
                        photo.setVideo(false);
                        photo.setModifyTime(modifyTime);
                        dirFiles.get(dirPath).getPhotoList().add(photo);
                        dirFiles.get("全部").getPhotoList().add(photo);
                    } else {
                        PhotoFolder folder = new PhotoFolder();
                        List<Photo> photos = new ArrayList<>();
                        Photo photo = new Photo(path);
                        photo.setVideo(false);
                        photo.setModifyTime(modifyTime);
                        photos.add(photo);
                        folder.setPhotoList(photos);
                        folder.setDirPath(dirPath);
                        // The folder name is the text after the last separator, so
                        // "/sdcard/DCIM/Camera" gives "Camera".
                        folder.setName(dirPath.substring(dirPath.lastIndexOf(File.separator) + 1, dirPath.length()));
                        dirFiles.put(dirPath, folder);
                        dirFiles.get("全部").getPhotoList().add(photo);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even when a row throws part way through.
            cursor.close();
        }
        //开始查询视频
        final Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projectionVideo = new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_MODIFIED};

        // 显示指定类型的视频文件
        String selectionVideo = MediaStore.Video.Media.MIME_TYPE + "=? or "
                + MediaStore.Video.Media.MIME_TYPE + "=? or "
                + MediaStore.Video.Media.MIME_TYPE + "=? or "
                + MediaStore.Video.Media.MIME_TYPE + "=? or "
                + MediaStore.Video.Media.MIME_TYPE + "=? or "
                + MediaStore.Video.Media.MIME_TYPE + "=? or "
                + MediaStore.Video.Media.MIME_TYPE + "=? or "
                + MediaStore.Video.Media.MIME_TYPE + "=? or "
                + MediaStore.Video.Media.MIME_TYPE + "=?";
        // There are nine MIME types, one for each "=?" placeholder in selectionVideo.
        String[] selectionArgsVideo = {"video/mp4", "video/3gpp", "video/avi", "video/rmvb",
                "video/vob", "video/flv", "video/x-matroska", "video/quicktime", "video/mpg"};
        // 按降序排列
        String sortOrderVideo = MediaStore.Video.Media.DATE_MODIFIED + " desc";

        // 内容解析者
        Cursor cursorVideo = mContentResolver.query(videoUri, projectionVideo, selectionVideo,
                selectionArgsVideo, sortOrderVideo);
        int dataIndexVideo = cursorVideo.getColumnIndex(MediaStore.Video.Media.DATA);
        try {
            if (cursorVideo.moveToFirst()) {
                do {
                    // 获取视频大小和时长
                    long size = cursorVideo.getInt(cursorVideo.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    // Duration is in milliseconds. Only videos from 2000 to 10000 ms inclusive
                    // pass the two duration checks below, after the 20 * 1024 * 1024 = 20,971,520
                    // byte size limit.
                    long duration = cursorVideo.getInt(cursorVideo.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));

                    //size>20M
                    if (size > 20 * 1024 * 1024) continue;
                    //duration<2s
                    if (duration < 2000) continue;
                    //duration>10s
                    if (duration > 10000) continue;

                    // 获取视频的路径
                    String path = cursorVideo.getString(dataIndexVideo);
                    // 获取视频父路径
                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null) {
                        continue;
                    }
                    String dirPath = parentFile.getAbsolutePath();
                    long modifyTime = new File(path).lastModified();

                    // Formatting the millisecond duration as a date in GMT+0 turns it into minutes
                    // and seconds. For example, 7500 gives "00:07". Durations are capped at 10 s,
                    // so the minutes field never overflows.
                    SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                    String durationStr = sdf.format(duration);

                    if (dirFiles.containsKey(dirPath)) {
                        //目录已存在，加入对应目录并重新按修改时间排序
                        Photo photo = new Photo(path);
                        photo.setVideo(true);
                        photo.setModifyTime(modifyTime);
                        photo.setDuration(durationStr);
                        PhotoFolder photoFolder = dirFiles.get(dirPath);
                        photoFolder.getPhotoList().add(photo);
                        // When a video joins an existing folder, both that folder and the summary
                        // list are re-sorted newest first. This places it among the images that
                        // were already added.
                        Collections.sort(photoFolder.getPhotoList(), new ComparatorLong());
                        dirFiles.get("全部").getPhotoList().add(photo);
                        Collections.sort(dirFiles.get("全部").getPhotoList(), new ComparatorLong());
                    } else {
                        PhotoFolder folder = new PhotoFolder();
                        List<Photo> photos = new ArrayList<>();
                        Photo photo = new Photo(path);
                        photo.setVideo(true);
                        photo.setModifyTime(modifyTime);
                        photo.setDuration(durationStr);
                        photos.add(photo);
                        folder.setPhotoList(photos);
                        folder.setDirPath(dirPath);
                        folder.setName(dirPath.substring(dirPath.lastIndexOf(File.separator) + 1, dirPath.length()));
                        dirFiles.put(dirPath, folder);
                        dirFiles.get("全部").getPhotoList().add(photo);
                    }
                } while (cursorVideo.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorVideo.close();
        }

        // The summary entry is always present, even when both queries match nothing.
        return dirFiles;
    }

    // 按修改时间降序排列
    static class ComparatorLong implements Comparator<Photo> {
        @Override
        public int compare(Photo lhs, Photo rhs) {
            // Returns 1 when lhs is older, which puts newer items first. Comparing with < and >
            // avoids the overflow that narrowing a long difference to int could cause.
            return lhs.getModifyTime() < rhs.getModifyTime() ? 1 : lhs.getModifyTime() > rhs.getModifyTime() ? -1 : 0;
        }
    }
}
