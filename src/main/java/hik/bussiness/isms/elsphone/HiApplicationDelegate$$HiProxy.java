/*
 * Names this module's application delegate class with a fully qualified string instead of a class
 * reference.
 */
package hik.bussiness.isms.elsphone;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

/**
 * 由编译期处理
 */
public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {

    @Override
    public String getCanonicalName() {
        return "hik.bussiness.isms.elsphone.framework.ApplicationDelegate";
    }

}
