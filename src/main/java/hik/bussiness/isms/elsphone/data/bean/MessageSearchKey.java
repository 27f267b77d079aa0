/*
 * Stores a search keyword as a row in a LitePal database, through LitePalSupport, together with a
 * server address and a user name.
 */
package hik.bussiness.isms.elsphone.data.bean;

import androidx.annotation.Keep;

import org.litepal.crud.LitePalSupport;

@Keep
public class MessageSearchKey extends LitePalSupport {

    /**
     * The search text itself; serAddress and userName sit beside it in the same row.
     */
    private String key;

    private String serAddress;

    private String userName;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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
