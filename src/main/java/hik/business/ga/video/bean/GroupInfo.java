/*
 * Holds one group's id, name, parent index code and leaf flag. It inherits the result code and
 * description from BaseResult, so one object reports both the group and the request outcome.
 */
package hik.business.ga.video.bean;

/**
 * A favourites group.
 */
public class GroupInfo extends BaseResult {

    private String groupId;
    private String groupName;
    private String parentIndexCode;
    /**
     * Defaults to false until setLeaf is called.
     */
    private boolean leaf;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getParentIndexCode() {
        return parentIndexCode;
    }

    public void setParentIndexCode(String parentIndexCode) {
        this.parentIndexCode = parentIndexCode;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }
}
