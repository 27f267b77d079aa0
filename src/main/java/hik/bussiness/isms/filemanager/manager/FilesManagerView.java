/*
 * A custom layout that lists stored pictures and videos in an expandable list grouped by
 * PictureGroup, and handles selecting, deleting and sharing them. The presenter pushes data in
 * through showAllImages or showEmpty. Beside the groups, the view keeps a flat localPictureList in
 * group order, so a group and child index map to one flat index when an item is opened. In edit
 * mode, taps toggle items in mSelectedImages, and the delete and share buttons act on that list.
 * The hosting FilesManagerActivity is cast and called to change its title bar, and isEnterShare
 * tells it, on resume, that the share chooser was opened.
 */
package hik.bussiness.isms.filemanager.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;

import hik.bussiness.isms.filemanager.R;
import hik.bussiness.isms.filemanager.RefreshImageEvent;
import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.bussiness.isms.filemanager.data.bean.PictureGroup;
import hik.bussiness.isms.filemanager.image.FileImageActivity;
import hik.bussiness.isms.filemanager.video.VideoPlayActivity;
import hik.common.hi.core.function.utils.AppUtils;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.hui.dialog.HuiModalDialog;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片管理view
 */
public class FilesManagerView extends FrameLayout implements FilesManagerContract.View, View.OnClickListener {

    private FilesManagerContract.Presenter mPresenter;
    private ExpandableListView mThumbListView;  //图片列表
    private TextView mEmptyText;                //图片为空，文字提示
    //删除layout
    private View mDelLayout;
    //删除按钮
    private TextView mDelText;
    //分享按钮
    private TextView mShareText;

    private View mProgressView;                 //加载动画
    private ImagesListAdapter mListAdapter;
    /**
     * Set only by showEditStatus, and decides whether a tap selects an item or opens it.
     */
    private boolean isEditModel = false;        //标记是否编辑模式
    /**
     * Set true at the end of init, then follows attach and detach. The presenter reads it through
     * isActive before each view call.
     */
    private boolean mActive;                //是否附加在窗口上
    /**
     * showAllImages replaces this by reference with the presenter's list and hands the same list
     * to the adapter.
     */
    private List<PictureGroup> mThumbnailGroupList = new ArrayList<>(); //图片分组列表
    //所有图片
    private ArrayList<LocalPicture> localPictureList = new ArrayList<>();
    /**
     * Kept in tap order. Each picture's own selected flag is kept in step with membership here, so
     * the adapter draws the mark on redraw.
     */
    private List<LocalPicture> mSelectedImages = new LinkedList<>(); //保存已经选择的图片

    private boolean isEnterShare = false;       //标记是否进入分享

    public FilesManagerView(Context context) {
        super(context);
        init();
    }

    public FilesManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    private void init() {
        //初始化view
        inflate(getContext(), R.layout.filemanager_view_files_manager, this);
        mThumbListView = findViewById(R.id.thumb_picture_list_view);
        mEmptyText = findViewById(R.id.empty_picture_text);
        mDelLayout = findViewById(R.id.del_layout);
        mDelText = findViewById(R.id.delete_btn);
        mShareText = findViewById(R.id.share_btn);
        mProgressView = findViewById(R.id.file_progress);

        mDelText.setOnClickListener(this);
        mShareText.setOnClickListener(this);

        // The adapter starts with the empty initial list, and showAllImages later swaps in the
        // loaded groups.
        mListAdapter = new ImagesListAdapter(ISMSUtils.getActivity(this), mThumbnailGroupList);
        mThumbListView.setAdapter(mListAdapter);

        // Returning true consumes header clicks, so groups cannot be collapsed by tapping.
        // showAllImages expands every group instead.
        mThumbListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });

        mThumbListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        //添加图片点击监听
        mListAdapter.setOnImageItemClickedListener(new ImagesListAdapter.OnImageItemClickedListener() {

            @Override
            public void onImageItemClicked(int groupPosition, int thumbListPosition, View clickView) {
                // clickView is the selection mark. Its visibility is switched directly, so the
                // mark updates without refreshing the adapter.
                LocalPicture clickedPicture = mThumbnailGroupList.get(
                        groupPosition).getThumbnailList().get(thumbListPosition);
                if (isEditModel) {
                    if (clickedPicture.isSelected()) {
                        clickedPicture.setSelected(false);
                        clickView.setVisibility(View.GONE);
                        mSelectedImages.remove(clickedPicture);
                    } else {
                        clickedPicture.setSelected(true);
                        clickView.setVisibility(View.VISIBLE);
                        mSelectedImages.add(clickedPicture);
                    }
                    // For example, three selected items give the menu name followed by "(3)".
                    String title = getResources().getString(R.string.filemanager_manu_name) + "(" + mSelectedImages.size() + ")";

                    ((FilesManagerActivity) ISMSUtils.getActivity(FilesManagerView.this)).updateTitle(title);

                    // Delete and share are enabled only while at least one item is selected.
                    setManagerButtonEnable(!mSelectedImages.isEmpty());
                } else {
                    Intent intent;
                    if (clickedPicture.getType() == LocalPicture.ImageType.VIDEO) {
                        intent = new Intent(getContext(), VideoPlayActivity.class);
                        intent.putExtra("isms_file_argument_local_image", clickedPicture);
                        // The player gets a 1-based position plus the total count. With 5 items in
                        // group 0, tapping the second item of group 1 gives getPosition 6, so
                        // index 7.
                        intent.putExtra("isms_file_local_video_index_title", getPosition(groupPosition, thumbListPosition) + 1);
                        intent.putExtra("isms_file_local_file_total_size", localPictureList.size());
                    } else {
                        intent = new Intent(getContext(), FileImageActivity.class);
                        // The image viewer gets the whole flat list, videos included, with a
                        // 0-based index, so it can page through every item.
                        intent.putParcelableArrayListExtra("isms_file_image_list", localPictureList);
                        intent.putExtra("isms_file_image_current_index", getPosition(groupPosition, thumbListPosition));
                    }
                    // The opening animation scales up from the centre of the tapped view.
                    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(
                            clickView, clickView.getWidth() / 2, clickView.getHeight() / 2, 0, 0);
                    ISMSUtils.getActivity(FilesManagerView.this).startActivity(intent, optionsCompat.toBundle());
                }
            }
        });
        mActive = true;
    }

    @Override
    public void setPresenter(FilesManagerContract.Presenter presenter) {
        mPresenter = presenter;
    }


    @Override
    public void showAllImages(final List<PictureGroup> groupsList, boolean isNoticeImagePage) {
        mThumbnailGroupList = groupsList;
        mListAdapter.setGroupList(mThumbnailGroupList);
        // Every group is expanded because headers are not clickable, so a collapsed group would
        // hide its thumbnails.
        for (int i = 0; i < mListAdapter.getGroupCount(); i++) {
            mThumbListView.expandGroup(i);
        }

        //重置localPictureList
        createAllList();
        mThumbListView.setVisibility(View.VISIBLE);
        mEmptyText.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
        ((FilesManagerActivity) ISMSUtils.getActivity(this)).updateTitleRightTextState(false);

        // Posts a RefreshImageEvent carrying the first flat item, or null when the list is empty.
        if (isNoticeImagePage) {
            RefreshImageEvent event = new RefreshImageEvent();
            event.setEventId(4102);
            event.setAddImage(localPictureList.isEmpty() ? null : localPictureList.get(0));
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void showEmpty() {
        // Clearing the flat list makes getAllCount return 0, so the activity's edit toggle refuses
        // edit mode. The group list itself is left as it was.
        localPictureList.clear();
        mThumbListView.setVisibility(View.INVISIBLE);
        mEmptyText.setVisibility(View.VISIBLE);
        setManagerButtonEnable(false);
        mProgressView.setVisibility(View.GONE);
        ((FilesManagerActivity) ISMSUtils.getActivity(this)).updateTitleRightTextState(true);
    }

    @Override
    public void showEditStatus(boolean isEdit) {
        // Entering edit mode shows the action bar with both buttons disabled until something is
        // selected.
        if (isEdit) {
            mDelLayout.setVisibility(View.VISIBLE);
            setManagerButtonEnable(false);
        } else {
            mDelLayout.setVisibility(View.INVISIBLE);
            // Leaving edit mode clears every selected flag and the list, then redraws so no marks
            // remain. It also restores the plain title and clears the share flag.
            if (!mSelectedImages.isEmpty()) {
                for (LocalPicture localPicture : mSelectedImages) {
                    localPicture.setSelected(false);
                }
                mSelectedImages.clear();
                mListAdapter.notifyDataSetChanged();
            }

            String title = getResources().getString(R.string.filemanager_manu_name);
            ((FilesManagerActivity) ISMSUtils.getActivity(this)).updateTitle(title);
            isEnterShare = false;
        }
        isEditModel = isEdit;
    }

    @Override
    public boolean isActive() {
        return mActive;
    }

    /**
     * 创建localPictureList
     */
    private void createAllList() {
        localPictureList.clear();
        for (PictureGroup pictureGroup : mThumbnailGroupList) {
            localPictureList.addAll(pictureGroup.getThumbnailList());
        }
    }

    public int getAllCount() {
        return localPictureList.size();
    }

    /**
     * Adds getGroupSize of every group before groupPosition, then the child index. For group sizes
     * 4 and 3, position (2, 1) gives 4 + 3 + 1 = 8. The result indexes localPictureList only while
     * group sizes match their thumbnail lists.
     */
    private int getPosition(final int groupPosition, final int thumbnailListPosition) {
        int i = 0;
        for (int j = 0; j < groupPosition; j++) {
            i += mThumbnailGroupList.get(j).getGroupSize();
        }
        return i + thumbnailListPosition;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.delete_btn) {
            showDelDialog();
        } else if (view.getId() == R.id.share_btn) {
            shareImages();
        }
    }

    private void setManagerButtonEnable(boolean enable) {
        mShareText.setEnabled(enable);
        mDelText.setEnabled(enable);
    }

    /**
     * 分享图片
     */
    private void shareImages() {
        // Entries that are null or have no path are skipped. If any selected item is a video, a
        // toast is shown and nothing is shared.
        if (mSelectedImages.isEmpty()) {
            return;
        }
        ArrayList imageUris = new ArrayList();
        for (LocalPicture localPicture : mSelectedImages) {
            if (localPicture == null || TextUtils.isEmpty(localPicture.getImagePath())) {
                continue;
            }
            if (localPicture.getType() == LocalPicture.ImageType.VIDEO) {
                ToastUtils.showShort(R.string.filemanager_share_no_video);
                return;
            }
            Uri uri = getUri(new File(localPicture.getImagePath()));
            if (uri != null) {
                imageUris.add(uri);
            }
        }

        if (imageUris.isEmpty()) {
            return;
        }

        // The read-permission flag lets the receiving app open the content URIs produced by
        // getUri.
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND_MULTIPLE);//设置分享行为
        share_intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        share_intent.setType("image/*");
        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getContext().startActivity(Intent.createChooser(share_intent, ISMSUtils.getString(R.string.filemanager_choose_to_share)));

        // Set only after the chooser has started. The activity reads it in onResume to leave edit
        // mode.
        isEnterShare = true;
    }

    /**
     * 显示删除图片弹框
     */
    private void showDelDialog() {
        String text = "";
        // One item uses the single-item message. Otherwise MessageFormat places the count into the
        // plural message.
        if (mSelectedImages.size() == 1) {
            text = getResources().getString(R.string.filemanager_delete_current_tip);
        } else {
            text = MessageFormat.format(getResources().getString(R.string.filemanager_delete_some_images_tip), mSelectedImages.size());
        }
        final HuiModalDialog deleteDialog = new HuiModalDialog.Build(getContext()).setContentText(text).setButtonText(getResources().getString(R.string.filemanager_cancel), getResources().getString(R.string.filemanager_confirm)).build();

        deleteDialog.show();
        deleteDialog.setOnButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.delImages(mSelectedImages);
                showEditStatus(false);
                deleteDialog.dismiss();
                ((FilesManagerActivity) ISMSUtils.getActivity(FilesManagerView.this)).resetDelView();
            }
        });
    }

    private Uri getUri(File file) {
        // From Android 7.0 a file-scheme Uri may not leave the app: the file provider grants it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getUriForFile needs a FileProvider registered with this authority, the package name
            // followed by ".provider".
            return FileProvider.getUriForFile(getContext(), AppUtils.getAppPackageName(getContext()) + ".provider", file);
        }
        return Uri.fromFile(file);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach and detach flip the flag the presenter checks, so results that arrive after
        // detach are dropped.
        mActive = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mActive = false;
    }

    public boolean isEnterShare() {
        return isEnterShare;
    }

    public void setEnterShare(boolean enterShare) {
        isEnterShare = enterShare;
    }
}
