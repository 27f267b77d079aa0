/*
 * Public-field holder for encryption parameters returned by a server.
 */
package hik.business.pbg.portal.RspBean;

public class EncryptParamResponseBean {
    public int pwEncrypt;
    public String codeId;
    public String salt;
    /**
     * vcode and vCode are two distinct fields; setting one leaves the other untouched.
     */
    public String vcode;
    public String vCode;
}
