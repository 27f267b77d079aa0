/*
 * Rejects clicks that arrive within a given delay of the last accepted one, using one static
 * timestamp shared by every caller.
 */
package hik.business.ga.common.utils;

public class FastClickUtil {
    private static long lastClickTime;

    /**
     * <b>功能：</b>判断点击事件是否为快速点击<br/>
     * <b>参数：</b>快速点击时间间隔<br/>
     * <b>返回：</b>true 快速点击，false 无快速点击<br/>
     */
    public static boolean isFastClick(long delay) {
        if (delay < 0) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime - lastClickTime;
        // A negative gap, as after a clock change, counts as a new click.
        if (0 <= diffTime && diffTime <= delay) {
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }
}
