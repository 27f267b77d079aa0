/*
 * Binds the tv_name CheckedTextView from a row view into the mTvName field of a
 * RegionUserItemAdapter.GroupItem holder, and clears that field on unbind. The lookup fails at
 * construction if the layout has no such view.
 */
package hik.business.pbg.portal.view.adapter;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hik.business.pbg.portal.R;

public class RegionUserItemAdapter$GroupItem_ViewBinding implements Unbinder {
  private RegionUserItemAdapter.GroupItem target;

  @UiThread
  public RegionUserItemAdapter$GroupItem_ViewBinding(RegionUserItemAdapter.GroupItem target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", CheckedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegionUserItemAdapter.GroupItem target = this.target;
    // unbind works once: it nulls target, so a second call finds null and throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
  }
}
