/*
 * Custom LinearLayout that holds the change-password form and implements the view side of the
 * contract. init inflates the form, keeps the confirm button enabled only while all three fields
 * hold text, and shows a live strength rating for the new password. A confirm tap hides the
 * keyboard and runs passwordChange. That method checks the old password against any default set by
 * setModifyInit and validates the new one. It then sends the request through the presenter or
 * through ModifyPwdModel, depending on a stored system-name setting. Success on either path ends
 * in goLoginView, which logs the user out and restarts at the login screen.
 */
package hik.business.pbg.portal.view.setting.password;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.snackbar.Snackbar;
import com.altelor.GLog;

import hik.business.ga.common.bean.Constants;
import hik.business.ga.common.net.BaseNetCallback;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.common.utils.ToastUtil;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.config.PortalInfoCache;
import hik.business.pbg.portal.view.login.LoginActivity;
import hik.business.pbg.portal.view.setting.password.ifar.ModifyPwdModel;
import hik.business.pbg.portal.view.widget.PasswordLevelView;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.isms.basic.utils.ISMSLoadingUtil;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.upmservice.util.PasswordLevelUtil;

import io.reactivex.disposables.Disposable;

/**
 * @describe: 修改密码页面
 */
public class PasswordChangeView extends LinearLayout implements PasswordChangeContract.PasswordView, TextWatcher {
    /**
     * Set true on creation and on attach, and false on detach; the presenter reads it through
     * isActive to drop late callbacks.
     */
    private boolean mIsActive;
    private PasswordChangeContract.Presenter mPresenter;
    private EditText mCurPasswordEdit;
    private EditText mNewPasswordEdit;
    private EditText mNewPswdConfirmEdit;
    private PasswordLevelView mPasswordLevelView;
    private TextView mPasswordLevelTextView;
    private Button mBtnConfirm;
    private String mUserName;

    /**
     * Values from the launching intent, set through setModifyInit. A non-empty mDefaultPasssword
     * makes passwordChange require the typed current password to equal it.
     */
    private String mModifyId;
    private String mDefaultPasssword;


    /**
     * mOriginPasssword is filled on the confirm tap and mNewPassword inside isValidityPassword,
     * and the request code reads both, so validation must run before the request is sent.
     */
    private String mOriginPasssword;
    private String mNewPassword;

    private ModifyPwdModel modifyPwdModel;



    public PasswordChangeView(Context context) {
        super(context);
        init();
    }

    public PasswordChangeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordChangeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.white);
        // The form is inflated into this layout itself, so the findViewById calls below find its
        // children.
        inflate(getContext(), R.layout.pbg_portal_view_change_password, this);

        mUserName = PortalInfoCache.getInstance().getUserName();
        mCurPasswordEdit = findViewById(R.id.edt_pswd_origin);
        mNewPasswordEdit = findViewById(R.id.edt_pswd_new);
        mPasswordLevelView = findViewById(R.id.level_pswd);
        mPasswordLevelTextView = findViewById(R.id.txt_level_pswd_name);
        mNewPswdConfirmEdit = findViewById(R.id.edt_pswd_new_repeat);
        // This view's own onTextChanged enables the confirm button; it is registered on all three
        // fields so that any edit rechecks all of them.
        mCurPasswordEdit.addTextChangedListener(this);
        mNewPasswordEdit.addTextChangedListener(this);
        mNewPswdConfirmEdit.addTextChangedListener(this);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mBtnConfirm.setTextColor(getResources().getColor(R.color.pbg_portal_login_text_gray));

        mBtnConfirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) ISMSUtils.getActivity(PasswordChangeView.this)
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(ISMSUtils.getActivity(PasswordChangeView.this)
                            .getWindow().getDecorView().getWindowToken(), 0);
                }
                // Only the current password is read here; the two new-password fields are read
                // during validation.
                mOriginPasssword = mCurPasswordEdit.getText().toString().trim();
                passwordChange(mModifyId, mOriginPasssword);
            }
        });
        mNewPasswordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The level is recomputed on every change, so the dangerous check in
                // isValidityPassword uses the rating of the latest text.
                showPasswordLevel(mUserName, s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mIsActive = true;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsActive = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes any loading dialog before the view is marked inactive, because presenter
        // callbacks that arrive later return early and would never close it.
        setLoadingIndicator(false);
        mIsActive = false;
    }



    @Override
    public void setLoadingIndicator(boolean show) {
        if (show) {
            ISMSLoadingUtil.show(ISMSUtils.getActivity(this), false);
        } else {
            ISMSLoadingUtil.cancel();
        }
    }

    @Override
    public void showToast(String msg) {
        // Each message also ends the loading state, so error paths need only call this; an empty
        // message hides the indicator and shows nothing.
        setLoadingIndicator(false);
        if (!TextUtils.isEmpty(msg)) {
            Snackbar.make(this, msg, Snackbar.LENGTH_SHORT).show();
        }
    }

    private void showPasswordLevel(String userName, String password) {
        // A null user name from the cache leaves the rating untouched.
        if (null == userName || null == password) {
            return;
        }

        // The utility's integer score is mapped to a display level, and the label text comes from
        // that level's string id.
        PasswordLevelView.Level level = covertHiPasswordLevelToLevel(PasswordLevelUtil.computePwLevel(userName, password));
        mPasswordLevelView.updateLevel(level);
        if (View.GONE == mPasswordLevelTextView.getVisibility()) {
            mPasswordLevelTextView.setVisibility(View.VISIBLE);
        }
        mPasswordLevelTextView.setText(getResources().getString(level.mLevelStringId));

    }

    // 0 = dangerous, 1 = low, 2 = mid, 3 = high
    private PasswordLevelView.Level covertHiPasswordLevelToLevel(int level) {
        // Values outside the four known constants fall back to LOW; for example, a score of -1
        // shows as low.
        PasswordLevelView.Level displayLevel = PasswordLevelView.Level.LOW;
        if (level == PasswordLevelView.LEVEL_DANGEROUS) {
            displayLevel = PasswordLevelView.Level.DANGEROUS;
        } else if (level == PasswordLevelView.LEVEL_HIGH) {
            displayLevel = PasswordLevelView.Level.HIGH;
        } else if (level == PasswordLevelView.LEVEL_MID) {
            displayLevel = PasswordLevelView.Level.MID;
        } else if (level == PasswordLevelView.LEVEL_LOW) {
            displayLevel = PasswordLevelView.Level.LOW;
        }
        return displayLevel;
    }

    private boolean isValidityPassword() {
        // Inputs are trimmed, so leading or trailing spaces neither count toward the length nor
        // make two fields differ.
        mNewPassword = mNewPasswordEdit.getText().toString().trim();
        String mNewConfirmPassword = mNewPswdConfirmEdit.getText().toString().trim();
        // The checks run in order and stop at the first failure, each with its own message: empty
        // fields, mismatch, dangerous strength, same as old, then length.
        if (mOriginPasssword.isEmpty() || mNewPassword.isEmpty() || mNewConfirmPassword.isEmpty()) {
            showToast(getResources().getString(R.string.pbg_portal_change_pswd_not_input));
            return false;
        }
        if (!mNewPassword.equals(mNewConfirmPassword)) {
            showToast(getResources().getString(R.string.pbg_portal_change_pswd_new_pswd_not_same));
            return false;
        }
        if (mPasswordLevelView.getCurrentLevel() == PasswordLevelView.LEVEL_DANGEROUS) {
            showToast(getResources().getString(R.string.pbg_portal_new_password_unsafe));
            return false;
        }
        if (mOriginPasssword.equals(mNewPassword)) {
            showToast(getResources().getString(R.string.pbg_portal_new_password_cannot_equal_old));
            return false;
        }
        // Length is counted after trimming and must be 8 to 32 characters inclusive; "abc1234" (7)
        // is rejected and "abc12345" (8) passes.
        if (mNewPassword.length() < 8 || mNewPassword.length() > 32) {
            showToast(getResources().getString(R.string.pbg_portal_new_password_invalid));
            return false;
        }
        if (mNewConfirmPassword.length() < 8 || mNewConfirmPassword.length() > 32) {
            showToast(getResources().getString(R.string.pbg_portal_confirm_password_invalid));
            return false;
        }

        return true;
    }

    @Override
    public void passwordChange(String modifyId, String oldPassword) {
        // The default-password check runs before validation, so a wrong current password is
        // reported even when the new fields are also invalid.
        if (!TextUtils.isEmpty(mDefaultPasssword)) {
            if (!TextUtils.equals(oldPassword, mDefaultPasssword)) {
                showToast(getResources().getString(R.string.pbg_portal_old_password_wrong));
                return;
            }
        }

        boolean isValid = isValidityPassword();
        if (!isValid) {
            return;
        }

        // The indicator opens only after all local checks pass; the result paths close it again
        // through showToast, goLoginView or setLoadingIndicator.
        setLoadingIndicator(true);
        // The stored system name, "isee" when unset, picks the request path. "isee" goes through
        // the presenter with the modify id; any other value goes through ModifyPwdModel with the
        // cached user name.
        Object current_sdk = SharePrefenceUtil.getValue(AppUtil.getContext(), Constants.SYSTEM_NAME, "isee");
        if("isee".equals(current_sdk)){
            mPresenter.passwordChange(mOriginPasssword, mNewPassword, modifyId);
        }else {
            if(modifyPwdModel == null){
                modifyPwdModel = new ModifyPwdModel();
            }
            String userName = PortalInfoCache.getInstance().getUserName();
            modifyPwdModel.pwdModify(2, userName, oldPassword, mNewPassword, "", 3, new BaseNetCallback<String>() {
                @Override
                public void onStart(Disposable disposable) {

                }

                @Override
                public void onSuccess(String result) {
                    goLoginView();
                }

                @Override
                public void onFail(String errorCode, String errorMsg) {
                    // On failure the indicator is closed directly, and the server's message is
                    // shown with ToastUtil instead of the snackbar.
                    setLoadingIndicator(false);
                    ToastUtil.showToast(AppUtil.getContext(), errorMsg);
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    @Override
    public boolean isActive() {
        return mIsActive;
    }


    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    @Override
    public void setPresenter(PasswordChangeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Raw lengths are checked here, so a field holding only spaces still enables the button;
        // the trimmed empty check in isValidityPassword then rejects it.
        boolean nextEnable = mCurPasswordEdit.getText().toString().length() > 0 &&
                mNewPasswordEdit.getText().toString().length() > 0
                && mNewPswdConfirmEdit.getText().toString().length() > 0;
        mBtnConfirm.setEnabled(nextEnable);
        if (nextEnable) {
            mBtnConfirm.setTextColor(getResources().getColor(R.color.white));
        } else {
            mBtnConfirm.setTextColor(getResources().getColor(R.color.pbg_portal_login_text_gray));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void goMainView() {

        // Only closes the loading indicator; no navigation happens here.
        setLoadingIndicator(false);
    }

    @Override
    public void goLoginView() {
        GLog.d("PasswordChangeView", "change password success");
        setLoadingIndicator(false);
        ToastUtils.showLong(R.string.pbg_portal_change_password_success);

        // The login screen is started before the auto-login ticket and login flag are cleared and
        // the framework closes its tracked activities.
        Intent intent = new Intent(getContext(), LoginActivity.class);
        ISMSUtils.getActivity(this).startActivity(intent);
        PortalInfoCache.getInstance().removeAutoLoginTicket();
        PortalInfoCache.getInstance().setLoginSuccess(false);
        HiFrameworkApplication.getInstance().killAllActivity();
    }

    /**
     * Called by the hosting activity after the presenter is set. A null or empty default password
     * turns off the default-password check in passwordChange.
     */
    public void setModifyInit(String modifyId, String defaultPassword) {
        mModifyId = modifyId;
        mDefaultPasssword = defaultPassword;
    }
}
