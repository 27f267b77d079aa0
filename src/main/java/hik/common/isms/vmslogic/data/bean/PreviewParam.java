/*
 * Mutable holder for what a live preview needs: the stream URL, a token, a validate code and the
 * user's privileges on the resource. All four fields start as null.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * <p>预览取流参数</p>
 */
public class PreviewParam {

    private String url;
    private String token;
    private String validateCode;
    /**
     * This may stay null. ResourcePrivilege.hasPrivilege returns false when its own list is null,
     * but calling it through a null reference here throws.
     */
    private ResourcePrivilege resourcePrivilege;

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

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public ResourcePrivilege getResourcePrivilege() {
        return resourcePrivilege;
    }

    public void setResourcePrivilege(ResourcePrivilege resourcePrivilege) {
        this.resourcePrivilege = resourcePrivilege;
    }

}
