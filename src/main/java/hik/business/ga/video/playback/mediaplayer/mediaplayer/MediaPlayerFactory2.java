/*
 * Validates a playback URI and builds the matching player: Live2 for live streams, VodPlayer2
 * otherwise. A null URI fails with ERROR_URI_NULL. A missing or empty scheme, or a path with no
 * segments, fails with ERROR_URI_PARSE.
 */
package hik.business.ga.video.playback.mediaplayer.mediaplayer;

import android.net.Uri;

import hik.business.ga.video.playback.mediaplayer.exception.MediaPlayerException2;

public class MediaPlayerFactory2
{
    public static MediaPlayer2 createMediaPlayer(Uri uri, boolean isLive)
            throws MediaPlayerException2
    {
        if (uri == null)
            throw new MediaPlayerException2("Uri is null!", MediaPlayerException2.ERROR_URI_NULL);
        String scheme = uri.getScheme();
        if ((scheme == null) || (scheme.equals("")))
        {
            throw new MediaPlayerException2("Parse Uri failed!", MediaPlayerException2.ERROR_URI_PARSE);
        }
        if (isLive)
            return createLivePlayer(uri);
        return createVodPlayer(uri);
    }

    private static MediaPlayer2 createLivePlayer(Uri uri) throws MediaPlayerException2
    {
        if (uri == null)
            throw new MediaPlayerException2("Uri is null!", MediaPlayerException2.ERROR_URI_NULL);
        // Only the number of segments is checked; the segment values themselves are not used.
        String[] fields = createSplitFields(uri.getPath());
        if (fields.length == 0)
        {
            throw new MediaPlayerException2("parse Uri failed!", MediaPlayerException2.ERROR_URI_PARSE);
        }
        return new Live2(uri);
    }

    private static MediaPlayer2 createVodPlayer(Uri uri) throws MediaPlayerException2
    {
        if (uri == null)
            throw new MediaPlayerException2("Uri is null!", MediaPlayerException2.ERROR_URI_NULL);
        String[] fields = createSplitFields(uri.getPath());
        if (fields.length == 0)
        {
            throw new MediaPlayerException2("parse Uri failed!", MediaPlayerException2.ERROR_URI_PARSE);
        }
        return new VodPlayer2(uri);
    }

    /**
     * Lower-cases the path and splits it on '/'; null or empty gives an empty array. Example:
     * "/a/B" gives ["", "a", "b"], length 3. A bare "/" gives length 0 because split drops
     * trailing empty strings, so that path is rejected.
     */
    private static String[] createSplitFields(String path)
    {
        if ((path == null) || (path.equals("")))
            return new String[0];
        String[] fields = path.toLowerCase().split("/");
        if (fields == null)
            fields = new String[0];
        return fields;
    }
}
