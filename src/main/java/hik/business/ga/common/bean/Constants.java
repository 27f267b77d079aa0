/*
 * String keys, screen tags and numeric result codes shared across the app. Most string keys equal
 * their own names, and at least SP_LOGIN_TOKEN is used by ArtemisServer as a stored-value key, so
 * changing such a string makes later reads miss values saved under the old one. Integer tags mark
 * screen returns and logout, while the NET_* ints and the five-digit login values are result
 * codes. Only SYSTEM_NAME and TOUCH_TIME are mutable statics, shared by every reader; all other
 * members are final.
 */
package hik.business.ga.common.bean;

/**
 * 公用常量表
 *
 */
public class Constants {

    /**
     * 是否从登录页进入
     */
    public static final String IS_FROM_LOGIN = "IS_FROM_LOGIN";

    /**
     * 是否为主页面
     */
    public static final String IS_MAIN = "IS_MAIN";

    /**
     * 记住用户,自动登录的ticket
     */
    public static final String SP_AUTOLOGIN_TICKET = "SP_AUTOLOGIN_TICKET";

    /**
     * app下载信息
     */
    public static final String SP_APP_DOWNLOAD_STRING = "SP_APP_DOWNLOAD_STRING";

    /**
     * app更新信息
     */
    public static final String SP_APP_UPDATE_INFO_STRING = "SP_APP_UPDATE_INFO_STRING";

    /**
     * 是否是需要自动登录
     */
    public static final String SP_IS_AUTO_LOGIN = "SP_IS_AUTO_LOGIN";

    /**
     * 是否首次启动
     */
    public static final String SP_IS_FIRST_START = "SP_IS_FIRST_START";

    /**
     * 消息开关是否打开
     */
    public static final String SP_IS_MESSAGE_SWITCH_OPEN = "SP_IS_MESSAGE_SWITCH_OPEN";

    /**
     * 保存app的更新的网络Id
     */
    public static final String SP_APP_NET_ID = "SP_APP_NET_ID";

    /**
     * SESSION
     */
    public static final String SP_SESSION_ID = "SP_SESSION_ID";

    /**
     * PPSV地址和端口
     */
    public static final String SP_PPSV_IP = "SP_PPSV_IP";

    /**
     * Port half of the SP_PPSV_IP pair, which the comment above covers for both address and port.
     */
    public static final String SP_PPSV_PORT = "SP_PPSV_PORT";

    /**
     * 查询到的登录信息
     */
    public static final String SP_LOGIN_JSON_INFO = "SP_LOGIN_JSON_INFO";

    /**
     * 域ID
     */
    public static final String SP_DOMAIN_ID = "SP_DOMAIN_ID";

    /**
     * USER_NAME
     */
    public static final String SP_USER_NAME = "SP_USER_NAME";

    /**
     * USER_ID
     */
    public static final String SP_USER_ID = "SP_USER_ID";

    /**
     * USER_INFO
     */
    public static final String SP_USER_INFO = "SP_USER_INFO";

    /**
     * 是否是需要Token
     */
    public static final String SP_IS_NEED_TOKEN = "SP_IS_NEED_TOKEN";

    public static final String SP_RF = "SP_RF";

    /**
     * KMS-IP
     */
    public static final String SP_KMS_IP = "SP_KMS_IP";

    /**
     * KMS-端口
     */
    public static final String SP_KMS_PORT = "SP_KMS_PORT";

    /**
     * KMS-用户名
     */
    public static final String SP_KMS_USERNAME = "SP_KMS_USERNAME";

    /**
     * KMS-密码
     */
    public static final String SP_KMS_PASSWORD = "SP_KMS_PASSWORD";

    /**
     * KMS-POOLID
     */
    public static final String SP_KMS_POOLID = "SP_KMS_POOLID";

    /**
     * 登录的地址
     */
    public static final String SP_LOGIN_ADDRESS = "SP_LOGIN_ADDRESS";

    /**
     * token
     */
    public static final String SP_TOKEN = "SP_TOKEN";

    /**
     * 登录token
     */
    public static final String SP_LOGIN_TOKEN = "SP_LOGIN_TOKEN";

    /**
     * SP_IS_SUPERVISOR
     */
    public static final String SP_IS_SUPERVISOR = "SP_IS_SUPERVISOR";

    /**
     * SP_IS_HTTP_PLATFORM
     */
    public static final String SP_IS_HTTP_PLATFORM = "SP_IS_HTTP_PLATFORM";

    /**
     * 角色列表
     */
    public static final String SP_LOGIN_ROLES = "SP_LOGIN_ROLES";

    /**
     * 功能权限列表
     */
    public static final String SP_LOGIN_FUNCTIONAUTHS = "SP_LOGIN_FUNCTIONAUTHS";

    /**
     * 当前登录地址
     */
    public static final String CURRENT_LOGIN_ADDRESS = "CURRENT_LOGIN_ADDRESS";

    /**
     * 登录XML信息
     */
    public static final String SP_LOGIN_XML_INFO = "SP_LOGIN_XML_INFO";

    /**
     * SP_USER_AUTHORITY
     */
    public static final String SP_USER_AUTHORITY = "SP_USER_AUTHORITY";

    // 地址和端口
    public static final String SP_ADDRESS = "SP_ADDRESS";

    /**
     * Port half of the SP_ADDRESS pair.
     */
    public static final String SP_PORT = "SP_PORT";

    // 登录用户名
    public static final String CURR_USERNAME = "CURR_USERNAME";

    // 登录密码
    public static final String CURR_PASSWORD = "CURR_PASSWORD";

    // 当前登录平台名称
    public static final String CURR_PLATFORM = "CURR_PLATFORM";

    // 扫描二维码结果
    public static final String QR_RESULT_STR = "QR_RESULT_STR";

    /**
     * Not final, so any code may reassign it and change the key every later reader sees; its value
     * is lower-case, unlike the upper-case keys around it.
     */
    public static String SYSTEM_NAME = "system_name";

    // 系统名称
    public static final String SYSTEM_ISEE = "isee";

    // 系统名称
    public static final String SYSTEM_IFAR = "ifar";

    // 是否打开VMD
    public static final String IS_OPEN_VMD_TAG = "IS_OPEN_VMD_TAG";

    // 是否启动消息插件
    public static final String IS_START_MSG_PLUG_TAG = "IS_START_MSG_PLUG_TAG";

    // 是否打开默认插件
    public static final String IS_OPEN_DEFAULT_PLUG_TAG = "IS_OPEN_DEFAULT_PLUG_TAG";

    // 是否外网
    public static final String IS_INTERNET = "IS_INTERNET";

    // 版本号V6.3.0
    public static final String BR_VERSION_6_3_0 = "V6.3.0";

    // 本地存储的版本号
    public static final String SP_BR_VERSION = "SP_BR_VERSION";

    // 请求网络失败
    public static final String NET_REQUEST_FAIL = "999";

    // 解析XML错误
    public static final String PARSE_FAIL = "100";

    // 解析XML错误
    public static final String PARSE_FAIL_STR = "解析XML错误";

    // 从管理页返回标记
    public static final int BACK_FROM_MANGER_TAG = 998;

    // 从管理详情页返回标记
    public static final int BACK_FROM_MANGER_DETAIL_TAG = 997;

    // 跳转修改密码
    public static final int GO_TO_CHANG_PASSWORD = 996;

    // 退出登录标记
    public static final int LOGOUT_TAG = 999;

    // 友盟device token
    public static final String UMENG_DEVICE_TOKEN = "UMENG_DEVICE_TOKEN";

    // 是否来自通知
    public static final String IS_NOTIFICATION = "IS_NOTIFICATION";

    // 消息传输类型
    public static final String CURRENT_PUSH_TYPE = "CURRENT_PUSH_TYPE";

    // push的地址和端口
    public static final String PUSH_ADDR = "PUSH_ADDR";

    /**
     * Port half of the PUSH_ADDR pair.
     */
    public static final String PUSH_PORT = "PUSH_PORT";

    // store的地址和端口
    public static final String SP_STORE_ADDRESS = "SP_STORE_ADDRESS";

    // 插件辅助更新的时候，可以弹出更新
    public static final String IS_CAN_POP_UPDATE_DIALOG = "IS_CAN_POP_UPDATE_DIALOG";

    // 插件信息
    public static final String PLUG_INFO = "PLUG_INFO";

    // 插件信息列表
    public static final String PLUG_INFO_LIST = "PLUG_INFO_LIST";

    // 平台要求的密码级别
    public static final String PLATFORM_REQUIRE_LEVEL = "PLATFORM_REQUIRE_LEVEL";

    // device token
    public static final String DEVICE_TOKEN = "DEVICE_TOKEN";

    // 当前登录密码级别
    public static final String CURRENT_LOGIN_PASSWORD_LEVEL = "CURRENT_LOGIN_PASSWORD_LEVEL";

    // 生命周期
    public static final String LIFE_TIME = "LIFE_TIME";

    /**
     * MAG_* keys come in address/port pairs for HTTP, notify, stream and talk, named after the
     * matching fields of MagServerTagBean; that bean also has GPS and file-port fields with no key
     * here.
     */
    public static final String MAG_HTTP_ADDR = "MAG_HTTP_ADDR";

    public static final String MAG_HTTP_PORT = "MAG_HTTP_PORT";

    public static final String MAG_NOTIFY_ADDR = "MAG_NOTIFY_ADDR";

    public static final String MAG_NOTIFY_PORT = "MAG_NOTIFY_PORT";

    public static final String MAG_STREAM_ADDR = "MAG_STREAM_ADDR";

    public static final String MAG_STREAM_PORT = "MAG_STREAM_PORT";

    public static final String MAG_TALK_ADDR = "MAG_TALK_ADDR";

    public static final String MAG_TALK_PORT = "MAG_TALK_PORT";

    /**
     * First of three MODIFY_PASSWORD_ keys, whose strings equal their names except for the
     * user-name one below.
     */
    public static final String MODIFY_PASSWORD_ID = "MODIFY_PASSWORD_ID";

    /**
     * The identifier reads NAMKE while the string reads USER_NAME; callers must use the identifier
     * as spelled, and stored data sits under the string.
     */
    public static final String MODIFY_PASSWORD_USER_NAMKE = "MODIFY_PASSWORD_USER_NAME";

    public static final String MODIFY_PASSWORD_OLD_PASSWORD = "MODIFY_PASSWORD_OLD_PASSWORD";

    public static final String SP_QUERY_MENU = "SP_QUERY_MENU";

    /**
     * Same number as PARSE_FAIL and LocalError.REQUEST_PARAM_ERROR, but an int, whereas PARSE_FAIL
     * is the string "100"; compare each against a value of its own type.
     */
    public static final int NET_PARAMS_ERROR_100 = 100;

    /**
     * Two success codes, 0 and 200, the same pair ArtemisServer defines as RESULT_OK_0 and
     * RESULT_OK_200.
     */
    public static final int NET_LOGIN_SUCCESS_0 = 0;

    public static final int NET_LOGIN_SUCCESS_200 = 200;

    public static final int NET_USER_NOT_EXIST_220 = 220;

    public static final int NET_PWD_ERROR_221 = 221;

    /**
     * 230 and 231 equal NetWorkError.SERVER_EXCEPTION and SERVER_NOTICE_EXCEPTION in
     * ResponseConstants.
     */
    public static final int NET_LOGIN_EXCEPTION_230 = 230;

    public static final int NET_LOGIN_EXCEPTION_231 = 231;

    /**
     * Five-digit codes 20030 to 20032 and 20042 to 20044 form a range separate from the
     * three-digit ones; ACCOUNT_LOCKED_20043 below fills the gap between the two state codes.
     */
    public static final int NET_LOGIN_FIRST_LOGIN_20030 = 20030;

    public static final int NET_LOGIN_PWD_WEAK_20031 = 20031;

    public static final int NET_LOGIN_PWD_STALE_20032 = 20032;

    public static final int NET_LOGIN_STATE_20042 = 20042;

    public static final int NET_LOGIN_STATE_20044 = 20044;

    /**
     * 240 and 241 sit with the other three-digit login results 220, 221, 230 and 231.
     */
    public static final int NET_USER_IS_FORSEN_240 = 240;

    public static final int NET_USER_HAS_LOGIN_241 = 241;

    /**
     * Declared after the 240s but numbered between NET_LOGIN_STATE_20042 and
     * NET_LOGIN_STATE_20044, so go by value ranges, not by declaration order.
     */
    public static final int ACCOUNT_LOCKED_20043 = 20043;

    /**
     * An int, unlike BaseServer.RESULT_ERROR_TIME_OUT, which is a result-code string.
     */
    public static final int TIME_OUT = 5000;

    /**
     * Declared long, matching TOUCH_TIME, while TIME_OUT is an int.
     */
    public static final long WAIT_TIME = 2000;

    /**
     * Mutable and shared by every class; holds 0 until some code assigns it.
     */
    public static long TOUCH_TIME;

    public static final String AP_APP_TITLE = "AP_APP_TITLE";


    // 是否有新版本
    public static final String IS_HAVE_NEW_VERSION = "IS_HAVE_NEW_VERSION";

    /**
     * 水印
     */
    public static final String WATER_TYPE = "common.watermark.page";
    /**
     * Dotted key like WATER_TYPE above, unlike the upper-case SP_ keys.
     */
    public static final String VIDEO_WATER_TYPE = "common.watermark.video";
    /**
     * 重新登录
     */
    public static final String EXT_RELOGIN = "ext_relogin";
    /**
     * token刷新广播
     */
    public static final String ACTION_HIK_GA_TOKEN_REFRESH = "hik.business.ga.token.refresh";
    /**
     * token错误广播
     */
    public static final String ACTION_HIK_GA_TOKEN_ERROR = "hik.business.ga.token.error";

}
