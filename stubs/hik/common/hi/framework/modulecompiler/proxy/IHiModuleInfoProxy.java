// Stand-in for the module framework's module info proxy interface (hik.common.hi framework): each
// module's HiModuleInfo$$HiProxy gives its name, package and menus.
package hik.common.hi.framework.modulecompiler.proxy;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;

import java.util.List;

public interface IHiModuleInfoProxy {
    List<MenuProxyInfo> getMenuProxyInfoList();

    String getModuleName();

    String getModulePackage();
}
