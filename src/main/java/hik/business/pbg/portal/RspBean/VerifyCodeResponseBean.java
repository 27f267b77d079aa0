/*
 * Pairs a verification-code ID with its image, which is encoded as a Base64 string.
 */
package hik.business.pbg.portal.RspBean;

public class VerifyCodeResponseBean {
    public String verifyCodeId;
    public String base64Image;
}
