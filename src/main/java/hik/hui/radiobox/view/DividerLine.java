package hik.hui.radiobox.view;

import android.content.Context;
import android.view.View;

/**
 * Divider between the rows of {@link HuiRadioBox}; its colour and size are set by the box.
 */
public class DividerLine extends View {

    public DividerLine(Context context) {
        super(context);
    }
}
