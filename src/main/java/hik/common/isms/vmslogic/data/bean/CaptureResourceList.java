/*
 * One page of cameras available for picture queries. list holds the entries, total a count sent
 * with them, and the two codes give the region and its parent; no field has a default.
 */
package hik.common.isms.vmslogic.data.bean;

import java.util.List;

/**
 * <p>可查询抓图的监控点列表</p>
 */
public class CaptureResourceList {

    private List<CaptureResourceBean> list;
    /**
     * An int, so an absent total reads as 0 rather than null.
     */
    private int total;
    private String regionIndexCode;
    private String parentRegionIndexCode;

    public List<CaptureResourceBean> getList() {
        return list;
    }

    public void setList(List<CaptureResourceBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getRegionIndexCode() {
        return regionIndexCode;
    }

    public void setRegionIndexCode(String regionIndexCode) {
        this.regionIndexCode = regionIndexCode;
    }

    public String getParentRegionIndexCode() {
        return parentRegionIndexCode;
    }

    public void setParentRegionIndexCode(String parentRegionIndexCode) {
        this.parentRegionIndexCode = parentRegionIndexCode;
    }

}
