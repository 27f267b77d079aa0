/*
 * Fills RegionSerachFragment's seven bound view fields from an inflated view by id and clears them
 * again on unbind. findRequiredViewAsType checks that each view exists and has the field's type.
 * After unbind, a second unbind throws because the target has been cleared.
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

public class RegionSerachFragment_ViewBinding implements Unbinder {
  private RegionSerachFragment target;

  @UiThread
  public RegionSerachFragment_ViewBinding(RegionSerachFragment target, View source) {
    this.target = target;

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
    RegionSerachFragment target = this.target;
    // target is nulled just below, so this check makes any repeated unbind fail instead of
    // silently doing nothing.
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
