// Stand-in for the framework's local media library (hik.common.hi core client). The pictures and
// videos live as real files in the app's storage, under
// <SdCardUtils.getSdCardPrivateDirPath>/<app name>/media/HiFrame/{picture,video,thumbnail,cover}/<yyyy-MM-dd>/,
// where the video module's capture and record also write them; a video's thumbnail and cover are
// <same name>.jpg. The library lists them by day.
package hik.common.hi.core.function.media.manager;

import android.content.Context;

import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.hi.core.function.media.entity.HiPictureData;
import hik.common.hi.core.function.utils.AppUtils;
import hik.common.hi.framework.manager.HiError;
import hik.common.hi.framework.manager.HiErrorManager;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.module.utils.SdCardUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class HiMediaManager {
    private static final int TYPE_PICTURE = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int ERROR_DELETE = 3001;
    private static final int ERROR_SAVE = 3002;
    private static final HiMediaManager INSTANCE = new HiMediaManager();

    private Context context;
    private TreeMap<String, List<HiMediaFile>> mediaFiles = new TreeMap<>();

    public static HiMediaManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private File root() {
        Context ctx = context != null ? context : HiFrameworkApplication.getInstance();
        return new File(SdCardUtils.getSdCardPrivateDirPath(ctx) + File.separator + AppUtils.getAppName(ctx)
                + File.separator + "media" + File.separator + "HiFrame");
    }

    /** Reads the pictures and videos from storage again. */
    public synchronized void loadMediaFiles() {
        TreeMap<String, List<HiMediaFile>> files = new TreeMap<>();
        File root = root();
        collect(files, root, "picture", TYPE_PICTURE);
        collect(files, root, "video", TYPE_VIDEO);
        mediaFiles = files;
    }

    private static void collect(TreeMap<String, List<HiMediaFile>> files, File root, String kind, int type) {
        File[] days = new File(root, kind).listFiles();
        if (days == null) {
            return;
        }
        for (File day : days) {
            File[] media = day.listFiles();
            if (!day.isDirectory() || media == null) {
                continue;
            }
            for (File file : media) {
                if (!file.isFile() || file.length() == 0) {
                    continue;
                }
                String name = file.getName();
                String date = day.getName();
                File thumbnail;
                String cover = "";
                if (type == TYPE_VIDEO) {
                    String base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
                    thumbnail = new File(root, "thumbnail" + File.separator + date + File.separator + base + ".jpg");
                    File coverFile = new File(root, "cover" + File.separator + date + File.separator + base + ".jpg");
                    cover = coverFile.exists() ? coverFile.getAbsolutePath() : thumbnail.getAbsolutePath();
                } else {
                    thumbnail = new File(root, "thumbnail" + File.separator + date + File.separator + name);
                    if (!thumbnail.exists() || thumbnail.length() == 0) {
                        thumbnail = file;
                    }
                }
                List<HiMediaFile> list = files.get(date);
                if (list == null) {
                    list = new ArrayList<>();
                    files.put(date, list);
                }
                list.add(new HiMediaFile(file.getAbsolutePath(), type, name, file.getAbsolutePath(),
                        thumbnail.getAbsolutePath(), cover, date, file.lastModified()));
            }
        }
    }

    /** The files of the last load, by day (yyyy-MM-dd). */
    public synchronized TreeMap<String, List<HiMediaFile>> getMediaFiles() {
        return mediaFiles;
    }

    /** Deletes the file with its thumbnail and cover; false (and the last error) when it stays. */
    public synchronized boolean deleteMediaFile(HiMediaFile mediaFile) {
        File file = new File(mediaFile.getMediaFilePath());
        if (file.exists() && !file.delete()) {
            HiErrorManager.setLastError(new HiError(ERROR_DELETE, "cannot delete " + file));
            return false;
        }
        deleteIfOther(mediaFile.getThumbnailFilePath(), file);
        deleteIfOther(mediaFile.getVideoCoverFilePath(), file);
        List<HiMediaFile> list = mediaFiles.get(mediaFile.getDate());
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getMediaFilePath().equals(mediaFile.getMediaFilePath())) {
                    list.remove(i);
                }
            }
            if (list.isEmpty()) {
                mediaFiles.remove(mediaFile.getDate());
            }
        }
        return true;
    }

    private static void deleteIfOther(String path, File media) {
        if (path != null && !path.isEmpty() && !new File(path).equals(media)) {
            new File(path).delete();
        }
    }

    /** Stores a captured picture as today's JPEG file (and its thumbnail). */
    public synchronized boolean savePicture(HiPictureData pictureData) {
        byte[] buffer = pictureData.getJpegBuffer();
        int size = Math.min(pictureData.getJpegSize(), buffer == null ? 0 : buffer.length);
        if (size <= 0) {
            HiErrorManager.setLastError(new HiError(ERROR_SAVE, "empty picture"));
            return false;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String name = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(now) + ".jpg";
        File root = root();
        try {
            write(new File(root, "picture" + File.separator + day + File.separator + name), buffer, size);
            write(new File(root, "thumbnail" + File.separator + day + File.separator + name), buffer, size);
            return true;
        } catch (IOException e) {
            HiErrorManager.setLastError(new HiError(ERROR_SAVE, e.getMessage()));
            return false;
        }
    }

    private static void write(File file, byte[] buffer, int size) throws IOException {
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(buffer, 0, size);
        }
    }
}
