/*
 * Sends pan-tilt-zoom control requests for a camera channel to a server and reports failures
 * through one registered callback. The four command methods share one pattern: they check the
 * channel code and, unless the camera is flagged NCG_CAMERA, the device code; they build a map of
 * string request fields; then they run a blocking Retrofit call on a worker thread. An HTTP
 * failure, an empty body, a non-success business code or an IOException becomes ptzCallBack(code,
 * message), and success produces no callback at all. The two preset-point queries use an Rx chain
 * instead: it runs on the io scheduler and delivers to a caller-supplied BaseNetCallback on the
 * Android main thread.
 */
package hik.business.ga.video.realplay.model;

import android.text.TextUtils;

import hik.business.ga.common.bean.BaseResponseBean;
import hik.business.ga.common.bean.BaseServer;
import hik.business.ga.common.net.BaseNetCallback;
import hik.business.ga.common.net.retrofit.BaseNetObserver;
import hik.business.ga.common.net.retrofit.RetrofitCreateHelper;
import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.PresetPointInfo;
import hik.business.ga.video.bean.ServerInfo;
import hik.business.ga.video.bean.UpdatePresetPointRequestBean;
import hik.business.ga.video.bean.UpdatePresetPointResponse;
import hik.business.ga.video.realplay.model.intf.IPTZModelCallBack;
import hik.business.ga.video.realplay.network.intrf.IPTZService;
import hik.business.ga.video.utils.ThreadPoolUtil;
import hik.business.ga.video.realplay.bean.ptz.PTZCommand;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * PTZ 功能相关 model
 */

public class PTZModel {
    private final static String TAG = "PTZModel";

    private RealPlayModel mRealPlayModel = null;
    /**
     * Synchronous client used by all four command methods. The preset-point methods do not use it;
     * they build their own Rx-based client on each call.
     */
    private IPTZService mPTZService;
    /**
     * May be null, so every report checks it first. Validation failures call it on the caller's
     * thread, while request outcomes call it on the pool worker thread.
     */
    private IPTZModelCallBack mCallBack = null;

    /**
     * The server address is concatenated once here. Later changes to BaseServer.SERVER_IP or
     * SERVER_PORT therefore do not reach command requests, but they do reach findPresetPoints and
     * saveOrUpdatePresetPoint, which read the address on every call.
     */
    public PTZModel(RealPlayModel model) {
        mRealPlayModel = model;
        mPTZService = RetrofitCreateHelper
                .createJsonApiWithSync(BaseServer.SERVER_IP + ":" + BaseServer.SERVER_PORT, IPTZService.class);
    }

    /**
     * Replaces any earlier callback rather than adding to it. Errors raised before this is called
     * are dropped silently.
     */
    public void setPTZCallBack(IPTZModelCallBack callBack) {
        mCallBack = callBack;
    }

    public String getCameraShareURL(ServerInfo serverInfo, CameraInfo cameraInfo) {
        return null;
    }

    /**
     * Sends the command with action "0". stopPTZCmd sends the same fields with action "1", so a
     * start/stop pair differs only in that field and in which business codes count as success. Bad
     * input is reported synchronously with code 1001 and no request is made.
     */
    public void startPTZCmd(final int cascadeFlag, final String deviceIndexCode, final String indexCode, final int command) {
        if (TextUtils.isEmpty(indexCode)) {
            EFLog.e(TAG, "startPTZCmd::params error");
            if (mCallBack != null) {
                mCallBack.ptzCallBack(1001, "IndexCode is empty");
            }
            return;
        }

        // An NCG camera may have an empty device code because it identifies its route with
        // multiRouteId instead. For example, with cascadeFlag == NCG_CAMERA and a null
        // deviceIndexCode, the check passes and the map stores null under "deviceIndexCode".
        if (cascadeFlag != CameraInfo.NCG_CAMERA && TextUtils.isEmpty(deviceIndexCode)) {
            EFLog.e(TAG, "startPTZCmd::params error");
            if (mCallBack != null) {
                mCallBack.ptzCallBack(1001, "DeviceIndexCode is empty");
            }
            return;
        }
        EFLog.e(TAG, "startPTZCmd::cmd:" + command + ", " +
                "indexCode:" + indexCode + ", " +
                "deviceIndexCode:" + deviceIndexCode + ", cascadeFlag" + cascadeFlag);

        // priority "3", speed "50" and lockTime "0" are fixed for every start request. userId and
        // multiRouteId are read from the current account when the call is made, not cached.
        final Map<String, String> requstParam = new HashMap<>();
        requstParam.put("deviceIndexCode", deviceIndexCode);
        requstParam.put("channelIndexCode", indexCode);
        requstParam.put("command", String.valueOf(command));
        requstParam.put("priority", "3");
        requstParam.put("userId", HiCoreServerClient.getInstance().getAccountInfo().getUserIndexCode());
        requstParam.put("action", "0");
        requstParam.put("speed", "50");
        requstParam.put("lockTime", "0");
        if (cascadeFlag == CameraInfo.NCG_CAMERA) {
            requstParam.put("multiRouteId", HiCoreServerClient.getInstance().getAccountInfo().getMultiRouteId());
        }

        // execute() blocks, so the request runs on ThreadPoolUtil's fixed pool rather than the
        // calling thread. The map is finished before submission and only read afterwards.
        ThreadPoolUtil.submitFixedThreadTask(new Runnable() {
            @Override
            public void run() {
                Call<BaseResponseBean<String>> resultCall = mPTZService.ptzControl(requstParam);
                Response response;
                try {
                    // execute() reports network and I/O failures as IOException, which the catch
                    // below handles. Runtime exceptions from the call are not caught here.
                    response = resultCall.execute();
                    boolean ret = response.isSuccessful();
                    EFLog.e(TAG, "startPTZCmd::ret is " + ret);
                    BaseResponseBean baseResponseBean = (BaseResponseBean) response.body();
                    // A non-2xx response is reported with its HTTP status code and status message.
                    // The body is not inspected in that case.
                    if (!ret) {
                        if (mCallBack != null) {
                            mCallBack.ptzCallBack(response.code(), response.message());
                        }
                        return;
                    } else {
                        if (baseResponseBean == null) {
                            if (mCallBack != null) {
                                mCallBack.ptzCallBack(response.code(), "get no body data");
                            }
                            return;
                        }
                        // Only a business code of exactly "0" counts as success. A failure is
                        // reported with the HTTP code, which is usually 200 here, plus "code/msg".
                        // For example, body code "1" with msg "busy" gives ptzCallBack(200,
                        // "1/busy"), so a listener must parse the text to tell business errors
                        // apart.
                        if (!"0".equals(baseResponseBean.code)) {
                            EFLog.e(TAG, "startPTZCmd::responseBean is " + baseResponseBean.code + "/" + baseResponseBean.msg);
                            if (mCallBack != null) {
                                mCallBack.ptzCallBack(response.code(), baseResponseBean.code + "/" + baseResponseBean.msg);
                            }
                            return;
                        }
                    }
                } catch (IOException e) {
                    // A network or I/O failure is printed and reported to mCallBack with code -1.
                    e.printStackTrace();
                    if (mCallBack != null) {
                        mCallBack.ptzCallBack(-1, e.toString());
                    }
                }
            }
        });
    }

    /**
     * Uses the same validation and 1001 error reporting as startPTZCmd. It builds the same request
     * fields except that action is "1".
     */
    public void stopPTZCmd(final int cascadeFlag, final String deviceIndexCode, final String indexCode, final int command) {
        if (TextUtils.isEmpty(indexCode)) {
            EFLog.e(TAG, "stopPTZCmd::params error");
            if (mCallBack != null) {
                mCallBack.ptzCallBack(1001, "IndexCode is empty");
            }
            return;
        }

        if (cascadeFlag != CameraInfo.NCG_CAMERA && TextUtils.isEmpty(deviceIndexCode)) {
            EFLog.e(TAG, "stopPTZCmd::params error");
            if (mCallBack != null) {
                mCallBack.ptzCallBack(1001, "DeviceIndexCode is empty");
            }
            return;
        }
        EFLog.d(TAG, "stopPTZCmd::cmd:" + command + ", " +
                "indexCode:" + indexCode + ", " +
                "deviceIndexCode:" + deviceIndexCode + ", cascadeFlag" + cascadeFlag);

        final Map<String, String> requstParam = new HashMap<>();
        requstParam.put("deviceIndexCode", deviceIndexCode);
        requstParam.put("channelIndexCode", indexCode);
        requstParam.put("command", String.valueOf(command));
        requstParam.put("priority", "3");
        requstParam.put("userId", HiCoreServerClient.getInstance().getAccountInfo().getUserIndexCode());
        requstParam.put("action", "1");
        requstParam.put("speed", "50");
        requstParam.put("lockTime", "0");
        if (cascadeFlag == CameraInfo.NCG_CAMERA) {
            requstParam.put("multiRouteId", HiCoreServerClient.getInstance().getAccountInfo().getMultiRouteId());
        }

        ThreadPoolUtil.submitFixedThreadTask(new Runnable() {
            @Override
            public void run() {
                Call<BaseResponseBean<String>> resultCall = mPTZService.ptzControl(requstParam);
                Response response;
                try {
                    response = resultCall.execute();
                    boolean ret = response.isSuccessful();
                    EFLog.d(TAG, "stopPTZCmd::ret is " + ret);
                    BaseResponseBean baseResponseBean = (BaseResponseBean) response.body();
                    if (!ret) {
                        if (mCallBack != null) {
                            mCallBack.ptzCallBack(response.code(), response.message());
                        }
                        return;
                    } else {
                        if (baseResponseBean == null) {
                            if (mCallBack != null) {
                                mCallBack.ptzCallBack(response.code(), "get no body data");
                            }
                            return;
                        }
                        // Unlike the other command methods, this also treats the business code
                        // "0xffffffff" as success. A stop call that returns that code stays
                        // silent, whereas startPTZCmd would report the same code as a failure.
                        if (!"0".equals(baseResponseBean.code) && !"0xffffffff".equals(baseResponseBean.code)) {
                            EFLog.e(TAG, "stopPTZCmd::responseBean is " + baseResponseBean.code + "/" + baseResponseBean.msg);
                            if (mCallBack != null) {
                                mCallBack.ptzCallBack(response.code(), baseResponseBean.code + "/" + baseResponseBean.msg);
                            }
                            return;
                        }
                    }
                } catch (IOException e) {
                    // Same handling as in startPTZCmd: the exception text is reported with code
                    // -1.
                    e.printStackTrace();
                    if (mCallBack != null) {
                        mCallBack.ptzCallBack(-1, e.toString());
                    }
                }
            }
        });
    }

    /**
     * Its request fields leave out command, action, speed and lockTime and add presetIndex. The
     * cmd value does not go into the map; it only selects which endpoint is called. Validation
     * messages reuse the startPTZCmd log tag.
     */
    public void sendPresetPTZCmd(final int cascadeFlag, final String deviceIndexCode, final String indexCode, final int cmd, final int presetIndex) {
        if (TextUtils.isEmpty(indexCode)) {
            EFLog.e(TAG, "startPTZCmd::params error");
            if (mCallBack != null) {
                mCallBack.ptzCallBack(1001, "IndexCode is empty");
            }
            return;
        }
        if (cascadeFlag != CameraInfo.NCG_CAMERA && TextUtils.isEmpty(deviceIndexCode)) {
            EFLog.e(TAG, "startPTZCmd::params error");
            if (mCallBack != null) {
                mCallBack.ptzCallBack(1001, "DeviceIndexCode is empty");
            }
            return;
        }

        EFLog.d(TAG, "sendPresetPTZCmd::cmd:" + cmd + ", indexCode:" + indexCode + ", deviceIndexCode:" + deviceIndexCode + ", cascadeFlag" + cascadeFlag);

        // presetIndex is sent as given, with no range check here. For example, presetIndex 5
        // becomes the string "5".
        final Map<String, String> requstParam = new HashMap<>();
        requstParam.put("deviceIndexCode", deviceIndexCode);
        requstParam.put("channelIndexCode", indexCode);
        requstParam.put("priority", "3");
        requstParam.put("userId", HiCoreServerClient.getInstance().getAccountInfo().getUserIndexCode());
        requstParam.put("presetIndex", String.valueOf(presetIndex));
        if (cascadeFlag == CameraInfo.NCG_CAMERA) {
            requstParam.put("multiRouteId", HiCoreServerClient.getInstance().getAccountInfo().getMultiRouteId());
        }

        ThreadPoolUtil.submitFixedThreadTask(new Runnable() {
            @Override
            public void run() {
                try {
                    Call<BaseResponseBean<String>> resultCall;
                    // 39: go to preset, 8: set preset
                    if (cmd == PTZCommand.PTZ_CMD_GOTOPRESET) {
                        resultCall = mPTZService.gotoPreset(requstParam);
                    } else if (cmd == PTZCommand.PTZ_CMD_SETPRESET) {
                        resultCall = mPTZService.setPreset(requstParam);
                    } else {
                        // Any cmd other than go-to-preset or set-preset ends the task with no
                        // request and no callback. Validation failures, by contrast, report 1001.
                        return;
                    }
                    Response response;
                    response = resultCall.execute();
                    boolean ret = response.isSuccessful();
                    EFLog.d(TAG, "startPTZCmd::ret is " + ret);
                    BaseResponseBean baseResponseBean = (BaseResponseBean) response.body();
                    if (!ret) {
                        if (mCallBack != null) {
                            mCallBack.ptzCallBack(response.code(), response.message());
                        }
                    } else {
                        if (baseResponseBean == null) {
                            if (mCallBack != null) {
                                mCallBack.ptzCallBack(response.code(), "get no body data");
                            }
                            return;
                        }
                        // Only "0" counts as success here; the "0xffffffff" exception accepted by
                        // stopPTZCmd does not apply.
                        if (!"0".equals(baseResponseBean.code)) {
                            EFLog.d(TAG, "startPTZCmd::responseBean is " + baseResponseBean.code + "/" + baseResponseBean.msg);
                            if (mCallBack != null) {
                                mCallBack.ptzCallBack(response.code(), baseResponseBean.code + "/" + baseResponseBean.msg);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (mCallBack != null) {
                        mCallBack.ptzCallBack(-1, e.toString());
                    }
                }
            }
        });
    }

    /**
     * Sends a rectangle to the ptzSelZoom endpoint. The request carries no priority or command
     * field, only the four corner values. The coordinates are passed through unchanged, with no
     * check of order or size: dragging from (10,20) to (110,220) sends startX "10", startY "20",
     * endX "110" and endY "220".
     */
    public void send3DPTZCmd(final int cascadeFlag, final String deviceIndexCode, final String indexCode, final int startX, final int startY, final int endX, final int endY) {
        if (TextUtils.isEmpty(indexCode)) {
            EFLog.e(TAG, "startPTZCmd::params error");
            if (mCallBack != null) {
                mCallBack.ptzCallBack(1001, "IndexCode is empty");
            }
            return;
        }
        if (cascadeFlag != CameraInfo.NCG_CAMERA && TextUtils.isEmpty(deviceIndexCode)) {
            EFLog.e(TAG, "startPTZCmd::params error");
            if (mCallBack != null) {
                mCallBack.ptzCallBack(1001, "DeviceIndexCode is empty");
            }
            return;
        }

        EFLog.d(TAG, "send3DPTZCmd::indexCode:" + indexCode + ", deviceIndexCode:" + deviceIndexCode + ", cascadeFlag" + cascadeFlag);

        final Map<String, String> requstParam = new HashMap<>();
        requstParam.put("deviceIndexCode", deviceIndexCode);
        requstParam.put("channelIndexCode", indexCode);
        requstParam.put("userId", HiCoreServerClient.getInstance().getAccountInfo().getUserIndexCode());
        requstParam.put("startX", String.valueOf(startX));
        requstParam.put("startY", String.valueOf(startY));
        requstParam.put("endX", String.valueOf(endX));
        requstParam.put("endY", String.valueOf(endY));
        if (cascadeFlag == CameraInfo.NCG_CAMERA) {
            requstParam.put("multiRouteId", HiCoreServerClient.getInstance().getAccountInfo().getMultiRouteId());
        }

        ThreadPoolUtil.submitFixedThreadTask(new Runnable() {
            @Override
            public void run() {
                // The Call is created outside the try block, so only execute() is covered by the
                // IOException handler.
                Call<BaseResponseBean<String>> resultCall = mPTZService.ptzSelZoom(requstParam);
                Response response;
                try {
                    response = resultCall.execute();
                    boolean ret = response.isSuccessful();
                    EFLog.d(TAG, "startPTZCmd::ret is " + ret);
                    BaseResponseBean baseResponseBean = (BaseResponseBean) response.body();
                    if (!ret) {
                        if (mCallBack != null) {
                            mCallBack.ptzCallBack(response.code(), response.message());
                        }
                    } else {
                        if (baseResponseBean == null) {
                            if (mCallBack != null) {
                                mCallBack.ptzCallBack(response.code(), "get no body data");
                            }
                            return;
                        }
                        // The same failure format as the other command methods applies: the HTTP
                        // code plus "code/msg". Success is silent, so a caller never learns that
                        // the zoom was accepted.
                        if (!"0".equals(baseResponseBean.code)) {
                            EFLog.d(TAG, "startPTZCmd::responseBean is " + baseResponseBean.code + "/" + baseResponseBean.msg);
                            if (mCallBack != null) {
                                mCallBack.ptzCallBack(response.code(), baseResponseBean.code + "/" + baseResponseBean.msg);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (mCallBack != null) {
                        mCallBack.ptzCallBack(-1, e.toString());
                    }
                }
            }
        });
    }

    /**
     * Builds a fresh Rx JSON client for each query. The request runs on Schedulers.io() and the
     * result is observed on the main thread through a BaseNetObserver wrapping netCallback.
     * Outcomes go to netCallback, never to mCallBack.
     */
    public void findPresetPoints(String indexCode, int cascadeFlag, BaseNetCallback<List<PresetPointInfo>> netCallback) {

        RetrofitCreateHelper.createJsonApi(BaseServer.SERVER_IP + ":" + BaseServer.SERVER_PORT, IPTZService.class)
                .findPresetPoints(indexCode, cascadeFlag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetObserver<List<PresetPointInfo>>(netCallback));
    }

    /**
     * Follows the same pattern as findPresetPoints. requestBean is passed to
     * saveOrUpdatePresetPoint unchanged, and the response or failure reaches the caller only
     * through netCallback on the main thread.
     */
    public void saveOrUpdatePresetPoint(UpdatePresetPointRequestBean requestBean, BaseNetCallback<UpdatePresetPointResponse> netCallback) {

        RetrofitCreateHelper.createJsonApi(BaseServer.SERVER_IP + ":" + BaseServer.SERVER_PORT, IPTZService.class)
                .saveOrUpdatePresetPoint(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetObserver<UpdatePresetPointResponse>(netCallback));
    }
}
