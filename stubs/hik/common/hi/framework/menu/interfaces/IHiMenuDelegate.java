// Stand-in for the module framework's menu delegate interface (hik.common.hi framework): a module
// answers for the menus it declares.
package hik.common.hi.framework.menu.interfaces;

import android.content.Context;

import androidx.fragment.app.Fragment;

public interface IHiMenuDelegate {
    Fragment getMenuFragment(String menuKey);

    boolean startMenuActivity(Context context, String menuKey);
}
