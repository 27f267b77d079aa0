/*
 * Plays a raw sound resource once on a fresh MediaPlayer per call and releases that player when
 * playback completes.
 */
package hik.common.isms.basic.utils;

import android.content.Context;
import android.media.MediaPlayer;

import androidx.annotation.RawRes;

/**
 * <p>播放提示音(如抓图快门声)</p>
 */
public class AudioPlayUtil {

    private AudioPlayUtil() {
    }

    public static void playAudioFile(Context context, @RawRes int rawId) {
        if (context == null) {
            return;
        }
        MediaPlayer player;
        try {
            // create returns null instead of a player when the resource cannot be prepared; a
            // runtime exception here also just skips the sound.
            player = MediaPlayer.create(context, rawId);
        } catch (RuntimeException e) {
            return;
        }
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
