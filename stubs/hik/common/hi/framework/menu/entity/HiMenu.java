// Stand-in for the module framework's menu entity (hik.common.hi framework): one menu a module
// declares in its HiModuleInfo$$HiProxy.
package hik.common.hi.framework.menu.entity;

public class HiMenu {
    private final String key;
    private final String image;
    private final String tabImage;
    private final String moduleName;

    public HiMenu(String key, String image, String tabImage, String moduleName) {
        this.key = key;
        this.image = image;
        this.tabImage = tabImage;
        this.moduleName = moduleName;
    }

    public String getKey() {
        return key;
    }

    public String getImage() {
        return image;
    }

    public String getTabImage() {
        return tabImage;
    }

    public String getModuleName() {
        return moduleName;
    }
}
