// Stand-in for the module framework's item-view delegate interface (hik.common.hi framework): a
// module adds rows to the "me" and settings pages.
package hik.common.hi.framework.itemview.interfaces;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface IHiItemViewDelegate {
    List<View> getMeItemViewsOfModule(Context context, String moduleName, List<String> itemKeys);

    List<View> getSettingItemViewsOfModule(Context context, String moduleName, List<String> itemKeys);
}
