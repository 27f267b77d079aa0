/*
 * Gson bean for the login response. Gson fills the fields by reflection from the JSON keys in
 * SerializedName without calling the setters, and the getters hand the values back unchanged. Keys
 * absent from the response leave strings null and numbers 0, and the class checks nothing.
 */
package hik.common.isms.upmservice.bean;

import com.google.gson.annotations.SerializedName;

/**
 * <p>登录返回信息</p>
 */
public class LoginInfo {

    @SerializedName("userId")
    private String userId;
    /**
     * The key is upper case and must stay exactly CTGT for Gson to fill this field.
     */
    @SerializedName("CTGT")
    private String CTGT;
    /**
     * casAddr, coreAddr and loginAddress are kept as the server sends them, and nothing here adds
     * or strips a trailing slash.
     */
    @SerializedName("casAddr")
    private String casAddr;
    @SerializedName("coreAddr")
    private String coreAddr;
    /**
     * multiRouteId, userType and the counters below are plain ints, so an absent key and a sent 0
     * look the same to a caller.
     */
    @SerializedName("multiRouteId")
    private int multiRouteId;
    @SerializedName("autoLoginTicket")
    private String autoLoginTicket;
    @SerializedName("userType")
    private int userType;
    @SerializedName("personId")
    private String personId;
    /**
     * personId and personName, like userId, are optional strings that stay null when the response
     * leaves them out.
     */
    @SerializedName("personName")
    private String personName;
    @SerializedName("modifyPswId")
    private String modifyPswId;
    @SerializedName("globalPswStrength")
    private int globalPswStrength;
    /**
     * These three counts are only carried, and nothing here compares loginFailTimes with
     * verifyCodeThreshold or numToLock.
     */
    @SerializedName("verifyCodeThreshold")
    private int verifyCodeThreshold;
    @SerializedName("loginFailTimes")
    private int loginFailTimes;
    @SerializedName("numToLock")
    private int numToLock;
    /**
     * A long, so values beyond the int range are kept, and its unit is not fixed by this class.
     */
    @SerializedName("timeToUnlock")
    private long timeToUnlock;
    @SerializedName("loginAddress")
    private String loginAddress;

    public String getUserId() {
        return userId;
    }

    /**
     * The setters just overwrite a field, for building or changing an instance outside Gson, and
     * no value is checked.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCTGT() {
        return CTGT;
    }

    public void setCTGT(String CTGT) {
        this.CTGT = CTGT;
    }

    public String getCasAddr() {
        return casAddr;
    }

    public void setCasAddr(String casAddr) {
        this.casAddr = casAddr;
    }

    public String getCoreAddr() {
        return coreAddr;
    }

    public void setCoreAddr(String coreAddr) {
        this.coreAddr = coreAddr;
    }

    public int getMultiRouteId() {
        return multiRouteId;
    }

    public void setMultiRouteId(int multiRouteId) {
        this.multiRouteId = multiRouteId;
    }

    public String getAutoLoginTicket() {
        return autoLoginTicket;
    }

    public void setAutoLoginTicket(String autoLoginTicket) {
        this.autoLoginTicket = autoLoginTicket;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getModifyPswId() {
        return modifyPswId;
    }

    public void setModifyPswId(String modifyPswId) {
        this.modifyPswId = modifyPswId;
    }

    public int getGlobalPswStrength() {
        return globalPswStrength;
    }

    public void setGlobalPswStrength(int globalPswStrength) {
        this.globalPswStrength = globalPswStrength;
    }

    public int getVerifyCodeThreshold() {
        return verifyCodeThreshold;
    }

    public void setVerifyCodeThreshold(int verifyCodeThreshold) {
        this.verifyCodeThreshold = verifyCodeThreshold;
    }

    public int getLoginFailTimes() {
        return loginFailTimes;
    }

    public void setLoginFailTimes(int loginFailTimes) {
        this.loginFailTimes = loginFailTimes;
    }

    public int getNumToLock() {
        return numToLock;
    }

    public void setNumToLock(int numToLock) {
        this.numToLock = numToLock;
    }

    public long getTimeToUnlock() {
        return timeToUnlock;
    }

    public void setTimeToUnlock(long timeToUnlock) {
        this.timeToUnlock = timeToUnlock;
    }

    public String getLoginAddress() {
        return loginAddress;
    }

    public void setLoginAddress(String loginAddress) {
        this.loginAddress = loginAddress;
    }


}
