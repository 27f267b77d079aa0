/*
 * Result of an NCG sub-service lookup: the service code and type as strings, plus every route with
 * its own address list. To reach an IP or domain name, a caller walks the routes and then each
 * route's addresses.
 */
package hik.common.isms.vmslogic.data.bean;

import java.util.List;

/**
 * <p>NCG 子服务查询结果</p>
 */
public class QueryNCGService {

    private String serviceCode;
    private String serviceType;
    /**
     * Null until set; it may hold several routes, each with its own id.
     */
    private List<QueryMultiRouteAddress> multiRouteAddressList;

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public List<QueryMultiRouteAddress> getMultiRouteAddressList() {
        return multiRouteAddressList;
    }

    public void setMultiRouteAddressList(List<QueryMultiRouteAddress> multiRouteAddressList) {
        this.multiRouteAddressList = multiRouteAddressList;
    }

}
