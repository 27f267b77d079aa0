/*
 * Gson bean for the "menus" key, a list of menu strings, which stays null when the key is absent.
 */
package hik.common.isms.upmservice.bean;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * <p>有权限的菜单</p>
 */
public class PlatformMenusList {

    @SerializedName("menus")
    private List<String> menus;

    public List<String> getMenus() {
        return menus;
    }

    public void setMenus(List<String> menus) {
        this.menus = menus;
    }


}
