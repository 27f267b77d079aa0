/*
 * One page of camera resources: the ResourceBean list with the total count, page number and page
 * size, all plain fields with no checks.
 */
package hik.common.isms.vmslogic.data.bean;

import java.util.List;

/**
 * <p>监控点分页列表</p>
 */
public class ResourceList {

    private List<ResourceBean> list;
    /**
     * The count across all pages; read the list itself with a null check, since it is null until
     * set.
     */
    private int total;
    private int pageNo;
    private int pageSize;

    public List<ResourceBean> getList() {
        return list;
    }

    public void setList(List<ResourceBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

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

}
