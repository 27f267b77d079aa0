package hik.business.ga.video.realplay.view.customviews;

/**
 * 滚轮选中项点击的监听
 *
 */
public interface OnWheelCenterItemClickListener {
    /**
     * 选中项点击事件方法
     *
     * @param item 当前选中项
     */
    void onCenterItemClick(String item);
}
