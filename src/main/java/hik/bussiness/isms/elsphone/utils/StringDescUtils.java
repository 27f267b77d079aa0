/*
 * Builds display text from resources: a label for a stream quality, the default three-entry event
 * level list, and an error message for a device or playback failure. getErrorDescId picks a base
 * string per known error code and, for five of those codes, passes it to formatDesc, which appends
 * a detail derived from the secondary code. convertToHexString renders raw codes as zero-padded
 * hex or plain decimal, and is used both by formatDesc and by the fallback message.
 */
package hik.bussiness.isms.elsphone.utils;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.Utils;

import hik.bussiness.isms.elsphone.Constants;
import hik.bussiness.isms.elsphone.R;
import hik.bussiness.isms.elsphone.data.bean.MessageLevelBean;
import hik.bussiness.isms.elsphone.data.bean.MessageLevelListBean;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.player.bean.StreamType;

import java.text.MessageFormat;
import java.util.Arrays;

public class StringDescUtils {
    /**
     * 根据码流type 获取desc
     */
    public static String getStreamDesc(StreamType type) {
        // Every switch branch overwrites this value, so the standard label is reached only via
        // SUB_STREAM_STANDARD or the default; a null type throws, since switching on an enum
        // dereferences it.
        String desc = ISMSUtils.getString(R.string.elsphone_video_quality_standard);
        switch (type) {
            case MAIN_STREAM_HIGH:
                desc = ISMSUtils.getString(R.string.elsphone_video_quality_high);
                break;
            case SUB_STREAM_STANDARD:
                desc = ISMSUtils.getString(R.string.elsphone_video_quality_standard);
                break;
            case SUB_STREAM_LOW:
                desc = ISMSUtils.getString(R.string.elsphone_video_quality_fluent);
                break;
            default:
                desc = ISMSUtils.getString(R.string.elsphone_video_quality_standard);
                break;
        }

        return desc;
    }

    public static MessageLevelListBean getDefaultMessageLevelList(){
        MessageLevelBean high = new MessageLevelBean();
        high.setKey(Integer.valueOf(Constants.EVENT_LEVEL_HIGH));
        high.setColor(Constants.EVENT_LEVEL_HIGH_COLOR);
        high.setValue(Utils.getApp().getResources().getString(R.string.elsphone_event_level_high));



        MessageLevelBean middle = new MessageLevelBean();
        middle.setKey(Integer.valueOf(Constants.EVENT_LEVEL_MIDDLE));
        middle .setColor(Constants.EVENT_LEVEL_MIDDLE_COLOR);
        middle .setValue(Utils.getApp().getResources().getString(R.string.elsphone_event_level_middle));

        MessageLevelBean low = new MessageLevelBean();
        low.setKey(Integer.valueOf(Constants.EVENT_LEVEL_LOW));
        low .setColor(Constants.EVENT_LEVEL_LOW_COLOR);
        low .setValue(Utils.getApp().getResources().getString(R.string.elsphone_event_level_low));

        MessageLevelListBean bean=new MessageLevelListBean();
        // Arrays.asList yields a fixed-size list backed by the array, ordered high, middle, low.
        bean.setList(Arrays.asList(high,middle,low));

       return bean;

    }




    /**
     * 根据设备错误码获取错误描述
     *
     * @param errorCode 错误码
     * @param bit       错误码进制 true:十进制 false:十六进制
     */
    public static String getErrorDescId(boolean bit, int errorCode,int questErrorCode) {
        String cameraErrorStr;
        // The first five cases pass questErrorCode to formatDesc so a detail is appended; the
        // remaining listed cases return one resource string each and ignore questErrorCode.
        switch (errorCode) {
            case 63963143:
                    cameraErrorStr = formatDesc(R.string.elsphone_video_query_preview_params_fail, questErrorCode);

                break;
            case 63963145:
                    cameraErrorStr = formatDesc(R.string.elsphone_video_query_voice_talk_params_fail, questErrorCode);

                break;
            case 63963144:
                    // Only this case forwards bit, so only here can the appended code appear in
                    // decimal; the other formatDesc calls always show hex.
                    cameraErrorStr = formatDesc(R.string.elsphone_video_query_record_segments_fail, questErrorCode, bit);
                break;
            case 63963142:
                    cameraErrorStr = formatDesc(R.string.elsphone_video_query_device_info_fail, questErrorCode);
                break;
            case 63963141:
                    cameraErrorStr = formatDesc(R.string.elsphone_video_query_camera_info_fail, questErrorCode);
                break;
            //拿到的数据为空
            case 63963156:
                cameraErrorStr = ISMSUtils.getString(R.string.elsphone_video_talk_channel_empty);
                break;
            case 63963151:
                cameraErrorStr = ISMSUtils.getString(R.string.elsphone_video_query_camera_info_empty);
                break;
            case 63963152:
                cameraErrorStr = ISMSUtils.getString(R.string.elsphone_video_query_device_info_empty);
                break;
            case 63963153:
                cameraErrorStr = ISMSUtils.getString(R.string.elsphone_video_record_segments_empty);
                break;

            case 63963154:
                cameraErrorStr = ISMSUtils.getString(R.string.elsphone_video_record_segments_url_empty);

                break;
            case 63963155:
                cameraErrorStr = ISMSUtils.getString(R.string.elsphone_video_playback_rec_location_empty);

                break;
            case 63963161:
                cameraErrorStr = ISMSUtils.getString(R.string.elsphone_video_preview_privilege_null);

                break;
            case 63963162:
                cameraErrorStr = ISMSUtils.getString(R.string.elsphone_video_playback_privilege_null);

                break;


            default: //连接设备失败
                // Unlisted codes print the primary errorCode itself, always in hex whatever bit
                // is, e.g. 255 gives the connect-fail text followed by ,0x000000ff.
                cameraErrorStr = MessageFormat.format("{0},{1}", ISMSUtils.getString(R.string.elsphone_video_device_connect_fail), convertToHexString(false,errorCode));
                break;


        }
        return cameraErrorStr;

    }


    /**
     * 进制转换
     *
     * @param bit        true:十进制 false:十六进制
     */
    public static String convertToHexString(boolean bit, int errorCode) {
        String errorCodeStr;
        // Decimal uses String.valueOf, so 4096 stays 4096 with no grouping separators.
        if (bit) {
            //十进制
            errorCodeStr = String.valueOf(errorCode);
        } else {
            //十六进制
            StringBuilder errorCodeBuilder = new StringBuilder(Integer.toHexString(errorCode));
            // Pads to eight hex digits; negative values already produce eight from
            // Integer.toHexString, e.g. -1 gives 0xffffffff while 26 gives 0x0000001a.
            if (errorCodeBuilder.length() < 8) {
                int appendLength = 8 - errorCodeBuilder.length();

                for (int i = 0; i < appendLength; i++) {
                    errorCodeBuilder.insert(0, "0");
                }
            }
            errorCodeStr = MessageFormat.format("{0}{1}", "0x", errorCodeBuilder.toString());
        }
        return errorCodeStr;
    }

    /**
     * 格式化设备访问异常描述
     */
    private static String formatDesc(@StringRes int errorId, int errorCode) {
        String errorDesc;


        // Checks run in order: -2 selects the timeout text, -1, -3 and -4 share the connection
        // text, 63963157 swaps the caller's base resource for the connect-fail string and adds the
        // password text, and any other code becomes hex.
        if (errorCode == -2) {
            errorDesc = ISMSUtils.getString(R.string.elsphone_video_time_out_error);
        } else if (errorCode == -1 || errorCode == -3 || errorCode == -4) {
            errorDesc = ISMSUtils.getString(R.string.elsphone_video_connect_error);
        } else if (errorCode == 63963157) {
            // Reassigning the parameter affects only the prefix used in the final format call.
            errorId=R.string.elsphone_video_device_connect_fail;
            errorDesc = ISMSUtils.getString(R.string.elsphone_stream_psw_error);
        } else {
            errorDesc = convertToHexString(false, errorCode);
        }
        // Result has the form base text, comma, detail, e.g. errorCode 4096 yields the base text
        // followed by ,0x00001000.
        return MessageFormat.format("{0},{1}", ISMSUtils.getString(errorId), errorDesc);
    }

    /**
     * 格式化设备访问异常描述
     */
    private static String formatDesc(@StringRes int errorId, int errorCode, boolean bit) {
        String errorDesc;

        if (errorCode == -2) {
            errorDesc = ISMSUtils.getString(R.string.elsphone_video_time_out_error);
        } else if (errorCode == -1 || errorCode == -3 || errorCode == -4) {
            errorDesc = ISMSUtils.getString(R.string.elsphone_video_connect_error);
        } else if (errorCode == 63963157) {
            errorId=R.string.elsphone_video_device_connect_fail;
            errorDesc = ISMSUtils.getString(R.string.elsphone_stream_psw_error);
        } else {
            // Only difference from the two-argument overload: the fallback detail honours bit, so
            // 4096 gives ,4096 when bit is true.
            errorDesc = convertToHexString(bit, errorCode);
        }
        return MessageFormat.format("{0},{1}", ISMSUtils.getString(errorId), errorDesc);
    }


}
