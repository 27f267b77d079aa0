/*
 * Callback that receives thumbnail paths, keyed by camera index code, after playback succeeds.
 */
package hik.common.isms.vmslogic.player;

import java.util.HashMap;

/**
 * <p>播放成功后抓取的缩略图回调(监控点编号 -> 图片路径)</p>
 */
public interface PlaySuccessCaptureListener {

    void showPlaySuccessCaptureThumbnail(HashMap<String, String> thumbnails);
}
