/*
 * Lets a presenter upload a list of photos and report each photo's success, any failure, and a
 * final combined result given as two strings.
 */
package hik.business.pbg.portal.view.contract;

import hik.business.pbg.portal.view.photoselect.bean.Photo;

import java.util.List;

public interface IUploadAttachContract {
    interface View {
        void uploadFailed(String error);

        void uploadSuccess(Photo photo);

        void uploadAllSuccess(String photos, String photoUrl);

        void showToast(String message);

        void dismissLoading();
    }

    interface Presenter {
        void uploadAttachs(List<Photo> photoList);
    }
}
