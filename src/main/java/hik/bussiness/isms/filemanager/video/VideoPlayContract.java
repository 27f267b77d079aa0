/*
 * A view and presenter pair for playing a local video. The view supplies a TextureView and shows
 * play success, play end and toast messages. The presenter starts, stops, pauses, resumes and
 * seeks playback, receives the SurfaceTexture window, switches audio, captures frames and answers
 * time queries.
 */
package hik.bussiness.isms.filemanager.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.widget.ImageView;

import hik.common.isms.basic.base.BasePresenter;
import hik.common.isms.basic.base.BaseView;

public interface VideoPlayContract {

    interface View extends BaseView<Presenter> {

        TextureView getSurfaceView();

        void setPlaySuccess();

        void setPlayEnd();

        void showToast(String info);
    }

    interface Presenter extends BasePresenter {

        void start();

        void stopPlay();

        void playByProgress(double progress);

        long getTotalTime();

        boolean pause();

        boolean resume();

        void setVideoWindow(SurfaceTexture surfaceTexture);

        void capture(Context context, ImageView flash);

        boolean openAudio(boolean open);

        int getPlayTime();
    }
}
