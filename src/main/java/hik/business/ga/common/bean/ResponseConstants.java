package hik.business.ga.common.bean;

/**
 * 返回码
 *
 */
public class ResponseConstants {

    /**
     * 网络请求结果定义表
     */
    public class NetWorkError{
        //网络发生IO异常，或请求URL或写数据流失败
        public static final int IO_EXCEPTION = 1000;
        //网络其他异常
        public static final int NET_ERROR = 1001;

        //session错误
        public static final int SESSION_ERROR = 206;
        //参数错误
        public static final int PARAM_ERROR = 205;
        //没有数据
        public static final int NO_DATA = 201;
        //设备或者服务器不支持
        public static final int NO_SUPPORT = 207;

        //服务器异常
        public static final int SERVER_EXCEPTION = 230;

        //服务器通知异常
        public static final int SERVER_NOTICE_EXCEPTION = 231;
    }

    /**本地异常表
     * 本地收发发生异常的
     * */
    public class LocalError{
        //请求参数异常
        public static final int REQUEST_PARAM_ERROR = 100;
        //请求服务信息的时候失败
        public static final int REQUEST_SERVERINFO_ERROR = 101;
        //请求解析JSON的时候失败
        public static final int PARSER_JSON_ERROR = 102;
        //不知道什么异常
        public static final int NOT_KNOW_ERROR = 103;
    }
}
