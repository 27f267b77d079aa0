/*
 * Keeps a single-line TextView scrolling its text as a marquee without needing real focus.
 * isFocused always reports true, which TextView checks before it runs a marquee. setMarquee is
 * applied again whenever the view becomes visible, changes size or sees a configuration change, so
 * the scrolling starts again.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * <pre>
 *     desc   : textview 滚动显示
 * </pre>
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setMarquee();
    }


    /**
     * 设置走马灯
     */
    public void setMarquee() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee repeat indefinitely.
        setMarqueeRepeatLimit(-1);
        requestFocus();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only becoming visible reapplies the marquee; hiding does nothing here.
        if (visibility == VISIBLE) {
            setMarquee();
        }
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setMarquee();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setMarquee();
    }
}
