/*
 * Supplies the module framework with this module's name, its package and two menu entries, which
 * are built fresh on every call.
 */
package hik.business.pbg.portal;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * HiProxy入口文件
 */
public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {
    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        // Each call returns a new list, so a caller may change it without affecting what later
        // calls return.
        List<MenuProxyInfo> menus = new ArrayList<>();
        // Both entries share the same second argument and pass an empty third one; only the first
        // argument differs.
        menus.add(new MenuProxyInfo("istrawphone_message", "ga_portal_menu_image_a", ""));
        menus.add(new MenuProxyInfo("istrawphone_uploadfire", "ga_portal_menu_image_a", ""));
        return menus;
    }

    @Override
    public String getModuleName() {
        return "p-pbg-portal";
    }

    @Override
    public String getModulePackage() {
        return "hik.business.pbg.portal";
    }
}
