/*
 * Gson bean for a user's attributes, in which userType reads 0 when the key is missing and
 * publicKey stays null.
 */
package hik.common.isms.upmservice.bean;

import com.google.gson.annotations.SerializedName;

/**
 * <p>用户属性: userType 0 本地用户(盐值摘要), 1 RSA 公钥加密</p>
 */
public class UserAttr {

    @SerializedName("userType")
    private int userType;
    /**
     * Kept as the server's text, and nothing here parses it.
     */
    @SerializedName("publicKey")
    private String publicKey;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }


}
