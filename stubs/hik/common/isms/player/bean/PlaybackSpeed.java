/*
 * Stand-in for the playback speed annotation of the player wrapper library
 * (hik.common.isms.player), which cannot be had here.
 */
package hik.common.isms.player.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PlaybackSpeed {
}
