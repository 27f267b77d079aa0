package hik.business.ga.video.playback.mediaplayer.netSDK;

import android.net.Uri;

/**
 * Makes the stream engine for a playback URI; the engine itself is created only in this package.
 */
public class NetSDKEngineFactory2 {

    public static NetSDKEngine2 createNetSDKEngine(Uri uri) {
        if (uri == null) {
            return null;
        }
        return new NetSDKEngine2();
    }
}
