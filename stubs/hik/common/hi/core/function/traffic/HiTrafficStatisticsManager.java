// Stand-in for the framework's traffic statistics (hik.common.hi core client): adds up the data
// the modules report, in memory.
package hik.common.hi.core.function.traffic;

public class HiTrafficStatisticsManager {
    private static final HiTrafficStatisticsManager INSTANCE = new HiTrafficStatisticsManager();

    private long total;

    public static HiTrafficStatisticsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        total = 0;
    }

    public synchronized void addUpTrafficData(long bytes) {
        total += bytes;
    }
}
