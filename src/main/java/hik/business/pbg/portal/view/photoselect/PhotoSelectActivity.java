/*
 * Lets the user pick pictures and videos from the phone in a grid and returns them. onCreate reads
 * the limits from the intent and configures the PhotoAdapter, which handles selection and calls
 * back to refresh the count in the title. loadPhotos then fills the grid's list on a background
 * thread. The camera cell starts takePicture, whose file onActivityResult adds to the front of the
 * grid, and commit returns the selection.
 */
package hik.business.pbg.portal.view.photoselect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import hik.business.pbg.portal.R;
import hik.business.pbg.portal.view.photoselect.adapter.PhotoAdapter;
import hik.business.pbg.portal.view.photoselect.bean.Photo;
import hik.business.pbg.portal.view.photoselect.bean.PhotoFolder;
import hik.business.pbg.portal.view.photoselect.utils.PhotoUtils;
import hik.common.isms.basic.base.BaseActivity;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Picks pictures and videos of the phone for an attachment list. In: is_show_camera, max_num,
 * pic_select_num, video_select_num (the free slots). Out: RESULT_OK with the bundle
 * "photo_select_bundle" holding the chosen items under "photo_select".
 */
public class PhotoSelectActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to the camera's result.
     */
    private static final int REQUEST_CAMERA = 1;

    /**
     * Owns the selection; showCount and commit read it back from here.
     */
    private PhotoAdapter mAdapter;
    private final List<Photo> mPhotos = new ArrayList<>();
    private TextView mTitle;
    /**
     * The largest selection, shown in the title; 3 unless the caller sends max_num.
     */
    private int mMaxNum;
    /**
     * Where the camera writes; kept in a field because onActivityResult needs the same file.
     */
    private File mCameraFile;
    /**
     * Kept so that onDestroy can stop the load.
     */
    private Disposable mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pbg_portal_activity_photo_select);
        Intent intent = getIntent();
        boolean showCamera = intent.getBooleanExtra("is_show_camera", false);
        mMaxNum = intent.getIntExtra("max_num", 3);

        mTitle = findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });

        mAdapter = new PhotoAdapter(this, mPhotos);
        mAdapter.setMaxNum(mMaxNum);
        // The counts the caller has already used, passed to the adapter alongside the maximum.
        mAdapter.setPicAndVideoNum(intent.getIntExtra("pic_select_num", 0), intent.getIntExtra("video_select_num", 0));
        mAdapter.setIsShowCamera(showCamera);
        mAdapter.setPhotoClickCallBack(new PhotoAdapter.PhotoClickCallBack() {
            @Override
            public void onPhotoClick() {
                showCount();
            }
        });
        GridView grid = findViewById(R.id.photo_grid);
        grid.setAdapter(mAdapter);
        // Only the camera cell is handled here; other cells react inside the adapter.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Photo photo = mAdapter.getItem(position);
                if (photo != null && photo.isCamera()) {
                    takePicture();
                }
            }
        });
        // Shows the count before any photo loads, e.g. "0/3" with the default maximum and nothing
        // selected.
        showCount();
        loadPhotos();
    }

    private void loadPhotos() {
        // The media query runs on an io thread, and the result arrives on the main thread, where
        // the grid may be touched.
        mLoading = Observable.fromCallable(() -> PhotoUtils.getPhotosVideos(getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Map<String, PhotoFolder> folders) -> {
                    // Only this one folder's items are shown; the other folders in the map are not
                    // used.
                    PhotoFolder all = folders.get("全部");
                    if (all != null && all.getPhotoList() != null) {
                        mPhotos.addAll(all.getPhotoList());
                    }
                    mAdapter.notifyDataSetChanged();
                }, throwable -> {
                    // On failure the error is logged and the grid is refreshed anyway.
                    Log.e("PhotoSelectActivity", "load photos failed", throwable);
                    mAdapter.notifyDataSetChanged();
                });
    }

    private void showCount() {
        mTitle.setText(mAdapter.getSelectedPhotos().size() + "/" + mMaxNum);
    }

    private void takePicture() {
        // The app's own external pictures folder, with the current time in milliseconds in the
        // file name.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        mCameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // getUriForFile below needs a FileProvider declared with the authority of the package name
        // plus ".provider", or it throws.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android 7.0 a file-scheme Uri may not leave the app: the file provider grants it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".provider", mCameraFile));
        // The write grant lets the camera app save into that Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // If no app handles image capture, nothing happens.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result whose file really exists adds a photo; a cancelled capture leaves the
        // grid as it was.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && mCameraFile != null && mCameraFile.exists()) {
            Photo photo = new Photo(mCameraFile.getAbsolutePath());
            photo.setModifyTime(mCameraFile.lastModified());
            // The new photo goes to the front of the list, with the file's time as its modify
            // time.
            mAdapter.addFirst(photo);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void commit() {
        Bundle bundle = new Bundle();
        // Copied into an ArrayList because putParcelableArrayList takes that type; each Photo
        // travels as a Parcelable.
        bundle.putParcelableArrayList("photo_select", new ArrayList<>(mAdapter.getSelectedPhotos()));
        Intent result = new Intent();
        result.putExtra("photo_select_bundle", bundle);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops a load that is still running, so its callback does not touch the adapter of a
        // destroyed screen.
        if (mLoading != null) {
            mLoading.dispose();
        }
        super.onDestroy();
    }
}
