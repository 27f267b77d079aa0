/*
 * Wraps a modal dialog with one text field for naming a new region. init builds the field, capped
 * at 32 characters, and the dialog. Cancel goes to dismissDialog, and confirm runs validation.
 * Only a trimmed, non-empty name made of ASCII letters, digits and common CJK ideographs reaches
 * OnPositiveClickListener, and that listener must close the dialog itself. Show and dismiss
 * callbacks are forwarded to an optional OnShowingChangeListener, and the host activity's
 * soft-input mode is changed both on creation and on dismissal.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;

import hik.bussiness.isms.vmsphone.R;
import hik.hui.dialog.HuiModalDialog;
import hik.hui.edittext.HuiCornerEditText;

/**
 * DESC　在资源收藏中创建区域Dialog
 */
public class CreateRegionDialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener {

    private HuiModalDialog mHuiModalDialog;
    private EditText mEditText;
    private TextView mTitleText;
    private Activity mActivity;
    private OnPositiveClickListener mOnPositiveClick;
    private OnShowingChangeListener mOnShowChangeListener;

    /**
     * Builds everything immediately, so the setters and show() can be called right after
     * construction.
     */
    protected CreateRegionDialog(@NonNull Activity activity) {
        this.mActivity = activity;
        init();
    }

    private void init(){
        HuiCornerEditText huiCornerEditText = new HuiCornerEditText(mActivity);
        huiCornerEditText.setInputBackgroundColor(ContextCompat.getColor(mActivity, R.color.hui_neutral_4));
        huiCornerEditText.setInputTextHintString(mActivity.getString(R.string.vmsphone_collect_create_tips));
        huiCornerEditText.setInputMaxLength(32);

        HuiModalDialog.Build build = new HuiModalDialog.Build(mActivity);
        // Back can cancel the dialog, but a touch outside it cannot.
        build.setCancleable(true)
                .setCanceledOnTouchOutside(false)
                .setTitle(mActivity.getString(R.string.vmsphone_collect_create_new_region))
                .setButtonText(mActivity.getString(R.string.vmsphone_cancel),
                        mActivity.getString(R.string.vmsphone_confirm))
                .setChildView(huiCornerEditText);
        mHuiModalDialog = build.build();

        // The first listener handles the cancel button and the second the confirm button, matching
        // the order of the button texts.
        mHuiModalDialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a name of only spaces counts as empty.
                String inputText = mEditText.getText().toString().trim();
                if(TextUtils.isEmpty(inputText)) {
                    mEditText.setError(mActivity.getString(R.string.vmsphone_collect_region_name_null));
                }else if(!inputText.matches("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$")) {
                    mEditText.requestFocus();
                    mEditText.setError(mActivity.getString(R.string.vmsphone_collect_no_support_special_char));
                }else {
                    // The dialog is not closed here; the listener decides whether to call
                    // dismissDialog.
                    if(mOnPositiveClick != null) {mOnPositiveClick.onClick(inputText);}
                }
            }
        });

        // mEditText is read only when a button is clicked, so assigning it after the listeners are
        // registered still works.
        mEditText  = huiCornerEditText.getEditText();
        mTitleText = mHuiModalDialog.getTitleView();
        huiCornerEditText.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field removes any stale error message.
                if(TextUtils.isEmpty(s.toString())) {
                    mEditText.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditText.requestFocus();

        mHuiModalDialog.setOnShowListener(this);
        mHuiModalDialog.setOnDismissListener(this);

        Window window = mActivity.getWindow();
        // Stops the soft keyboard from resizing or panning the activity while the dialog is up.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    /**
     * Empty content is ignored; otherwise the cursor is placed after the last character.
     */
    public void setEditContent(String content) {
        if(!TextUtils.isEmpty(content)) {
            mEditText.setText(content);
            mEditText.setSelection(content.length());
        }
    }

    public void setTitle(String title) {
        if(!TextUtils.isEmpty(title)) {
            mTitleText.setText(title);
        }
    }

    /**
     * Hides the keyboard and sets the activity to keep it hidden. In landscape it reapplies
     * immersive fullscreen, using the UI flags on API 19 and above plus FLAG_FULLSCREEN. Without
     * an activity window it only dismisses.
     */
    public void dismissDialog() {
        KeyboardUtils.hideSoftInput(mEditText);
        Window window = mActivity.getWindow();
        if(window == null) {mHuiModalDialog.dismiss(); return;}
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if(ScreenUtils.isLandscape()) {
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                int uiFlags =  View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

                window.getDecorView().setSystemUiVisibility(uiFlags);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mHuiModalDialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(mOnShowChangeListener != null) {mOnShowChangeListener.onShowChange(false);}
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        if(mOnShowChangeListener != null) {mOnShowChangeListener.onShowChange(true);}
        // Waits 20 ms after the dialog shows before raising the keyboard on the field.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(dialog!=null) {KeyboardUtils.showSoftInput(mEditText);}
            }
        }, 20);
    }

    /**
     * Does nothing if the dialog was never built.
     */
    public void show() {
        if(mHuiModalDialog!=null) {mHuiModalDialog.show();}
    }

    public void setOnPositiveClick(OnPositiveClickListener onPositiveClick) {
        this.mOnPositiveClick = onPositiveClick;
    }

    public void setOnShowChangeListener(OnShowingChangeListener listener) {
        this.mOnShowChangeListener = listener;
    }

    public interface OnPositiveClickListener{
        void onClick(String content);
    }

    public interface OnShowingChangeListener{
        void onShowChange(boolean showing);
    }
}
