/*
 * Bottom dialog that offers two push types, WebSocket and umeng, and reports the chosen one when
 * it closes. onCreate inflates the layout, binds the views with ButterKnife and then wires the
 * listeners in initView. Tapping a row checks its radio button, the check listeners clear the
 * other button, and the click closes the dialog. The overridden dismiss turns the checked button
 * into a string and passes it to the DismissCallBack.
 */
package hik.business.pbg.portal.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import hik.business.pbg.portal.R;
import hik.business.pbg.portal.R2;
import hik.business.pbg.portal.view.inter.DismissCallBack;

public class PushTypeDialog extends Dialog implements View.OnClickListener {


    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before it runs.
     */
    @BindView(R2.id.lay_websocket)
    LinearLayout layWebsocket;
    @BindView(R2.id.lay_umeng)
    LinearLayout layUmeng;
    @BindView(R2.id.rb_websocket)
    RadioButton mRbWebsocket;
    @BindView(R2.id.rb_umeng)
    RadioButton mRbUmeng;

    private DismissCallBack callBack;


    public PushTypeDialog(@NonNull Context context) {
        this(context, R.style.dialog_style);
    }

    public PushTypeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉dialog的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pbg_portal_dialog_push_type);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        // 设置点击外部和按下返回键dialog消失
        setCancelable(false);
        // On a Dialog, setCanceledOnTouchOutside(true) also makes the dialog cancelable again, so
        // a tap outside and the back key both close it, and that path also runs dismiss.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialogStyle);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full screen width, with the height set by the content, at the bottom of the window.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        layWebsocket.setOnClickListener(this);
        layUmeng.setOnClickListener(this);

        // Each listener clears the other button when its own becomes checked, so at most one
        // button stays checked.
        mRbWebsocket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbUmeng.setChecked(false);
                }
            }
        });
        mRbUmeng.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbWebsocket.setChecked(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A tap on either row checks that row's button before the dialog closes.
        if (v.getId() == R.id.lay_websocket) {
            mRbWebsocket.setChecked(true);
        } else if (v.getId() == R.id.lay_umeng) {
            mRbUmeng.setChecked(true);
        }
        dismiss();
    }

    public void setDismissCallBack(DismissCallBack callBack){
        this.callBack = callBack;
    }

    @Override
    public void dismiss() {
        // Runs on every close, including cancel, so the callback always receives the current
        // choice.
        super.dismiss();
        if (callBack != null){
            // Stays empty when neither button is checked.
            String pushType = "";
            if (mRbWebsocket.isChecked()){
                pushType = "WebSocket";
            }else if (mRbUmeng.isChecked()){
                pushType = "umeng";
            }

            callBack.callback(pushType);
        }
    }


}
