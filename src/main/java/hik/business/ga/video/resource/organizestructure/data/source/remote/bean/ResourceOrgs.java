/*
 * Holds one organization node returned by the org query: its index code, its parent's index code,
 * a leaf flag and the tree path.
 */
package hik.business.ga.video.resource.organizestructure.data.source.remote.bean;

public class ResourceOrgs {

    public String name;
    public String cmsCascadeId;
    public String indexCode;
    public String parentIndexCode;
    public Boolean leaf;
    public String treePath;
    public Boolean available;
}
