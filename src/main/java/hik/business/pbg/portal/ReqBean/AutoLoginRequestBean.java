/*
 * Public-field holder for the values sent on a ticket-based login; servicePort reads 0 until it is
 * assigned.
 */
package hik.business.pbg.portal.ReqBean;

public class AutoLoginRequestBean {
    public String autoLoginTicket;
    public String clientIP;
    public String clientMAC;
    public String userName;
    public String serviceAddress;
    public int servicePort;
}
