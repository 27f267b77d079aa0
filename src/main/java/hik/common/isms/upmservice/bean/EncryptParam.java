/*
 * Gson bean for the parameters a password is encrypted with. The SerializedName keys, not the
 * field names, must match the server's JSON.
 */
package hik.common.isms.upmservice.bean;

import com.google.gson.annotations.SerializedName;

/**
 * <p>密码加密参数</p>
 */
public class EncryptParam {

    @SerializedName("salt")
    private String salt;
    @SerializedName("vCode")
    private String vCode;
    @SerializedName("codeId")
    private String codeId;
    /**
     * A primitive, so it reads 0 when the JSON omits the key, while the string fields stay null
     * instead.
     */
    @SerializedName("pwEncrypt")
    private int pwEncrypt;

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getVCode() {
        return vCode;
    }

    public void setVCode(String vCode) {
        this.vCode = vCode;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public int getPwEncrypt() {
        return pwEncrypt;
    }

    public void setPwEncrypt(int pwEncrypt) {
        this.pwEncrypt = pwEncrypt;
    }


}
