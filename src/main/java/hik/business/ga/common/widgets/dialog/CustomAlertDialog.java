/*
 * Confirmation dialog showing a message above a cancel and an ok button, each tap handed to an
 * optional callback. The message and labels can be changed through chained setters before or after
 * show, since the layout exists from the constructor and onCreate only attaches it.
 */
package hik.business.ga.common.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * <p>确认对话框: 一段提示和"是""否"两个按钮</p>
 */
public class CustomAlertDialog extends Dialog {

    private final SimpleDialogLayout layout;
    private final Button yesButton;
    private final Button noButton;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public CustomAlertDialog(Context context) {
        super(context);
        layout = new SimpleDialogLayout(context);
        // Added first, so it sits on the left of the horizontal bar with ok to its right; each
        // gets half the width.
        noButton = layout.addButton(context.getString(android.R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button closes the dialog by itself, so callers must dismiss it inside
                // their callbacks.
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
        yesButton = layout.addButton(context.getString(android.R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }

    public CustomAlertDialog setMessage(String message) {
        layout.messageView.setText(message);
        return this;
    }

    public CustomAlertDialog setYesOnclickListener(String text, onYesOnclickListener listener) {
        // A null text keeps the current label, so only the callback changes.
        if (text != null) {
            yesButton.setText(text);
        }
        yesOnclickListener = listener;
        return this;
    }

    public CustomAlertDialog setNoOnclickListener(String text, onNoOnclickListener listener) {
        if (text != null) {
            noButton.setText(text);
        }
        noOnclickListener = listener;
        return this;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
