/*
 * Subclasses the shared input field with a clear button and adds no behavior of its own; it only
 * forwards the three constructors.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * <p>带清除按钮的输入框(同 {@link hik.business.ga.common.widgets.clearedittext.ClearEditText})</p>
 */
public class ClearEditText extends hik.business.ga.common.widgets.clearedittext.ClearEditText {

    public ClearEditText(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument constructor, so inflating the widget from XML
     * depends on it.
     */
    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
