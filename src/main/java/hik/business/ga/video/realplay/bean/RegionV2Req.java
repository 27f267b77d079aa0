/*
 * The body is built through setters only and exposes no getters. Fields never set stay null, 0 for
 * pageNo and pageSize, and false for the Param4 flags. The nested Param4 carries a user id, auth
 * codes and two flags whose names match the count fields of RegionV2Bean.RegionBean.
 */
package hik.business.ga.video.realplay.bean;

import java.util.List;

/**
 * Body of the region query (v2).
 */
public class RegionV2Req {

    private String treeCode;
    private String resourceType;
    /**
     * Page number and size of the wanted page; this class does not check their range.
     */
    private int pageNo;
    private int pageSize;
    private String regionName;
    /**
     * Lists are stored by reference, so later changes by the caller show in the body.
     */
    private List<String> capabilitySet;
    private List<String> parentIndexCodes;
    private Param4 param4StatisticalV2;

    public void setTreeCode(String treeCode) {
        this.treeCode = treeCode;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setCapabilitySet(List<String> capabilitySet) {
        this.capabilitySet = capabilitySet;
    }

    public void setParentIndexCodes(List<String> parentIndexCodes) {
        this.parentIndexCodes = parentIndexCodes;
    }

    public void setParam4StatisticalV2(Param4 param4StatisticalV2) {
        this.param4StatisticalV2 = param4StatisticalV2;
    }

    public static class Param4 {
        private String userId;
        private List<String> authCodes;
        /**
         * Both flags default to false until set.
         */
        private boolean countTotalOnlineQuantity;
        private boolean countTotalQuantity;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setAuthCodes(List<String> authCodes) {
            this.authCodes = authCodes;
        }

        public void setCountTotalOnlineQuantity(boolean countTotalOnlineQuantity) {
            this.countTotalOnlineQuantity = countTotalOnlineQuantity;
        }

        public void setCountTotalQuantity(boolean countTotalQuantity) {
            this.countTotalQuantity = countTotalQuantity;
        }
    }
}
