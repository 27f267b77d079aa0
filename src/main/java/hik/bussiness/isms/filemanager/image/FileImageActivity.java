/*
 * Full-screen pager that shows the LocalPicture list passed in the starting Intent, one
 * FileImagesFragment per item, opening at the passed index. It keeps the page text in step with
 * the pager, deletes the current item's files from storage and shares the current picture with
 * other apps. When a matching RefreshImageEvent arrives over EventBus, it inserts a new picture at
 * the front. imageList is the same list object the ImageAdapter holds, so removals and insertions
 * here change the adapter's data, and setList then rebuilds the pages.
 */
package hik.bussiness.isms.filemanager.image;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;

import hik.bussiness.isms.filemanager.R;
import hik.bussiness.isms.filemanager.RefreshImageEvent;
import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.common.hi.core.function.utils.AppUtils;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.hui.dialog.HuiModalDialog;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager mViewPager;
    private IsmsCommonTitleBar mTitleBar;
    private TextView mPageText;

    /**
     * Stays null if the Intent carries no list extra, and then no adapter is created.
     */
    private List<LocalPicture> imageList;
    private ImageAdapter imageAdapter;
    /**
     * Zero-based index of the page on screen, kept current by onPageSelected and read by delete,
     * share and the event handler.
     */
    private int mCurrentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filemanager_activity_file_image);
        initTitle();
        initViewPager();
        // Registered here and unregistered in onDestroy, so handleRefreshImageEvent receives
        // events for the whole life of the activity.
        EventBus.getDefault().register(this);
    }

    private void initTitle() {

        mTitleBar = findViewById(R.id.file_title_bar);
        mTitleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPageText = findViewById(R.id.image_page_text);
        findViewById(R.id.share_text_view).setOnClickListener(this);
        findViewById(R.id.delete_text_view).setOnClickListener(this);
    }

    private void initViewPager() {
        mViewPager = findViewById(R.id.images_viewpager);
        // The listener is added before setCurrentItem, so jumping to the starting index already
        // fires onPageSelected.
        mViewPager.addOnPageChangeListener(this);

        Intent intent = getIntent();
        imageList = intent.getParcelableArrayListExtra("isms_file_image_list");
        mCurrentPosition = intent.getIntExtra("isms_file_image_current_index", 0);
        if (imageList != null) {
            imageAdapter = new ImageAdapter(getSupportFragmentManager(), imageList);
            mViewPager.setAdapter(imageAdapter);
            mViewPager.setCurrentItem(mCurrentPosition);
            mViewPager.setPageMargin((int) getResources().getDimension(R.dimen.isms_size_15dp));
            // Moving to a non-zero index fires onPageSelected, which writes the page text. Index 0
            // is already the current item, so no event fires and the text is set here with page 1.
            if (mCurrentPosition == 0) {
                //当前图片在列表position : 图片列表总长度
                String title = MessageFormat.format(getString(R.string.filemanager_title_show), 1, imageList.size());
                mPageText.setText(title);
            }
        }
    }

    private void delCurrentFile() {
        // Files are deleted straight from storage, not through the data source. For a video the
        // image path is its cover, so the thumbnail, the cover and the video file are all removed.
        LocalPicture localPicture = imageList.get(mCurrentPosition);
        FileUtils.delete(new File(localPicture.getThumbnailsPath()));
        FileUtils.delete(new File(localPicture.getImagePath()));
        if (localPicture.getType() == LocalPicture.ImageType.VIDEO) {
            FileUtils.delete(new File(localPicture.getVideoPath()));
        }
        // mCurrentPosition is left unchanged, so the pager then shows whichever item moved into
        // that index. For example, deleting index 2 of 5 leaves index 2 showing the former index
        // 3, and the text is formatted with 3 and 4.
        imageList.remove(localPicture);
        // With no items left there is nothing to page through, so the list screen is told to
        // refresh and the activity closes.
        if (imageList.isEmpty()) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("isms_file_refresh_data_broadcast"));
            finish();
        }else {
            // Passing the same list still makes the adapter rebuild every page, because its
            // getItemPosition returns POSITION_NONE.
            imageAdapter.setList(imageList);
            String title = MessageFormat.format(getString(R.string.filemanager_title_show), mCurrentPosition+1, imageList.size());
            mPageText.setText(title);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("isms_file_refresh_data_broadcast"));
        }
    }

    private void shareImage() {
        Uri uri = null;
        LocalPicture localPicture = imageList.get(mCurrentPosition);
        if (localPicture == null) {
            return;
        }
        // The image path is used for both types; for a video it is the cover path, but videos are
        // turned away below.
        if (!TextUtils.isEmpty(localPicture.getImagePath())) {
            uri = getUri(new File(localPicture.getImagePath()));
        }
        if (uri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Only pictures are shared; a video gets a toast instead.
            if (localPicture.getType() == LocalPicture.ImageType.PICTURE) {
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //对所有要使用的uri添加读的权限
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Checks that at least one app can handle the send. If none can, a toast is shown
                // and the chooser is not opened.
                List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(shareIntent, 0);
                if (resInfoList.isEmpty()) {
                    ToastUtils.showShort(R.string.filemanager_share_no_app);
                    return;
                }
                startActivity(Intent.createChooser(shareIntent, getString(R.string.filemanager_choose_to_share)));
            }else {
                ToastUtils.showShort(R.string.filemanager_share_no_video);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so the text uses position+1. Selecting position 2 of 5 formats
        // the string with 3 and 5.
        String title = MessageFormat.format(getString(R.string.filemanager_title_show), position+1, imageList.size());
        mPageText.setText(title);
        mCurrentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void showDelDialog() {
        final HuiModalDialog deleteDialog = new HuiModalDialog.Build(this)
                .setContentText(getResources().getString(R.string.filemanager_delete_current_tip))
                .setButtonText(getResources().getString(R.string.filemanager_cancel),
                        getResources().getString(R.string.filemanager_confirm))
                .build();
        deleteDialog.show();
        deleteDialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delCurrentFile runs before dismiss and may already have finished the activity if
                // the list became empty.
                delCurrentFile();
                deleteDialog.dismiss();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.filemanager_anim_zoom_in, R.anim.filemanager_anim_zoom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        overridePendingTransition(R.anim.filemanager_anim_zoom_in, R.anim.filemanager_anim_zoom_out);
    }

    @Override
    public void finish() {
        super.finish();
        // The zoom animation pair is applied whenever the activity closes, including after the
        // last item is deleted.
        overridePendingTransition(R.anim.filemanager_anim_zoom_in, R.anim.filemanager_anim_zoom_out);
    }

    private Uri getUri(File file) {
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Android 7.0以上
            imageUri = FileProvider.getUriForFile(this, AppUtils.getAppPackageName(this) + ".provider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefreshImageEvent(RefreshImageEvent imageEvent) {
        int eventId = imageEvent.getEventId();
        if (eventId == 4102 && null != imageEvent.getAddImage()) {
            imageList.add(0, imageEvent.getAddImage());
            imageAdapter.setList(imageList);
            mViewPager.setCurrentItem(mCurrentPosition + 1);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.delete_text_view) {
            showDelDialog();
        } else if (id == R.id.share_text_view) {
            shareImage();
        }
    }
}
