/*
 * One numbered route and the addresses reachable on it. The id defaults to 0 and the list to null
 * until set.
 */
package hik.common.isms.vmslogic.data.bean;

import java.util.List;

/**
 * <p>一条线路的地址</p>
 */
public class QueryMultiRouteAddress {

    private int multiRouteId;
    private List<QueryAddress> addressList;

    public int getMultiRouteId() {
        return multiRouteId;
    }

    public void setMultiRouteId(int multiRouteId) {
        this.multiRouteId = multiRouteId;
    }

    public List<QueryAddress> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<QueryAddress> addressList) {
        this.addressList = addressList;
    }

}
