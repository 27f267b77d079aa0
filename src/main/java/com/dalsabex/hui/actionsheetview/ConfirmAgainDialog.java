/*
 * A confirmation dialog with a title, a description line, a positive and a negative button, and a
 * cancel view. initView inflates the layout and registers the dialog as click handler for the
 * three buttons. onClick then routes each tap by view id. Cancel dismisses the dialog, while the
 * positive and negative taps go to optional listeners, and the dialog stays shown. The setters
 * change text, colour and title visibility on views that initView looked up, so they work only
 * after initView has run.
 */
package com.dalsabex.hui.actionsheetview;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsabex.huicommon.HuiCommonSDK;

public class ConfirmAgainDialog extends BaseDialog implements View.OnClickListener {
    private TextView tvTitle, tvTitleDescription, tvPositive, tvNegative;
    private LinearLayout llTittle;
    private OnPositiveClickListener listener;
    private OnNegativeClickListener negativeClickListener;

    public interface OnPositiveClickListener {

        /**
         * Receives the positive button's current label.
         */
        void onPositiveClick(String text);
    }

    public interface OnNegativeClickListener {

        void onNegativeClick(String text);
    }

    public ConfirmAgainDialog(Context context) {
        super(context);
    }

    public ConfirmAgainDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void initView() {
        // Every text and layout field below is assigned here and nowhere else.
        View view = View.inflate(getContext(), R.layout.confirm_again_dialg, null);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvPositive = (TextView) view.findViewById(R.id.tv_positive);
        tvNegative = (TextView) view.findViewById(R.id.tv_negative);
        tvTitleDescription = (TextView) view.findViewById(R.id.tv_title_description);
        llTittle = (LinearLayout) view.findViewById(R.id.ll_title);
        tvCancel.setOnClickListener(this);
        tvPositive.setOnClickListener(this);
        tvNegative.setOnClickListener(this);
        setContentView(view);
        // setDialogConfig is called only after setContentView has attached the inflated view.
        setDialogConfig();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel branch dismisses. Positive and negative taps do nothing if no listener
        // is set, and the dialog stays open, so a listener must dismiss it if needed.
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            Log.e("color", "onClick: "+ HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral9());
            dismiss();

        } else if (id == R.id.tv_positive) {
            if (listener != null) {
                listener.onPositiveClick(tvPositive.getText().toString());
            }

        } else if (id == R.id.tv_negative) {
            if (negativeClickListener != null) {
                negativeClickListener.onNegativeClick(tvNegative.getText().toString());
            }

        }
    }

    /**
     * 设置标题内容
     *
     * @param text
     */
    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    /**
     * 设置标题颜色
     *
     * @param text
     */
    public void setTitleColor(String text) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for anything it cannot parse. The same applies to each colour
        // setter below.
        tvTitle.setTextColor(Color.parseColor(text));
    }

    /**
     * 设置标题说明
     *
     * @param text
     */
    public void setTitleDescriptionText(String text) {
        tvTitleDescription.setText(text);
    }

    /**
     * 设置标题说明颜色
     *
     * @param text
     */
    public void setTitleDescriptionColor(String text) {
        tvTitleDescription.setTextColor(Color.parseColor(text));
    }

    /**
     * 设置确定
     *
     * @param text
     */
    public void setPositiveText(String text) {
        tvPositive.setText(text);
    }

    /**
     * 设置确定颜色
     *
     * @param text
     */
    public void setPositiveTextColor(String text) {
        tvPositive.setTextColor(Color.parseColor(text));
    }

    /**
     * 设置取消
     *
     * @param text
     */
    public void setNegativeText(String text) {
        tvNegative.setText(text);
    }

    /**
     * 设置取消颜色
     *
     * @param text
     */
    public void setNegativeTextColor(String text) {
        tvNegative.setTextColor(Color.parseColor(text));
    }

    /**
     * 是否显示标题功能
     *
     * @param isVisible
     */
    public void titleVisiable(boolean isVisible) {
        // GONE removes the title block from the layout, so it takes no space, unlike INVISIBLE.
        if (isVisible) {
            llTittle.setVisibility(View.VISIBLE);
        } else {
            llTittle.setVisibility(View.GONE);
        }
    }

    /**
     * 设置确定回调监听
     *
     * @param onPositiveClickListener
     */
    public void setOnPositiveClickListener(OnPositiveClickListener onPositiveClickListener) {
        // Replaces any earlier listener. Passing null turns positive taps into no-ops.
        this.listener = onPositiveClickListener;
    }

    /**
     * 设置取消回调监听
     *
     * @param onNegativeListener
     */
    public void setOnNegativeListener(OnNegativeClickListener onNegativeListener) {
        this.negativeClickListener = onNegativeListener;
    }
}
