/*
 * Offers take photo, choose from album and cancel as a vertical stack of buttons, forwarding each
 * tap to the listener together with this dialog. The layout is built in the constructor and only
 * attached in onCreate; the listener is read at tap time, so it may be set any time before the
 * user taps.
 */
package hik.business.ga.common.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import hik.business.ga.common.R;
import hik.business.ga.common.utils.DialogUtil;

/**
 * <p>选择图片来源: 拍照、相册、取消</p>
 */
public class ChosePicDialog extends Dialog {

    private final SimpleDialogLayout layout;
    private DialogUtil.CameraDialogClick listener;

    public ChosePicDialog(Context context) {
        super(context);
        layout = new SimpleDialogLayout(context);
        layout.buttonBar.setOrientation(LinearLayout.VERTICAL);
        layout.addButton(context.getString(R.string.ga_common_take_photo), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither photo nor album dismisses the dialog; without a listener these taps do
                // nothing.
                if (listener != null) {
                    listener.toCamera(ChosePicDialog.this);
                }
            }
        });
        layout.addButton(context.getString(R.string.ga_common_choose_album), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.toAlbum(ChosePicDialog.this);
                }
            }
        });
        layout.addButton(context.getString(android.R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, closing is left to it; without one, cancel just dismisses.
                if (listener != null) {
                    listener.cancelBtnOnClick(ChosePicDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
    }

    public void setListener(DialogUtil.CameraDialogClick listener) {
        this.listener = listener;
    }
}
