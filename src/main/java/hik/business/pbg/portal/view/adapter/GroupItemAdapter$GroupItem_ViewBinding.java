/*
 * Binds a group row holder's name text and next-level area to the row's views by id, failing at
 * once if either is missing or of another type, and nulls both fields on unbind, which may run
 * only once.
 */
package hik.business.pbg.portal.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hik.business.pbg.portal.R;

public class GroupItemAdapter$GroupItem_ViewBinding implements Unbinder {
  private GroupItemAdapter.GroupItem target;

  @UiThread
  public GroupItemAdapter$GroupItem_ViewBinding(GroupItemAdapter.GroupItem target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mTvName'", TextView.class);
    target.layNext = Utils.findRequiredViewAsType(source, R.id.lay_next, "field 'layNext'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupItemAdapter.GroupItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any repeat unbind throw above.
    this.target = null;

    target.mTvName = null;
    target.layNext = null;
  }
}
