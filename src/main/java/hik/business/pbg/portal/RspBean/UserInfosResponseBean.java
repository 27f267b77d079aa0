/*
 * Holds one page of user records plus a total count that is kept apart from the list, so it need
 * not equal list.size().
 */
package hik.business.pbg.portal.RspBean;

import hik.business.pbg.portal.bean.UserInfo;

import java.util.List;

public class UserInfosResponseBean {
    public List<UserInfo> list;
    public int total;//userInfo的总数
}
