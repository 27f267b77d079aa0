// Stand-in for com.cf.androidpickerlibrary (PositionPicker), which Maven Central does not serve:
// a dialog at the bottom of the screen with a WheelView of the given items and cancel / confirm
// buttons; confirm reports the item in the middle of the wheel to the OnPositionListener.
package com.cf.androidpickerlibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.androidpickerlibrary.wheelview.WheelView;

import java.util.List;

public class PositionPicker {

    public interface OnPositionListener {
        void onPositionListener(int position);
    }

    private final Dialog mDialog;
    private final LinearLayout mContent;
    private final WheelView mWheel;
    private OnPositionListener mListener;

    public PositionPicker(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = new TextView(context);
        cancel.setText(android.R.string.cancel);
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        TextView confirm = new TextView(context);
        confirm.setText(android.R.string.ok);
        confirm.setPadding(padding, padding, padding, padding);
        confirm.setGravity(Gravity.END);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                int position = mWheel.getCurrentItem();
                if (mListener != null && position >= 0) {
                    mListener.onPositionListener(position);
                }
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mContent.addView(bar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mWheel = new WheelView(context);
        mWheel.setVisibleItemCount(5);
        mContent.addView(mWheel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.setContentView(mContent);
    }

    public void setData(List<String> data) {
        mWheel.setItems(data);
    }

    /** Item to show in the middle when the picker opens. */
    public void setShowPosition(int position) {
        mWheel.setCurrentItem(position);
    }

    public void setContentBackground(int color) {
        mContent.setBackgroundColor(color);
    }

    public WheelView getPositionWheel() {
        return mWheel;
    }

    public void setPositionListener(OnPositionListener listener) {
        mListener = listener;
    }

    public void show() {
        mDialog.show();
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
