/*
 * One region node: its own code, its parent's code, a path, a display name and an order value,
 * plus a cascade flag and an external code.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * <p>区域</p>
 */
public class RegionBean {

    private String name;
    /**
     * An int flag that reads as 0 when never set.
     */
    private int isCascade;
    private String externalIndexCode;
    /**
     * Stored as given; nothing in this class checks it against any other region.
     */
    private String parentIndexCode;
    private String regionIndexCode;
    private String regionPath;
    /**
     * An int order value that reads as 0 when never set; nothing in this class sorts by it.
     */
    private int order;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsCascade() {
        return isCascade;
    }

    public void setIsCascade(int isCascade) {
        this.isCascade = isCascade;
    }

    public String getExternalIndexCode() {
        return externalIndexCode;
    }

    public void setExternalIndexCode(String externalIndexCode) {
        this.externalIndexCode = externalIndexCode;
    }

    public String getParentIndexCode() {
        return parentIndexCode;
    }

    public void setParentIndexCode(String parentIndexCode) {
        this.parentIndexCode = parentIndexCode;
    }

    public String getRegionIndexCode() {
        return regionIndexCode;
    }

    public void setRegionIndexCode(String regionIndexCode) {
        this.regionIndexCode = regionIndexCode;
    }

    public String getRegionPath() {
        return regionPath;
    }

    public void setRegionPath(String regionPath) {
        this.regionPath = regionPath;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

}
