/*
 * Displays one preview page. Images load through Glide into a zoomable view. Local videos are set
 * on the VideoView directly. Remote videos are downloaded first, either through FileDownloadUtil
 * on a plain thread when aswFlag is true or through the Retrofit download API into the video
 * directory. Both download routes report the resulting path to PlayHandler as a what=0 message.
 * The handler hides the progress bar and either loads the video in a paused state or shows
 * layoutVideoBtn when the path is empty. isPlay records whether the video is playing and decides
 * what each tap does.
 */
package hik.business.pbg.portal.view.photoview;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.FileUtil;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.network.Apiservice;
import hik.business.pbg.portal.network.FileDownloadUtil;
import hik.business.pbg.portal.network.RetrofitHelper;
import hik.business.pbg.portal.view.photoview.attach.PhotoViewAttach;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

public class PictureSlideFragment extends Fragment {

    /**
     * This holds either a local file path or a server path, as chosen by the caller.
     */
    private String url;
    private boolean isVideo;
    private VideoView videoView;
    private ImageView imageView;
    private RelativeLayout layoutVideoBtn;
    private ImageView imgVideoBtn;
    private PhotoViewAttach mAttach;
    private boolean isLocal = true;
    private boolean isPlay = false;
    /**
     * isCreated guards setUserVisibleHint, which can be called before onCreateView has bound any
     * views.
     */
    private boolean isCreated = false;
    private ProgressBar mProgressBar;
    private PlayHandler handler;
    /**
     * When true, a remote video is fetched through FileDownloadUtil instead of downMp4.
     */
    private boolean aswFlag=false;

    /**
     * This overload defaults isLocal to true. aswFlag is not stored, so onCreate reads false.
     */
    public static PictureSlideFragment newInstance(String str, boolean isVideo) {
        return newInstance(str, isVideo, true);
    }

    /**
     * aswFlag is not stored here either, so onCreate reads it as false.
     */
    public static PictureSlideFragment newInstance(String str, boolean isVideo, boolean isLocal) {
        PictureSlideFragment photoFragment = new PictureSlideFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", str);
        bundle.putBoolean("isVideo", isVideo);
        bundle.putBoolean("isLocal", isLocal);
        photoFragment.setArguments(bundle);
        return photoFragment;
    }
    public static PictureSlideFragment newInstance(String str, boolean isVideo, boolean isLocal, boolean aswFlag) {
        PictureSlideFragment photoFragment = new PictureSlideFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", str);
        bundle.putBoolean("isVideo", isVideo);
        bundle.putBoolean("isLocal", isLocal);
        bundle.putBoolean("aswFlag", aswFlag);
        photoFragment.setArguments(bundle);
        return photoFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString("url");
        isVideo = getArguments().getBoolean("isVideo");
        isLocal = getArguments().getBoolean("isLocal");
        aswFlag = getArguments().getBoolean("aswFlag");
        // The handler is created in onCreate, so it exists before onCreateView can start a
        // download that posts to it.
        handler = new PlayHandler(PictureSlideFragment.this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_slide, container, false);
        initView(view);

        if (isVideo) {
            if(isLocal)
            {
                // A local video is only loaded and shown here. Playback waits for a tap.
                videoView.setVideoPath(url);
                videoView.setVisibility(View.VISIBLE);
            }else {
                // The progress bar stays visible until PlayHandler handles the download result.
                mProgressBar.setVisibility(View.VISIBLE);
                if(aswFlag){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The download runs on a background thread. A null result becomes "",
                            // which makes the handler show layoutVideoBtn instead of loading a
                            // video.
                            String path = FileDownloadUtil.downloadFile(url);
                            if(path == null) path = "";
                            // This message has the same shape that handleMessage(path) builds:
                            // what 0 and the path in obj.
                            Message message = handler.obtainMessage();
                            message.what = 0;
                            message.obj = path;
                            handler.sendMessage(message);
                        }
                    }).start();
                }else {
                    downMp4(url);
                }
            }
        } else {
            showPicture();
        }
        // isCreated is set only after all views are bound.
        isCreated = true;
        return view;
    }

    private void initView(View view) {
        imageView = view.findViewById(R.id.img_main_pic);
        videoView = view.findViewById(R.id.video_main);
        layoutVideoBtn = view.findViewById(R.id.layout_video_button);
        imgVideoBtn = view.findViewById(R.id.img_video_button);
        mProgressBar = view.findViewById(R.id.progressBar);

        // mAttach is notified through update() each time Glide delivers a drawable.
        mAttach = new PhotoViewAttach(imageView);

        // The play button toggles through videoPlay and videoPause, which also keep isPlay in
        // step.
        imgVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlay) {
                    videoPause();
                } else {
                    videoPlay();
                }
            }
        });
        // Tapping the video pauses or starts it based on isPlay and updates that flag to match.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlay) {
                    videoView.pause();
                    imgVideoBtn.setVisibility(View.VISIBLE);
                    videoView.setBackgroundResource(R.color.colorBlackGrey);
                    isPlay = false;
                } else {
                    videoView.start();
                    imgVideoBtn.setVisibility(View.GONE);
                    videoView.setBackgroundResource(R.color.transparent_00000000);
                    isPlay = true;
                }
            }
        });
        // Resetting isPlay on completion makes the next tap take the start path again.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                imgVideoBtn.setVisibility(View.VISIBLE);
                isPlay = false;
            }
        });
    }

    /**
     * Hides the image and both overlays, then shows and starts the video.
     */
    private void videoPlay() {
        layoutVideoBtn.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        imgVideoBtn.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        videoView.start();
        isPlay = true;

    }

    /**
     * The video view stays visible while paused, with the play button shown over it.
     */
    private void videoPause() {
        layoutVideoBtn.setVisibility(View.GONE);
        imgVideoBtn.setVisibility(View.VISIBLE);
        videoView.pause();
        isPlay = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When a video page leaves the screen, it is paused, but only once its views exist.
        if (!isVisibleToUser && isCreated && isVideo) {
            videoPause();
        }
    }

    private void showPicture() {
        layoutVideoBtn.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // A failed load shows the error drawable.
        Glide.with(getActivity()).load(url).error(R.drawable.pbg_message_load_pic_failed).transition(DrawableTransitionOptions.withCrossFade())
        .addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide go on with its normal handling.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The zoom attachment is updated after the new drawable is ready. Returning false
                // lets Glide still set the drawable into imageView.
                mAttach.update();
                return false;
            }
        }).into(imageView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground leaves a video paused with the play button showing.
        if (videoView != null && isVideo) {
            videoView.pause();
            imgVideoBtn.setVisibility(View.VISIBLE);
        }
    }

    // 下载视频到本地视频目录，已存在则直接使用
    private void downMp4(String mp4Url) {
        // The file name keeps its leading slash. For example, "a/b/abc.mp4" gives "/abc.mp4",
        // which is appended to the video directory. With no slash, index 0 appends the whole URL.
        int index = mp4Url.lastIndexOf("/");
        index = index == -1 ? 0 : index;
        String path = FileUtil.getVideoDirPath(AppUtil.getContext()) + mp4Url.substring(index);
        File file = new File(path);
        // A file already in the video directory is reused without downloading.
        if (file.exists()) {
            handleMessage(path);
        } else {
            Apiservice fileDownloadApi = RetrofitHelper.createJsonApi(Apiservice.class);
            // The request is subscribed on a new thread, and both consumers are called on the main
            // thread.
            fileDownloadApi.downloadFile(mp4Url).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody responseBody) throws Exception {
                            InputStream is = responseBody.byteStream();
                            // Data is written to a ".tmp" sibling and renamed only when complete.
                            // Because of this, the exists() check above never treats a partly
                            // written file as cached.
                            File tmpFile = new File(path + ".tmp");
                            try {
                                FileOutputStream fileOutputStream = new FileOutputStream(tmpFile);
                                try {
                                    byte[] buf = new byte[1024];
                                    int count = 0;
                                    // Copies in 1024-byte chunks until read returns -1 at end of
                                    // stream.
                                    while ((count = is.read(buf)) != -1) {
                                        fileOutputStream.write(buf, 0, count);
                                    }
                                } finally {
                                    fileOutputStream.close();
                                }
                            } finally {
                                is.close();
                            }
                            // An exception thrown inside this consumer, here or during the copy,
                            // is routed by RxJava to the error consumer below.
                            if (!tmpFile.renameTo(file)) {
                                throw new IOException("rename failed: " + path);
                            }

                            handleMessage(path);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Any failure posts an empty path, so the handler shows
                            // layoutVideoBtn.
                            handleMessage("");
                        }
                    });
        }
    }

    /**
     * Posts the path to PlayHandler, which handles it on the thread whose looper it was created
     * on.
     */
    private void handleMessage(String path) {
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = path;
        handler.sendMessage(message);
    }

    /**
     * The weak reference stops a pending download message from keeping the fragment alive. Once
     * the fragment is collected, the message is ignored.
     */
    static class PlayHandler extends Handler {

        private WeakReference<PictureSlideFragment> weakReference;

        public PlayHandler(PictureSlideFragment pictureSlideFragment) {
            weakReference = new WeakReference<>(pictureSlideFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PictureSlideFragment activity = weakReference.get();
            if (activity == null) {
                return;
            }
            activity.mProgressBar.setVisibility(View.GONE);
            // Both senders store a non-null String in obj, so this concatenation only converts it.
            String path = "" + msg.obj;
            if(!TextUtils.isEmpty(path))
            {
                activity.videoView.setVideoPath(path);
                activity.videoView.setVisibility(View.VISIBLE);
                // After the path is loaded, the page is put into the paused state so playback
                // waits for a tap.
                activity.videoPause();
            }else {
                // An empty path means the download produced no file, so only layoutVideoBtn is
                // shown.
                activity.layoutVideoBtn.setVisibility(View.VISIBLE);
            }
        }
    }

}
