/*
 * Pairs a timestamp with a scroll offset as two public fields.
 */
package hik.business.ga.video.playback.view.customviews;

public class XCTime {


    /**
     * 时间戳
     */
    public long timeStamp;

    /**
     * 滚动偏移
     */
    public int timeOffset;
}
