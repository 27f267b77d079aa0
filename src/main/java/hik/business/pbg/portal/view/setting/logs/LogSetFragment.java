/*
 * Settings screen that turns verbose logging on or off and uploads log files and crash reports on
 * request. initView restores the switch and the upload link's visibility from PortalInfoCache; on
 * each toggle it saves the new state and changes the GLog level. A tap on the upload link runs
 * handleUpLoadLog, which chains the log-file upload and the crash upload as two RxJava observables
 * on the io scheduler, then shows the combined result as a toast on the main thread. The single
 * Disposable field keeps one upload in flight at a time and is released in onDestroy.
 */
package hik.business.pbg.portal.view.setting.logs;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.altelor.GLog;
import com.altelor.send.SendLogCallback;

import hik.business.ga.common.base.BaseBarFragment;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.config.PortalInfoCache;
import hik.common.isms.basic.utils.ISMSLoadingUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class LogSetFragment extends BaseBarFragment implements View.OnClickListener{
    private static final String TAG = "LogSetActivity";
    private static final String CPC_CLOUD_UPLOAD_URL = "https://logs.example/api/1.0/send";
    /**
     * Root view handed over in onCreated; initView looks up its children from it, so it must be
     * assigned before initView runs.
     */
    private View mView;
    /**
     * Subscription of the running upload; when it is non-null and not disposed, an upload is still
     * in progress.
     */
    private Disposable mDisposable;

    public LogSetFragment(){}
    /**
     * Factory returning a fresh fragment with no arguments; all of its state comes from
     * PortalInfoCache.
     */
    public static LogSetFragment getInstance(){
        return new LogSetFragment();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.pbg_portal_activity_log_set;
    }

    @Override
    protected void onCreated(View mainView, @Nullable Bundle savedInstanceState) {
        mView = mainView;
        setTitleText(getResources().getString(R.string.pbg_portal_setting_log));
        setWhiteTitleTheme();
        initView();
    }

    private void initView(){
        SwitchCompat logsSwitch = mView.findViewById(R.id.logs_open_switch);
        final TextView upLoadText = mView.findViewById(R.id.logs_upload_text);
        upLoadText.setOnClickListener(this);
        // The upload link is shown only while logging is switched on, and the listener below keeps
        // the same rule on every toggle.
        boolean logSwitcherState = PortalInfoCache.getInstance().getLogSwitcherState();
        upLoadText.setVisibility(logSwitcherState ? View.VISIBLE : View.GONE);
        logsSwitch.setChecked(logSwitcherState);
        logsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GLog.d(TAG, "set LogSwitcher State：" + (isChecked == true ? "open" : "closed"));
                PortalInfoCache.getInstance().saveLogSwitcherState(isChecked);
                upLoadText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // GLog levels: 0 logs everything, 3 only warnings and above
                if (isChecked) {
                    GLog.getInstance().setLogLevel(0);
                } else {
                    GLog.getInstance().setLogLevel(3);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.logs_upload_text){
            handleUpLoadLog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops the result callbacks from running after the fragment has been
        // destroyed.
        if (mDisposable != null && mDisposable.isDisposed() == false) {
            mDisposable.dispose();
        }
    }


    private void handleUpLoadLog() {
        // 设置秘钥
        GLog.getInstance().setSecretKey(PortalInfoCache.getInstance().getSecretKey());
        // A tap while an upload is still running is ignored rather than starting a second chain.
        if (mDisposable != null && mDisposable.isDisposed() == false) {
            return;
        }
        ISMSLoadingUtil.show(getActivity(), R.string.pbg_portal_uploading);
        // concatMap waits for the log-file upload to emit before it starts the crash step, passing
        // that result along. Example: a failed log upload with no new crash gives false and the
        // failure toast. A failed log upload followed by a successful crash upload gives true and
        // the success toast.
        mDisposable = getUploadLogFilesObservable()
                .concatMap(new Function<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(Boolean uploadResult) throws Exception {
                        return getUpCrashLogObservable(uploadResult);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        ISMSLoadingUtil.cancel();
                        if (aBoolean) {
                            ToastUtils.showLong(R.string.pbg_portal_logs_upload_success);
                        } else {
                            ToastUtils.showLong(R.string.pbg_portal_logs_upload_failed);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ISMSLoadingUtil.cancel();
                        ToastUtils.showLong(R.string.pbg_portal_logs_upload_failed);
                        GLog.e(TAG, " failed error : " + throwable.getMessage());
                    }
                });
    }

    private Observable<Boolean> getUploadLogFilesObservable() {
        // Wraps GLog's callback-based upload in a single-value observable. Success emits true, and
        // failure logs the code and message and emits false; neither path signals onError.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                GLog.getInstance().uploadLogFiles(CPC_CLOUD_UPLOAD_URL, new SendLogCallback() {
                    @Override
                    public void sendLogSuccess(boolean isOnWifi) {
                        GLog.d(TAG, "upload log success");
                        e.onNext(true);
                        e.onComplete();
                    }

                    @Override
                    public void sendLogFail(int errorCode, String msg, boolean isOnWifi) {
                        GLog.e(TAG, "[ " + errorCode + " ] upload log failed : " + msg);
                        e.onNext(false);
                        e.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Second step of the chain. When GLog reports a new crash, its report is uploaded and that
     * outcome replaces uploadLogResult; otherwise uploadLogResult is passed through unchanged.
     */
    private Observable<Boolean> getUpCrashLogObservable(final boolean uploadLogResult) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                if (GLog.getInstance().isAppExistNewCrash()) {
                    GLog.getInstance().upLoadCrashReport(CPC_CLOUD_UPLOAD_URL, new SendLogCallback() {
                        @Override
                        public void sendLogSuccess(boolean b) {
                            GLog.d(TAG, "upload crash log success");
                            e.onNext(true);
                            e.onComplete();
                        }

                        @Override
                        public void sendLogFail(int errorCode, String msg, boolean isOnWifi) {
                            GLog.e(TAG, "[ " + errorCode + " ] upload crash log failed : " + msg);
                            e.onNext(false);
                            e.onComplete();
                        }
                    });
                } else {
                    e.onNext(uploadLogResult);
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
