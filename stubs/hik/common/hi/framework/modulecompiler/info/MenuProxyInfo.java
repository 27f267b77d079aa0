// Stand-in for the module framework's menu entry of a module proxy (hik.common.hi framework): the
// menu's key and the names of its images.
package hik.common.hi.framework.modulecompiler.info;

public class MenuProxyInfo {
    private final String key;
    private final String image;
    private final String tabImage;

    public MenuProxyInfo(String key, String image, String tabImage) {
        this.key = key;
        this.image = image;
        this.tabImage = tabImage;
    }

    public String getKey() {
        return key;
    }
}
