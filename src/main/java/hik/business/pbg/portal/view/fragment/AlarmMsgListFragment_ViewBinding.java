/*
 * Binds AlarmMsgListFragment's recycler view, refresh layout and no-data image from an inflated
 * view, then clears them on unbind. The constructor fills the target's fields by id and type;
 * unbind drops the target and nulls those fields, and it may run only once per binding.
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

public class AlarmMsgListFragment_ViewBinding implements Unbinder {
  private AlarmMsgListFragment target;

  @UiThread
  public AlarmMsgListFragment_ViewBinding(AlarmMsgListFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is absent or the view has another type, rather than
    // leaving a null field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.imgNoData = Utils.findRequiredViewAsType(source, R.id.img_no_data, "field 'imgNoData'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmMsgListFragment target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.imgNoData = null;
  }
}
