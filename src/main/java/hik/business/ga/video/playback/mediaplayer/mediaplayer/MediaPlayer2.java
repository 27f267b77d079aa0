/*
 * Defines the playback contract that MediaPlayerFactory2 returns. Starting on a surface with an
 * optional URI, pause, resume, stop, audio, snapshot capture, stream rate and the message callback
 * are abstract. Optional features have defaults that do nothing or return null, 0 or false, so
 * callers get no result unless a subclass overrides them. These features are thumbnails, OSD time,
 * seeking, pre-recording, hard decoding and analytics. Player events reach the caller as the
 * integer codes below through MediaPlayerMessageCallback2.
 */
package hik.business.ga.video.playback.mediaplayer.mediaplayer;

import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import hik.business.ga.video.playback.mediaplayer.exception.MediaPlayerException2;
import hik.business.ga.video.playback.mediaplayer.exception.NetSDKException2;
import hik.business.ga.video.playback.mediaplayer.exception.PlayerException2;

import java.io.File;
import java.util.Calendar;

public abstract class MediaPlayer2
{
    /**
     * Message codes for MediaPlayerMessageCallback2.
     */
    public static final int DISPLAY_TIMEOUT = 102;

    public static final int FILE_PLAY_END = 100;

    /**
     * Start result codes, passed as the what argument of the message callback.
     */
    public static final int START_PLAY_FAILED = 2;

    public static final int START_PLAY_SUCCESS = 1;

    /**
     * Sent by VodPlayer2's end-check timer with arg1 and arg2 both 0, once the engine reports the
     * end position and the player's source buffer is empty.
     */
    public static final int VODPLAYER_PLAY_END = 101;

    public abstract void capture(String path, String name)
            throws PlayerException2, MediaPlayerException2;

    /**
     * Returns null unless overridden; VodPlayer2 calls the four-argument form on a separate thread
     * each time a recording rolls over to a new part.
     */
    public File captureThumbnailPicture(String path, String name) throws PlayerException2,
            MediaPlayerException2
    {
        return null;
    }

    public File captureThumbnailPicture(String path, String name, int width, int height)
            throws PlayerException2, MediaPlayerException2
    {
        return null;
    }

    public void createViewSurface(SurfaceHolder holder)
            throws PlayerException2, MediaPlayerException2
    {
    }

    public void destroyViewSurface()
    {
    }

    public int getDecodeType()
    {
        return 0;
    }

    public Calendar getOSDTime() throws MediaPlayerException2, PlayerException2
    {
        return null;
    }

    public abstract long getStreamRate();

    public void openHardDecode(int type)
    {
    }

    public boolean openIntelligentAnalytics(int type, int value)
    {
        return false;
    }

    public abstract void pause() throws PlayerException2, NetSDKException2, MediaPlayerException2;

    public abstract void resume() throws PlayerException2, NetSDKException2, MediaPlayerException2;

    public abstract void setMessageCallback(MediaPlayerMessageCallback2 callback)
            throws MediaPlayerException2;

    /**
     * Does nothing here; VodPlayer2 overrides it to seek by closing the player and asking the
     * engine to locate the given time.
     */
    public void setPlayedTime(long time, Uri uri)
            throws MediaPlayerException2, PlayerException2, NetSDKException2
    {
    }

    public void setTraceKey(String traceKey)
    {
    }

    public abstract void start(SurfaceView surfaceView)
            throws MediaPlayerException2, PlayerException2, NetSDKException2;

    public abstract void start(SurfaceView surfaceView, Uri uri)
            throws MediaPlayerException2, PlayerException2, NetSDKException2;

    public abstract void startAudio() throws PlayerException2, MediaPlayerException2;

    /**
     * Does nothing here; VodPlayer2 writes the player's pre-recorded data into files that split
     * into parts by size.
     */
    public void startPreRecord(String path, String name)
            throws MediaPlayerException2, PlayerException2
    {
    }

    public abstract void stop();

    public abstract void stopAudio();

    public void stopCheckDisplayTimer()
    {
    }

    public void stopPreRecord()
    {
    }
}
