/*
 * Binds the CheckedTextView with id tv_type_item in a FireTypeDialog item row to the holder's
 * tvTypeItem field, and nulls that field again on unbind.
 */
package hik.business.pbg.portal.view.alarm_info;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hik.business.pbg.portal.R;

public class FireTypeDialog$ItemViewHolder_ViewBinding implements Unbinder {
  private FireTypeDialog.ItemViewHolder target;

  @UiThread
  public FireTypeDialog$ItemViewHolder_ViewBinding(FireTypeDialog.ItemViewHolder target,
      View source) {
    this.target = target;

    target.tvTypeItem = Utils.findRequiredViewAsType(source, R.id.tv_type_item, "field 'tvTypeItem'", CheckedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FireTypeDialog.ItemViewHolder target = this.target;
    // The target is nulled on the first unbind, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTypeItem = null;
  }
}
