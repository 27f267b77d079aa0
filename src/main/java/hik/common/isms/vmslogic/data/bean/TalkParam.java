/*
 * Holder for the talk stream URL and token, both null until set.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * <p>对讲取流参数</p>
 */
public class TalkParam {

    private String url;
    private String token;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
