/*
 * Turns the user service's numeric error codes into localized texts, read from the app's string
 * resources through AppUtil's context. Login and password change use separate tables, and one code
 * can map to different texts in each. For example, 112201735 means a wrong user name or password
 * at login but a wrong old password on change.
 */
package hik.business.pbg.portal.utils;

import android.text.TextUtils;

import hik.business.ga.common.utils.AppUtil;
import hik.business.pbg.portal.R;

/**
 * Texts of the user service's error codes.
 */
public class ErrorDescUtils {

    /** Login and auto-login errors; codes without a text of their own show the server's message. */
    public static String getLoginDescWithErrorCode(int errorCode, String errorMsg) {
        // res holds the string resource id chosen by the switch; only the default branch returns
        // early.
        int res;
        switch (errorCode) {
            case 112201735:
                res = R.string.ga_login_username_or_pwd_wrong;
                break;
            case 112201741:
                res = R.string.ga_login_first_login;
                break;
            case 112201743:
                res = R.string.ga_login_password_low;
                break;
            case 112201754:
                res = R.string.ga_login_pwd_expired;
                break;
            case 112201755:
                res = R.string.ga_login_code_user_islocked;
                break;
            // Two codes share this text, and likewise two share the next one.
            case 112201756:
            case 112201758:
                res = R.string.ga_login_verify_code_wrong;
                break;
            case 112201757:
            case 112201759:
                res = R.string.ga_login_code_id_code_overdue;
                break;
            case 112201736:
                res = R.string.ga_login_user_not_found;
                break;
            case 112201737:
                res = R.string.ga_login_user_forbidden;
                break;
            case 112201738:
                res = R.string.ga_login_user_expired;
                break;
            case 112201739:
                res = R.string.ga_login_ip_forbidden;
                break;
            case 112201740:
                res = R.string.ga_login_paasword_changed;
                break;
            default:
                // Unknown codes show the server's own message; when that is null or empty, a
                // generic network or server error text is shown instead.
                return TextUtils.isEmpty(errorMsg) ? AppUtil.getContext().getString(R.string.pbg_message_net_or_server_error) : errorMsg;
        }
        // Reached only for the listed codes, so res is always set here.
        return AppUtil.getContext().getString(res);
    }

    /** Password change errors; "" where the code has no text. */
    public static String getModifyPasswordDescWithErrorCode(int errorCode) {
        // Unlike the login table, this one never falls back to a server message.
        switch (errorCode) {
            case 112201735:
            case 112201742:
                return AppUtil.getContext().getString(R.string.pbg_portal_old_password_wrong);
            case 112201743:
                return AppUtil.getContext().getString(R.string.pbg_portal_new_password_unsafe);
            case 112201744:
                return AppUtil.getContext().getString(R.string.pbg_portal_new_password_cannot_equal_old);
            default:
                // Any other code yields an empty string, not null.
                return "";
        }
    }
}
