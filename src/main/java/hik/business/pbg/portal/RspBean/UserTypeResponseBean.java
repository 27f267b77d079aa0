/*
 * Public-field holder for a user type code and a public key string, both unset until assigned.
 */
package hik.business.pbg.portal.RspBean;

public class UserTypeResponseBean {
    public int userType;
    public String publicKey;
}
