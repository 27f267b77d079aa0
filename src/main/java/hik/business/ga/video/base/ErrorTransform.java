/*
 * Turns numeric error codes from several sources (interface, MAG, RTSP, player, talk and unknown)
 * into localized messages built from string resources. Each method follows the same steps: it
 * returns null for a null context and resolves the optional type resource into a prefix. It then
 * adds the comma resource to form msgStr and picks a message by errCode. Some codes give the
 * prefix plus a detail, some give the detail alone, and any unmatched code falls back to the bare
 * prefix, which is an empty string when type is 0. The methods share no state and can be called in
 * any order.
 */
package hik.business.ga.video.base;

import android.content.Context;

import hik.business.ga.video.R;

/**
 * 根据错误码转换为错误提示语
 */
public class ErrorTransform {
    /**
     * 统一接口错误码类型
     */
    public static String transformMSPError(Context context, int type, int errCode, String desc) {
        if (context == null) { //context为空，直接返回null;
            return null;
        }
        // type is a string resource id, and 0 means no prefix, so errStr stays empty and the
        // fallback return becomes an empty string.
        String errStr = "";
        //type不为空，加根据type转换为对应类中的描述，否则直接等于""
        if (type != 0) {
            errStr = context.getString(type);
        }
        // msgStr is built even for codes that ignore it. With type 0 it is just the comma text, so
        // code 205 gives the comma text followed by the network-parameter message.
        String msgStr = errStr + context.getString(R.string.ga_video_video_comma);
        // Codes 201, 206 and 600 to 604 return their message alone, without the type prefix, while
        // the other listed codes put msgStr in front.
        switch (errCode) {
            case 201: //当前操作没有数据
                return context.getString(R.string.ga_video_video_no_data);
            case 205: //网络上的错误码，参数错误
                return msgStr + context.getString(R.string.ga_video_video_param_error_of_net);
            case 206: //会话错误
                return context.getString(R.string.ga_video_video_session_error);
            case 207: //服务不支持
                return msgStr + context.getString(R.string.ga_video_video_server_not_support);
            case 222: //指定设备不存在
                return msgStr + context.getString(R.string.ga_video_video_device_not_exist);
            case 223: //指定摄像机不存在
                return msgStr + context.getString(R.string.ga_video_video_camera_not_exist);
            case 225: //指定控制单元不存在
                return msgStr + context.getString(R.string.ga_video_video_controlunit_not_exist);
            case 226: //指定区域不存在
                return msgStr + context.getString(R.string.ga_video_video_region_not_exist);
            case 227: //指定VTDU服务已禁用
                return msgStr + context.getString(R.string.ga_video_video_vtdu_disable);
            case 228: //没有权限
                return msgStr + context.getString(R.string.ga_video_video_no_permission);
            case 229: //指定录像位置不存在
                return msgStr + context.getString(R.string.ga_video_video_record_position_not_exist);
            // For 230 and 231 the caller's desc is shown as it is; a null desc becomes the text
            // "null" through string concatenation.
            case 230:
                return msgStr + desc;
            case 231:
                return msgStr + desc;
            case 1001: //参数格式错误
                return msgStr + context.getString(R.string.ga_video_video_param_error);
            case 1002: //XML解析错误
                return msgStr + context.getString(R.string.ga_video_video_xml_parse_error);
            case 600: //网络错误
                return context.getString(R.string.ga_video_video_network_exception);
            case 601: //网络链接异常
                return context.getString(R.string.ga_video_video_network_connect_exception);
            case 602: //网络链接超时
                return context.getString(R.string.ga_video_video_network_connect_timeout);
            case 603: //URL异常
                return context.getString(R.string.ga_video_video_network_url_exception);
            case 604: //网络IO异常
                return context.getString(R.string.ga_video_video_network_io_exception);
            default:  //未知错误
            break;
        }
        // Reached for any code not matched above, and returns only the type text, or an empty
        // string when type is 0.
        return errStr;
    }

    /**
     * 统一接口错误码类型
     */
    public static String transformMAGError(Context context, int type, int errCode, String desc) {
        if (context == null) { //context为空，直接返回null;
            return null;
        }
        String errStr = "";
        //type不为空，加根据type转换为对应类中的描述，否则直接等于""
        if (type != 0) {
            errStr = context.getString(type);
        }
        String msgStr = errStr + context.getString(R.string.ga_video_video_comma);
        // There is no lookup by code here: the result is always prefix, comma text, code, a plain
        // comma and desc. For type 0, code 12 and desc "x" it is the comma text followed by
        // "12,x".
        return msgStr + errCode + "," + desc;
    }

    /**
     * rtsp错误类型 2000
     */
    public static String transformRTSPError(Context context, int type, int errCode, String desc) {
        // Uses the same null guard and prefix building as the other methods; only the table of
        // codes differs.
        if (context == null) { //context为空，直接返回null;
            return null;
        }
        String errStr = "";
        //type不为空，加根据type转换为对应类中的描述，否则直接等于""
        if (type != 0) {
            errStr = context.getString(type);
        }
        String msgStr = errStr + context.getString(R.string.ga_video_video_comma);
        // Only 2001 to 2005 are matched, and 2002 returns the empty-URL message without the
        // prefix.
        switch (errCode) {
            case 2001: //rtsp参数错误
                return msgStr + context.getString(R.string.ga_video_video_param_error);
            case 2002: //播放地址为空
                return context.getString(R.string.ga_video_realplay_rtsp_url_empty);
            case 2003: //rtsp建立链接超时
                return msgStr + context.getString(R.string.ga_video_playback_rtsp_stream_timeout);
            case 2004: //相机信息为空
                return msgStr + context.getString(R.string.ga_video_playback_rtsp_camerainfo_null);
            case 2005: //转码不可用
                return msgStr + context.getString(R.string.ga_video_playback_rtsp_transcode_disable);
            default:  //其他错误只返回类型描述
            break;
        }
        return errStr;
    }

    /**
     * 播放器错误类型 3000
     */
    public static String transformPlayerError(Context context, int type, int errCode, String desc) {
        if (context == null) { //context为空，直接返回null;
            return null;
        }
        String errStr = "";
        //type不为空，加根据type转换为对应类中的描述，否则直接等于""
        if (type != 0) {
            errStr = context.getString(type);
        }
        String msgStr = errStr + context.getString(R.string.ga_video_video_comma);
        // Only 3001 carries the prefix; 3002 to 3008 return their message alone.
        switch (errCode) {
            case 3001: //播放器参数错误
                return msgStr + context.getString(R.string.ga_video_video_param_error);
            case 3002: //系统没有多余的内存空间供出本地录像和抓拍
                return context.getString(R.string.ga_video_video_sdcard_no_more_memory);
            case 3003: //文件操作异常
                return context.getString(R.string.ga_video_realplay_player_file_exception);
            case 3004: //文件不存在
                return context.getString(R.string.ga_video_realplay_player_file_not_exist);
            case 3005: //文件IO异常
                return context.getString(R.string.ga_video_realplay_player_io_exception);
            case 3006: //抓拍异常
                return context.getString(R.string.ga_video_realplay_player_capture_exception);
            case 3007: //内存不足
                return context.getString(R.string.ga_video_realplay_player_out_of_memory);
            case 3008: //该设备在此时间段无录像
                return context.getString(R.string.ga_video_playback_no_record);
            default:  //其他错误只返回类型描述
            break;
        }
        return errStr;
    }

    /**
     * 对讲错误类型 4000
     */
    public static String transformTalkError(Context context, int type, int errCode, String desc) {
        if (context == null) { //context为空，直接返回null;
            return null;
        }
        String errStr = "";
        //type不为空，加根据type转换为对应类中的描述，否则直接等于""
        if (type != 0) {
            errStr = context.getString(type);
        }
        String msgStr = errStr + context.getString(R.string.ga_video_video_comma);
        // Besides 4001 and 4002, this matches codes 403, 404, 410, 414, 500 and 10000 to 10006.
        // Every one of them except 4001 and 4002 returns its message without the prefix.
        switch (errCode) {
            case 4001: //对讲参数错误
                return msgStr + context.getString(R.string.ga_video_video_param_error);
            case 4002: //对讲编码方式不匹配
                return msgStr + context.getString(R.string.ga_video_realplay_talk_encode_type_error);
            case 403: //PU设备未注册
                return context.getString(R.string.ga_video_realplay_talk_pu_not_register);
            case 404: //对讲请求占用了其他PU
                return context.getString(R.string.ga_video_realplay_talk_register_on_other_pu);
            case 410: //参数错误
                return context.getString(R.string.ga_video_realplay_talk_param_invalid);
            case 414: //与PU不连通
                return context.getString(R.string.ga_video_realplay_talk_unreachable);
            case 500: //请求申请内存失败
                return context.getString(R.string.ga_video_realplay_talk_alloc_memory_error);
            case 10000: //对讲客户端未注册
                return context.getString(R.string.ga_video_realplay_talk_user_not_register);
            case 10001: //对讲状态错误
                return context.getString(R.string.ga_video_realplay_talk_state_error);
            case 10002: //获取vag服务器失败
                return context.getString(R.string.ga_video_realplay_talk_get_vag_fail);
            case 10003: //登录vag服务器失败
                return context.getString(R.string.ga_video_realplay_talk_login_vag_fail);
            case 10004: //vag服务器获取对讲流失败
                return context.getString(R.string.ga_video_realplay_talk_start_vag_fail);
            case 10005: //正在对讲
                return context.getString(R.string.ga_video_realplay_talk_doing_state);
            case 10006:
                return context.getString(R.string.ga_video_playback_no_record);
            default:  //其他错误只返回类型描述
            break;
        }
        return errStr;
    }

    /**
     * 未知错误类型 5000
     */
    public static String transformUnknowError(Context context, int type, int errCode, String desc) {
        if (context == null) { //context为空，直接返回null;
            return null;
        }
        String errStr = "";
        //type不为空，加根据type转换为对应类中的描述，否则直接等于""
        if (type != 0) {
            errStr = context.getString(type);
        }
        String msgStr = errStr + context.getString(R.string.ga_video_video_comma);
        // Only 5000 gets the unknown-error text; any other code returns the bare prefix.
        switch (errCode) {
            case 5000: //未知错误
                return msgStr + context.getString(R.string.ga_video_video_unknow_error);
            default:  //其他错误只返回类型描述
            break;
        }
        return errStr;
    }
}
