/*
 * Each instance is one row of a LitePal table; the inherited save and delete methods persist it,
 * and the four string fields map to columns of the same name.
 */
package hik.bussiness.isms.vmsphone.data.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A search keyword kept as history, per user, server and control type.
 */
public class SearchKeyword extends LitePalSupport {

    /**
     * Stored as given: nothing here trims it or rejects empty text or duplicates.
     */
    private String keyWord;
    private String controlType;
    private String serAddress;
    private String userName;

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public String getSerAddress() {
        return serAddress;
    }

    public void setSerAddress(String serAddress) {
        this.serAddress = serAddress;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
