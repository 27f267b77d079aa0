/*
 * Carries a token, its expiry time and an app key read from JSON through the keys in
 * @SerializedName, with plain getters and setters. It extends DHKeyParams and is kept through
 * shrinking by @Keep.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import hik.common.isms.security.DHKeyParams;

/**
 * 萤石云配置信息bean
 **/
@Keep
public class EzvizConfig extends DHKeyParams {

    @SerializedName("ezvizToken")
    private String mEzvizToken;

    /**
     * This is a primitive long, so it reads 0 rather than null when the key is missing and nothing
     * sets it.
     */
    @SerializedName("ezvizTokenExpireTime")
    private long mEzvizTokenExpireTime;

    @SerializedName("ezvizAppKey")
    private String mEzvizAppKey;

    public String getEzvizToken() {
        return mEzvizToken;
    }

    public void setEzvizToken(String ezvizToken) {
        mEzvizToken = ezvizToken;
    }

    public long getEzvizTokenExpireTime() {
        return mEzvizTokenExpireTime;
    }

    public void setEzvizTokenExpireTime(long ezvizTokenExpireTime) {
        mEzvizTokenExpireTime = ezvizTokenExpireTime;
    }

    public String getEzvizAppKey() {
        return mEzvizAppKey;
    }

    public void setEzvizAppKey(String ezvizAppKey) {
        mEzvizAppKey = ezvizAppKey;
    }
}
