/*
 * Public mutable fields with no accessors or checks; any field never assigned stays null.
 */
package hik.business.pbg.portal.bean;

/**
 * 修改密码传递数据
 */
public class ModifyPwdBean {
    public String status;
    public String username;
    public String realName;
    public String userIndexCode;
    public String deptName;
    public String deptIndexCode;
}
