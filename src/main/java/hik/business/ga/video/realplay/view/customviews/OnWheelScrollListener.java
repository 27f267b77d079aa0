package hik.business.ga.video.realplay.view.customviews;

/**
 * Receives the start and the end of a wheel's scrolling, each with that wheel.
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始时的事件
     *
     * @param wheel 滚轮
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动结束时的事件
     *
     * @param wheel 滚轮
     */
    void onScrollingFinished(WheelView wheel);
}
