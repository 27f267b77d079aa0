/*
 * Stand-in for the PTZ command constants of the player wrapper library (hik.common.isms.player),
 * which cannot be had here. Only the value annotations the project puts on its int parameters:
 * Action (0 start, 1 stop), Control (the platform's PTZ command numbers, e.g. 11 zoom in,
 * 12 zoom out, 29 auto scan) and Preset (8 set, 39 go to).
 */
package hik.common.isms.player.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class PTZCmd {

    private PTZCmd() {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Control {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Preset {
    }
}
