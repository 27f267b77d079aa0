/*
 * Builds one operation-log record and posts it to the log service without waiting for an answer.
 * addLogs fills an AddLogDataBean with the current time, the stored user id, the device MAC and
 * IP, and the caller's module, result, action and object. For the known action constants it also
 * picks a localized detail string. It then wraps the record in a one-element list inside
 * LogRequestBean and sends it through CommonApiService on a new thread. The reply is observed on
 * the main thread and ignored.
 */
package hik.business.ga.common.net;

import android.annotation.SuppressLint;

import hik.business.ga.common.R;
import hik.business.ga.common.bean.AddLogDataBean;
import hik.business.ga.common.bean.BaseServer;
import hik.business.ga.common.bean.LogRequestBean;
import hik.business.ga.common.net.retrofit.BaseNetObserver;
import hik.business.ga.common.net.retrofit.RetrofitCreateHelper;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.common.utils.SystemUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddLogsModel {
    public static String COMPONENT_ID = "bmobile";
    public static String COMPONENT_LOGIN = "b_login";
    public static String COMPONENT_VIDEO = "b_video";
    public static String SERVICE_ID = "center";
    public static String ACTION_LOGIN = "bmobile_android_login";
    public static String ACTION_REAL_PLAY_NORMAL = "bmobile_android_real_play_normal";
    public static String ACTION_REAL_PLAY_HIGH = "bmobile_android_real_play_high";
    public static String ACTION_PLAY_BACK = "bmobile_android_play_back";

    /**
     * Values for the result argument of addLogs, copied straight into the record.
     */
    public static int DO_FAILED = 0;
    public static int DO_SUCCESS = 1;

    @SuppressLint("SimpleDateFormat")
    public static void addLogs(final String module, final int result, final String action, final String objcId, final String objcName) {
        AddLogDataBean logDataBean = new AddLogDataBean();
        // Timestamp with milliseconds and a zone offset, built from a fresh formatter on each
        // call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
        String format = sdf.format(new Date());
        logDataBean.operationTime = format;
        logDataBean.terminalType = 2;
        // Falls back to an empty user id when none has been stored under SP_USER_ID.
        logDataBean.userId = SharePrefenceUtil.getValue(AppUtil.getContext(), "SP_USER_ID", "");
        logDataBean.serviceId = SERVICE_ID;
        logDataBean.moduleId = module;
        logDataBean.componentId = COMPONENT_ID;
        logDataBean.result = result;
        logDataBean.action = action;
        logDataBean.mac = SystemUtil.getPhoneMac(AppUtil.getContext());
        logDataBean.ip = SystemUtil.getPhoneIp();
        logDataBean.objectId = objcId;
        logDataBean.objectName = objcName;
        // action must be non-null because equals is called on it. Any action other than the four
        // constants leaves actionDetail unset.
        if (action.equals(ACTION_LOGIN)) {
            logDataBean.actionDetail = AppUtil.getContext().getResources().getString(R.string.log_login);
        } else if (action.equals(ACTION_REAL_PLAY_NORMAL)) {
            // Fills the realplay template with the object name, the object id and a fixed quality
            // label. A null name or id becomes the literal text "null".
            logDataBean.actionDetail = String.format(AppUtil.getContext().getResources().getString(R.string.log_realplay),
                    objcName == null ? "null" : objcName, objcId == null ? "null" : objcId, "\u6807\u6e05");
        } else if (action.equals(ACTION_REAL_PLAY_HIGH)) {
            // Uses the same template as the normal case and changes only the third argument.
            logDataBean.actionDetail = String.format(AppUtil.getContext().getResources().getString(R.string.log_realplay),
                    objcName == null ? "null" : objcName, objcId == null ? "null" : objcId, "\u9ad8\u6e05");
        } else if (action.equals(ACTION_PLAY_BACK)) {
            logDataBean.actionDetail = String.format(AppUtil.getContext().getResources().getString(R.string.log_playback),
                    objcName == null ? "null" : objcName, objcId == null ? "null" : objcId);
        }

        LogRequestBean logRequestBean = new LogRequestBean();
        List<AddLogDataBean> param = new ArrayList<>();
        param.add(logDataBean);
        logRequestBean.data = param;
        // The base URL is host and port joined by a colon, read from BaseServer when each call is
        // made.
        CommonApiService commonApiService = RetrofitCreateHelper.createJsonApi(BaseServer.SERVER_IP + ":" + BaseServer.SERVER_PORT, CommonApiService.class);

        // Fire-and-forget: every callback is empty, so success, failure and completion have no
        // effect on the caller.
        commonApiService.addLogs(logRequestBean)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetObserver<Object>(new BaseNetCallback<Object>() {
                    @Override
                    public void onStart(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Object content) {
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                    }

                    @Override
                    public void onFinish() {
                    }
                }));
    }
}
