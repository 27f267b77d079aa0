package stubs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.VideoView;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host setup (src/test/resources/robolectric.properties, for the tests and the start command alike):
 * surfaces as a phone gives them, which Robolectric's own shadows don't. A SurfaceView's surface
 * becomes valid once the view is attached, shown and laid out (surfaceCreated, then surfaceChanged)
 * and goes when it is hidden or detached (surfaceDestroyed). A TextureView gets its SurfaceTexture
 * at its first draw once attached, shown and laid out (onSurfaceTextureAvailable); the framework's
 * own detach releases it.
 */
public final class PhoneSurfaces {

    private PhoneSurfaces() {
    }

    /** Shown and laid out; the window's own visibility is left out, as Robolectric reports windows gone. */
    private static boolean drawn(View view) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    /**
     * Of ShadowVideoView's kind: a VideoView's shadow must be a SurfaceViewShadow too, and
     * VideoViewShadow keeps Robolectric's VideoView for the members the app calls.
     */
    @Implements(SurfaceView.class)
    public static class SurfaceViewShadow extends ShadowVideoView {
        @RealObject
        private SurfaceView view;
        private final Holder holder = new Holder();
        private final ViewTreeObserver.OnPreDrawListener update = () -> {
            holder.update(drawn(view), view.getWidth(), view.getHeight());
            return true;
        };

        @Override
        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            return holder;
        }

        @Override
        @Implementation
        protected void onAttachedToWindow() {
            view.getViewTreeObserver().addOnPreDrawListener(update);
        }

        @Implementation
        protected void onDetachedFromWindow() {
            view.getViewTreeObserver().removeOnPreDrawListener(update);
            holder.update(false, 0, 0);
            reflector(SurfaceViewReflector.class, view).onDetachedFromWindow();
        }
    }

    /** Robolectric takes a VideoView's members only from methods declared here, so these pass them on. */
    @Implements(VideoView.class)
    public static class VideoViewShadow extends SurfaceViewShadow {
        @Override
        @Implementation
        protected void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
            super.setOnCompletionListener(listener);
        }

        @Override
        @Implementation
        protected void setVideoPath(String path) {
            super.setVideoPath(path);
        }

        @Override
        @Implementation
        protected void start() {
            super.start();
        }

        @Override
        @Implementation
        protected void pause() {
            super.pause();
        }
    }

    /** One surface for the holder's life, valid between surfaceCreated and surfaceDestroyed. */
    static final class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
        private volatile boolean valid;
        private final Rect frame = new Rect();
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return valid;
            }
        };

        void update(boolean shown, int width, int height) {
            if (shown && !valid) {
                valid = true;
                frame.set(0, 0, width, height);
                for (Callback callback : new ArrayList<>(getCallbacks())) {
                    callback.surfaceCreated(this);
                }
                for (Callback callback : new ArrayList<>(getCallbacks())) {
                    callback.surfaceChanged(this, getRequestedFormat(), width, height);
                }
            } else if (shown && (frame.width() != width || frame.height() != height)) {
                frame.set(0, 0, width, height);
                for (Callback callback : new ArrayList<>(getCallbacks())) {
                    callback.surfaceChanged(this, getRequestedFormat(), width, height);
                }
            } else if (!shown && valid) {
                for (Callback callback : new ArrayList<>(getCallbacks())) {
                    callback.surfaceDestroyed(this);
                }
                valid = false;
            }
        }

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(frame);
        }
    }

    @Implements(TextureView.class)
    public static class TextureViewShadow extends ShadowTextureView {
        @RealObject
        private TextureView view;
        private final ViewTreeObserver.OnPreDrawListener firstDraw = () -> {
            if (view.getSurfaceTexture() == null && drawn(view)) {
                SurfaceTexture texture = new SurfaceTexture(false);
                texture.setDefaultBufferSize(view.getWidth(), view.getHeight());
                reflector(TextureViewReflector.class, view).setSurface(texture);
                if (view.getSurfaceTextureListener() != null) {
                    view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
                }
            }
            return true;
        };

        @Implementation
        protected void onAttachedToWindow() {
            reflector(TextureViewReflector.class, view).onAttachedToWindow();
            view.getViewTreeObserver().addOnPreDrawListener(firstDraw);
        }

        @Implementation
        protected void onDetachedFromWindowInternal() {
            view.getViewTreeObserver().removeOnPreDrawListener(firstDraw);
            reflector(TextureViewReflector.class, view).onDetachedFromWindowInternal();
        }
    }

    @ForType(SurfaceView.class)
    interface SurfaceViewReflector {
        @Direct
        void onDetachedFromWindow();
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void onAttachedToWindow();

        @Direct
        void onDetachedFromWindowInternal();

        @Accessor("mSurface")
        void setSurface(SurfaceTexture texture);
    }
}
