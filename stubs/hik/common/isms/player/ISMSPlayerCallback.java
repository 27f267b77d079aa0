/*
 * Stand-in for the status callback of the player wrapper library (hik.common.isms.player),
 * which cannot be had here.
 */
package hik.common.isms.player;

import androidx.annotation.NonNull;

public interface ISMSPlayerCallback {

    enum Status {
        /** The first picture is shown. */
        SUCCESS,
        /** The stream or file could not be opened; errorCode tells why. */
        FAILED,
        /** A stream that was playing broke off. */
        EXCEPTION,
        /** A file or recorded stream reached its end. */
        FINISH
    }

    interface PlayStatusCallback {
        void onPlayerStatus(@NonNull Status status, int errorCode);
    }
}
