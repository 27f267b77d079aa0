/*
 * Field holder for one favorite group: its name, codes, leaf flag, sharing user, and online and
 * total counts, including local counts.
 */
package hik.business.ga.video.resource.collectpackage.bean;

/**
 * <p>描述功能</p>
 */
public class CollectOrgsInfo {

    public String name;
    public String indexCode;
    public boolean leaf;
    public String parentIndexCode;
    public String shareUser;
    public int onlineQuantity;
    public int totalQuantity;
    public int localOnlineQuantity;
    public int localTotalQuantity;
}
