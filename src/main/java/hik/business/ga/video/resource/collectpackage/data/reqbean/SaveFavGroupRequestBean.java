/*
 * Request body for saving a favourites group; the constructor stores the four caller values and
 * always sets appCode to "bmobile".
 */
package hik.business.ga.video.resource.collectpackage.data.reqbean;

public class SaveFavGroupRequestBean {

    public String appCode;
    public String name;
    public String ownerUser;
    public String parentIndexCode;
    public String remark;

    public SaveFavGroupRequestBean(String name, String parentIndexCode, String ownerUser, String remark) {
        this.appCode = "bmobile";
        this.name = name;
        this.parentIndexCode = parentIndexCode;
        this.ownerUser = ownerUser;
        this.remark = remark;
    }
}
