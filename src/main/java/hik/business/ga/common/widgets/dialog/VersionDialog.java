/*
 * Shows release notes with cancel and ok buttons; cancel always dismisses, while ok hands the
 * tapped view and the current message text to the listener.
 */
package hik.business.ga.common.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import hik.business.ga.common.utils.DialogUtil;

/**
 * <p>新版本提示: 更新说明，"更新"与"取消"</p>
 */
public class VersionDialog extends Dialog {

    private final SimpleDialogLayout layout;
    private DialogUtil.DialogItemClickListener listener;

    public VersionDialog(Context context) {
        super(context);
        layout = new SimpleDialogLayout(context);
        layout.addButton(context.getString(android.R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel ignores the listener entirely.
                dismiss();
            }
        });
        layout.addButton(context.getString(android.R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The text passed is whatever setContent last placed in the message view; the
                    // dialog stays open unless the listener closes it.
                    listener.confirm(v, layout.messageView.getText().toString());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
    }

    public void setContent(String content) {
        layout.messageView.setText(content);
    }

    public void setListener(DialogUtil.DialogItemClickListener listener) {
        this.listener = listener;
    }
}
