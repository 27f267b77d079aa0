/*
 * Connects the files view to a LocalFileDataSource. It loads picture groups and hands the view
 * either the list or the empty state, forwards edit toggles, and reloads after deletions. Each
 * view call is skipped while the view reports itself inactive, so a callback that lands after the
 * view is detached from its window does nothing.
 */
package hik.bussiness.isms.filemanager.manager;

import hik.bussiness.isms.filemanager.data.FileDataSource;
import hik.bussiness.isms.filemanager.data.LocalFileDataSource;
import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.bussiness.isms.filemanager.data.bean.PictureGroup;

import java.util.List;

public class FilesManagerPresenter implements FilesManagerContract.Presenter {

    private FilesManagerContract.View mView;
    private FileDataSource dataSource;

    public FilesManagerPresenter(FilesManagerContract.View view) {
        mView = view;
        mView.setPresenter(this);
        dataSource = new LocalFileDataSource();
    }

    @Override
    public void loadAllFiles(final boolean isNoticeImagePage) {
        // The flag is only carried through to showAllImages. A failed load ignores it and shows
        // the empty state.
        dataSource.loadAllImages(new FileDataSource.CallBack() {
            @Override
            public void onFailed() {
                if (mView.isActive()) {
                    mView.showEmpty();
                }
            }

            @Override
            public void onSuccess(List<PictureGroup> list) {
                if (mView.isActive()) {
                    mView.showAllImages(list, isNoticeImagePage);
                }
            }
        });
    }

    @Override
    public void setEditStatus(boolean isEdit) {
        if (mView.isActive()) {
            mView.showEditStatus(isEdit);
        }
    }

    @Override
    public void delImages(List<LocalPicture> list) {
        // When deletion completes, a full reload without the image-page notice rebuilds the groups
        // from storage.
        dataSource.delImages(list, new FileDataSource.DelCallBack() {
            @Override
            public void onComplete() {
                loadAllFiles(false);
            }
        });
    }
}
