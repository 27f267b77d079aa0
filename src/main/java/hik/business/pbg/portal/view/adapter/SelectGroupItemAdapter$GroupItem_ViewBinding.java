/*
 * Binds the textView TextView from a row view into the mTvName field of a
 * SelectGroupItemAdapter.GroupItem holder, and clears that field again on unbind. The constructor
 * does the lookup once and fails if the layout lacks that view.
 */
package hik.business.pbg.portal.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hik.business.pbg.portal.R;

public class SelectGroupItemAdapter$GroupItem_ViewBinding implements Unbinder {
  private SelectGroupItemAdapter.GroupItem target;

  @UiThread
  public SelectGroupItemAdapter$GroupItem_ViewBinding(SelectGroupItemAdapter.GroupItem target,
      View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectGroupItemAdapter.GroupItem target = this.target;
    // A second unbind finds target already null and throws rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
  }
}
