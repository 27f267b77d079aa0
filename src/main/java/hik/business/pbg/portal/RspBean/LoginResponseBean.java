/*
 * Public-field holder for a login reply: identity, lockout counters, an auto-login ticket and
 * server addresses.
 */
package hik.business.pbg.portal.RspBean;

public class LoginResponseBean {
    public String personId;
    public String personName;
    public int multiRouteId;
    public int loginFailTimes;
    /**
     * An instance whose lockTime is never assigned reads -1, which keeps it distinct from an
     * assigned 0.
     */
    public int lockTime = -1;
    public String autoLoginTicket;
    public int verifyCodeThreshold;
    public String modifyPswId;
    public String userId;
    public String coreAddr;
    public String ctgt;
    public String casAddr;
    public int globalPwdStrength;
}
