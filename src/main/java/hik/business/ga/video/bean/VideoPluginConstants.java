/*
 * Collects constants for a video plugin: an activity class name and two string keys for a file
 * manager, and error codes grouped in nested classes. Each group pairs a one-letter type string
 * with int codes; some codes are literal numbers, others a private base plus an offset, for
 * example PlayerError 3000 + 1 = 3001. The same number can appear in several groups with different
 * meanings, such as 205 in MAGError and NetWorkError, so a code is read together with its group.
 */
package hik.business.ga.video.bean;

public class VideoPluginConstants {
    
    /**
     * Kept as a string, so the compiler does not check that this class exists or follows a rename.
     */
    public static final String FILE_PLUG_ACTIVITY = "hik.bussiness.isms.filemanager.manager.FilesManagerActivity";
    /**
     * This and FILE_BACK_ACTION are plain string keys; any code that writes and reads them must
     * use the same constant.
     */
    public static final String FILE_INTENT_INDEX = "file_intent_index";
    public static final String FILE_BACK_ACTION = "file_back_action";
    
    /**
     * Type letter for local errors; this class declares no numeric codes next to it.
     */
    public static final String LOCAL_ERROR_TYPE = "L";

    public static class UnkownError{
        public static final String UNKNOW_ERROR_TYPE = "U";

        /**
         * Single unknown error code, 5000; unlike the bases of the other groups it is public.
         */
        public static final int UNKNOW_ERROR_INIT = 5000;
    }
    /**
     * 对讲错误码
     */
    public static class TalkError {
        /**
         * Same type letter as MAGError.MAG_ERROR_TYPE, so the letter alone does not tell the two
         * groups apart.
         */
        public static final String TALK_ERROR_TYPE = "M";

        /**
         * Base for the derived talk codes: only PLAYER_PARAM_ERROR (4001) and
         * PLAYER_ENCODE_TYPE_ERROR (4002) add to it; the rest are literals.
         */
        private static final int TALK_ERROR_INIT = 4000;

        /**
         * Literal codes 200, 400, 403, 404 and 500 sit beside the derived 4001 and 4002, so talk
         * values do not follow a single range.
         */
        public static final int PLAYER_TALK_SUCCESS = 200; // 对讲成功
        public static final int PLAYER_TALK_ERROR = 400; // 底层通用错误，具体错误号需要根据错误日志查找
        public static final int PLAYER_TALK_NOT_REGISTER = 403; // 设备不存在
        public static final int PLAYER_TALK_REGISTER_ON_OTHER_PU = 404; // 设备在其它VTDU服务器上注册
        public static final int PLAYER_TALK_ALLOC_MEMORY_ERROR = 500; // 内存分配失败
        /**
         * Shares its name with PlayerError.PLAYER_PARAM_ERROR (3001), so references must be
         * qualified by the nested class.
         */
        public static final int PLAYER_PARAM_ERROR = TALK_ERROR_INIT + 1; // 传入参数为null或者空
        public static final int PLAYER_ENCODE_TYPE_ERROR = TALK_ERROR_INIT + 2; // 音频编码格式不支持


        public static final int PLAYER_TALK_UNREACHABLE = 414; // 设备网络不可达
        
        public static final int PLAYER_TALK_PARAM_INVALID = 410; // 参数无效
        /**
         * Codes 10000 to 10006 form one block here, with 10000 declared last below.
         */
        public static final int PLAYER_TALK_STATE_ERROR = 10001;//当前对讲状态错误
        public static final int PLAYER_TALK_GET_VAG_FAIL = 10002; //获取VAG失败
        public static final int PLAYER_TALK_LOGIN_VAG_FAIL = 10003; //登录VAG失败
        public static final int PLAYER_TALK_START_VAG_FAIL = 10004; //开启VATDU失败
        public static final int PLAYER_TALK_DOING_STATE = 10005; //已处于开启对讲状态
        public static final int PLAYER_TALK_USER_NOT_REGISTER = 10000;//对讲用户未注册编码
        public static final int PLAYER_TALK_GET_ENCODETYPE_FAIL = 10006;//获取对讲编码类数据失败
    }

    /**
     * 播放器错误码
     */
    public static class PlayerError {
        public static final String PLAYER_ERROR_TYPE = "P";

        /**
         * Each PlayerError code is this base plus 1 to 8, giving 3001 for PLAYER_PARAM_ERROR
         * through 3008 for PLAYER_PLAY_END.
         */
        private static final int PLAYER_ERROR_INIT = 3000;

        /**
         * 错误码：传入参数为null或者空
         */
        public static final int PLAYER_PARAM_ERROR = PLAYER_ERROR_INIT + 1;
        /**
         * 错误码：无足内存，无法播放作业
         */
        public static final int PLAYER_NO_ENOUGH_MEMORY = PLAYER_ERROR_INIT + 2;

        /**
         * 错误码：文件io出错
         */
        public static final int PLAYER_FILE_EXCEPTION = PLAYER_ERROR_INIT + 3;
        /**
         * 错误码：文件未找到
         */
        public static final int PLAYER_FILE_NOT_FOUND_EXCEPTION = PLAYER_ERROR_INIT + 4;

        /**
         * 错误码：io出错
         */
        public static final int PLAYER_IO_EXCEPTION = PLAYER_ERROR_INIT + 5;

        /**
         * 错误码：截屏功能出错
         */
        public static final int PLAYER_CAPTURE_EXCEPTION = PLAYER_ERROR_INIT + 6;
        /**
         * 错误码：内存不足
         */
        public static final int PLAYER_OUT_OF_MEMORY_EXCEPTION = PLAYER_ERROR_INIT + 7;

        /**
         * 错误码：回放结束
         */
        public static final int PLAYER_PLAY_END = PLAYER_ERROR_INIT + 8;
    }

    /**
     *流媒体错误码
     */
    public static class RtspError {
        public static final String RTSP_ERROR_TYPE = "R";

        /**
         * RtspError codes run from 2001 (RTSP_PARAM_ERROR) to 2005 (RTSP_VNSC_TRANSCODE_DISABLE)
         * as this base plus 1 to 5.
         */
        private static final int RTSP_ERROR_INIT = 2000;

        /**
         * 错误码：传入参数为null或者空
         */
        public static final int RTSP_PARAM_ERROR = RTSP_ERROR_INIT + 1;
        /**
         * 错误码：无返回的实时浏览请求地址
         */
        public static final int RTSP_REALPLAY_URL_EMPTY = RTSP_ERROR_INIT + 2;
        /**
         * 错误码：显示超时
         */
        public static final int DISPLAY_TIMEOUT = RTSP_ERROR_INIT + 3;

        /**
         * 错误码：无返回的摄像机信息
         */
        public static final int RTSP_REALPLAY_CAMERAINFO_EMPTY = RTSP_ERROR_INIT + 4;

        /**
         * 错误码：VNSC转码开关关闭
         */
        public static final int RTSP_VNSC_TRANSCODE_DISABLE = RTSP_ERROR_INIT + 5;
    }

    /**
     * MAG错误码
     */
    public static class MAGError {
        /**
         * MAGError uses literal codes only: 200 and 201, then 204 to 209 for record queries and
         * 210 to 219 for PTZ and related failures.
         */
        public static final String MAG_ERROR_TYPE = "M";

        /**成功*/
        public static final int MAG_SUCCESS = 200;

        /**
         * 请求无效
         */
        public static final int MAG_PARAM_INVAILID = 201;

        /*
         * 查询录像错误码，以 MAG_QUERY_RECORD开头
         */

        /**查询录像失败*/
        public static final int MAG_QUERY_RECORD_FAIL = 204;
        /**查询录像参数不全*/
        public static final int MAG_QUERY_RECORD_PARAM_INCOMPLETE = 205;
        /**查询录像服务器资源不存在*/
        public static final int MAG_QUERY_RECORD_CAMERA_NOT_EXIST = 206;
        /**查询录像操作失败*/
        public static final int MAG_QUERY_RECORD_OPERATION_FAIL = 207;
        /**服务器不支持该操作*/
        public static final int MAG_QUERY_RECORD_NOT_SUPPORT = 208;
        /**执行过程连接服务器失败*/
        public static final int MAG_QUERY_RECORD_CONNECT_SERVER_FAIL = 209;

         /*
          *ptz 控制错误码，以MAG_PTZ开头
          */

        /**控制云台失败*/
        public static final int MAG_PTZ_CONTROL_FAIL = 210;
        /**登录VAG失败*/
        public static final int MAG_PTZ_LOGIN_VAG_FAIL = 211;
        /**解析命令失败*/
        public static final int MAG_PTZ_PARSE_COMMAND_FAIL = 212;
        /**云台没有控制权限*/
        public static final int MAG_PTZ_PROORITY_TOO_LOW = 213;
        /**云台已经被锁定*/
        public static final int MAG_PTZ_CHANNEL_LOCKED = 214;
        /**通道资源不存在*/
        public static final int  MAG_PTZ_CHANNEL_NOT_EXIST = 215;
        /**登录设备失败*/
        public static final int MAG_PTZ_LOGIN_DEVICE_FAIL  = 216;
        /**IO连接管理服务器失败*/
        public static final int MAG_IO_CONNECT_DIRECTORY_SERVER_FAIL = 217;
        /**一般错误*/
        public static final int MAG_ERROR = 218;
        /**获取平台信息失败*/
        public static final int MAG_GET_PLAT_INFO_FAIL  = 219;
    }
    /**
     * 网络错误码
     */
    public static class NetWorkError {
        /**
         * NetWorkError mixes literal codes, such as 200 to 231 and 600 to 604, with two codes
         * derived from the base below.
         */
        public static final String NETWORK_ERROR_TYPE = "N";

        /**成功*/
        public static final int NETWORK_SUCCESS = 200;

        /**无数据*/
        public static final int NETWORK_NO_DATA = 201;

        /**网络访问错误, 网络参数传递错误*/
        public static final int NETWORK_PARAM_ERROR_OF_NET = 205;

        /**session过期*/
        public static final int NETWORK_SESSION_ERROR = 206;

        /**服务器不支持该操作, 即当前JSON参数的版本与服务器端提供的版本冲突*/
        public static final int NETWORK_SERVER_NOT_SUPPORT = 207;

        /**资源不存在*/
        public static final int NETWORK_DEVICE_NOT_EXIST = 222;

        /**针对指定视频资源，用户无权限进行对应操作*/
        public static final int NETWORK_NO_PERMISSION = 228;

        /**指定的录像位置或者录像片段不存在*/
        public static final int NETWORK_RECORD_POSITION_NOT_EXIST = 229;

        /**服务器异常*/
        public static final int NETWORK_SERVER_EXCEPTION = 230;

        /**服务器返回的错误消息*/
        public static final int NETWORK_SERVER_MESSAGE = 231;


        /**
         * Being a compile-time constant, this base is folded into NETWORK_PARAM_ERROR (1001) and
         * PARSE_XML_ERROR (1002) wherever they are used, so its placement among the literal codes
         * does not matter.
         */
        private static final int NETWORK_ERROR_CODE_INIT = 1000;
        /**传递的参数错误*/
        public static final int NETWORK_PARAM_ERROR = NETWORK_ERROR_CODE_INIT + 1;

        /**xml解析失败*/
        public static final int PARSE_XML_ERROR = NETWORK_ERROR_CODE_INIT + 2;

        /** 网络错误码表 **/
        public static final int NETWORK_EXCEPTION = 600;
        /** 网络连接异常 **/
        public static final int NETWORK_CONNECT_EXCEPTION = 601;
        /** 网络连接超时 **/
        public static final int NETWORK_CONNECT_TIMEOUT = 602;
        /** URL异常 **/
        public static final int NETWORK_URL_EXCEPTION = 603;
        /** IO异常 **/
        public static final int NETWORK_IO_EXCEPTION = 604;


        /**VTDU停用*/
        public static final int NETWORK_VTDU_DISABLE = 227;


        /**
         * 摄像机不存在*/
        public static final int NETWORK_CAMERA_NOT_EXIST = 223;

        /**控制单元不存在*/
        public static final int NETWORK_CONTROL_UNIT_NOT_EXIST = 225;

        /**区域不存在*/
        public static final int NETWORK_REGION_NOT_EXIST = 226;

    }
}
