/*
 * Holds a user's id, user name and person name as plain strings; the user name and the person name
 * are separate fields and can differ.
 */
package hik.business.pbg.portal.bean;

public class UserInfo {
    private String userId;
    private String userName;
    private String personName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }
}
