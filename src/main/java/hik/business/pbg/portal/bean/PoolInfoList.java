/*
 * Holds storage pool data on three nested levels: a wrapper with one PoolInfoBean, whose paging
 * and count fields sit beside a list of ListBean entries, one per pool. Every scalar is a String,
 * and every getter returns the field exactly as it was set, so numbers, flags and times must be
 * parsed by the caller. The nested classes are static, so each can be created without an outer
 * instance.
 */
package hik.business.pbg.portal.bean;

import java.util.List;

/**
 * 存储池数据
 */
public class PoolInfoList {

    /**
     * Stays null until setPoolInfo is called; getPoolInfo does not create a default.
     */
    private PoolInfoBean PoolInfo;

    public PoolInfoBean getPoolInfo() {
        return PoolInfo;
    }

    public void setPoolInfo(PoolInfoBean PoolInfo) {
        this.PoolInfo = PoolInfo;
    }

    public static class PoolInfoBean {

        /**
         * Marker, MaxKeys, IsTruncated and PoolCount are text, not numbers or booleans; their
         * setters store any string, null included, without checking it.
         */
        private String Marker;
        private String MaxKeys;
        private String IsTruncated;
        /**
         * PoolCount is a separate field, not derived from list, so the two can disagree unless
         * whoever fills the bean keeps them in step.
         */
        private String PoolCount;
        /**
         * The getter hands back this same list object, not a copy, so changes made through it
         * alter the bean's contents.
         */
        private List<ListBean> list;

        public String getMarker() {
            return Marker;
        }

        public void setMarker(String Marker) {
            this.Marker = Marker;
        }

        public String getMaxKeys() {
            return MaxKeys;
        }

        public void setMaxKeys(String MaxKeys) {
            this.MaxKeys = MaxKeys;
        }

        public String getIsTruncated() {
            return IsTruncated;
        }

        public void setIsTruncated(String IsTruncated) {
            this.IsTruncated = IsTruncated;
        }

        public String getPoolCount() {
            return PoolCount;
        }

        public void setPoolCount(String PoolCount) {
            this.PoolCount = PoolCount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One entry per pool; all seventeen scalar fields are strings, and the last field is an
         * untyped list.
         */
        public static class ListBean {

            private String PoolId;
            private String PoolName;
            private String PoolType;
            private String PoolCycle;
            private String DisperseType;
            private String CoverType;
            private String LockLimit;
            /**
             * Size and FreeSize carry no unit and are strings, so comparing them means parsing
             * both, for example with Long.parseLong, which throws NumberFormatException on
             * non-numeric text.
             */
            private String Size;
            private String TranscodingType;
            private String TranscodingCycle;
            private String PoolStatus;
            private String FreeSize;
            /**
             * BeginTime, CoverTime and TranscodingTime are kept as raw strings; this class does no
             * date parsing and no time-zone handling.
             */
            private String BeginTime;
            private String CoverTime;
            private String TranscodingTime;
            private String DomainId;
            private String UserCount;
            /**
             * Declared as List<?>, so elements can be read only as Object, and nothing but null
             * can be added through this reference.
             */
            private List<?> list;

            public String getPoolId() {
                return PoolId;
            }

            public void setPoolId(String PoolId) {
                this.PoolId = PoolId;
            }

            public String getPoolName() {
                return PoolName;
            }

            public void setPoolName(String PoolName) {
                this.PoolName = PoolName;
            }

            public String getPoolType() {
                return PoolType;
            }

            public void setPoolType(String PoolType) {
                this.PoolType = PoolType;
            }

            public String getPoolCycle() {
                return PoolCycle;
            }

            public void setPoolCycle(String PoolCycle) {
                this.PoolCycle = PoolCycle;
            }

            public String getDisperseType() {
                return DisperseType;
            }

            public void setDisperseType(String DisperseType) {
                this.DisperseType = DisperseType;
            }

            public String getCoverType() {
                return CoverType;
            }

            public void setCoverType(String CoverType) {
                this.CoverType = CoverType;
            }

            public String getLockLimit() {
                return LockLimit;
            }

            public void setLockLimit(String LockLimit) {
                this.LockLimit = LockLimit;
            }

            public String getSize() {
                return Size;
            }

            public void setSize(String Size) {
                this.Size = Size;
            }

            public String getTranscodingType() {
                return TranscodingType;
            }

            public void setTranscodingType(String TranscodingType) {
                this.TranscodingType = TranscodingType;
            }

            public String getTranscodingCycle() {
                return TranscodingCycle;
            }

            public void setTranscodingCycle(String TranscodingCycle) {
                this.TranscodingCycle = TranscodingCycle;
            }

            public String getPoolStatus() {
                return PoolStatus;
            }

            public void setPoolStatus(String PoolStatus) {
                this.PoolStatus = PoolStatus;
            }

            public String getFreeSize() {
                return FreeSize;
            }

            public void setFreeSize(String FreeSize) {
                this.FreeSize = FreeSize;
            }

            public String getBeginTime() {
                return BeginTime;
            }

            public void setBeginTime(String BeginTime) {
                this.BeginTime = BeginTime;
            }

            public String getCoverTime() {
                return CoverTime;
            }

            public void setCoverTime(String CoverTime) {
                this.CoverTime = CoverTime;
            }

            public String getTranscodingTime() {
                return TranscodingTime;
            }

            public void setTranscodingTime(String TranscodingTime) {
                this.TranscodingTime = TranscodingTime;
            }

            public String getDomainId() {
                return DomainId;
            }

            public void setDomainId(String DomainId) {
                this.DomainId = DomainId;
            }

            public String getUserCount() {
                return UserCount;
            }

            public void setUserCount(String UserCount) {
                this.UserCount = UserCount;
            }

            /**
             * Returns the stored reference itself, which stays null until setList is called.
             */
            public List<?> getList() {
                return list;
            }

            public void setList(List<?> list) {
                this.list = list;
            }
        }
    }
}
