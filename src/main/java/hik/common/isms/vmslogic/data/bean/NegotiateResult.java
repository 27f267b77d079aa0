/*
 * Mutable holder for the four string results of a data-key negotiation: a token, a session id, a
 * public key and an encrypted data key. Every field starts as null and is filled through its
 * setter.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * <p>数据密钥协商结果</p>
 */
public class NegotiateResult {

    private String token;
    private String negotiateSecuSID;
    private String publicKey;
    /**
     * Kept exactly as set; this class does no decryption or decoding.
     */
    private String encryptDataKey;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNegotiateSecuSID() {
        return negotiateSecuSID;
    }

    public void setNegotiateSecuSID(String negotiateSecuSID) {
        this.negotiateSecuSID = negotiateSecuSID;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getEncryptDataKey() {
        return encryptDataKey;
    }

    public void setEncryptDataKey(String encryptDataKey) {
        this.encryptDataKey = encryptDataKey;
    }

}
