// Stand-in for the module framework's delegate proxy interface (hik.common.hi framework): each
// module's HiApplicationDelegate$$HiProxy names its application delegate class.
package hik.common.hi.framework.modulecompiler.proxy;

public interface IHiApplicationDelegateProxy {
    String getCanonicalName();
}
