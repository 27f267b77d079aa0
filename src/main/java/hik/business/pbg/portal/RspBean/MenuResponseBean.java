/*
 * Public-field holder for one menu node, which is placed in a tree by its parent ID, tree path,
 * level and sort order.
 */
package hik.business.pbg.portal.RspBean;

import java.util.Map;

public class MenuResponseBean {
    public String componentId;
    public String menuId;
    public String menuType;//    菜单类型
    public String parentMenuId;//    上级id
    public String menuCode;//菜单编码
    public String name;//    菜单名
    public String url;//跳转的url
    public String treePath;//    菜单树路径
    public int treeLevel;//  树层级
    public int sort;//  菜单顺序
    public String menuCategory;//分类
    /**
     * ext holds free-form string pairs and is null until assigned.
     */
    public Map<String, String> ext;
    /**
     * authControl reads false when it is never set.
     */
    public boolean authControl;
}
