/*
 * A Switch that by default swallows every touch, so the user cannot flip it, until
 * setCanSwitch(true) hands touches back to normal Switch handling. While it is blocked, each touch
 * event shows the message given to setToast, if that message is not empty. Only touch input is
 * gated, so calling setChecked from code still changes the state.
 */
package hik.business.ga.common.widgets.SettingsSwitch;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Switch;

import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.ToastUtil;

/**
 * 设置Switch 添加一个 canSwitch字段，能否点击switch改变状态，默认不能
 */
public class SettingsSwitch extends Switch {
    /**
     * Stays null until setToast is called, and null or empty means a blocked touch shows nothing.
     */
    private String toast;
    /**
     * 是否能切换开关状态，默认不能
     */
    private boolean canSwitch;


    public SettingsSwitch(Context context) {
        super(context);
    }

    public SettingsSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SettingsSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @TargetApi(21)
    public SettingsSwitch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    /**
     * 是否能够改变开关状态
     */
    public void setCanSwitch(boolean canSwitch) {
        this.canSwitch = canSwitch;
    }

    /**
     * 设置错误提示的内容
     *
     * @param toast 错误提示
     */
    public void setToast(String toast) {
        this.toast = toast;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked on each MotionEvent, so a change made mid-gesture takes effect on the next
        // event.
        if (canSwitch) {
            return super.onTouchEvent(event);
        } else {
            if (!TextUtils.isEmpty(toast)) {
                // Uses the application context from AppUtil rather than this view's context.
                ToastUtil.showToast(AppUtil.getContext(),toast);
            }
            // Returning true consumes the event, so the Switch never sees the down or up that
            // would toggle it or fire its click listener.
            return true;
        }

    }
}
