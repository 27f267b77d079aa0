/*
 * Resolves a camera id into a live stream URL and drives the native stream client for that URL.
 * getRealPlayUrl looks up the camera's details, then makes a blocking HTTP request for the URL.
 * startRtspEngine opens a session on the URL, sends the saved token and starts the stream. The
 * stop, pause and resume methods act on the handle that startRtspEngine returns, and each first
 * rejects -1 or a missing client. Failures are stored in errorCode and errorDesc for callers to
 * read afterwards, and a later success does not clear them.
 */
package hik.business.ga.video.realplay.model;

import android.text.TextUtils;

import hik.business.ga.common.bean.BaseResponseBean;
import hik.business.ga.common.bean.BaseServer;
import hik.business.ga.common.net.AddLogsModel;
import hik.business.ga.common.net.retrofit.RetrofitCreateHelper;
import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.common.utils.StringUtils;
import hik.business.ga.common.utils.TracerHelper;
import hik.business.ga.hpsclient.jni.GA_HPSClient;
import hik.business.ga.hpsclient.jni.GA_HPSClientDelegate;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.realplay.bean.RealPlayRequestParam;
import hik.business.ga.video.realplay.bean.RealPlayUrl;
import hik.business.ga.video.realplay.bean.StreamTypeEnum;
import hik.business.ga.video.realplay.network.intrf.IRealPlayService;
import hik.business.ga.video.resource.organizestructure.data.source.ResourceOrgsDataSource;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * rtsp视频的加载数据与逻辑处理
 */
public class RTSPModel
{
    /**
     * TAG
     */
    private static final String TAG = "RTSPModel";

    /**
     * 播放实例回调
     */
    private GA_HPSClientDelegate mHpsClientDelegate = null;

    /**
     * rtsp视频取流引擎
     */
    private GA_HPSClient mRtspHandler = null;

    /**
     * 服务端或者底层返回的错误码
     */
    private int errorCode = 0;

    /**
     * 服务端或者底层返回的错误描述
     */
    private String errorDesc = "";

    /**
     * Each getSessionhandle call receives this delegate, so the stream client's callbacks for
     * every session go to it; a null delegate makes startRtspEngine fail with 2001.
     */
    public RTSPModel(GA_HPSClientDelegate hpsClientDelegate)
    {
        mHpsClientDelegate = hpsClientDelegate;
        // The client is only obtained here, so if getInstance yields null, every engine method
        // fails its null check.
        mRtspHandler = GA_HPSClient.getInstance();
    }

    /**
     * 设置错误码
     *
     * @param errorCode 错误码
     */
    private void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    /**
     * 当SDK返回异常时，提供错误码给应用层弹出错误
     *
     * @return 返回错误码
     */
    public int getErrorCode()
    {
        return errorCode;
    }

    /**
     * 预设错误描述信息
     *
     * @param errorDesc 错误描述信息
     */
    private void setErrorDesc(String errorDesc)
    {
        this.errorDesc = errorDesc;
    }

    /**
     * 当RTSP服务器返回异常时，提供错误描述给应用层弹出错误
     *
     * @return 错误描述
     */
    public String getErrorDesc()
    {
        return errorDesc;
    }

    /**
     * 启动rtsp取流引擎，分清码流类型，取对应的RTSP url进行播放
     *
     * @param rtspUrl        播放的rtspurl
     * @param defination     视频品质
     * @param pSessionHandle 保存码流的handle
     * @param traceId        链路追踪id
     * @return 取流句柄，失败时为-1
     */
    public int startRtspEngine(String rtspUrl, StreamTypeEnum defination, int[] pSessionHandle, String traceId)
    {
        // These checks come before any native call, so no session is opened when one fails; each
        // sets a code, clears errorDesc and returns -1. For example, an empty URL gives 2002, and
        // a stream type other than HIGH or NORMAL gives 2001.
        if (TextUtils.isEmpty(rtspUrl))
        {
            setErrorCode(2002);
            setErrorDesc("");
            return -1;
        }

        // The type's ordinal is used below as an index into pSessionHandle, so only these two
        // types are allowed through.
        if (defination != StreamTypeEnum.HIGH && defination != StreamTypeEnum.NORMAL)
        {
            setErrorCode(2001);
            setErrorDesc("");
            return -1;
        }

        if (null == mRtspHandler)
        {
            setErrorCode(2001);
            setErrorDesc("");
            return -1;
        }

        if (null == mHpsClientDelegate)
        {
            setErrorCode(2001);
            setErrorDesc("");
            return -1;
        }

        /** 每一次重新播放时，都重新申请会话句柄 */
        mRtspHandler.setStreamUrl(rtspUrl+"?traceId="+TracerHelper.getInstance().getTraceId(traceId)+"&spanId="+TracerHelper.getInstance().getSpanId());
        // The delegate stored by the constructor is passed here, and a fresh handle is requested
        // only after the URL with its trace and span query parameters has been set on the client.
        int rtspHandle = mRtspHandler.getSessionhandle(mHpsClientDelegate);
        EFLog.e("zcy", "startRtspEngine()::rtspHandle:" + rtspHandle);

        // The client's -1 is stored as the error code itself, so getErrorCode returns -1 in this
        // case.
        if (-1 == rtspHandle)
        {
            EFLog.i(TAG, "create rtspClient engine error." + rtspHandle);
            setErrorCode(rtspHandle);
            setErrorDesc("");
            return rtspHandle;
        }

        EFLog.i(TAG, "startRtspEngine()::defination:" + defination);
        // From here on a failed step stops the session and returns -1, while pSessionHandle keeps
        // the handle. The cause shows through getErrorCode, which is never reset on success.
        pSessionHandle[defination.ordinal()] = rtspHandle;

        // The token saved under SP_TOKEN, or an empty string if none is saved, is sent as a
        // session header; resumeRtspEngine sends the same header again.
        Map<String, String> setRtspHeader = new HashMap<>(1);
        //添加header
        setRtspHeader.put("token", SharePrefenceUtil.getValue(AppUtil.getContext(), "SP_TOKEN", ""));
        int errCode = mRtspHandler.setSessionParams(rtspHandle, setRtspHeader);

        // Any nonzero result is kept as the error code, and the session opened above is stopped
        // before -1 is returned.
        if (0 != errCode)
        {
            setErrorCode(errCode);
            setErrorDesc("");
            mRtspHandler.stopGetStream(rtspHandle);
            return -1;
        }

        // The stream starts only after the headers are set; a nonzero result is handled in the
        // same way as above.
        int startRet = mRtspHandler.startGetRealPlayStream(rtspHandle);
        if (0 != startRet)
        {
            setErrorCode(startRet);
            setErrorDesc("");
            mRtspHandler.stopGetStream(rtspHandle);
            return -1;
        }

        // On success the returned handle equals the pSessionHandle entry at the stream type's
        // ordinal.
        return rtspHandle;
    }

    /**
     * 停止rtsp视频的获取和释放
     *
     * @param rtspIndex 待停止rtsp句柄
     */
    public boolean stopRtspEngine(int rtspIndex)
    {
        // Returns false without a native call when the handle is -1 or the client is null;
        // otherwise it returns true, because the result of stopGetStream is not checked.
        if (!checkRtspHandler(rtspIndex))
        {
            return false;
        }

        EFLog.e(TAG, this + " stop:" + rtspIndex);
        mRtspHandler.stopGetStream(rtspIndex);
        EFLog.e(TAG, "stopRtspEngine(int rtspIndex)::realseas:" + rtspIndex);
        return true;
    }

    /**
     * 暂停播放
     *
     * @param rtspIndex 待暂停rtsp句柄
     */
    public boolean pauseRtspEngine(int rtspIndex)
    {
        EFLog.i(TAG, "pauseRtsp.handle=" + rtspIndex);
        if (!checkRtspHandler(rtspIndex))
        {
            EFLog.i(TAG, "the rtspHandle is invalidate. handle=" + rtspIndex);
            return false;
        }

        mRtspHandler.pauseGetStream(rtspIndex);
        return true;
    }

    /**
     * 恢复播放
     *
     * @param rtspIndex 待恢复rtsp句柄
     */
    public boolean resumeRtspEngine(int rtspIndex)
    {
        EFLog.i(TAG, "resumeRtspEngine.handle=" + rtspIndex);
        if (!checkRtspHandler(rtspIndex))
        {
            EFLog.i(TAG, "the rtspHandle is invalidate. handle=" + rtspIndex);
            return false;
        }

        // The token is read again from shared preferences on every resume, so a token saved since
        // the stream started is the one sent.
        Map<String, String> mapval = new HashMap<>(1);
        mapval.put("token", SharePrefenceUtil.getValue(AppUtil.getContext(), "SP_TOKEN", ""));
        mRtspHandler.resumeGetStream(rtspIndex, mapval);
        return true;
    }

    /**
     * 检查rtsp句柄是否有效
     *
     * @param rtspIndex rtsp取流接口句柄
     * @return true:有效 false：无效
     */
    private boolean checkRtspHandler(int rtspIndex)
    {
        // Only -1 counts as invalid, so other negative values and handles that were already
        // stopped pass this check.
        if (null == mRtspHandler || -1 == rtspIndex)
        {
            EFLog.e(TAG, this + " checkRtspHandler() mRtspHandler  is null or mRtspEngineIndex == -1");
            return false;
        }

        return true;
    }

    /**
     * 获取rtsp会话ID
     *
     * @param rtspIndex rtsp取流接口句柄
     * @return 会话ID，当前始终为空字符串
     */
    public String getRTSPSessionID(int rtspIndex)
    {
        if (null == mRtspHandler || -1 == rtspIndex) {
            return "";
        }

        return "";
    }

    /**
     * 获取播放url,rtsp_url,分两种码流
     *
     * @param streamType 码流类型
     */
    public String getRealPlayUrl(String cameraId, StreamTypeEnum streamType, String traceId)
    {
        String url = "";
        // Ordinal 0 picks the high-stream log action and any other ordinal picks the normal one;
        // every operation log written below uses this code.
        String opLogCode = streamType.ordinal()==0?AddLogsModel.ACTION_REAL_PLAY_HIGH:AddLogsModel.ACTION_REAL_PLAY_NORMAL;
        // The lookup comes first because decodeTag and transType shape the request. A null result
        // returns null with code 2004 and writes no log, since there is no id or name to log.
        CameraInfo cameraInfo = new ResourceOrgsDataSource().requestCameraDetailInfoSync(cameraId, false);
        if (null == cameraInfo)
        {
            EFLog.e(TAG, "getRealPlayUrl()::cameraInfo null");
            setErrorCode(2004);
            setErrorDesc("");
            return null;
        }
        // This check runs after the lookup, so its failure log can use the looked-up id and name.
        if (StringUtils.isEmpty(cameraId))
        {
            EFLog.e(TAG, "getRealPlayUrl()::params null");
            setErrorCode(2001);
            setErrorDesc("");
            AddLogsModel.addLogs(AddLogsModel.COMPONENT_VIDEO,AddLogsModel.DO_FAILED,opLogCode,cameraInfo.getId(),cameraInfo.getName());
            return null;
        }

        IRealPlayService realPlayService = RetrofitCreateHelper.createJsonApiWithSync(BaseServer.SERVER_IP + ":" + BaseServer.SERVER_PORT, IRealPlayService.class);
        String params = "";
        // A decode tag of exactly "dahua" requests transcoding to H.264; every other tag,
        // including null, requests the PS stream form.
        if ("dahua".equals(cameraInfo.getDecodeTag())) {
            params = "transcode=1" + "&" + "videotype=h264";
        } else {
            params = "streamform=ps";
        }
        // An empty transType returns an empty string rather than null, and sets no error code and
        // writes no log.
        if (TextUtils.isEmpty(cameraInfo.getTransType())) {
            return "";
        }
        // transType is parsed with Integer.valueOf, so a non-numeric value throws
        // NumberFormatException out of this method.
        RealPlayRequestParam param = new RealPlayRequestParam(cameraId, HiCoreServerClient.getInstance().getAccountInfo()
                .getMultiRouteId(), streamType.ordinal(), Integer.valueOf(cameraInfo.getTransType()), params);
        Call<BaseResponseBean<RealPlayUrl>> queryCall = realPlayService.getPreviewParam(TracerHelper.getInstance().getTraceId(traceId),
                TracerHelper.getInstance().getSpanId(), param);
        Response<BaseResponseBean<RealPlayUrl>> response = null;
        // An IOException is printed and swallowed, which leaves response null; the empty-url check
        // below then reports 2002.
        try {
            response = queryCall.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (response!=null) {
            if (response.isSuccessful()) {
                // Only the code "0" yields a URL, and one specific server code maps to 2005 with a
                // failure log. Any other code, and any HTTP failure, leaves url empty.
                if (response.body() != null && "0".equals(response.body().code)) {
                    url = response.body().data.getUrl();
                } else if (response.body() != null && "0x01b0130C".equals(response.body().code)) {
                    setErrorCode(2005);
                    setErrorDesc("");
                    AddLogsModel.addLogs(AddLogsModel.COMPONENT_VIDEO,AddLogsModel.DO_FAILED,opLogCode,cameraInfo.getId(),cameraInfo.getName());
                    return null;
                } else {
                    EFLog.e(TAG, "get rtspurl error" + "");
                }
            } else {
                EFLog.e(TAG, "get rtspurl error" + response.message());
            }
        }

        // For example, an HTTP 500 logs its message and leaves url as "", so the method sets 2002,
        // writes a failure log and returns null.
        if (TextUtils.isEmpty(url))
        {
            setErrorCode(2002);
            setErrorDesc("");
            AddLogsModel.addLogs(AddLogsModel.COMPONENT_VIDEO,AddLogsModel.DO_FAILED,opLogCode,cameraInfo.getId(),cameraInfo.getName());
            return null;
        }
        // The success log is written only when a non-empty URL is returned.
        AddLogsModel.addLogs(AddLogsModel.COMPONENT_VIDEO,AddLogsModel.DO_SUCCESS,opLogCode,cameraInfo.getId(),cameraInfo.getName());
        return url;
    }
}
