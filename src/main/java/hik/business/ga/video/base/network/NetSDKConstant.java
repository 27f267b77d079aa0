package hik.business.ga.video.base.network;

/**
 * 标题：NetSDKConstant .
 * <p>
 */

public class NetSDKConstant {
    /**
     * 释义: 创建分组的url
     */
    public static final String NETSDK_METHOD_CREATE_GROUP = "/mobile/createGroup";
    /**
     * 释义: 重命名分组的url
     */
    public static final String NETSDK_METHOD_UPDATE_GROUPNAME = "/mobile/updateGroupName";
    /**
     * 释义: 删除分组的url
     */
    public static final String NETSDK_METHOD_DELETE_GROUP = "/mobile/deleteGroup";
    /**
     * Result codes 102 to 107 each stand for a separate control unit or camera query outcome.
     */
    public static final int NetSDK_HTTP_GETCAMERA_SUCCESS = 106;
    /**
     * 释义: 获取摄像机信息接口方法名
     */
    public static final String NETSDK_METHOD_GET_CAMERALIST_INFO = "/artemis/rest/api/v1/getCamera";
    /**
     * 为获取摄像机返回数据为空
     */
    public static final int NetSDK_HTTP_GETCAMERA_NO_DATA = 107;
    /**
     * 释义: 获取分组信息接口方法名
     */
    public static final String NETSDK_METHOD_GET_GROUP_INFO = "/artemis/rest/api/v1/getAllGroup";
    /**
     * 释义: 收藏取消摄像机接口方法名
     */
    public static final String NETSDK_METHOD_CANCEL_OR_COLLECT_CAMERA =
        "/artemis/rest/api/v1/collectCamera";
    /**
     * updated statement: usd to get control unit info
     */
    final public static String NETSDK_METHOD_GET_CONTROLUNITLIST_INFO = "/artemis/rest/api/v1/getControlUnit";
    /**
     * updated statement: usd to get control device info
     */
    final public static String NETSDK_METHOD_GET_DEVICE_INFO = "/artemis/rest/api/v1/getDeviceInfo";
    /**
     * updated statement: usd to search camera
     */
    final public static String NETSDK_METHOD_SEARCH_CAMERA = "/artemis/rest/api/v1/getCamera";
    /**
     * updated statement: usd to get CUPlayBackUrl
     */
    final public static String NETSDK_METHOD_GET_RECORDPOS_INFO = "/mobile/getRecordPos";
    /**
     * updated statement: usd to get AccessAddress
     */
    final public static String NETSDK_METHOD_GET_PLAY_TOKEN = "/mobile/getPlayToken";
    /**
     * 获取单个摄像机信息方法名
     */
    final public static String NETSDK_METHOD_GET_CAMERA_DETAILS = "/artemis/rest/api/v1/getCameraInfo";

    /**
     * 释义: 获取收藏分组摄像机接口方法名
     */
    public static final String NETSDK_METHOD_GET_COLLECT_CAMERA_INFO =
        "/artemis/rest/api/v1/getCollectedCamera";

    /**
     * 释义: 错误码基数
     */
    public static final int NETSDK_BASE = 100;
    /**
     * 释义: 参数错误
     */
    public static final int NETSDK_PARAMS_ERROR = NETSDK_BASE + 1;
    /**
     * 释义: 解析数据失败
     */
    public static final int NetSDK_PARSE_FAIL = NETSDK_BASE - 1;
    /**
     * 释义: 协议头
     */
    public static final String HTTP = "http://";
    /**
     * 释义:连接超时
     */
    public static final int CONNECT_TIME_OUT = 404;
    /**
     * 释义:连接http超时
     */
    public static final String TIME_OUT = "ConnectTimeoutException";

    /**
     * 释义:hosts网络异常
     */
    public static final int CONNECT_HOST_FAIL = 405;

    /**
     * 释义:hosts网络异常
     */
    public static final String HOST_NOT_EXIT = "IOException";

    /**
     * 释义:协议头
     */
    public static final String HTTPS = "https://";
    /**
     * 为获取控制单元返回数据为空
     */
    public static final int NetSDK_HTTP_GETCONTROLUNIT_NO_DATA = 104;

    /**
     * 为获取控制单元成功
     */
    public static final int NetSDK_HTTP_GETCONTROLUNIT_SUCCESS = 103;
    /**
     * 释义:请求控制单元信息失败
     */
    public static final int NetSDK_HTTP_GETCONTROLUNIT_FAIL = 102;
    /**
     * 释义:请求摄像机信息失败
     */
    public static final int NetSDK_HTTP_GETCAMERA_FAIL = 105;
    /**
     * 释义: 网络请求正文的xml声明
     */
    public static final String XML_BEGIN_DOC = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";


}
