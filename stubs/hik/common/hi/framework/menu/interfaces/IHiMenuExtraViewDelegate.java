// Stand-in for the module framework's menu extra-view delegate interface (hik.common.hi framework).
package hik.common.hi.framework.menu.interfaces;

import android.content.Context;
import android.view.View;

public interface IHiMenuExtraViewDelegate {
    View getMenuExtraView(Context context, String menuKey);
}
