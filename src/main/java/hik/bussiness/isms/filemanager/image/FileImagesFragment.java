/*
 * Shows one LocalPicture in a zoomable PhotoView loaded by Glide; getInstance stores the item, its
 * zero-based position and the total count in the arguments. For a video it loads the image path,
 * which is the cover, turns zoom off and shows an overlay. Tapping the overlay opens
 * VideoPlayActivity with the picture, a one-based index and the total.
 */
package hik.bussiness.isms.filemanager.image;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;

import hik.bussiness.isms.filemanager.R;
import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.bussiness.isms.filemanager.video.VideoPlayActivity;

public class FileImagesFragment extends Fragment {

    private View mView;
    private PhotoView mImageView;
    private LocalPicture localPicture;
    private static final String ARGUMENT_IMAGE_INDEX = "isms_file_argument_image_index";
    private static final String ARGUMENT_IMAGE_TOTAL_SIZE = "isms_file_argument_image_total_size";
    private int imagePosition;
    private int imageTotalSize;

    public static FileImagesFragment getInstance(LocalPicture localPicture, int position, int totalSize) {

        Bundle args = new Bundle();
        args.putParcelable("isms_file_argument_image_direct", localPicture);
        args.putInt(ARGUMENT_IMAGE_INDEX, position);
        args.putInt(ARGUMENT_IMAGE_TOTAL_SIZE, totalSize);
        FileImagesFragment fragment = new FileImagesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values come from the arguments, so they are restored when the system recreates the
        // fragment; position and total fall back to 0 if missing.
        if (getArguments() != null) {
            localPicture = getArguments().getParcelable("isms_file_argument_image_direct");
            imagePosition = getArguments().getInt(ARGUMENT_IMAGE_INDEX, 0);
            imageTotalSize = getArguments().getInt(ARGUMENT_IMAGE_TOTAL_SIZE, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in mView. A later call detaches it from any old parent and
        // returns it unchanged, so the Glide load and the listener setup run only once per
        // fragment instance.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
            return mView;
        } else {
            mView = inflater.inflate(R.layout.filemanager_fragment_files_image, container, false);
            mImageView = mView.findViewById(R.id.photo_view);
            // DiskCacheStrategy.RESOURCE caches only the decoded result on disk. If the load
            // fails, the loading icon is shown as the error image.
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(R.drawable.isms_file_icon_files_image_loading)
                    .priority(Priority.HIGH);
            Glide.with(mImageView.getContext())
                    .load(localPicture.getImagePath())
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mImageView);
            final View videoImage = mView.findViewById(R.id.img_video_view);
            if (localPicture.getType() == LocalPicture.ImageType.PICTURE) {
                videoImage.setVisibility(View.INVISIBLE);
            } else {
                videoImage.setVisibility(View.VISIBLE);
                // Video covers cannot be zoomed.
                mImageView.setZoomable(false);
                videoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                        intent.putExtra("isms_file_argument_local_image", localPicture);
                        // The index is passed one-based, matching the page text in
                        // FileImageActivity.
                        intent.putExtra("isms_file_local_video_index_title", imagePosition + 1);
                        intent.putExtra("isms_file_local_file_total_size", imageTotalSize);
                        // The scale-up animation starts at the overlay's centre from zero size.
                        ActivityOptionsCompat compact = ActivityOptionsCompat.makeScaleUpAnimation(videoImage, videoImage.getWidth()/2, videoImage.getHeight()/2, 0, 0);
                        startActivity(intent, compact.toBundle());
                    }
                });

            }
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the Glide request and the drawable so the image is released along with the
        // fragment.
        if (mImageView != null) {
            Glide.with(this).clear(mImageView);
            mImageView.setImageDrawable(null);
        }
    }
}
