package hik.business.ga.video.resource.organizestructure.data.source.remote.bean;

/**
 * One organisation tree the user may see.
 */
public class ResourceOrgTree {

    private String treeName;
    private String treeCode;

    public String getTreeName() {
        return treeName;
    }

    public String getTreeCode() {
        return treeCode;
    }
}
