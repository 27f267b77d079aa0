/*
 * Binds the seven view fields of GroupSerachFragment from its inflated layout and releases them
 * again. The constructor looks up each view id in source and assigns it with a type check. unbind
 * nulls every field and the stored target, so calling it a second time throws
 * IllegalStateException.
 */
package hik.business.pbg.portal.view.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import hik.business.pbg.portal.R;

public class GroupSerachFragment_ViewBinding implements Unbinder {
  private GroupSerachFragment target;

  @UiThread
  public GroupSerachFragment_ViewBinding(GroupSerachFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or the view is not of
    // the expected type.
    target.mSelectGroupRv = Utils.findRequiredViewAsType(source, R.id.rv_select_group, "field 'mSelectGroupRv'", RecyclerView.class);
    target.mGroupRecyclerView = Utils.findRequiredViewAsType(source, R.id.mGroupRecyclerView, "field 'mGroupRecyclerView'", RecyclerView.class);
    target.mGroupRefreshLayout = Utils.findRequiredViewAsType(source, R.id.groupRefreshLayout, "field 'mGroupRefreshLayout'", SmartRefreshLayout.class);
    target.imgGroupNoData = Utils.findRequiredViewAsType(source, R.id.img_group_no_data, "field 'imgGroupNoData'", ImageView.class);
    target.mUserRecyclerView = Utils.findRequiredViewAsType(source, R.id.mUserRecyclerView, "field 'mUserRecyclerView'", RecyclerView.class);
    target.mUserRefreshLayout = Utils.findRequiredViewAsType(source, R.id.userRefreshLayout, "field 'mUserRefreshLayout'", SmartRefreshLayout.class);
    target.imgUserNoData = Utils.findRequiredViewAsType(source, R.id.img_user_no_data, "field 'imgUserNoData'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupSerachFragment target = this.target;
    // A cleared target marks the bindings as already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectGroupRv = null;
    target.mGroupRecyclerView = null;
    target.mGroupRefreshLayout = null;
    target.imgGroupNoData = null;
    target.mUserRecyclerView = null;
    target.mUserRefreshLayout = null;
    target.imgUserNoData = null;
  }
}
