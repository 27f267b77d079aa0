/*
 * Holds the region list of one answer and exposes it, and each region's fields, through getters
 * only. No setter or constructor here sets them.
 */
package hik.business.ga.video.realplay.bean;

import java.util.List;

/**
 * Answer of the region query (v2): one page of regions with their camera counts.
 */
public class RegionV2Bean {

    private List<RegionBean> list;

    public List<RegionBean> getList() {
        return list;
    }

    public static class RegionBean {
        private String indexCode;
        private String name;
        private String parentExternalIndexCode;
        /**
         * Online and total camera counts of the region; both stay 0 when not set.
         */
        private int totalOnlineQuantity;
        private int totalQuantity;

        public String getIndexCode() {
            return indexCode;
        }

        public String getName() {
            return name;
        }

        public String getParentExternalIndexCode() {
            return parentExternalIndexCode;
        }

        public int getTotalOnlineQuantity() {
            return totalOnlineQuantity;
        }

        public int getTotalQuantity() {
            return totalQuantity;
        }
    }
}
