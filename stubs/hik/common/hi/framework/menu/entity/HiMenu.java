// Stand-in for the module framework's menu entity (hik.common.hi framework): one menu a module
// declares in its HiModuleInfo$$HiProxy.
package hik.common.hi.framework.menu.entity;

public class HiMenu {
    private final String key;
    private final String moduleName;

    public HiMenu(String key, String moduleName) {
        this.key = key;
        this.moduleName = moduleName;
    }

    public String getKey() {
        return key;
    }

    public String getModuleName() {
        return moduleName;
    }
}
