/*
 * Gives the framework the video module's application delegate class as a fully qualified name
 * string.
 */
package hik.business.ga.video;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {
    @Override
    public String getCanonicalName() {
        return "hik.business.ga.video.delegate.VideoApplicationDelegate";
    }
}
