// Stand-in for the core client's configuration (hik.common.hi core client): the platform's
// daylight-saving time-difference switch, off unless the platform turns it on.
package hik.common.hi.core.function.config;

public class HiConfig {
    private static final HiConfig INSTANCE = new HiConfig();

    private volatile boolean timeDiffSwitchOn;

    public static HiConfig getInstance() {
        return INSTANCE;
    }

    public boolean isTimeDiffSwitchOn() {
        return timeDiffSwitchOn;
    }
}
