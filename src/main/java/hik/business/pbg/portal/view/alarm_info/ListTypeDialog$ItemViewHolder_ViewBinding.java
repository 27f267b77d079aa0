/*
 * Binds the TextView with id tv_type_item in a ListTypeDialog item row to the holder's tvTypeItem
 * field, and nulls that field on unbind.
 */
package hik.business.pbg.portal.view.alarm_info;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hik.business.pbg.portal.R;

public class ListTypeDialog$ItemViewHolder_ViewBinding implements Unbinder {
  private ListTypeDialog.ItemViewHolder target;

  @UiThread
  public ListTypeDialog$ItemViewHolder_ViewBinding(ListTypeDialog.ItemViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout has no tv_type_item or the view there is not a TextView, so layout
    // and holder must match.
    target.tvTypeItem = Utils.findRequiredViewAsType(source, R.id.tv_type_item, "field 'tvTypeItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListTypeDialog.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTypeItem = null;
  }
}
