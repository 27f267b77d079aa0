/*
 * One page of regions from a paged query: the page number, the page size, the total count and the
 * regions on that page, plus two region codes carried alongside.
 */
package hik.common.isms.vmslogic.data.bean;

import java.util.List;

/**
 * <p>区域分页列表</p>
 */
public class RegionList {

    private int pageNo;
    private int pageSize;
    /**
     * The count across all pages, from which the number of pages follows. For example, a total of
     * 45 with a page size of 20 gives 3 pages, and the last page holds 5.
     */
    private int total;
    /**
     * Null until set; a page past the end may leave it empty.
     */
    private List<RegionBean> list;
    private String parentRegionIndexCode;
    private String regionIndexCode;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RegionBean> getList() {
        return list;
    }

    public void setList(List<RegionBean> list) {
        this.list = list;
    }

    public String getParentRegionIndexCode() {
        return parentRegionIndexCode;
    }

    public void setParentRegionIndexCode(String parentRegionIndexCode) {
        this.parentRegionIndexCode = parentRegionIndexCode;
    }

    public String getRegionIndexCode() {
        return regionIndexCode;
    }

    public void setRegionIndexCode(String regionIndexCode) {
        this.regionIndexCode = regionIndexCode;
    }

}
