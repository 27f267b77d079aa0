/*
 * Builds a one-shot status bar setup for an activity: with() makes a fresh builder, the
 * statusBarDarkFont and reset calls only record choices, and nothing touches the window until
 * init() applies them. Content is laid out under a transparent status bar, with dark status text
 * where the platform supports it.
 */
package hik.business.ga.common.widgets.bar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * <p>沉浸式状态栏: 透明状态栏，可选深色状态栏文字</p>
 */
public class ImmersionBar {

    private final Activity activity;
    private final Window window;
    private boolean darkFont;
    private float alpha;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
        this.window = activity.getWindow();
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /**
     * @param statusAlpha where dark status text is not supported, the status bar is darkened by
     *                    this alpha instead
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        // Alpha is read only by init(), and only when dark text is asked for on a platform without
        // the light status bar flag.
        this.darkFont = isDarkFont;
        this.alpha = statusAlpha;
        return this;
    }

    /**
     * Only clears the recorded choices; init() must be called again for the window to change.
     */
    public ImmersionBar reset() {
        darkFont = false;
        alpha = 0f;
        return this;
    }

    public void init() {
        if (window == null) {
            return;
        }
        // The translucent flag is cleared and system bar backgrounds are drawn so the colour set
        // at the end takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        boolean lightStatus = darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        if (lightStatus) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        // Example: darkFont with alpha 0.2 below API 23 gives shade 51, a faint black bar; in
        // every other case the bar is fully transparent.
        int shade = darkFont && !lightStatus ? (int) (alpha * 255) : 0;
        window.setStatusBarColor(Color.argb(shade, 0, 0, 0));
    }

    public void destroy() {
        // nothing is held beyond the activity's own window
    }

    public Activity getActivity() {
        return activity;
    }
}
