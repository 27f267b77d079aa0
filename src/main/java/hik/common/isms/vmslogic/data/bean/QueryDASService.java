/*
 * Result of a DAS service lookup, holding the service's index code, a list of DACAddress entries
 * and one multi-route address. Each field is null until set.
 */
package hik.common.isms.vmslogic.data.bean;

import java.util.List;

/**
 * <p>DAS 服务查询结果</p>
 */
public class QueryDASService {

    private String indexCode;
    private List<DACAddress> addressList;
    /**
     * Holds a single route, unlike QueryNCGService, which carries a list of routes.
     */
    private QueryMultiRouteAddress multiRouteAddress;

    public String getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }

    public List<DACAddress> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<DACAddress> addressList) {
        this.addressList = addressList;
    }

    public QueryMultiRouteAddress getMultiRouteAddress() {
        return multiRouteAddress;
    }

    public void setMultiRouteAddress(QueryMultiRouteAddress multiRouteAddress) {
        this.multiRouteAddress = multiRouteAddress;
    }

}
