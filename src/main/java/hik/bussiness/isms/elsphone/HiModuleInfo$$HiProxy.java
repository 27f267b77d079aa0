/*
 * Describes this module to the framework: its package, its module name (the same string as
 * Constants.MODULE_MESSAGE) and one menu entry. The menu entry's name and image keys match
 * Constants.MENU_NAME_MESSAGE, MENU_IMAGE_MESSAGE and MENU_TAB_IMAGE_MESSAGE. Each call to
 * getMenuProxyInfoList builds a new list.
 */
package hik.bussiness.isms.elsphone;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 由编译期处理
 */
public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {

    @Override
    public String getModulePackage() {
        return "hik.bussiness.isms.elsphone";
    }

    @Override
    public String getModuleName() {
        return "b_isms_elsphone";
    }

    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        List<MenuProxyInfo> menuProxyInfoList = new ArrayList<>();
        menuProxyInfoList.add(
            new MenuProxyInfo("elsphone_event", "elsphone_menu_image", "elsphone_selector_tab_image"));
        return menuProxyInfoList;
    }

}
