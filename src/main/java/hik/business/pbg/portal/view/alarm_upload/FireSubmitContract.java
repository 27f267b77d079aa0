/*
 * Declares the view and presenter sides of a fire alarm submission: the view supplies location and
 * message fields and receives loading, per-photo upload and toast callbacks, while the presenter
 * uploads a photo list or cancels.
 */
package hik.business.pbg.portal.view.alarm_upload;

import hik.business.pbg.portal.view.photoselect.bean.Photo;

import java.util.List;

public interface FireSubmitContract {
    interface View {
        //定位信息区
        String getLongitudeValue();
        String getLatitudeValue();
        String getAddressValue();
        String getMsgInfo();

        void showLoading(int index);
        void dismissLoading();
        void uploadSuccess(Photo photo);
        void uploadFailed(String msg);
        void uploadComplete();
        void showToast(String msg);
    }

    interface Presenter {
        void cancelSubmit();
        void uploadFireAlarm(List<Photo> photoList);
    }
}
