/*
 * Turns player stream types and numeric error results into user-facing text, taken from the
 * module's string resources through ISMSUtils.getString. getErrorDescId and getTalkErrorDescId
 * pick a message from the error code, and getTalkErrorDescId also uses the talk status. For some
 * codes the sub-code goes to a formatDesc overload, which picks an explanation for it and joins it
 * with a prefix in the window error tip pattern. convertToHexString writes any code that has no
 * specific message, either as plain decimal or as an eight-digit 0x hexadecimal.
 */
package hik.bussiness.isms.vmsphone;

import androidx.annotation.StringRes;

import hik.bussiness.isms.vmsphone.data.bean.TalkStatus;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.player.bean.StreamType;

import java.text.MessageFormat;

public class VideoDescUtils {

    public static String getStreamDesc(StreamType streamType) {
        String streamStr = ISMSUtils.getString(R.string.vmsphone_quality_standard);
        // The standard-quality string set before the switch is also the result for any enum
        // constant not listed; a null argument throws NullPointerException at the switch.
        switch (streamType) {
            case MAIN_STREAM_HIGH:
                streamStr = ISMSUtils.getString(R.string.vmsphone_quality_high);
                break;
            case SUB_STREAM_STANDARD:
                streamStr = ISMSUtils.getString(R.string.vmsphone_quality_standard);
                break;
            case SUB_STREAM_LOW:
                streamStr = ISMSUtils.getString(R.string.vmsphone_quality_fluent);
                break;
        }
        return streamStr;
    }

    /**
     * Returns resolved text, not a resource id. Only the five query-failure codes use subCode; the
     * other listed codes map straight to a fixed string. An unlisted code gives the
     * connect-failure text, a comma and the code; for example, 255 with isDecimal false gives that
     * text followed by ",0x000000ff".
     */
    public static String getErrorDescId(boolean isDecimal, int errorCode, int subCode) {
        String desc;
        switch (errorCode) {
            case 63963141:
                desc = formatDesc(R.string.vmsphone_query_camera_info_fail, subCode);
                break;
            case 63963142:
                desc = formatDesc(R.string.vmsphone_query_device_info_fail, subCode);
                break;
            case 63963143:
                desc = formatDesc(R.string.vmsphone_query_preview_params_fail, subCode);
                break;
            case 63963144:
                // This is the only case that calls the three-argument formatDesc, so it is the
                // only place where isDecimal decides how an unrecognised subCode is written.
                desc = formatDesc(R.string.vmsphone_query_record_segments_fail, subCode, isDecimal);
                break;
            case 63963145:
                desc = formatDesc(R.string.vmsphone_query_voice_talk_params_fail, subCode);
                break;
            case 63963151:
                desc = ISMSUtils.getString(R.string.vmsphone_query_camera_info_empty);
                break;
            case 63963152:
                desc = ISMSUtils.getString(R.string.vmsphone_query_device_info_empty);
                break;
            case 63963153:
                desc = ISMSUtils.getString(R.string.vmsphone_record_segments_empty);
                break;
            case 63963154:
                desc = ISMSUtils.getString(R.string.vmsphone_record_segments_url_empty);
                break;
            case 63963155:
                desc = ISMSUtils.getString(R.string.vmsphone_playback_rec_location_empty);
                break;
            case 63963156:
                desc = ISMSUtils.getString(R.string.vmsphone_talk_channel_empty);
                break;
            case 63963161:
                desc = ISMSUtils.getString(R.string.vmsphone_preview_privilege_null);
                break;
            case 63963162:
                desc = ISMSUtils.getString(R.string.vmsphone_playback_privilege_null);
                break;
            default:
                desc = MessageFormat.format("{0},{1}", ISMSUtils.getString(R.string.vmsphone_device_connect_fail), convertToHexString(isDecimal, errorCode));
        }
        return desc;
    }

    /**
     * Only talkStatus 2 and 3 produce text; any other status returns the empty string, and subCode
     * is not read. The raw code is shown only when isDecimal is true, and then in decimal, because
     * true is passed to convertToHexString; with false the generic talk-failed text is used
     * instead.
     */
    public static String getTalkErrorDescId(boolean isDecimal, int errorCode, int subCode, @TalkStatus int talkStatus) {
        String desc = "";
        switch (talkStatus) {
            case 2:
                if (errorCode == 63963163) {
                    desc = ISMSUtils.getString(R.string.vmsphone_voice_talk_privilege_null);
                } else if (errorCode == 63963156) {
                    desc = ISMSUtils.getString(R.string.vmsphone_talk_channel_empty);
                } else if (errorCode == 63963145) {
                    desc = ISMSUtils.getString(R.string.vmsphone_talk_failed);
                } else {
                    if (isDecimal) {
                        desc = MessageFormat.format("{0}{1}", ISMSUtils.getString(R.string.vmsphone_start_talk_fail), convertToHexString(true, errorCode));
                    } else {
                        desc = ISMSUtils.getString(R.string.vmsphone_talk_failed);
                    }
                }
                break;
            case 3:
                if (isDecimal) {
                    desc = MessageFormat.format("{0}{1}", ISMSUtils.getString(R.string.vmsphone_talk_exception_error), convertToHexString(true, errorCode));
                } else {
                    desc = ISMSUtils.getString(R.string.vmsphone_talk_failed);
                }
                break;
            default:
        }
        return desc;
    }

    /**
     * With isDecimal true the result is just String.valueOf. Otherwise Integer.toHexString gives
     * unsigned lowercase digits, which are left-padded with zeros to eight. For example, 4096
     * gives "1000", padded to "00001000", returned as "0x00001000"; a negative code already has
     * eight digits, so -1 gives "0xffffffff".
     */
    public static String convertToHexString(boolean isDecimal, int code) {
        if (isDecimal) {
            return String.valueOf(code);
        }
        StringBuilder hex = new StringBuilder(Integer.toHexString(code));
        if (hex.length() < 8) {
            for (int i = 0, s = 8 - hex.length(); i < s; i++) {
                hex.insert(0, "0");
            }
        }
        // Both arguments are strings, so MessageFormat adds no digit grouping here.
        return MessageFormat.format("{0}{1}", "0x", hex.toString());
    }

    /**
     * The sub-code picks the explanation. -2 gives the timeout text, and -1, -3 and -4 give the
     * connection-error text. 63963157 replaces the caller's prefix with the connect-failure string
     * and uses the password-error text. Any other value is shown as eight-digit hex. The tip
     * pattern receives the prefix string as its first argument and the explanation as its second.
     */
    private static String formatDesc(@StringRes int prefixId, int code) {
        String errorStr;
        switch (code) {
            case -2:
                errorStr = ISMSUtils.getString(R.string.vmsphone_time_out_error);
                break;
            case 63963157:
                prefixId = R.string.vmsphone_device_connect_fail;
                errorStr = ISMSUtils.getString(R.string.vmsphone_stream_psw_error);
                break;
            case -1:
            case -3:
            case -4:
                errorStr = ISMSUtils.getString(R.string.vmsphone_connect_error);
                break;
            default:
                errorStr = convertToHexString(false, code);
        }
        return MessageFormat.format(ISMSUtils.getString(R.string.vmsphone_window_view_error_tip), ISMSUtils.getString(prefixId), errorStr);
    }

    /**
     * Uses the same mapping as the two-argument overload, except that the default case follows
     * isDecimal instead of always writing hex.
     */
    private static String formatDesc(@StringRes int prefixId, int code, boolean isDecimal) {
        String errorStr;
        switch (code) {
            case -2:
                errorStr = ISMSUtils.getString(R.string.vmsphone_time_out_error);
                break;
            case 63963157:
                prefixId = R.string.vmsphone_device_connect_fail;
                errorStr = ISMSUtils.getString(R.string.vmsphone_stream_psw_error);
                break;
            case -1:
            case -3:
            case -4:
                errorStr = ISMSUtils.getString(R.string.vmsphone_connect_error);
                break;
            default:
                errorStr = convertToHexString(isDecimal, code);
        }
        return MessageFormat.format(ISMSUtils.getString(R.string.vmsphone_window_view_error_tip), ISMSUtils.getString(prefixId), errorStr);
    }

}
