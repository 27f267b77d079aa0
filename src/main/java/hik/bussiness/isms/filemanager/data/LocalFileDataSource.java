/*
 * Loads the device's saved media through HiMediaManager, turns it into date-grouped LocalPicture
 * lists, and deletes chosen pictures through the same manager. loadAllImages runs the load and the
 * conversion on an IO thread and reports the result on the main thread through the CallBack, while
 * delImages runs synchronously on the caller's thread. The two private converters are inverse
 * mappings. Type 0 is a picture whose media path is the image. Type 1 is a video whose cover path
 * becomes the displayed image path and whose media path becomes the video path.
 */
package hik.bussiness.isms.filemanager.data;

import com.altelor.GLog;

import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.bussiness.isms.filemanager.data.bean.PictureGroup;
import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.hi.core.function.media.manager.HiMediaManager;
import hik.common.hi.framework.manager.HiError;
import hik.common.hi.framework.manager.HiErrorManager;
import hik.common.isms.corewrapper.utils.HikTimeUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class LocalFileDataSource implements FileDataSource {

    private static final String TAG = "LocalFileDataSource";

    @Override
    public void loadAllImages(final CallBack callBack) {
        // Loading and reading happen inside one subscribe call, so both run on the io scheduler
        // chosen below, and getMediaFiles is read only after loadMediaFiles has returned. An
        // exception thrown here or in the map step goes to the error consumer, which calls
        // onFailed.
        Single.create(new SingleOnSubscribe<TreeMap<String, List<HiMediaFile>>>() {
            @Override
            public void subscribe(SingleEmitter<TreeMap<String, List<HiMediaFile>>> emitter) throws Exception {
                HiMediaManager.getInstance().loadMediaFiles();
                emitter.onSuccess(HiMediaManager.getInstance().getMediaFiles());
            }
        }).map(new Function<TreeMap<String, List<HiMediaFile>>, List<PictureGroup>>() {
            @Override
            public List<PictureGroup> apply(TreeMap<String, List<HiMediaFile>> mediaFileListTreeMap) throws Exception {
                return convertMediaFileToPictureGroup(mediaFileListTreeMap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<PictureGroup>>() {
                    @Override
                    public void accept(List<PictureGroup> pictureGroups) throws Exception {
                        // Runs on the main thread because of observeOn, so the callback may update
                        // views directly.
                        callBack.onSuccess(pictureGroups);
                        GLog.i(TAG, "get mediaFile list success");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Any failure in loading or converting ends here; the callback gets no
                        // detail, and only the log keeps the message.
                        callBack.onFailed();
                        GLog.e(TAG, e.getMessage());
                    }
                });
    }

    @Override
    public void delImages(List<LocalPicture> pictureList, DelCallBack callBack) {
        // Each picture is converted back and deleted one at a time. A failed deletion is only
        // logged and does not stop the loop, so onComplete fires once after every item was tried,
        // whether or not all deletions succeeded; an empty list goes straight to onComplete.
        for (LocalPicture picture : pictureList) {
            HiMediaFile hiMediaFile = convertLocalPictureToHi(picture);
            boolean result = HiMediaManager.getInstance().deleteMediaFile(hiMediaFile);
            if (result) {
                GLog.i(TAG, "deleteImage success");
            } else {
                // The fixed fallback text is used when the manager has no last error recorded.
                HiError error = HiErrorManager.getLastError();
                String log = "[" + 0 + "]";
                if (error != null) {
                    log += error.getErrorMessage();
                } else {
                    log += "deleteImage failed";
                }
                GLog.e(TAG, log);
            }
        }
        callBack.onComplete();
    }

    /**
     * Builds one PictureGroup per map key and keeps the key string as the group's date info.
     * Returns null instead of an empty list when the map is empty or when every key holds an empty
     * list.
     */
    private List<PictureGroup> convertMediaFileToPictureGroup(TreeMap<String, List<HiMediaFile>> mediaFileListTreeMap) {
        if (mediaFileListTreeMap.isEmpty()) {
            return null;
        }
        List<PictureGroup> groupList = new ArrayList<>();
        Set<Map.Entry<String, List<HiMediaFile>>> entrySet = mediaFileListTreeMap.entrySet();
        List<LocalPicture> picList;
        for (Map.Entry<String, List<HiMediaFile>> entry : entrySet) {
            String dateInfo = entry.getKey();
            List<HiMediaFile> fileList = entry.getValue();
            // Keys with no files are skipped, so no empty group is produced.
            if (fileList.isEmpty()) {
                continue;
            }
            picList = new ArrayList<>();
            for (HiMediaFile hiMediaFile : fileList) {
                LocalPicture localPicture = new LocalPicture();
                localPicture.setTag(hiMediaFile.getTag());
                localPicture.setName(hiMediaFile.getFileName());
                localPicture.setDate(hiMediaFile.getDate());
                localPicture.setLastModified(hiMediaFile.getLastModified());
                localPicture.setThumbnailsPath(hiMediaFile.getThumbnailFilePath());
                // A type other than 0 or 1 gets neither a type nor an image path set here, but the
                // picture is still added to its group.
                switch (hiMediaFile.getType()) {
                    case 0://图片
                        localPicture.setType(LocalPicture.ImageType.PICTURE);
                        localPicture.setImagePath(hiMediaFile.getMediaFilePath());
                        break;
                    case 1://视频
                        localPicture.setType(LocalPicture.ImageType.VIDEO);
                        localPicture.setImagePath(hiMediaFile.getVideoCoverFilePath());
                        localPicture.setVideoPath(hiMediaFile.getMediaFilePath());
                        break;
                    default:
                        break;
                }
                picList.add(localPicture);
            }
            PictureGroup pictureGroup = new PictureGroup(dateInfo, picList);
            groupList.add(pictureGroup);
        }
        if (groupList.isEmpty()) {
            return null;
        }
        //降序排序 降序字符串集合降序
        Collections.sort(groupList, new Comparator<PictureGroup>() {
            @Override
            public int compare(PictureGroup o1, PictureGroup o2) {
                //降序“-”
                String dateInfo1 = o1.getDateInfo();
                String dateInfo2 = o2.getDateInfo();
                try {
                    // If HikTimeUtils.yyyy_MM_dd2Date throws or returns null for either key, the
                    // pair falls through to return 0 and compares as equal.
                    Date date1 = HikTimeUtils.yyyy_MM_dd2Date(dateInfo1);
                    Date date2 = HikTimeUtils.yyyy_MM_dd2Date(dateInfo2);
                    if (date1 != null && date2 != null) {
                        // The arguments are swapped so later dates come first. If group A's date
                        // is one day after group B's, compare(A, B) is Long.compare(B time, A
                        // time), which is -1, so A sorts ahead of B.
                        return Long.compare(date2.getTime(), date1.getTime());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
        return groupList;
    }

    /**
     * Rebuilds the HiMediaFile that deleteMediaFile needs, reversing the mapping in
     * convertMediaFileToPictureGroup: for a video, the displayed image path goes back to the cover
     * path and the video path goes back to the media path. getType must not be null, because a
     * switch on a null enum throws NullPointerException.
     */
    private HiMediaFile convertLocalPictureToHi(LocalPicture localPicture) {
        String tag = localPicture.getTag();
        String date = localPicture.getDate();
        String imagePath = localPicture.getImagePath();
        long lastModifyTime = localPicture.getLastModified();
        String thumbnailFilePath = localPicture.getThumbnailsPath();
        String fileName = localPicture.getName();
        String videoCoverFilePath;
        String mediaFilePath;
        int type;
        LocalPicture.ImageType imageType = localPicture.getType();
        switch (imageType) {
            case VIDEO:
                videoCoverFilePath = imagePath;
                mediaFilePath = localPicture.getVideoPath();
                type = 1;
                break;
            case PICTURE:
                videoCoverFilePath = "";
                mediaFilePath = imagePath;
                type = 0;
                break;
            // Any other type is treated as a picture: type 0 with an empty cover path.
            default:
                videoCoverFilePath = "";
                mediaFilePath = imagePath;
                type = 0;
                break;
        }

        return new HiMediaFile(tag
                , type
                , fileName
                , mediaFilePath
                , thumbnailFilePath
                , videoCoverFilePath
                , date
                , lastModifyTime);
    }
}
