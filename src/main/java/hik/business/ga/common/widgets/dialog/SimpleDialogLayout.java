/*
 * Shared code-built layout for the package's dialogs: a centred black message on a white panel
 * with a bar of buttons beneath it. The dialogs fill it in their constructors through the
 * package-visible views and addButton.
 */
package hik.business.ga.common.widgets.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * <p>对话框的简单布局: 一段文字，下面一排按钮</p>
 */
class SimpleDialogLayout extends LinearLayout {

    final TextView messageView;
    final LinearLayout buttonBar;

    SimpleDialogLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 16 dp converted to pixels, e.g. 32 px at density 2.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        messageView = new TextView(context);
        messageView.setTextColor(Color.BLACK);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(HORIZONTAL);
        addView(buttonBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    Button addButton(CharSequence text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        // Zero width with weight 1 splits a horizontal bar equally, e.g. two buttons get half
        // each; the button is returned so callers can relabel it later.
        buttonBar.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }
}
