/*
 * Wraps the video platform's HTTP endpoints in blocking calls on one shared client. Each public
 * method checks its inputs, builds a URL with getRequestAddr and getRequestAddress, adds the
 * session ID (and on some endpoints a token header), and sends the request with
 * HttpUtils.sendSync. XmlParserUtil then turns the reply text into a bean, list, group ID or
 * boolean, and null or false marks failure. The failure reason stays in the shared mErrorCode and
 * mErrorDesc fields, which callers read through the getters after a call.
 */
package hik.business.ga.video.base.network;

import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.orhanobut.logger.Logger;

import hik.business.ga.common.bean.ArtemisServer;
import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.bean.BaseResult;
import hik.business.ga.video.bean.CameraDetailInfo;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.CollectFlagEnum;
import hik.business.ga.video.bean.DeviceInfo;
import hik.business.ga.video.bean.GroupInfo;
import hik.business.ga.video.bean.PlayTokenInfo;
import hik.business.ga.video.bean.ServerInfo;
import hik.business.ga.video.resource.collectpackage.bean.CollectConfig;
import hik.business.ga.video.resource.collectpackage.bean.CollectResourceInfo;
import hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo;
import hik.business.ga.video.resource.organizestructure.bean.ResourceConfig;
import hik.business.ga.video.resource.organizestructure.bean.SearchConfig;
import hik.business.ga.video.utils.XmlParserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetSDK {
    public static final String TAG = "NetSDK";
    /**
     * Sent in the "token" header by getCameraDetailInfo, getDeviceInfo, getCameraInfoList,
     * getControlUnitInfoList, cancelOrCollectedCamera and searchCamera; the other requests carry
     * only the session ID.
     */
    private String mTokenValue = "";
    private HttpUtils mHttpUtils = null;

    /**
     * Last failure code: 1001 for rejected arguments or a missing client, 600 for no response or
     * an HttpException, 604 for an IOException, 1002 for an XML parse failure, otherwise a result
     * code taken from a parsed reply. Methods write it only on error branches, including the
     * non-200 case where getCameraInfoList and getControlUnitInfoList still return a list. After a
     * successful call it keeps whatever value an earlier call left.
     */
    private int mErrorCode = 200;
    /**
     * Written only on paths that copy a result code from a parsed reply, and not on all of those.
     * The 1001, 600, 604 and 1002 paths leave it as it was, so it may describe an earlier failure.
     */
    private String mErrorDesc;
    /**
     * Created eagerly when the class loads, so getInstance hands every caller the same client,
     * token and error state.
     */
    private static NetSDK mNetSDK = new NetSDK();

    public static int CURRENT_PLATFORM_TYPE = 0;

    /**
     * Private, so the instance held by getInstance is the only one. The token is read from
     * ArtemisServer.TOKEN once here, so a TOKEN value set later is not picked up by this instance.
     */
    private NetSDK() {
        mHttpUtils = new HttpUtils();
        // Cache expiry and socket timeout are both given the same 10000 value.
        mHttpUtils.configCurrentHttpCacheExpiry(10000);
        mHttpUtils.configSoTimeout(10000);
        mTokenValue = ArtemisServer.TOKEN;
    }

    public static NetSDK getInstance() {
        return mNetSDK;
    }

    /**
     * Returns the code left by the most recent failing call, or the initial 200 if nothing has
     * failed yet.
     */
    public int getNetErrorCode() {
        return mErrorCode;
    }

    /**
     * Returns the description from the last server-reported failure; it stays null until one is
     * recorded.
     */
    public String getErrorDesc() {
        return mErrorDesc;
    }

    /**
     * Fetches one camera's details. After the argument and client checks, it sends a GET to
     * getCameraInfo and lets parseGetCameraDetailInfo82 fill a fresh CameraDetailInfo. Any failure
     * returns null with mErrorCode set. Success returns the filled bean without checking a result
     * code.
     */
    public CameraDetailInfo getCameraDetailInfo(String serverAddress, String sessionID, String indexCode) {
        if (TextUtils.isEmpty(serverAddress) || TextUtils.isEmpty(sessionID) || TextUtils.isEmpty(indexCode)) {
            EFLog.e(TAG, "getCameraDetailInfo::params error");
            mErrorCode = 1001;
            return null;
        }
        if (null == mHttpUtils) {
            EFLog.e(TAG, "getCameraDetailInfo::mHttpUtils is null");
            mErrorCode = 1001;
            return null;
        }

        String requestAddress = getRequestAddress(serverAddress, "/artemis/rest/api/v1/getCameraInfo");
        // This is a GET request: sessionID and indexCode go in the query string, and the token
        // goes in a header.
        RequestParams recParams = new RequestParams(); //请求参数
        recParams.addHeader("token", mTokenValue);
        recParams.addQueryStringParameter("sessionID", sessionID);
        recParams.addQueryStringParameter("indexCode", indexCode);

        // The map exists only for the debug log and is never attached to the request, so adding
        // keys here changes nothing that is sent.
        Map<String, Object> map = new HashMap<>();
        map.put("indexCode", indexCode);

        Logger.d(new Object[]{requestAddress, map});

        CameraDetailInfo cameraDetailInfo = new CameraDetailInfo();

        ResponseStream responseStream;
        try {
            // sendSync blocks the calling thread until the reply arrives. Transport failures
            // surface as HttpException and become code 600.
            responseStream = mHttpUtils.sendSync(HttpRequest.HttpMethod.GET, requestAddress, recParams);
            if (TextUtils.isEmpty(responseStream.toString())) {
                EFLog.e(TAG, "getCameraDetailInfo::responseStream is null");
                mErrorCode = 600;
                return null;
            }

            // readString is called once for the XML log and called again to supply the parser.
            Logger.xml(responseStream.readString());

            // The parser writes into cameraDetailInfo; a false return means the XML could not be
            // mapped and is reported as 1002.
            boolean result = XmlParserUtil.parseGetCameraDetailInfo82(responseStream.readString(), cameraDetailInfo);
            if (!result) {
                EFLog.e(TAG, "getCameraDetailInfo::parseGetCameraDetailInfo fail. ");
                mErrorCode = 1002;
                return null;
            }
        } catch (HttpException e) {
            e.printStackTrace();
            mErrorCode = 600;
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            mErrorCode = 604;
            return null;
        }
        return cameraDetailInfo;
    }

    /**
     * Follows the same flow as getCameraDetailInfo against getDeviceInfo. The index code is sent
     * under the query name deviceID, while the log map still labels it indexCode.
     */
    public DeviceInfo getDeviceInfo(String serverAddress, String sessionID, String indexCode) {
        if (TextUtils.isEmpty(serverAddress) || TextUtils.isEmpty(sessionID) || TextUtils.isEmpty(indexCode)) {
            EFLog.e(TAG, "getDeviceInfo::params error");
            mErrorCode = 1001;
            return null;
        }
        if (null == mHttpUtils) {
            EFLog.e(TAG, "getDeviceInfo::mHttpUtils is null");
            mErrorCode = 1001;
            return null;
        }
        String requestAddress = getRequestAddress(serverAddress, "/artemis/rest/api/v1/getDeviceInfo");
        EFLog.d(TAG, "getDeviceInfo::request url:" + requestAddress);
        RequestParams recParams = new RequestParams(); //请求参数
        recParams.addHeader("token", mTokenValue);
        recParams.addQueryStringParameter("sessionID", sessionID);
        recParams.addQueryStringParameter("deviceID", indexCode);

        Map<String, Object> map = new HashMap<>();
        map.put("indexCode", indexCode);

        Logger.d(new Object[]{new Object[]{requestAddress, map}});

        DeviceInfo deviceInfo = new DeviceInfo();

        ResponseStream responseStream;
        try {
            responseStream = mHttpUtils.sendSync(HttpRequest.HttpMethod.GET, requestAddress, recParams);
            if (TextUtils.isEmpty(responseStream.toString())) {
                EFLog.e(TAG, "getDeviceInfo::responseStream is null");
                mErrorCode = 600;
                return null;
            }

            Logger.xml(responseStream.readString());

            // parseGetDeviceInfo fills deviceInfo; on false the method returns null with code
            // 1002.
            boolean result = XmlParserUtil.parseGetDeviceInfo(responseStream.readString(), deviceInfo);
            if (!result) {
                EFLog.e(TAG, "getDeviceInfo::parseGetDeviceInfo fail. ");
                mErrorCode = 1002;
                return null;
            }
        } catch (HttpException e) {
            e.printStackTrace();
            mErrorCode = 600;
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            mErrorCode = 604;
            return null;
        }
        return deviceInfo;
    }

    /**
     * getPlayToken function(获取Token值)
     *
     * @param smServer
     * @param sessionID
     */
    public PlayTokenInfo getPlayToken(String smServer, String sessionID) {
        if ((smServer == null) || (sessionID == null)) {
            EFLog.e(TAG, "getPlayToken::params error");
            mErrorCode = 1001;
            return null;
        }
        if (null == mHttpUtils) {
            EFLog.e(TAG, "getPlayToken::mHttpUtils is null");
            mErrorCode = 1001;
            return null;
        }

        // The caller passes the full server string rather than a ServerInfo. The session ID goes
        // in a POST body with no token header.
        String requestAddress = getRequestAddress(smServer, "/mobile/getPlayToken");
        RequestParams recParams = new RequestParams();
        recParams.addBodyParameter("sessionID", sessionID);

        // Nothing is put in this map, so the log line shows the URL next to an empty map.
        Map<String, Object> map = new HashMap<>();

        Logger.d(new Object[]{requestAddress, map});

        PlayTokenInfo playTokenInfo = new PlayTokenInfo();
        ResponseStream responseStream;

        try {
            EFLog.d(TAG, "getPlayToken::request url:" + requestAddress);
            responseStream = mHttpUtils.sendSync(HttpRequest.HttpMethod.POST, requestAddress, recParams);
            if (TextUtils.isEmpty(responseStream.toString())) {
                EFLog.e(TAG, "getPlayToken::responseStream is null");
                mErrorCode = 600;
                return null;
            }

            Logger.xml(responseStream.readString());

            boolean result = XmlParserUtil.parseGetPlayToken(responseStream.readString(),
                    playTokenInfo);
            if (!result) {
                EFLog.e(TAG, "getPlayToken::parseGetPlayToken fail. ");
                // The failure code comes from the bean rather than the fixed 1002, so callers see
                // whatever result code the parser stored in playTokenInfo.
                mErrorCode = playTokenInfo.getResultCode();
                return null;
            }
        } catch (HttpException e) {
            e.printStackTrace();
            mErrorCode = 600;
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            mErrorCode = 604;
            return null;
        }
        return playTokenInfo;
    }

    private String getRequestAddress(String smServer, String requestAddress) {
        String str = "http://";
        String httpsStr = "https://";
        String requestTotalAddr = "";

        if (smServer.startsWith(str)) {
            requestTotalAddr = smServer + requestAddress;
        } else if (smServer.regionMatches(true, 0, httpsStr, 0, httpsStr.length())) {
            requestTotalAddr = httpsStr + smServer.substring(httpsStr.length()) + requestAddress;
        } else {
            // An address without a recognised scheme is treated as plain HTTP.
            requestTotalAddr = str + smServer + requestAddress;
        }
        return requestTotalAddr;
    }

    /**
     * 获取分组信息
     *
     * @param serverInfo
     */
    public List<GroupInfo> getAllGroupInfo(ServerInfo serverInfo) {

        // POSTs only the session ID to getAllGroup on the ServerInfo address and port, and lets
        // parseGroupListInfo fill lstGroup and xmlResult. The list is returned only when parsing
        // succeeds and the result code is 200. A non-200 code is copied, with its description,
        // into the error fields.
        if (null == serverInfo) {
            EFLog.e(TAG, "getAllGroupInfo()::serverInfo is null");
            mErrorCode = 1001;
            return null;
        }
        if (null == mHttpUtils) {
            EFLog.e(TAG, "getAllGroupInfo()::mHttpUtils is null");
            mErrorCode = 1001;
            return null;
        }
        String requestAddr = getRequestAddr(serverInfo.getMspAddr(), serverInfo.getMspPort());
        requestAddr = getRequestAddress(requestAddr, "/artemis/rest/api/v1/getAllGroup");
        EFLog.d(TAG, "getAllGroupInfo()::requestAddr:" + requestAddr);

        RequestParams recParams = new RequestParams(); //请求参数

        recParams.addBodyParameter("sessionID", serverInfo.getSessionID());

        Map<String, Object> map = new HashMap<>();

        Logger.d(new Object[]{requestAddr, map});

        ResponseStream responseStream;
        List<GroupInfo> lstGroup = new ArrayList<>();
        BaseResult xmlResult = new BaseResult();

        try {
            responseStream = mHttpUtils.sendSync(HttpRequest.HttpMethod.POST, requestAddr, recParams);
            // Only a null stream counts as no response here, unlike the toString check in the
            // methods that take a server string.
            if (null == responseStream) {
                mErrorCode = 600;
                return null;
            }

            Logger.xml(responseStream.readString());

            boolean result = XmlParserUtil.parseGroupListInfo(responseStream.readString(), lstGroup,
                    xmlResult);
            if (!result) {
                EFLog.e(TAG, "getAllGroupInfo::parseGroupListInfo fail " + xmlResult.getDesc());
                mErrorCode = 1002;
                return null;
            } else {
                if (xmlResult.getResultCode() != 200) {
                    mErrorCode = xmlResult.getResultCode();
                    mErrorDesc = xmlResult.getDesc();
                    return null;
                } else {
                    return lstGroup;
                }
            }

        } catch (HttpException e) {
            e.printStackTrace();
            mErrorCode = 600;
        } catch (IOException e) {
            e.printStackTrace();
            mErrorCode = 604;
        }

        return null;
    }

    /**
     * 获取指定组织结构的监控点列表
     *
     * @param serverInfo
     * @param resourceConfig
     * @param xmlResult
     */
    public List<ControlUnitInfo> getCameraInfoList(ServerInfo serverInfo,
                                                   ResourceConfig resourceConfig, BaseResult xmlResult) {

        // Pages through the cameras under one control unit with a GET to getCamera. The token goes
        // in a header; the session ID, control unit ID, page and page size go in the query. The
        // caller's xmlResult receives the parsed result code and description.
        if (null == serverInfo) {
            EFLog.e(TAG, "getCameraInfoList()::serverInfo is null");
            mErrorCode = 1001;
            return null;
        }
        if (null == mHttpUtils) {
            EFLog.e(TAG, "getCameraInfoList()::mHttpUtils is null");
            mErrorCode = 1001;
            return null;
        }
        if (null == resourceConfig) {
            EFLog.e(TAG, "getCameraInfoList()::resourceConfig is null");
            mErrorCode = 1001;
            return null;
        }
        String requestAddr = getRequestAddr(serverInfo.getMspAddr(), serverInfo.getMspPort());
        requestAddr = getRequestAddress(requestAddr, "/artemis/rest/api/v1/getCamera");
        EFLog.d(TAG, "getCameraInfoList()::requestAddr:" + requestAddr);

        RequestParams recParams = new RequestParams(); //请求参数

        recParams.addHeader("token", mTokenValue);
        recParams.addQueryStringParameter("sessionID", serverInfo.getSessionID());
        // Numbers become strings by concatenating with "". cameraName is sent empty here, while
        // searchCamera fills it with the search text on the same path.
        recParams.addQueryStringParameter("curControlUnitID", resourceConfig.getCurControlUnitID() + "");
        recParams.addQueryStringParameter("curPage", resourceConfig.getCurCameraPage() + "");
        recParams.addQueryStringParameter("numPerPage", resourceConfig.getNumberPerPager()
                + "");
        recParams.addQueryStringParameter("cameraName", "");

        Map<String, Object> map = new HashMap<>();
        map.put("curControlUnitID", resourceConfig.getCurControlUnitID() + "");
        map.put("curPage", resourceConfig.getCurCameraPage() + "");
        map.put("numPerPage", resourceConfig.getNumberPerPager() + "");

        Logger.d(new Object[]{requestAddr, map});

        ResponseStream responseStream;

        List<ControlUnitInfo> lstCameraInfo = new ArrayList<>();

        try {
            responseStream = mHttpUtils.sendSync(HttpRequest.HttpMethod.GET, requestAddr, recParams);
            if (null == responseStream) {
                mErrorCode = 600;
                return null;
            }

            Logger.xml(responseStream.readString());

            boolean result = XmlParserUtil.parseControlUnitInfo(responseStream.readString(),
                    lstCameraInfo, xmlResult);
            if (!result) {
                mErrorCode = 1002;
                return null;
            } else {
                // A non-200 code is recorded in the error fields, but the list, possibly empty, is
                // still returned. Callers therefore need to check xmlResult as well as null.
                if (xmlResult.getResultCode() != 200) {
                    mErrorCode = xmlResult.getResultCode();
                    mErrorDesc = xmlResult.getDesc();
                }
                return lstCameraInfo;
            }
        } catch (HttpException e) {
            mErrorCode = 600;
            e.printStackTrace();
        } catch (IOException e) {
            mErrorCode = 604;
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Handles the reply like getCameraInfoList, but POSTs to getControlUnit with the parameters in
     * the body and takes the page from getCurControlUnitPage. The caller's xmlResult receives the
     * parsed code and description.
     */
    public List<ControlUnitInfo> getControlUnitInfoList(ServerInfo serverInfo,
                                                        ResourceConfig resourceConfig, BaseResult xmlResult) {

        if (null == serverInfo) {
            EFLog.e(TAG, "getControlUnitInfoList()::serverInfo is null");
            mErrorCode = 1001;
            return null;
        }
        if (null == mHttpUtils) {
            EFLog.e(TAG, "getControlUnitInfoList()::mHttpUtils is null");
            mErrorCode = 1001;
            return null;
        }
        if (null == resourceConfig) {
            EFLog.e(TAG, "getControlUnitInfoList()::resourceConfig is null");
            mErrorCode = 1001;
            return null;
        }
        String requestAddr = getRequestAddr(serverInfo.getMspAddr(), serverInfo.getMspPort());
        requestAddr = getRequestAddress(requestAddr, "/artemis/rest/api/v1/getControlUnit");
        EFLog.d(TAG, "getControlUnitInfoList()::requestAddr:" + requestAddr);

        RequestParams recParams = new RequestParams(); //请求参数

        recParams.addHeader("token", mTokenValue);
        recParams.addBodyParameter("sessionID", serverInfo.getSessionID());
        recParams.addBodyParameter("curControlUnitID",
                resourceConfig.getCurControlUnitID() + "");
        recParams.addBodyParameter("curPage", resourceConfig.getCurControlUnitPage()
                + "");
        recParams.addBodyParameter("numPerPage", resourceConfig.getNumberPerPager()
                + "");

        Map<String, Object> map = new HashMap<>();
        map.put("curControlUnitID", resourceConfig.getCurControlUnitID() + "");
        map.put("curPage", resourceConfig.getCurCameraPage() + "");
        map.put("numPerPage", resourceConfig.getNumberPerPager() + "");

        Logger.d(new Object[]{requestAddr, map});

        ResponseStream responseStream;
        List<ControlUnitInfo> lstControlUnitInfo = new ArrayList<>();

        try {
            responseStream = mHttpUtils.sendSync(HttpRequest.HttpMethod.POST, requestAddr, recParams);
            if (null == responseStream) {
                mErrorCode = 600;
                return null;
            }

            Logger.xml(responseStream.readString());

            boolean isSuccess = XmlParserUtil.parseControlUnitInfo(responseStream.readString(),
                    lstControlUnitInfo, xmlResult);
            if (!isSuccess) {
                mErrorCode = 1002;
                return null;
            } else {
                // As in getCameraInfoList, a non-200 code still returns the parsed list alongside
                // the recorded error.
                if (xmlResult.getResultCode() != 200) {
                    mErrorCode = xmlResult.getResultCode();
                    mErrorDesc = xmlResult.getDesc();
                }
                return lstControlUnitInfo;
            }
        } catch (HttpException e) {
            e.printStackTrace();
            mErrorCode = 600;
        } catch (IOException e) {
            e.printStackTrace();
            mErrorCode = 604;
        }
        return null;
    }

    /**
     * 获取收藏监控点列表
     *
     * @param serverInfo
     * @param collectConfig
     */
    public List<CollectResourceInfo> getCollectCameraInfoList(ServerInfo serverInfo,
                                                              CollectConfig collectConfig) {
        // Pages through the cameras saved in one collection group. It POSTs the session ID,
        // groupID, page and page size without a token header. The list is returned only when
        // parsing succeeds with result code 200.
        if (null == serverInfo) {
            EFLog.e(TAG, "getCameraInfoList()::serverInfo is null");
            mErrorCode = 1001;
            return null;
        }
        if (null == mHttpUtils) {
            EFLog.e(TAG, "getCameraInfoList()::mHttpUtils is null");
            mErrorCode = 1001;
            return null;
        }
        if (null == collectConfig) {
            EFLog.e(TAG, "getCameraInfoList()::collectConfig is null");
            mErrorCode = 1001;
            return null;
        }
        String requestAddr = getRequestAddr(serverInfo.getMspAddr(), serverInfo.getMspPort());
        requestAddr = getRequestAddress(requestAddr, "/artemis/rest/api/v1/getCollectedCamera");
        EFLog.d(TAG, "getAllGroupInfo()::requestAddr:" + requestAddr);

        RequestParams recParams = new RequestParams(); //请求参数

        recParams.addBodyParameter("sessionID", serverInfo.getSessionID());
        recParams.addBodyParameter("groupID", collectConfig.getGroupID() + "");
        recParams.addBodyParameter("curPage", collectConfig.getCurPage() + "");
        recParams.addBodyParameter("numPerPage", collectConfig.getNumPerPage() + "");

        Map<String, Object> map = new HashMap<>();
        map.put("groupID", collectConfig.getGroupID() + "");
        map.put("curPage", collectConfig.getCurPage() + "");
        map.put("numPerPage", collectConfig.getNumPerPage() + "");

        Logger.d(new Object[]{requestAddr, map});

        ResponseStream responseStream;
        List<CollectResourceInfo> lstCameraInfo = new ArrayList<>();

        try {
            responseStream = mHttpUtils.sendSync(HttpRequest.HttpMethod.POST, requestAddr, recParams);
            if (null == responseStream) {
                mErrorCode = 600;
                return null;
            }
            // The result holder is local here, so callers learn the outcome only from null and the
            // error fields.
            BaseResult xmlResult = new BaseResult();

            Logger.xml(responseStream.readString());

            boolean result = XmlParserUtil.parseCollectCameraInfo(responseStream.readString(),
                    lstCameraInfo, xmlResult);
            if (!result) {
                EFLog.e(TAG, "getCameraInfoList::parseGroupListInfo fail " + xmlResult.getDesc());
                // On a parse failure, the code and description come from xmlResult rather than the
                // fixed 1002, reflecting whatever the parser stored there.
                mErrorCode = xmlResult.getResultCode();
                mErrorDesc = xmlResult.getDesc();
                return null;
            } else {
                if (xmlResult.getResultCode() != 200) {
                    mErrorCode = xmlResult.getResultCode();
                    mErrorDesc = xmlResult.getDesc();
                    return null;
                } else {
                    return lstCameraInfo;
                }
            }
        } catch (HttpException e) {
            e.printStackTrace();
            mErrorCode = 600;
        } catch (IOException e) {
            e.printStackTrace();
            mErrorCode = 604;
        }

        return null;
    }

    /**
     * 收藏/取消收藏 监控点
     *
     * @param serverInfo
     * @param cameraInfo
     */
    public boolean cancelOrCollectedCamera(ServerInfo serverInfo, CameraInfo cameraInfo) {

        // Toggles a camera's saved state in one group by sending the opposite of cameraInfo's
        // current collected flag. Only after the server confirms with 200 is the new flag written
        // back, so a failed call leaves the flag unchanged. deleteCollectCameraInfos relies on
        // this to remove cameras.
        if (null == serverInfo) {
            EFLog.e(TAG, "cancelOrCollectedCamera()::serverInfo is null");
            mErrorCode = 1001;
            return false;
        }
        if (null == mHttpUtils) {
            EFLog.e(TAG, "cancelOrCollectedCamera()::mHttpUtils is null");
            mErrorCode = 1001;
            return false;
        }
        if (null == cameraInfo) {
            EFLog.e(TAG, "cancelOrCollectedCamera()::cameraInfo is null");
            mErrorCode = 1001;
            return false;
        }
        String requestAddr = getRequestAddr(serverInfo.getMspAddr(), serverInfo.getMspPort());
        requestAddr = getRequestAddress(requestAddr, "/artemis/rest/api/v1/collectCamera");
        EFLog.d(TAG, "cancelOrCollectedCamera()::requestAddr:" + requestAddr);
        EFLog.d(TAG, "cancelOrCollectedCamera()::collectFlag:" + cameraInfo.getCollectedFlag());
        EFLog.d(TAG, "cancelOrCollectedCamera()::groupID:" + cameraInfo.getGroupId());

        RequestParams recParams = new RequestParams(); //请求参数

        // Holds the requested flag so it can be applied to cameraInfo after success; both branches
        // below overwrite the -1.
        int collectFlag = -1;
        recParams.addHeader("token", mTokenValue);
        recParams.addBodyParameter("sessionID", serverInfo.getSessionID());
        recParams.addBodyParameter("groupID", cameraInfo.getGroupId() + "");
        recParams.addBodyParameter("cameraID", cameraInfo.getId() + "");

        Map<String, Object> map = new HashMap<String, Object>();
        // 请求的收藏标志与当前状态相反
        if (cameraInfo.getCollectedFlag() == CollectFlagEnum.NOT_COLLECT_CAMERA.ordinal()) {
            // For example, a camera whose flag equals NOT_COLLECT_CAMERA's ordinal is sent
            // COLLECT_CAMERA's ordinal, which is a save request.
            collectFlag = CollectFlagEnum.COLLECT_CAMERA.ordinal();
            recParams.addBodyParameter("collectFlag", CollectFlagEnum.COLLECT_CAMERA.ordinal() + "");
            map.put("collectFlag", CollectFlagEnum.COLLECT_CAMERA.ordinal() + "");
        } else {
            // Any other flag value, not only COLLECT_CAMERA's ordinal, is sent as
            // NOT_COLLECT_CAMERA's ordinal, which is a removal.
            collectFlag = CollectFlagEnum.NOT_COLLECT_CAMERA.ordinal();
            recParams.addBodyParameter("collectFlag", CollectFlagEnum.NOT_COLLECT_CAMERA.ordinal() + "");
            map.put("collectFlag", CollectFlagEnum.NOT_COLLECT_CAMERA.ordinal() + "");
        }

        map.put("groupID", cameraInfo.getGroupId() + "");
        map.put("cameraID", cameraInfo.getId() + "");

        Logger.d(new Object[]{requestAddr, map});

        ResponseStream responseStream;

        try {
            responseStream = mHttpUtils.sendSync(HttpRequest.HttpMethod.POST, requestAddr, recParams);
            if (TextUtils.isEmpty(responseStream.toString())) {
                EFLog.e(TAG, "cancelOrCollectedCamera::responseStream is null");
                mErrorCode = 600;
                return false;
            }
            Logger.xml(responseStream.readString());

            // The parser writes the reply's result code and description into cameraInfo itself,
            // and the next check reads them.
            boolean result = XmlParserUtil.parseCancelOrCollectCameraResult(
                    responseStream.readString(), cameraInfo);
            if (!result) {
                EFLog.e(TAG, "cancelOrCollectedCamera::parseCancelOrCollectCameraResult fail ");
                mErrorCode = 1002;
                return false;
            }
            // Parsing can succeed while the server refuses. In that case the server's code and
            // description are copied and false is returned before the flag changes.
            if (cameraInfo.getResultCode() != 200) {
                mErrorCode = cameraInfo.getResultCode();
                mErrorDesc = cameraInfo.getDesc();
                return false;
            }

        } catch (HttpException e) {
            e.printStackTrace();
            mErrorCode = 600;
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            mErrorCode = 604;
            return false;
        }

        // Reached only after a 200 reply, which keeps the local flag in step with the server.
        cameraInfo.setCollectedFlag(collectFlag);
        return true;
    }

    /**
     * 搜索监控点
     *
     * @param serverInfo
     * @param searchConfig
     */
    public List<ControlUnitInfo> searchCamera(ServerInfo serverInfo, SearchConfig searchConfig) {

        // Searches cameras by name. It POSTs to the same getCamera path that getCameraInfoList
        // uses with GET, sending the search text as cameraName and an empty curControlUnitID. The
        // list is returned only on a 200 result.
        if (null == searchConfig) {
            EFLog.e(TAG, "searchCamera()::searchConfig is null");
            mErrorCode = 1001;
            return null;
        }
        if (null == serverInfo) {
            EFLog.e(TAG, "searchCamera()::serverInfo is null");
            mErrorCode = 1001;
            return null;
        }
        String requestAddr = getRequestAddr(serverInfo.getMspAddr(), serverInfo.getMspPort());
        requestAddr = getRequestAddress(requestAddr, "/artemis/rest/api/v1/getCamera");
        EFLog.d(TAG, "cancelOrCollectedCamera()::requestAddr:" + requestAddr);

        RequestParams recParams = new RequestParams(); //请求参数

        recParams.addHeader("token", mTokenValue);
        recParams.addBodyParameter("sessionID", serverInfo.getSessionID());
        recParams.addBodyParameter("cameraName", searchConfig.getSearchText());
        recParams.addBodyParameter("numPerPage", searchConfig.getNumPerPage() + "");
        recParams.addBodyParameter("curPage", searchConfig.getCurPage() + "");
        recParams.addBodyParameter("curControlUnitID", "");

        Map<String, Object> map = new HashMap<>();
        map.put("cameraName", searchConfig.getSearchText());
        map.put("numPerPage", searchConfig.getNumPerPage() + "");
        map.put("curPage", searchConfig.getCurPage() + "");

        Logger.d(new Object[]{requestAddr, map});

        ResponseStream responseStream;
        List<ControlUnitInfo> lstControlUnitInfo = new ArrayList<>();

        try {
            responseStream = mHttpUtils.sendSync(HttpRequest.HttpMethod.POST, requestAddr, recParams);
            Logger.xml(responseStream.readString());

            BaseResult xmlResult = new BaseResult();
            boolean result = XmlParserUtil.parseControlUnitInfo(responseStream.readString(),
                    lstControlUnitInfo, xmlResult);
            if (!result) {
                EFLog.e(TAG, "searchCamera::parseGroupListInfo fail " + xmlResult.getDesc());
                // A parse failure reports xmlResult's code rather than 1002, and leaves mErrorDesc
                // unchanged.
                mErrorCode = xmlResult.getResultCode();
                return null;
            } else {
                if (xmlResult.getResultCode() != 200) {
                    mErrorCode = xmlResult.getResultCode();
                    mErrorDesc = xmlResult.getDesc();
                    return null;
                } else {
                    return lstControlUnitInfo;
                }
            }
        } catch (HttpException e) {
            e.printStackTrace();
            mErrorCode = 600;
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            mErrorCode = 604;
            return null;
        }
    }

    /**
     * 创建分组
     *
     * @param serverInfo
     * @param inputContent
     */
    public String createGroup(ServerInfo serverInfo, String inputContent) {
        // Creates a collection group and returns the ID taken from the GroupInfo that
        // parseCreateGroupInfo fills. A null return means failure, with details in the error
        // fields.
        if (null == serverInfo) {
            EFLog.e(TAG, "createGroup()::serverInfo is null");
            mErrorCode = 1001;
            return null;
        }
        if (TextUtils.isEmpty(inputContent)) {
            EFLog.e(TAG, "createGroup()::inputContent is null");
            mErrorCode = 1001;
            return null;
        }
        GroupInfo groupInfo = new GroupInfo();
        // Surrounding whitespace is dropped before sending, so "  Lobby " is sent as "Lobby". A
        // name of only spaces passed the check above and is sent as an empty string.
        groupInfo.setGroupName(inputContent.trim());
        String requestAddr = getRequestAddr(serverInfo.getMspAddr(), serverInfo.getMspPort());
        requestAddr = getRequestAddress(requestAddr, "/mobile/createGroup");
        EFLog.d(TAG, "createGroup()::requestAddr:" + requestAddr);

        RequestParams recParams = new RequestParams(); //请求参数

        recParams.addBodyParameter("sessionID", serverInfo.getSessionID());
        recParams.addBodyParameter("groupName", groupInfo.getGroupName());

        Map<String, Object> map = new HashMap<>();
        map.put("groupName", groupInfo.getGroupName());

        Logger.d(new Object[]{requestAddr, map});

        ResponseStream responseStream;
        try {
            responseStream = mHttpUtils.sendSync(HttpRequest.HttpMethod.POST, requestAddr, recParams);
            Logger.xml(responseStream.readString());

            boolean result = XmlParserUtil.parseCreateGroupInfo(responseStream.readString(),
                    groupInfo);
            if (!result) {
                EFLog.e(TAG, "createGroup::parseGroupListInfo fail " + groupInfo.getDesc());
                mErrorCode = 1002;
                return null;
            } else {
                if (groupInfo.getResultCode() != 200) {
                    mErrorCode = groupInfo.getResultCode();
                    mErrorDesc = groupInfo.getDesc();
                    return null;
                } else {
                    // On success, returns the group ID the parser stored in groupInfo.
                    return groupInfo.getGroupId();
                }
            }
        } catch (HttpException e) {
            mErrorCode = 600;
            e.printStackTrace();
        } catch (IOException e) {
            mErrorCode = 604;
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询监控点录像存储位置
     *
     * @param cameraID
     * @param sessionID
     * @param smServer
     */
    public CameraInfo getRecordSaveType(String cameraID, String sessionID, String smServer) {

        // Looks up where a camera's recordings are stored by POSTing the session ID and cameraID
        // to getRecordPos on the given server string. The argument order is camera, session,
        // server, unlike getPlayToken. Success rests on the parser's boolean alone; no result code
        // is checked.
        if (TextUtils.isEmpty(smServer) || TextUtils.isEmpty(sessionID)
                || TextUtils.isEmpty(cameraID)) {
            EFLog.e(TAG, "getRecordSaveType()::param is error");
            mErrorCode = 1001;
            return null;
        }

        String requestAddress = getRequestAddress(smServer, "/mobile/getRecordPos");

        RequestParams recParams = new RequestParams(); //请求参数
        recParams.addBodyParameter("sessionID", sessionID);
        recParams.addBodyParameter("cameraID", cameraID);

        Map<String, Object> map = new HashMap<>();
        map.put("cameraID", cameraID);

        Logger.d(new Object[]{requestAddress, map});

        CameraInfo saveTypeInfo = new CameraInfo();
        ResponseStream responseStream;
        try {
            EFLog.d(TAG, "getRecordSaveType::request url:" + requestAddress);
            responseStream = mHttpUtils.sendSync(HttpRequest.HttpMethod.POST, requestAddress, recParams);
            if (TextUtils.isEmpty(responseStream.toString())) {
                EFLog.e(TAG, "getRecordSaveType::responseStream is null");
                mErrorCode = 600;
                return null;
            }

            Logger.xml(responseStream.readString());

            boolean result = XmlParserUtil.parseGetRecordPos(responseStream.readString(),
                    saveTypeInfo);
            if (!result) {
                EFLog.e(TAG, "getRecordSaveType::parseGetPlayToken fail. ");
                // The failure code is the result code the parser stored in saveTypeInfo.
                mErrorCode = saveTypeInfo.getResultCode();
                return null;
            }
        } catch (HttpException e) {
            e.printStackTrace();
            mErrorCode = 600;
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            mErrorCode = 604;
            return null;
        }
        return saveTypeInfo;
    }

    /**
     * 修改组名
     *
     * @param groupName
     * @param groupId
     * @param serverInfo
     */
    public boolean updateGroupName(String groupName, String groupId, ServerInfo serverInfo) {

        // Rejects the call when either string is empty or serverInfo is null. The name is trimmed
        // before sending, and true is returned only when parsing succeeds and the reply's code is
        // 200.
        if (TextUtils.isEmpty(groupName) || TextUtils.isEmpty(groupId) || null == serverInfo) {
            EFLog.e(TAG, "createGroup()::param is error");
            mErrorCode = 1001;
            return false;
        }
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setGroupName(groupName.trim());
        groupInfo.setGroupId(groupId);

        String requestAddr = getRequestAddr(serverInfo.getMspAddr(), serverInfo.getMspPort());
        requestAddr = getRequestAddress(requestAddr, "/mobile/updateGroupName");

        RequestParams recParams = new RequestParams(); //请求参数

        recParams.addBodyParameter("sessionID", serverInfo.getSessionID());
        recParams.addBodyParameter("groupID", groupInfo.getGroupId());
        recParams.addBodyParameter("groupName", groupInfo.getGroupName());

        Map<String, Object> map = new HashMap<>();
        map.put("groupID", groupInfo.getGroupId());
        map.put("groupName", groupInfo.getGroupName());

        Logger.d(new Object[]{requestAddr, map});

        ResponseStream responseStream;
        try {
            responseStream = mHttpUtils.sendSync(HttpRequest.HttpMethod.POST, requestAddr, recParams);
            if (null == responseStream) {
                mErrorCode = 600;
                return false;
            }

            Logger.xml(responseStream.readString());

            // groupInfo serves both as request data and as the parse target; the parser stores the
            // reply's result code and description in it.
            boolean result = XmlParserUtil.parseUpdateGroupNameInfo(responseStream.readString(),
                    groupInfo);
            if (!result) {
                mErrorCode = 1002;
                return false;
            } else {
                if (groupInfo.getResultCode() != 200) {
                    mErrorCode = groupInfo.getResultCode();
                    mErrorDesc = groupInfo.getDesc();
                    return false;
                } else {
                    return true;
                }
            }
        } catch (HttpException e) {
            mErrorCode = 600;
            e.printStackTrace();
        } catch (IOException e) {
            mErrorCode = 604;
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除收藏的监控点
     *
     * @param serverInfo
     * @param cameraIDs
     * @param groupID
     */
    public boolean deleteCollectCameraInfos(ServerInfo serverInfo, String cameraIDs, String groupID) {

        // Removes cameras from a saved group by reusing cancelOrCollectedCamera, with the flag
        // preset so the toggle there sends NOT_COLLECT_CAMERA. The whole cameraIDs string is
        // passed unchanged as one ID.
        if (null == serverInfo || TextUtils.isEmpty(cameraIDs) || TextUtils.isEmpty(groupID)) {
            EFLog.e(TAG, "deleteCollectCameraInfos()::param is error");
            mErrorCode = 1001;
            return false;
        }
        EFLog.d(TAG, "deleteCollectCameraInfos()::cameraIds:" + cameraIDs);
        EFLog.d(TAG, "deleteCollectCameraInfos()::groupId:" + groupID);

        CameraInfo cameraInfo = new CameraInfo();
        cameraInfo.setGroupId(groupID);
        cameraInfo.setId(cameraIDs);
        // Setting COLLECT_CAMERA here is what makes the toggle request a removal; with
        // NOT_COLLECT_CAMERA it would send a save request instead.
        cameraInfo.setCollectedFlag(CollectFlagEnum.COLLECT_CAMERA.ordinal());
        return cancelOrCollectedCamera(serverInfo, cameraInfo);
    }

    /**
     * 删除分组
     *
     * @param serverInfo
     * @param groupID
     */
    public boolean deleteGroupInfos(ServerInfo serverInfo, String groupID) {

        // Deletes a group by POSTing the session ID and groupID to deleteGroup. It applies the
        // same parse, result-code and error handling as updateGroupName.
        if (null == serverInfo || TextUtils.isEmpty(groupID)) {
            EFLog.e(TAG, "deleteGroupInfos()::param is error");
            mErrorCode = 1001;
            return false;
        }

        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setGroupId(groupID);

        String requestAddr = getRequestAddr(serverInfo.getMspAddr(), serverInfo.getMspPort());
        requestAddr = getRequestAddress(requestAddr, "/mobile/deleteGroup");

        RequestParams recParams = new RequestParams(); //请求参数

        recParams.addBodyParameter("sessionID", serverInfo.getSessionID());
        recParams.addBodyParameter("groupID", groupInfo.getGroupId());

        Map<String, Object> map = new HashMap<>();
        map.put("groupID", groupInfo.getGroupId());

        Logger.d(new Object[]{requestAddr, map});

        ResponseStream responseStream;
        try {
            responseStream = mHttpUtils.sendSync(HttpRequest.HttpMethod.POST, requestAddr, recParams);
            if (null == responseStream) {
                mErrorCode = 600;
                return false;
            }

            Logger.xml(responseStream.readString());

            // parseDeleteGroupsInfo writes the reply's result code and description into groupInfo
            // for the check below.
            boolean result = XmlParserUtil.parseDeleteGroupsInfo(responseStream.readString(),
                    groupInfo);
            if (!result) {
                mErrorCode = 1002;
                return false;
            } else {
                if (groupInfo.getResultCode() != 200) {
                    mErrorCode = groupInfo.getResultCode();
                    mErrorDesc = groupInfo.getDesc();
                    return false;
                } else {
                    return true;
                }
            }
        } catch (HttpException e) {
            e.printStackTrace();
            mErrorCode = 600;
        } catch (IOException e) {
            e.printStackTrace();
            mErrorCode = 604;
        }

        return false;
    }

    /**
     * 拼接地址与端口(端口无效时只返回地址)
     *
     * @param mspAddr
     * @param mspPort
     */
    private String getRequestAddr(String mspAddr, int mspPort) {

        if (TextUtils.isEmpty(mspAddr)) {
            return "";
        }
        if (mspPort <= 0) {
            return mspAddr;
        }
        return mspAddr + ":" + mspPort;
    }
}
