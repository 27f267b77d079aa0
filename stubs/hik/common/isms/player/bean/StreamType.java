/*
 * Stand-in for the stream type of the player wrapper library (hik.common.isms.player), which
 * cannot be had here. stream is the number the platform uses for the stream: 0 main, 1 sub,
 * 2 third stream.
 */
package hik.common.isms.player.bean;

public enum StreamType {
    MAIN_STREAM_HIGH(0),
    SUB_STREAM_STANDARD(1),
    SUB_STREAM_LOW(2);

    public final int stream;

    StreamType(int stream) {
        this.stream = stream;
    }
}
