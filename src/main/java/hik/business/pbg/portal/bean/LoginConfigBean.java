/*
 * Public-field holder for login settings; pwdEncrypt is text, while the five other settings are
 * ints that read 0 until assigned.
 */
package hik.business.pbg.portal.bean;

public class LoginConfigBean {
    public String pwdEncrypt;
    public int pwdExpireMonth;
    public int onlineNumber;
    public int loginType;
    public int authType;
    public int pwdLevel;
}
