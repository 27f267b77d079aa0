/*
 * Public-field holder for a password change request; type and passwordLevel read 0 if never set.
 */
package hik.business.pbg.portal.ReqBean;

public class ModifyPswRequestBean {
    public String newPassword;
    public String optIndexCode;
    public String optPassword;
    public String passwordIdentity;
    //操作类型
    public int type;
    public String salt;
    public int passwordLevel;
    public String codeId;

}
