// Stand-in for the module framework's menu manager (hik.common.hi framework): the menus the
// modules declare in their HiModuleInfo$$HiProxy, in module order, narrowed to the keys the
// signed-in user may see; and the delegates that answer for them, found among each module's
// classes in assets/hi_modules.txt (menu and extra-view delegates by menu key, item-view delegates
// by module name).
package hik.common.hi.framework.manager;

import hik.common.hi.framework.itemview.interfaces.IHiItemViewDelegate;
import hik.common.hi.framework.menu.entity.HiMenu;
import hik.common.hi.framework.menu.interfaces.IHiMenuDelegate;
import hik.common.hi.framework.menu.interfaces.IHiMenuExtraViewDelegate;
import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;

import java.util.ArrayList;
import java.util.List;

public class HiMenuManager {
    private static final HiMenuManager INSTANCE = new HiMenuManager();

    private List<HiMenu> allMenus = new ArrayList<>();
    private List<HiMenu> menuArray = new ArrayList<>();
    /** Keys from the last filter, in order; null while nothing was filtered. */
    private List<String> orderedKeys;

    public static HiMenuManager getInstance() {
        return INSTANCE;
    }

    synchronized void clear() {
        allMenus = new ArrayList<>();
        menuArray = new ArrayList<>();
        orderedKeys = null;
    }

    /** Gathers the menus of all modules again; a filter set before still applies. */
    public synchronized void loadMenus() {
        List<HiMenu> menus = new ArrayList<>();
        for (HiModuleManager.Module module : HiModuleManager.getInstance().getModules()) {
            if (module.info == null || module.info.getMenuProxyInfoList() == null) {
                continue;
            }
            for (MenuProxyInfo info : module.info.getMenuProxyInfoList()) {
                menus.add(new HiMenu(info.getKey(), module.name()));
            }
        }
        allMenus = menus;
        applyFilter();
    }

    public synchronized List<HiMenu> getMenuArray() {
        return new ArrayList<>(menuArray);
    }

    /** Keeps the menus whose keys are listed, in the order of the list. */
    public synchronized void filterMenusWithOrderedMenuKeys(List<String> menuKeys) {
        orderedKeys = menuKeys == null ? null : new ArrayList<>(menuKeys);
        applyFilter();
    }

    private void applyFilter() {
        if (orderedKeys == null) {
            menuArray = new ArrayList<>(allMenus);
            return;
        }
        List<HiMenu> filtered = new ArrayList<>();
        for (String key : orderedKeys) {
            for (HiMenu menu : allMenus) {
                if (menu.getKey().equals(key)) {
                    filtered.add(menu);
                }
            }
        }
        menuArray = filtered;
    }

    public IHiMenuDelegate getMenuDelegate(String menuKey) {
        HiModuleManager.Module module = moduleOfMenu(menuKey);
        return module == null ? null : HiModuleManager.getInstance().getSharedObject(module, IHiMenuDelegate.class);
    }

    public IHiMenuExtraViewDelegate getMenuExtraViewDelegate(String menuKey) {
        HiModuleManager.Module module = moduleOfMenu(menuKey);
        return module == null ? null
                : HiModuleManager.getInstance().getSharedObject(module, IHiMenuExtraViewDelegate.class);
    }

    public IHiItemViewDelegate getItemViewDelegate(String moduleName) {
        for (HiModuleManager.Module module : HiModuleManager.getInstance().getModules()) {
            if (module.name().equals(moduleName)) {
                return HiModuleManager.getInstance().getSharedObject(module, IHiItemViewDelegate.class);
            }
        }
        return null;
    }

    private synchronized HiModuleManager.Module moduleOfMenu(String menuKey) {
        for (HiMenu menu : allMenus) {
            if (menu.getKey().equals(menuKey)) {
                for (HiModuleManager.Module module : HiModuleManager.getInstance().getModules()) {
                    if (module.name().equals(menu.getModuleName())) {
                        return module;
                    }
                }
            }
        }
        return null;
    }
}
