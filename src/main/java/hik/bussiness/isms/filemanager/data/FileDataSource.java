/*
 * A callback contract for loading local files as PictureGroup lists and deleting a chosen list.
 * Loading ends in onSuccess or onFailed, while deletion reports only onComplete and has no failure
 * path.
 */
package hik.bussiness.isms.filemanager.data;

import java.util.List;

import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.bussiness.isms.filemanager.data.bean.PictureGroup;

/**
 * Source of the local pictures and videos, grouped by date.
 */
public interface FileDataSource {

    void loadAllImages(CallBack callBack);

    void delImages(List<LocalPicture> pictureList, DelCallBack callBack);

    interface CallBack {
        void onSuccess(List<PictureGroup> list);

        void onFailed();
    }

    interface DelCallBack {
        void onComplete();
    }
}
