/*
 * Implements IHiModuleInfoProxy with fixed values: the module name, its package, and three menu
 * entries for live preview, playback and picture query.
 */
package hik.bussiness.isms.vmsphone;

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
        // A new list is built on every call, so a caller changing it does not affect later calls.
        List<MenuProxyInfo> menus = new ArrayList<>();
        // Each entry pairs a menu key with an app key, and its third argument is left empty.
        menus.add(new MenuProxyInfo("vmsphone_preview", "vmsphone_app_live_preview", ""));
        menus.add(new MenuProxyInfo("vmsphone_replay", "vmsphone_app_playback", ""));
        menus.add(new MenuProxyInfo("vmsphone_picture_query", "vmsphone_app_picture_query", ""));
        return menus;
    }

    @Override
    public String getModuleName() {
        return "b-isms-vmsphone";
    }

    @Override
    public String getModulePackage() {
        return "hik.bussiness.isms.vmsphone";
    }
}
