/*
 * Public-field holder for a login request's credentials, client details and optional verification
 * code.
 */
package hik.business.pbg.portal.ReqBean;

public class LoginRequestBean {
    public String codeId;
    public String clientIP;
    public String clientMAC;
    public String userName;
    public String password;
    public String multiLanguage;
    public String serviceAddress;
    /**
     * The int fields read 0 when never assigned, so an unset flag cannot be told apart from an
     * explicit 0.
     */
    public int authType;
    public int rememberPassword;
    public int servicePort;
    //设备唯一标识
    public String deviceIdentify;
    public String verifyCodeId;
    public String verifyCodeValue;
}
