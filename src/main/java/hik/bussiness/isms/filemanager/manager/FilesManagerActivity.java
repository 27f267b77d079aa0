/*
 * Shows the file manager screen and keeps its title bar in step with the files view's edit mode.
 * onCreate inflates the layout, builds a presenter around the view and starts a quiet first load.
 * Two local broadcast actions trigger reloads, and one of them also makes the view notify the
 * image page. The receiver is registered in onCreate and unregistered in onDestroy. The view calls
 * back into this activity to set the title text, dim the right button and reset the edit toggle
 * after a delete.
 */
package hik.bussiness.isms.filemanager.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;

import hik.bussiness.isms.filemanager.R;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;

public class FilesManagerActivity extends BaseActivity {

    private FilesManagerView managerView;
    private IsmsCommonTitleBar mTitleBar;
    private FilesManagerContract.Presenter mPresenter;

    /**
     * Listens only through LocalBroadcastManager. The refresh action reloads with false, and the
     * add-and-refresh action reloads with true so the view also posts a refresh event. mPresenter
     * is assigned in onCreate before registration, so it is set whenever this runs.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            if (TextUtils.equals("isms_file_refresh_data_broadcast", intent.getAction())) {
                mPresenter.loadAllFiles(false);
            } else if (TextUtils.equals("isms_file_add_and_refresh_data_broadcast", intent.getAction())) {
               mPresenter.loadAllFiles(true);
            }
        }
    };

    /**
     * True while the right title button reads cancel. resetDelView and onResume set it back to
     * false together with the label, so it matches the view's edit model.
     */
    private boolean mIsEdit = false; // 编辑

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.filemanager_activity_file_manager);

        initTitle();

        // The view must exist before the presenter, because the presenter's constructor hands
        // itself to the view through setPresenter.
        managerView = $(R.id.file_manager_view);
        mPresenter = new FilesManagerPresenter(managerView);
        mPresenter.loadAllFiles(false);

        IntentFilter filter = new IntentFilter();
        filter.addAction("isms_file_refresh_data_broadcast");
        filter.addAction("isms_file_add_and_refresh_data_broadcast");

        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
    }

    private void initTitle() {

        mTitleBar = findViewById(R.id.file_title_bar);

        //设置右侧编辑按钮点击
        mTitleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no files loaded, edit mode is refused and the label is forced back to edit,
                // and the presenter is not called.
                if (managerView.getAllCount() <= 0) {
                    mIsEdit = false;
                    mTitleBar.setRightViewContents(getString(R.string.filemanager_edit));
                } else {
                    mIsEdit = !mIsEdit;
                    mTitleBar.setRightViewContents(mIsEdit ? getString(R.string.filemanager_cancel) : getString(R.string.filemanager_edit));
                    mPresenter.setEditStatus(mIsEdit);
                }

            }
        });

        //设置标题左侧按钮点击
        mTitleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //更新标题
    public void updateTitle(String title) {
        mTitleBar.setTitleTextStr(title);
    }

    public void updateTitleRightTextState(boolean isEmpty) {
        // Alpha 0.4 only dims the first right-side view, and taps still arrive. The click handler
        // above deals with the zero-count case.
        if (isEmpty) {
            mTitleBar.getRightView(0).setAlpha(0.4f);
        } else {
            mTitleBar.getRightView(0).setAlpha(1.f);
        }
    }

    public void resetDelView() {
        mIsEdit = false;
        mTitleBar.setRightViewContents(getString(R.string.filemanager_edit));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Glide.get(this).clearMemory();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set by the view once the share chooser has been launched. On return, edit mode is ended
        // here and the toggle label reset to match.
        if (managerView.isEnterShare()) {
            managerView.showEditStatus(false);
            mIsEdit = false;
            mTitleBar.setRightViewContents(getString(R.string.filemanager_edit));
        }
    }

}
