/*
 * Collects the constants that the playback screens and their helpers share: lookup keys, playback
 * mode and storage-type codes, and result or message codes grouped into nested static holder
 * classes by the layer that produces them. Nearly every member is a compile-time constant, but
 * GRADUATION_DEFAULT_VALUE and START_AUDIO are plain mutable statics, so one writer changes them
 * for every reader in the process. The same number can appear in several groups (6 is
 * CAPTURE_CAPABILITY, MANUAL_PLAYBACK and PLAYBACK_SUCCESS), so a code only means something
 * together with the group it was taken from.
 */
package hik.business.ga.video.playback.bean;

/**
 * Holds only static members and nested static classes, so callers refer to values through the
 * class name and never need an instance.
 */
public class PlaybackConstans {
    /** 摄像机ID */
    public static final String CAMERA_ID = "CAMERA_ID";

    /** 开始年份，时间从1970年1月1日开始 */
    public static final int START_YEAR = 1970;

    /**
     * 从点击回放右侧点击事件进入
     */
    public static final int NORMAL_PLAYBACK = 0;

    /**
     * 时间轴滑动切换时间
     */
    public final static int MOVE_PLAYBACK = 1;

    /**
     * 录像消息快捷回放
     */
    public final static int MSG_PLAYBACK = 2;

    /** 智能后台返回值 */
    public static final Integer RECORD_CAPABILITY = 7;

    /** ncg智能后台返回值 */
    public static final Integer CAPTURE_CAPABILITY = 6;

    /** 录像存储位置 */
    public static final String RECORD_POSITION = "RECORD_POSITION";

    /**
     * 录像列表
     */
    public static final String RECORD_LIST = "RECORD_LIST";

    /**
     * 回放模式
     */
    public static final String PLAYBACK_MODEL = "PLAYBACK_MODEL";

    /** 中心录像 */
    public static final int CENTER_STORAGE_TYPE = 0;

    /** 前端录像 */
    public static final int DEVICE_STORAGE_TYPE = 1;

    /**
     * 手动创建的recordList
     */
    public static final int MANUAL_PLAYBACK = 6;

    /**
     * 查询月录像时间的监听
     */
    public static final String PLAYBACK_CALENDAR = "PLAYBACK_CALENDAR";

    /**
     * 查询录像接口。
     */
    public static class QUERYRECORD {
        // 查询成功
        public static final int SUCCESS = 7700;
        // 查询失败
        public static final int FAIL = 7701;
        // 查询时间为空
        public static final int QUERY_TIME_NULL = 7702;
    }

    /**
     * PlaybackHelper接口。
     */
    public static class PLAYBACK {
        // 视频文件
        public static final String VIDEOFILES = "videoFiles";
        // 缩略图文件夹
        public static final String THUMBNAILDIR = "thumbnails";
        // 视频截图目录
        public static final String ORIGINALS = "originals";
        // 视频缩略图后缀
        public static final String VIDEO_THUMBNAIL_SUFFIX = ".jpeg";
        // 视频截图后缀
        public static final String PIC_SUFFIX = ".jpg";
        // 返回失败
        public static final int FAIL = 7500;
        // 返回成功
        public static final int SUCCESS = 75001;
        // 暂停设置成功
        public static final int PAUSE_SUCCESS = 75;
        // ncg摄像机
        public static final int NCG_CAMERA = 1;
        // 非ncg摄像机
        public static final int NOT_NCG_CAMERA = 0;
        // 抓图成功返回码
        public static final int CAPTURE_PICTURE_SUCCESS = 75002;
        // 启动录像返回码
        public static final int START_RECORD_SUCCESS = 75003;
        //已更新录像时间
        public static final int UPDATE_RECORD_TIME = 75004;

    }

    /**
     * parseHelper解析错误
     */
    public static class PARSEHELPER {
        // 返回的信息为空
        public static final int RESPONSEINFO_IS_NULL = 7301;
        // 解析到的摄像机编号为0
        public static final int NUMBER_IS_ILLEGAL = 7302;
        // 配置解析不对
        public static final int PARSECONFIGURATION_EXCEPTION = 7303;
        // sax解析错误
        public static final int SAX_EXCEPTION = 7304;
        // io错误数
        public static final int IO_EXCEPTION = 7305;
    }

    /**
     * NetSdkInterface接口。
     */
    public static class NETSDK {
        // 查询用的https链接地址为空
        public static final int HTTPSURL_IS_NULL = 7101;
        // https参数为空
        public static final int HTTPS_PARAMS_IS_NULL = 7102;
        // https地址不合法
        public static final int HTTPSURL_IS_ILLEGAL = 7103;
        // 网络超时
        public static final int NET_CONNECTIMEOUT = 7104;
        // 连接异常
        public static final int HTTPSURL_IS_IOEXCEPTION = 7105;
        // 网络异常
        public static final int NET_CONNECTEXECEPTION = 7106;

        /**
         * Zero-valued default for the network zone, kept beside the NETSDK error codes but outside
         * their 7101 to 7106 range, so it cannot be mistaken for one of them.
         */
        public static final int NET_ZONE_DEFAULT = 0;

        /**
         * Standard XML declaration for version 1.0 with UTF-8 encoding; any document that starts
         * with it must really be encoded as UTF-8, or a parser will misread non-ASCII text.
         */
        public static final String XML_BEGIN_DOC = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

        /**
         * VRM命令
         */
        public static final String COMMAND_QUERY_VRM = "0"; // 录像

        /**
         * VRM v4命令
         */
        public static final String COMMAND_QUERY_VRM_V4 = "13"; // VRM v4命令

        /**
         * COMMAND_QUERY_NCG NCG的查询命令
         */
        public static final String COMMAND_QUERY_NCG = "10"; // NCG的查询命令

        // 查询VRM S的录像
        public static final String QUERY_VRM_RECORD = "/queryVrmRecording";
        // 查询NCG的录像
        public static final String QUERY_NCG_RECORD = "/queryNcgRecording";


    }

    /**
     * ViewPlayback接口。
     */
    public static class IPLAYBACKVIEW {
        /**
         * Lookup key for the stream length; this key and the lower-case keys below must each keep
         * distinct text, since two keys with equal text would overwrite each other's entry.
         */
        public static final String STREAM_LENGTH = "stream_length";
        /**
         * Lookup key for the camera name.
         */
        public static final String CAMERA_NAME = "camera_name";
        /**
         * Lookup key for the on-screen display time of the playback.
         */
        public static final String PLAYBACK_OSD_TIME = "playback_osd_time";
        /**
         * Lookup key for the stream rate, whose text ends in one of the unit suffixes K_S or M_S
         * below.
         */
        public static final String STREAM_RATE = "stream_rate";
        /**
         * Lookup key for a message description, the text that goes with the id stored under
         * MSG_ID.
         */
        public static final String MSG_DESCRIPTION = "msg_description";
        /**
         * Lookup key for the current time already formatted as a string rather than as a number.
         */
        public static final String CURRENT_TIME_STRING = "current_time_string";
        // 默认的回放时间
        public static final String DEFAULT_RECORD_TIME = "00:00:00";
        /**
         * Lookup key for the record time; DEFAULT_RECORD_TIME above gives the
         * hours:minutes:seconds form that a zero time takes.
         */
        public static final String RECORD_TIME = "record_time";
        /**
         * Unlike the other lookup keys this one is camelCase, so a reader must use exactly
         * "msgId"; "msg_id" would find nothing.
         */
        public static final String MSG_ID = "msgId";
        // 码流量updateStreamInfo
        public static final String K_S = "KB/S";
        /**
         * Megabytes-per-second suffix, the larger counterpart of K_S for stream-rate text; each
         * step up divides the figure by 1024 or 1000, depending on the code that formats it.
         */
        public static final String M_S = "MB/S";
        /**
         * Gigabyte suffix for an amount of data rather than a rate, unlike K_S and M_S; MB below
         * is its smaller counterpart.
         */
        public static final String G = "GB";
        // MB
        public static final String MB = "MB";
        // 1分钟60秒
        public static final int SECOND_OF_MINUTE = 60;
        // 1小时60分钟
        public static final int SECOND_OF_HOUR = SECOND_OF_MINUTE * 60;
        // 1天24小时
        public static final int HOURS_OF_DAY = 24;
        // 开启repeat delay5秒
        public static final int ITEMVIEW_DELAY_FIVE_MILLIS = 5000;
        // 开启repeat的延时
        public static final int ITEMVIEW_DELAY_THREE_MILLIS = 5000;
        // 播放结束后停止的延时时间
        public static final long NOT_DELAY = 0;
        // 刻度值的默认值
        public static int GRADUATION_DEFAULT_VALUE = 240;
        // 定时器的监听时间
        public static final int TIMER_PERIOD = 1000;
        // 是否播放声音
        public static boolean START_AUDIO = false;
        // 播放成功
        public static final int PLAYBACK_SUCCESS = 6;
        // 播放失败
        public static final int PLAYBACK_FAIL = 5;
        // 回放暂停成功
        public static final int PLAYBACK_PAUSE = 7;
        // 回放停止
        public static final int PLAYBACK_STOP = 8;
        // 回放结束
        public static final int PLAYBACK_FINISH = 17;
        // 开始回放
        public static final int START_PLAYBACK = 16;
        // 回放停止成功
        public static final int STOP_PLAYBACK_SUCCESS = 9;
        // 更新流量信息
        public static final int UPDATE_STREAMINFO = 0;
        // 更新播放时间
        public static final int UPDATE_PLAYED_TIME = 4;
        // 时间改变
        public static final int UPDATE_PLAYBACK_SHOW_TIME = 1;
        // 显示时间条
        public static final int SHOW_CONTROL_LAYOUT = 3;
        // 隐藏时间条
        public static final int HIDE_CONTROL_LAYOUT = 2;
        // 开始滚动
        public static final int SCROLLBAR_START_SCROLL = 19;
        // 停止滚动
        public static final int SCROLLBAR_STOP_SCROLL = 18;
        // 屏幕类型
        public static final String PLAYBACK_SCREEN_MODEL = "screen_model";

        /**
         * Name of the Android SharedPreferences file for playback settings; changing this string
         * makes reads go to a different file, so values saved under the old name are no longer
         * found.
         */
        public static final String PLAYBACK_SHAREPREFERENCE = "playback_sharedPreference";

    }

    /**
     * 切换摄像机时的显示
     */
    public static class COLLECTCAMERA {
        // 点击收藏摄像机失败
        public static final int COLLECT_FAIL = 7900;
        // 取消收藏摄像机失败
        public static final int CANCLE_FAIL = 7901;
        // 点击收藏摄像机成功
        public static final int COLLECT_SUCCESS = 7902;
        // 取消收藏摄像机成功
        public static final int CANCLE_SUCCESS = 7903;
    }
}
