/*
 * A view and presenter pair for the local file screen. The presenter loads files, switches edit
 * mode and deletes selections; the view shows the grouped files, an empty state or the edit
 * status. isNoticeImagePage appears on both the load call and the show call.
 */
package hik.bussiness.isms.filemanager.manager;

import java.util.List;

import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.bussiness.isms.filemanager.data.bean.PictureGroup;
import hik.common.isms.basic.base.BasePresenter;
import hik.common.isms.basic.base.BaseView;

public interface FilesManagerContract {

    interface View extends BaseView<Presenter> {

        void showAllImages(List<PictureGroup> groupsList, boolean isNoticeImagePage);

        void showEmpty();

        void showEditStatus(boolean isEdit);
    }

    interface Presenter extends BasePresenter {

        void loadAllFiles(boolean isNoticeImagePage);

        void setEditStatus(boolean isEdit);

        void delImages(List<LocalPicture> list);
    }
}
