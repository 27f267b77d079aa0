/*
 * Binds the four views of DealSelectPeopleActivity for ButterKnife: the constructor finds each by
 * id in a root view and stores it in the activity's field, and findRequiredViewAsType throws if a
 * view is missing or has the wrong type. unbind sets those fields back to null and may be called
 * only once per binder.
 */
package hik.business.pbg.portal.view.alarm_info;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import hik.business.pbg.portal.R;

public class DealSelectPeopleActivity_ViewBinding implements Unbinder {
  private DealSelectPeopleActivity target;

  @UiThread
  public DealSelectPeopleActivity_ViewBinding(DealSelectPeopleActivity target) {
    // This constructor uses the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DealSelectPeopleActivity_ViewBinding(DealSelectPeopleActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mBtnPush = Utils.findRequiredViewAsType(source, R.id.btn_push, "field 'mBtnPush'", Button.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab_top, "field 'mTab'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealSelectPeopleActivity target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so this binder no longer refers to the activity.
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mBtnPush = null;
    target.mTab = null;
  }
}
