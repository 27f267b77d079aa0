/*
 * Points the module framework at its application delegate by returning that class's fully
 * qualified name.
 */
package hik.business.pbg.portal;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

/**
 * HiProxy入口文件
 */
public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {

    @Override
    public String getCanonicalName() {
        // The name is a literal string, so moving or renaming that class needs a manual edit here.
        return "hik.business.pbg.portal.delegate.PortalDelegate";
    }
}
