/*
 * Asks the user to confirm logging out, with a fixed message and cancel and ok buttons whose taps
 * go to an optional listener together with this dialog.
 */
package hik.business.ga.common.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import hik.business.ga.common.R;
import hik.business.ga.common.utils.DialogUtil;

/**
 * <p>退出登录确认</p>
 */
public class LogoutDialog extends Dialog {

    private final SimpleDialogLayout layout;
    private DialogUtil.DialogOnClick listener;

    public LogoutDialog(Context context) {
        super(context);
        layout = new SimpleDialogLayout(context);
        layout.messageView.setText(R.string.ga_common_logout_confirm);
        layout.addButton(context.getString(android.R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, closing is up to it; without one, cancel only dismisses.
                if (listener != null) {
                    listener.cancelBtnOnClick(LogoutDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        layout.addButton(context.getString(android.R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ok does nothing and leaves the dialog open when no listener is set, so set one
                // before showing.
                if (listener != null) {
                    listener.okBtnOnClick(LogoutDialog.this);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
    }

    public void setListener(DialogUtil.DialogOnClick listener) {
        this.listener = listener;
    }
}
