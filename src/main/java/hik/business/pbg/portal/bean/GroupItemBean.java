/*
 * One node of a group tree: id, name, leaf flag and child nodes of the same type, so a whole tree
 * nests in one object.
 */
package hik.business.pbg.portal.bean;

import java.util.List;

public class GroupItemBean {
    private String id;
    private String name;
    private boolean leaf;
    /**
     * children is null until set, and nothing checks the leaf flag against this list.
     */
    private List<GroupItemBean> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public List<GroupItemBean> getChildren() {
        return children;
    }

    public void setChildren(List<GroupItemBean> children) {
        this.children = children;
    }
}
