/*
 * Describes the video module to the framework through a fixed module name, its package and a list
 * of menu entries.
 */
package hik.business.ga.video;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {
    @Override
    public String getModuleName() {
        return "b-ga-video";
    }

    @Override
    public String getModulePackage() {
        return "hik.business.ga.video";
    }

    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        // Builds a new empty list on each call, so the module registers no menu entries.
        return new ArrayList<>();
    }
}
