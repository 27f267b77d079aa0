/*
 * Int constants for player state, numbered from 1, so 0 is not a valid state.
 * PlaybackWindowPresenter sets LOADING at each new query and at each seek.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>播放器状态</p>
 */
@IntDef({PlayerStatus.IDLE, PlayerStatus.LOADING, PlayerStatus.PLAYING, PlayerStatus.FAILED, PlayerStatus.STOPPED})
@Retention(RetentionPolicy.SOURCE)
public @interface PlayerStatus {
    int IDLE = 1;
    int LOADING = 2;
    int PLAYING = 3;
    int FAILED = 4;
    int STOPPED = 5;
}
