/*
 * Plays a raw sound resource once on a new MediaPlayer that frees itself when playback ends; a
 * null context, or a resource MediaPlayer.create can't open, is skipped without error.
 */
package hik.business.ga.video.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a short raw sound (the shutter sound).
 */
public class AudioPlayUtil {

    public static void playAudioFile(Context context, int rawResId) {
        if (context == null) {
            return;
        }
        MediaPlayer player = MediaPlayer.create(context, rawResId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Each call makes its own player and keeps no reference to it, so it is released
                // here once playback finishes.
                mp.release();
            }
        });
        player.start();
    }
}
