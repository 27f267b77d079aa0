/*
 * Checks a drawn gesture against the stored gesture password and acts on the result according to
 * how the screen was launched. onCreate reads three intent extras (mode, whether leaving is
 * allowed, whether to continue to the main screen) and then builds the title, the tips and the
 * pattern view. Each finished pattern goes to handlePasswordCheck. A match either clears the
 * stored pattern, opens GesturePasswordSetActivity for a new one, or continues to TabMainActivity
 * and notifies the static listener. Wrong patterns use up a retry counter, and when it is spent,
 * clear() and a non-cancellable dialog send the user back to login.
 */
package hik.business.pbg.portal.view.setting.gesture;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.altelor.GLog;

import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.config.Constants.GESTURE;
import hik.business.pbg.portal.config.PortalInfoCache;
import hik.business.pbg.portal.network.Apiservice;
import hik.business.pbg.portal.network.BaseHttpCallback;
import hik.business.pbg.portal.network.BaseObserver;
import hik.business.pbg.portal.network.RetrofitHelper;
import hik.business.pbg.portal.view.login.LoginActivity;
import hik.business.pbg.portal.view.login.RemoteLoginDataSource;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.business.pbg.portal.view.widget.GesturePwdView;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.corewrapper.HikErrorConsumer;
import hik.common.isms.upmservice.UPMDataSource;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 手势校验
 */
public class GestureCheckActivity extends BaseActivity {

    private static final String TAG = "GestureCheckActivity";
    private GesturePwdView mGesturePwdView;
    /**
     * Static, so a caller can register it before this activity exists. There is a single slot,
     * which each setOnGesturePwdCheckListener call replaces. handlePasswordCheck calls it on every
     * match outside modify mode.
     */
    private static OnGesturePwdCheckListener mListener;
    private TextView mTipText;
    private Animation mTipsAnim;
    private int mMode = GESTURE.MODE_CHECK;
    /**
     * Warned retries left. A wrong pattern while this is above zero shows the count and then
     * decrements it. Trace from 4: the user sees 4, 3, 2 and 1 on four failures, and the fifth
     * wrong pattern meets 0 and logs out.
     */
    private int mRetryTime = 4;
    /**
     * True when opened from the settings screen to close or change the gesture. It shows the back
     * arrow, lets onBackPressed work, and hides the user name and the login-other link.
     */
    private boolean mEnableBack = false;
    private boolean mIsGoToMain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pbg_portal_activity_gesture_password_set);
        Intent intent = getIntent();
        if (null != intent) {
            // Without these extras the screen is a plain lock: check mode, no way back, and no
            // jump to the main screen.
            mMode = intent.getIntExtra("gesture_password_mode", GESTURE.MODE_CHECK);
            mEnableBack = intent.getBooleanExtra("gesture_check_enable_back", false);
            mIsGoToMain = intent.getBooleanExtra("gesture_check_go_to_main", false);
        }
        // The init calls must come after the extras are read, because initTitle and initTips
        // branch on mEnableBack.
        initTitle();
        initTips();
        initGestureView();
    }

    private void initTitle(){
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.pbg_portal_gesture_password);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This overrides the VISIBLE set above. In lock mode the arrow is gone, so the user cannot
        // leave without a correct pattern or the login-other link.
        if(!mEnableBack){
            back.setVisibility(View.GONE);
        }else{
            back.setVisibility(View.VISIBLE);
        }
    }

    private void initTips() {
        mTipText = findViewById(R.id.portal_gesture_tips_text);
        mTipsAnim = AnimationUtils.loadAnimation(mTipText.getContext(), R.anim.pbg_portal_anim_shake_horizontal);

        TextView mUserName = findViewById(R.id.portal_gesture_user_text);

        //初始化文字为默认颜色
        mTipText.setTextColor(Color.parseColor("#2e2e2e"));

        // Link for logging in with another account; it is shown only in lock mode.
        TextView textView = findViewById(R.id.portal_gesture_login_other_text);
        if(mEnableBack){
            //设置或修改手势密码时
            mUserName.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.GONE);
            mTipText.setText(R.string.pbg_portal_input_original_gesture_pwd);
        } else {
            //手势验证
            mTipText.setText(R.string.pbg_portal_input_gesture_pwd);
            textView.setVisibility(View.VISIBLE);
            mUserName.setText(PortalInfoCache.getInstance().getUserName());
        }

        // Clicking the link drops the stored pattern, starts logout and removes the auto-login
        // ticket before restarting at the login screen.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
                gotoLogin();
                GLog.d(TAG, "clear loginInfo and go to login");
            }
        });
    }

    private void initGestureView() {
        mGesturePwdView = (GesturePwdView) findViewById(R.id.portal_gesture_view);
        mGesturePwdView.setCallBack(new GesturePwdView.OnGesturePwdCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinished(String pwd) {
                handlePasswordCheck(pwd);
            }
        });
        // Path drawing follows the flag saved by the show-path switch in GestureSetActivity.
        boolean isShowPath = PortalInfoCache.getInstance().isShowGesturePath();
        mGesturePwdView.setShowPath(isShowPath);
    }

    private void handlePasswordCheck(String pwd) {
        // TextUtils.equals is null-safe, so when no pattern is stored, a non-null drawn pattern is
        // simply a mismatch rather than a crash.
        if (TextUtils.equals(PortalInfoCache.getInstance().getGesturePwd(), pwd)) {
            //手势密码匹配
            GLog.d(TAG, "gesture password is match");
            // Settings-launched check mode is how the feature is switched off. Clearing the stored
            // pattern makes GestureSetActivity treat gesture as closed on resume.
            if (mEnableBack && mMode == GESTURE.MODE_CHECK) {
                PortalInfoCache.getInstance().clearGesturePwd();
                GLog.d(TAG, "close gesture check success");
            }
            // In modify mode the old pattern has now been verified, so the set screen opens in
            // MODE_SET. This screen still finishes below, so backing out of the set screen returns
            // to settings.
            if(mMode == GESTURE.MODE_MODIFY) {
                Intent mIntent = new Intent(this, GesturePasswordSetActivity.class);
                mIntent.putExtra("gesture_password_mode", GESTURE.MODE_SET);
                startActivity(mIntent);
                GLog.d(TAG, "jump to set new gesture password");
            } else {
                if(mIsGoToMain) {
                    //直接进入主页
                    SharePrefenceUtil.putValue(AppUtil.getContext(), "SP_IS_SUPERVISOR", false);
                    sendGetUserIsSupervisor();
                    startActivity(new Intent(this, TabMainActivity.class).putExtras(getIntent()));
                    this.finish();
                    GLog.d(TAG, "jump to MainActivity");
                }
                // The listener is notified in check mode whether or not the jump to the main
                // screen happened.
                if(mListener != null) {
                    mListener.onMatch();
                }
            }
            // Every match ends this screen.
            finish();
        } else {
            if (mRetryTime > 0) {
                // MODE_ERROR marks the failed pattern. After 1 second the tip text and MODE_NORMAL
                // restore the input state.
                mGesturePwdView.setMode(GesturePwdView.MODE_ERROR);
                mTipText.setTextColor(Color.parseColor("#fa3239"));
                // The message shows the count before it is decremented; the log below adds one
                // back so it prints the same number.
                mTipText.setText(String.format(getString(R.string.pbg_portal_password_error_and_try_times), mRetryTime));
                mTipText.startAnimation(mTipsAnim);
                mTipText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTipText.setText(R.string.pbg_portal_input_gesture_pwd);
                        mTipText.setTextColor(Color.parseColor("#2e2e2e"));
                        mGesturePwdView.setMode(GesturePwdView.MODE_NORMAL);
                    }
                }, 1000);

                mRetryTime--;
                GLog.d(TAG, "gesture password wrong and retry times is " + (mRetryTime + 1));
            } else {
                GLog.d(TAG, "gesture password wrong and logout");
                mGesturePwdView.setMode(GesturePwdView.MODE_ERROR);
                // The stored pattern is cleared before the dialog, so the session cannot be
                // resumed with a gesture even if the dialog is left open.
                clear();
                //手势密码错误次数用尽退出,弹出对话框表示
                showAlertDialog();
            }
        }
    }

    /**
     * Runs as two chained asynchronous steps. requestClientToken runs on a new thread, and the
     * token is passed to isSupervisor on the main thread. Errors go to HikErrorConsumer, and no
     * flag is written on that path. The subscription is held in a CompositeDisposable that is
     * local to this call.
     */
    public void sendGetUserIsSupervisor(){
        CompositeDisposable mCompositeDisposable = new CompositeDisposable();
        Disposable mDisposable = Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) {
                emitter.onSuccess(HiCoreServerClient.getInstance().requestClientToken(false,true));
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String token) throws Exception {
                                   isSupervisor(token);
                               }
                           },
                        new HikErrorConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                            }
                        }
                );
        mCompositeDisposable .add(mDisposable);

    }

    /**
     * Reads the saved user id, defaulting to an empty string, and asks Apiservice whether that
     * user is a supervisor. Success overwrites the false written before the call; failure leaves
     * it false.
     */
    private void isSupervisor(String token){

        String userId = SharePrefenceUtil.getValue(AppUtil.getContext(), "SP_USER_ID","");
        RetrofitHelper.createJsonApi(Apiservice.class).isSupervisor( token, userId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Boolean>(new BaseHttpCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean response) {
                        // booleanValue() unboxes the response, so a null body would throw here
                        // instead of storing a value.
                        SharePrefenceUtil.putValue(AppUtil.getContext(), "SP_IS_SUPERVISOR", response.booleanValue());
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onStart(Disposable disposable) {

                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }

    /**
     * The order of steps is as follows. The pattern is cleared synchronously, logout runs on a raw
     * thread with its result ignored, and the auto-login ticket is removed at once without waiting
     * for logout to finish.
     */
    private void clear(){
        PortalInfoCache.getInstance().clearGesturePwd();
        new Thread(new Runnable() {
            @Override
            public void run() {
                RemoteLoginDataSource mRemoteLoginDataSource = new RemoteLoginDataSource();
                mRemoteLoginDataSource.logout(new UPMDataSource.UPMInfoCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }
                });
            }
        }).start();
        PortalInfoCache.getInstance().removeAutoLoginTicket();
    }

    /**
     * The dialog cannot be dismissed by back or by an outside touch. Its confirm button is the
     * only way out, and that goes to login.
     */
    private void showAlertDialog() {
        View rootView = View.inflate(this, R.layout.pbg_portal_view_dialog_single_button, null);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        AlertDialog alertDialog = alertBuilder.setCancelable(false).setView(rootView).create();
        alertDialog.setCanceledOnTouchOutside(false);
        TextView confirm = (TextView) rootView.findViewById(R.id.confirm_text);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoLogin();
            }
        });

        alertDialog.show();
    }

    /**
     * LoginActivity is started first, and then the framework's killAllActivity is called on the
     * activities it tracks.
     */
    private void gotoLogin(){
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        HiFrameworkApplication.getInstance().killAllActivity();
    }

    @Override
    public void onBackPressed() {
        // In lock mode back presses are swallowed; the user can only pass the check or go to
        // login.
        if (!mEnableBack) {
            return;
        }
        GLog.d(TAG, "gesture check cancel");
        super.onBackPressed();
    }

    /**
     * Callback for a successful check outside modify mode.
     */
    public interface OnGesturePwdCheckListener {
        void onMatch();
    }

    /**
     * The listener is kept in a static field, so it outlives any one instance of this activity
     * until it is replaced.
     */
    public static void setOnGesturePwdCheckListener(OnGesturePwdCheckListener listener) {
        mListener = listener;
    }
}
