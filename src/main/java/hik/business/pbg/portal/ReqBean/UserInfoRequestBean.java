/*
 * Carries the array of user IDs to look up; it stays null until assigned.
 */
package hik.business.pbg.portal.ReqBean;

public class UserInfoRequestBean {
    public String[] userIds;
}
