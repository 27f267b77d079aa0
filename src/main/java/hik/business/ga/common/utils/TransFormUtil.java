/*
 * Turns a numeric result code into a localized error message built from string resources.
 */
package hik.business.ga.common.utils;

import android.content.Context;

import hik.business.ga.common.R;
import hik.business.ga.common.bean.ResponseConstants;

/**
 * 封装TransFormUtil
 *
 */

public class TransFormUtil {
    /**
     * 根据code转换出错误的文字描述
     * @param context 上下文
     * @param retCode 具体错误码值
     * @return 异常描述
     */
    public static String getErrorDecByCode(Context context, int retCode){
        String errorDesc;
        String strGetDataFail = context.getResources().getString(R.string.res_get_data_fail);
        // Most matched codes give the shared get-data-failed text followed by a specific reason,
        // so NO_DATA yields res_get_data_fail plus res_not_data; SESSION_ERROR and unmatched codes
        // get a single message without that prefix.
        switch (retCode) {

            case ResponseConstants.LocalError.REQUEST_PARAM_ERROR:
                errorDesc = strGetDataFail + context.getResources().getString(R.string.res_local_param_error);
                break;

            case ResponseConstants.LocalError.PARSER_JSON_ERROR:
                errorDesc = strGetDataFail + context.getResources().getString(R.string.res_local_parser_error);
                break;

            case ResponseConstants.NetWorkError.NO_DATA:
                errorDesc = strGetDataFail + context.getResources().getString(R.string.res_not_data);
                break;

            //请求参数错误
            case ResponseConstants.NetWorkError.PARAM_ERROR:
                errorDesc = strGetDataFail + context.getResources().getString(R.string.res_network_param_error);
                break;
            //会话错误
            case ResponseConstants.NetWorkError.SESSION_ERROR:
                // Session errors show only the session message, with no get-data-failed prefix.
                errorDesc = context.getResources().getString(R.string.res_network_session_error);
                break;

            //当前方法不支持
            case ResponseConstants.NetWorkError.NO_SUPPORT:
                errorDesc = strGetDataFail + context.getResources().getString(R.string.res_network_no_support);
                break;

            //服务端异常
            case ResponseConstants.NetWorkError.SERVER_EXCEPTION:
            // SERVER_NOTICE_EXCEPTION shares the server-exception message with the case above.
            case ResponseConstants.NetWorkError.SERVER_NOTICE_EXCEPTION:
                errorDesc = strGetDataFail + context.getResources().getString(R.string.res_network_server_exception);
                break;

            //未知错误
            default:
                // Any code not matched above shows the res_network_is_bad text alone.
                errorDesc = context.getResources().getString(R.string.res_network_is_bad);
                break;
        }

        return errorDesc;
    }
}
