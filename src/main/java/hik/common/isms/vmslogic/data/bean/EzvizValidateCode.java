/*
 * Maps a JSON object holding a watch key string and an integer flag onto two fields with plain
 * accessors. It extends DHKeyParams and is kept through shrinking by @Keep.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import hik.common.isms.security.DHKeyParams;

@Keep
public class EzvizValidateCode extends DHKeyParams {

    @SerializedName("ezvizSafeWatchKey")
    private String ezvizSafeWatchKey;

    /**
     * Stored as an int, not a boolean, so getIsEncrypt returns whatever number arrived, or 0 if
     * the key is absent.
     */
    @SerializedName("isEncrypt")
    private int isEncrypt;

    public String getEzvizSafeWatchKey() {
        return ezvizSafeWatchKey;
    }

    public void setEzvizSafeWatchKey(String ezvizSafeWatchKey) {
        this.ezvizSafeWatchKey = ezvizSafeWatchKey;
    }

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }
}
