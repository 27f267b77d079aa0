/*
 * Builds and drives an Android login form for user name, password, server host and port, with an
 * optional captcha section that is inflated the first time one arrives. Text watchers re-evaluate
 * captcha visibility and the sign-in button after each edit. attemptLogin validates the fields in
 * a fixed order before dispatching the login. A shared-preference value chooses between two
 * presenters, LoginContract and IfLoginContract, both for fetching captchas and for logging in.
 * The presenters call back through the LoginContract.View methods to show captchas, messages,
 * dialogs and success, and success opens TabMainActivity.
 */
package hik.business.pbg.portal.view.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.altelor.GLog;

import hik.business.ga.common.bean.Constants;
import hik.business.ga.common.utils.Base64Utils;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.common.widgets.clearedittext.ClearEditText;
import hik.business.ga.common.widgets.dialog.CustomAlertDialog;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.RspBean.VerifyCodeResponseBean;
import hik.business.pbg.portal.config.PortalInfoCache;
import hik.business.pbg.portal.view.login.IFar.IfLoginContract;
import hik.business.pbg.portal.view.login.IFar.IfLoginPresenter;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.business.pbg.portal.view.setting.password.PasswordChangeActivity;
import hik.common.isms.basic.utils.ISMSLoadingUtil;
import hik.common.isms.basic.utils.ISMSUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Until setPresenter runs, mPresenter is null, while the focus, click and success handlers wired
 * in initView use it; the host must therefore set the presenter before the user can interact with
 * the form.
 */
public class LoginView extends FrameLayout implements LoginContract.View {
    private static final String TAG = "LoginView";
    private LoginContract.Presenter mPresenter;
    private IfLoginContract.Presenter ifarPresenter;

    /**
     * Cleared on detach and set again on attach and at the end of initView; isActive reports this
     * flag.
     */
    private boolean mActive = false;
    private ClearEditText mNameView;
    private ClearEditText mHostEdit;
    private ClearEditText mPortEdit;
    private ClearEditText mVerifyCodeEdit;
    private ImageView mVerifyCodeView;
    private ClearEditText mPasswordView;
    private LinearLayout mLayServer;
    private ViewStub mVsVerifyCode;
    private Button mSignInButton;
    private TextView mTvMsgTips;
    private CheckBox mCbIpSetting;
    private Activity mActivity = null;
    /**
     * Trimmed name, host and port captured in showCaptcha when a captcha image arrives;
     * showOrHideVerify compares the current fields against this snapshot.
     */
    private String mOldName;
    private String mOldIp;
    private String mOldPort;
    private View mViewVerifyCode;

    public LoginView(Activity activity) {
        super(activity);
        this.mActivity = activity;

        // Created here, unlike mPresenter, which arrives later through setPresenter.
        ifarPresenter = new IfLoginPresenter(activity,this);

        initView();
    }

    public LoginView(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        this.mActivity = activity;

        ifarPresenter = new IfLoginPresenter(activity,this);

        initView();
    }

    /**
     * The name, host and port fields share VerifyTextWatcher because they also decide captcha
     * visibility, while password and captcha use LoginTextWatcher, which only refreshes the
     * button.
     */
    protected void initView() {
        inflate(getContext(), R.layout.pbg_portal_activity_login, this);
        mNameView = findViewById(R.id.username);
        mVsVerifyCode = findViewById(R.id.vs_verify_code);
        mLayServer = findViewById(R.id.lay_server);
        mHostEdit = findViewById(R.id.ip);
        mPortEdit = findViewById(R.id.port);
        mHostEdit.addTextChangedListener(new VerifyTextWatcher());
        mPortEdit.addTextChangedListener(new VerifyTextWatcher());
        mTvMsgTips = findViewById(R.id.tv_msg_tips);
        mCbIpSetting = findViewById(R.id.cb_ip_setting);
        mCbIpSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mLayServer.setVisibility(isChecked ? VISIBLE : GONE);
            }
        });
        mNameView.addTextChangedListener(new VerifyTextWatcher());
        mPasswordView = findViewById(R.id.password);
        mPasswordView.addTextChangedListener(new LoginTextWatcher());
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // IME_NULL is also the id reported when Enter is pressed on a hardware keyboard,
                // so either submits; returning true consumes the event.
                if (id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        // When the password field gains focus and name, host and port are all non-empty, a captcha
        // is requested in advance, so it can arrive before the user submits. These values are not
        // trimmed here, unlike in the captcha image click handler.
        mPasswordView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String userName = mNameView.getText().toString();
                String serverAddress = mHostEdit.getText().toString();
                String serverPort = mPortEdit.getText().toString();
                if(hasFocus && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(serverAddress)&& !TextUtils.isEmpty(serverPort)) {
                    // A missing preference falls back to "isee", which selects mPresenter; any
                    // other stored value selects ifarPresenter. attemptLogin and the captcha
                    // refresh repeat the same test.
                    if(SharePrefenceUtil.getValue(mActivity, Constants.SYSTEM_NAME, "isee").equals("isee")){
                        mPresenter.getCaptcha(userName,serverAddress,serverPort);
                    }else{
                        ifarPresenter.getVerifyCode(userName,serverAddress,serverPort);
                    }
                }
            }
        });

        mSignInButton = findViewById(R.id.btn_login);
        mSignInButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });

        // Runs before mActive is set, and the checkbox listener from above also fires whenever
        // setChecked changes its state.
        showServerView();
        mActive = true;
    }

    /**
     * With no cached server address, the server section is shown and its checkbox ticked so the
     * user must enter one; otherwise both are hidden and unchecked.
     */
    private void showServerView() {
        if (TextUtils.isEmpty(PortalInfoCache.getInstance().getServerAddress())) {
            mLayServer.setVisibility(VISIBLE);
            mCbIpSetting.setChecked(true);
        } else {
            mLayServer.setVisibility(GONE);
            mCbIpSetting.setChecked(false);

        }
    }

    /**
     * ViewStub.inflate can succeed only once, so the inflated view is kept in mViewVerifyCode and
     * later calls only make it visible again. mVerifyCodeEdit and mVerifyCodeView stay null until
     * this first inflation.
     */
    private void showVerifyCodeView() {
        if(mViewVerifyCode != null) {
            mViewVerifyCode.setVisibility(VISIBLE);
            return;
        }
        mViewVerifyCode = mVsVerifyCode.inflate();
        mVerifyCodeEdit = mViewVerifyCode.findViewById(R.id.verify_code);
        mVerifyCodeEdit.addTextChangedListener(new LoginTextWatcher());
        mVerifyCodeView = mViewVerifyCode.findViewById(R.id.verify_code_iv);
        // Tapping the captcha image fetches a new one with the trimmed current values, through the
        // same presenter choice as the focus handler.
        mVerifyCodeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = mNameView.getText().toString().trim();
                String serverAddress = mHostEdit.getText().toString().trim();
                String serverPort = mPortEdit.getText().toString().trim();
                if(SharePrefenceUtil.getValue(mActivity, Constants.SYSTEM_NAME, "isee").equals("isee")){
                    mPresenter.getCaptcha(userName,serverAddress,serverPort);
                }else{
                    ifarPresenter.getVerifyCode(userName,serverAddress,serverPort);
                }
            }
        });
    }

    private void showOrHideVerify() {
        String userName = mNameView.getText().toString().trim();
        String serverAddress = mHostEdit.getText().toString().trim();
        String serverPort = mPortEdit.getText().toString().trim();

        boolean isChanged = !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(serverAddress) &&
            !TextUtils.isEmpty(serverPort) && TextUtils.equals(userName, mOldName) &&
            TextUtils.equals(serverAddress, mOldIp) && TextUtils.equals(serverPort, mOldPort);
        if(isChanged) {
            showVerifyCodeView();
        } else {
            if(mViewVerifyCode != null) {
                mViewVerifyCode.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mActive = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any loading dialog so it does not stay on screen after this view leaves the
        // window.
        setLoadingIndicator(false);
        mActive = false;
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if(active) {
            ISMSLoadingUtil.show(ISMSUtils.getActivity(this), R.string.pbg_portal_is_logining);
        } else {
            ISMSLoadingUtil.cancel();
        }
    }

    @Override
    public boolean isActive() {
        return mActive;
    }

    @Override
    public void setData(String userName, String ip, String port) {
        // The user name is written only into an empty field, so typed input is kept, while host
        // and port overwrite the fields whenever the given values are non-empty. Setting host or
        // port text fires VerifyTextWatcher.
        if(TextUtils.isEmpty(mNameView.getText().toString().trim())) {
            mNameView.setText(userName);
        }
        if(! TextUtils.isEmpty(ip)) {
            mHostEdit.setText(ip);
        }
        if(! TextUtils.isEmpty(port)) {
            mPortEdit.setText(port);
        }
    }

    @Override
    public void showCaptcha(Bitmap captchaImg) {
        // A null image leaves the snapshot and the captcha section unchanged.
        if(captchaImg == null) {
            return;
        }
        // Snapshotting before showVerifyCodeView ensures that showOrHideVerify, triggered by later
        // edits, compares against the values this captcha belongs to.
        mOldName = mNameView.getText().toString().trim();
        mOldIp = mHostEdit.getText().toString().trim();
        mOldPort = mPortEdit.getText().toString().trim();
        showVerifyCodeView();
        mVerifyCodeView.setImageBitmap(captchaImg);
        // Clearing the old answer through the LoginTextWatcher also disables the sign-in button
        // until a new code is typed.
        mVerifyCodeEdit.setText("");
    }

    @Override
    public void showIfarCaptcha(VerifyCodeResponseBean msg) {
        // showCaptcha must run before setTag, because it inflates the stub that creates
        // mVerifyCodeEdit. attemptLogin later reads this tag back as verifyCodeId.
        Bitmap bmp = Base64Utils.decode2Bitmap(msg.base64Image);
        if (bmp == null) {
            return;
        }
        showCaptcha(bmp);
        mVerifyCodeEdit.setTag(msg.verifyCodeId);
    }

    @Override
    public void showToast(String msg) {
        // Server messages appear inline in mTvMsgTips rather than as a toast; attemptLogin hides
        // the text again on the next try.
        setLoadingIndicator(false);
        mTvMsgTips.setVisibility(VISIBLE);
        mTvMsgTips.setText(msg);
    }

    @Override
    public void showDialog(String message, final String modifyId) {
        final CustomAlertDialog dialog = new CustomAlertDialog(getContext());
        dialog.setMessage(message);
        dialog.setYesOnclickListener(getResources().getString(R.string.pbg_portal_change_password), new CustomAlertDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Before the password-change screen opens, the current name, host and port are
                // stored in PortalInfoCache. The untrimmed password is passed as the old password
                // along with modifyId.
                dialog.dismiss();
                String name = mNameView.getText().toString().trim();
                String serverAddress = mHostEdit.getText().toString().trim();
                String serverPort = mPortEdit.getText().toString().trim();
                PortalInfoCache.getInstance().saveUserName(name);
                PortalInfoCache.getInstance().saveServerAddress(serverAddress);
                PortalInfoCache.getInstance().saveServerPort(serverPort);
                setLoadingIndicator(false);

                String password = mPasswordView.getText().toString();
                Intent intent = new Intent(getContext(), PasswordChangeActivity.class);
                intent.putExtra("portal_password_modify_id", modifyId);
                intent.putExtra("portal_old_password", password);
                mActivity.startActivity(intent);
            }
        });
        dialog.setNoOnclickListener(getResources().getString(R.string.pbg_portal_cancel), new CustomAlertDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void focusOnErrorWidget(int errorCode, String errorMsg) {
        // Error code 112201735 moves focus to the password field. Otherwise, an errorMsg equal to
        // or containing one of the connection-timeout, connect-failure or unresolved-host strings
        // reopens the server section and focuses the host field.
        if (errorCode == 112201735) {
            mPasswordView.requestFocus();
        } else if(TextUtils.equals(getResources().getString(R.string.pbg_portal_connect_timed_out), errorMsg) ||
                TextUtils.equals(getResources().getString(R.string.pbg_portal_connect_timed_out_capital_started), errorMsg) ||
                errorMsg.contains(getResources().getString(R.string.pbg_portal_connect_time_contained)) ||
                errorMsg.contains(getResources().getString(R.string.pbg_portal_connect_time_contained_capital_started)) ||
                errorMsg.contains(getResources().getString(R.string.pbg_portal_failed_to_connect_to)) ||
                errorMsg.contains(getResources().getString(R.string.pbg_portal_failed_to_connect_to_capital_started)) ||
                errorMsg.contains(getResources().getString(R.string.pbg_portal_unable_to_resolve_host_capital_started))) {
            mLayServer.setVisibility(VISIBLE);
            mHostEdit.requestFocus();
        }
    }

    /**
     * The button is disabled if name, password, host or port is empty. With all four filled, it is
     * enabled when no captcha section is visible; when one is visible, it is enabled only once a
     * captcha is typed. The text colour follows the same state.
     */
    private void setLoginButtonState() {
        String name = mNameView.getText().toString().trim();
        String password = mPasswordView.getText().toString();
        String serverAddress = mHostEdit.getText().toString().trim();
        String serverPort = mPortEdit.getText().toString().trim();
        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(password) ||
            TextUtils.isEmpty(serverAddress)|| TextUtils.isEmpty(serverPort)) {
            mSignInButton.setEnabled(false);
            mSignInButton.setTextColor(getResources().getColor(R.color.pbg_portal_login_text_gray));
        } else if(mViewVerifyCode == null || mViewVerifyCode.getVisibility() != VISIBLE) {
            mSignInButton.setEnabled(true);
            mSignInButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            String captcha = mVerifyCodeEdit.getText().toString().trim();
            mSignInButton.setEnabled(! TextUtils.isEmpty(captcha));
            mSignInButton.setTextColor(TextUtils.isEmpty(captcha) ?
                getResources().getColor(R.color.pbg_portal_login_text_gray) : getResources().getColor(R.color.white));
        }
    }

    /**
     * Checks run in order name, password, captcha, host, port. The first failure sets an error on
     * that field, focuses it and returns, so only one error shows at a time.
     */
    private void attemptLogin() {
        mTvMsgTips.setVisibility(GONE);
        // Reset errors.
        mNameView.setError(null);
        mPasswordView.setError(null);

        // Store values at the time of the login attempt.
        String name = mNameView.getText().toString();
        String password = mPasswordView.getText().toString();
        String serverAddress = mHostEdit.getText().toString();
        String serverPort = mPortEdit.getText().toString();

        // Check for empty name
        if (TextUtils.isEmpty(name)) {
            mNameView.setError(getResources().getString(R.string.pbg_portal_login_name_empty));
            mNameView.requestFocus();
            return;
        }

        // Check for empty password & invalid password
        if (TextUtils.isEmpty(password)) {
            mPasswordView.setError(getResources().getString(R.string.pbg_portal_login_password_empty));
            mPasswordView.requestFocus();
            return;
        } else if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            mPasswordView.setError(getResources().getString(R.string.pbg_portal_login_error_invalid_password));
            mPasswordView.requestFocus();
            return;
        }

        // Check for show Verify Code
        String captcha = "";
        String verifyCodeId = "";
        // The captcha is required only while its section is visible; otherwise captcha and
        // verifyCodeId stay empty strings for the presenter.
        if(mViewVerifyCode != null && mViewVerifyCode.getVisibility() == VISIBLE) {
            captcha = mVerifyCodeEdit.getText().toString().trim();
            // Check for empty verify code  invalid verify code
            if(TextUtils.isEmpty(captcha)) {
                mVerifyCodeEdit.setError(getResources().getString(R.string.pbg_portal_login_verify_code_empty));
                mVerifyCodeEdit.requestFocus();
                return;
            } else if(! TextUtils.isEmpty(captcha) && !isCaptchaValid(captcha)) {
                mVerifyCodeEdit.setError(getResources().getString(R.string.pbg_portal_login_error_invalid_verify_code));
                mVerifyCodeEdit.requestFocus();
                return;
            }

            verifyCodeId = (String)mVerifyCodeEdit.getTag();
        }

        // Check for empty serverIp & invalid serverIp
        if (TextUtils.isEmpty(serverAddress)) {
            mHostEdit.setError(getResources().getString(R.string.pbg_portal_server_address_empty));
            mHostEdit.requestFocus();
            return;
        } else if (!regexAddress(serverAddress)) {
            mHostEdit.setError(getResources().getString(R.string.pbg_portal_server_address_format_error));
            mHostEdit.requestFocus();
            return;
        }

        // Check for empty serverPort & invalid serverPort
        if (TextUtils.isEmpty(serverPort)) {
            mPortEdit.setError(getResources().getString(R.string.pbg_portal_server_port_empty));
            mPortEdit.requestFocus();
            return;
        }else if (!isPortInRange(serverPort)){
            mPortEdit.setError(getResources().getString(R.string.pbg_portal_server_port_format_error));
            mPortEdit.requestFocus();
            return;
        }


        // The loading dialog opens before dispatch; showToast, showDialog's yes action, goMainView
        // and detaching close it again.
        setLoadingIndicator(true);
        // LoginPresenter.firstLoginFlag is set on every attempt, before either presenter's login
        // call.
        LoginPresenter.firstLoginFlag = true;
        if(SharePrefenceUtil.getValue(mActivity, Constants.SYSTEM_NAME, "isee").equals("isee")){
            mPresenter.login(name, password, captcha, serverAddress, serverPort);
        }else{
            ifarPresenter.login(name, password, verifyCodeId, captcha, serverAddress, serverPort);
        }

        GLog.d(TAG, "user: " + name + " attempt to login, server address is " + serverAddress +":"+serverPort);
    }

    @Override
    public void onLoginSuccess() {
        // mPresenter is called here regardless of which presenter performed the login.
        mPresenter.sendGetUserIsSupervisor();
        goMainView();
    }

    /**
     * Finishing the login activity after starting TabMainActivity removes it from the back stack.
     */
    private void goMainView() {
        GLog.d(TAG, "login success");
        setLoadingIndicator(false);
        Intent intent = new Intent(mActivity, TabMainActivity.class);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hides the soft keyboard on each touch that reaches this layout, then leaves normal
        // handling in place.
        KeyboardUtils.hideSoftInput(ISMSUtils.getActivity(this));
        return super.onTouchEvent(event);
    }

    private boolean isPasswordValid(String password) {
        // Accepts 8 to 20 characters: "abcdefgh" passes, while a 7- or 21-character password
        // fails.
        return password.length() > 7 && password.length() < 21;
    }

    private boolean isCaptchaValid(String code) {
        // Accepts exactly four characters of any kind; "12a4" passes, "123" fails.
        return code.length() == 4;
    }

    // Non-numeric or overflowing input counts as out of range
    private boolean isPortInRange(String port) {
        try {
            int value = Integer.parseInt(port);
            // The range is 1 to 65535: "8080" passes, while "0" and "65536" fail.
            return value > 0 && value <= 65535;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    //验证ip地址和域名
    public boolean regexAddress(String address){
        String strPattern = "^((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(address);
        if (m.find()){
            return true;
        }
        // find() searches for a run of characters other than '/' followed by a dot and one of the
        // listed suffixes anywhere in the input, ignoring case. "demo.example.COM" matches.
        Pattern pDomin = Pattern.compile("[^//]*?\\.(com|cn|net|org|biz|info|cc|tv)",Pattern.CASE_INSENSITIVE);
        Matcher mDomin = pDomin.matcher(address);
        return  mDomin.find();

    }

    private class VerifyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // showOrHideVerify runs first because setLoginButtonState reads the captcha section's
            // visibility to decide whether a captcha is required.
            showOrHideVerify();
            setLoginButtonState();
        }
    }

    private class LoginTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Password and captcha edits cannot change captcha visibility, so only the button
            // state is refreshed.
            setLoginButtonState();
        }
    }
}
