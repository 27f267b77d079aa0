/*
 * Implements IHiApplicationDelegateProxy by returning the fully qualified name of this module's
 * application delegate class as a plain string.
 */
package hik.bussiness.isms.vmsphone;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

/**
 * HiProxy入口文件
 */
public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {

    @Override
    public String getCanonicalName() {
        return "hik.bussiness.isms.vmsphone.framework.ApplicationDelegate";
    }
}
