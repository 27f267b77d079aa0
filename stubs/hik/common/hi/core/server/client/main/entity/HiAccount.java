// Stand-in for the core client's signed-in account (hik.common.hi core client): what the login
// hands to HiCoreServerClient.setAccountInfo.
package hik.common.hi.core.server.client.main.entity;

public class HiAccount {
    private String platformAddress;
    private String accountName;
    private String userIndexCode;
    private String multiRouteId;
    private String ctgt;
    private String casAddress;
    private String coreAddress;
    private String personId;
    private String personName;

    public String getPlatformAddress() {
        return platformAddress;
    }

    public void setPlatformAddress(String platformAddress) {
        this.platformAddress = platformAddress;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getUserIndexCode() {
        return userIndexCode;
    }

    public void setUserIndexCode(String userIndexCode) {
        this.userIndexCode = userIndexCode;
    }

    public String getMultiRouteId() {
        return multiRouteId;
    }

    public void setMultiRouteId(String multiRouteId) {
        this.multiRouteId = multiRouteId;
    }

    public String getCTGT() {
        return ctgt;
    }

    public void setCTGT(String ctgt) {
        this.ctgt = ctgt;
    }

    public void setCasAddress(String casAddress) {
        this.casAddress = casAddress;
    }

    public void setCoreAddress(String coreAddress) {
        this.coreAddress = coreAddress;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }
}
