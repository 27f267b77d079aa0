/*
 * ButterKnife view binding for TabMsgFragment. It stores the top TabLayout and the ViewPager of
 * the given root view in the fragment's fields, and unbind nulls them again.
 */
package hik.business.pbg.portal.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import hik.business.pbg.portal.R;

public class TabMsgFragment_ViewBinding implements Unbinder {
  private TabMsgFragment target;

  /**
   * Both views are required; a missing id or a wrong type throws IllegalStateException naming the
   * field.
   */
  @UiThread
  public TabMsgFragment_ViewBinding(TabMsgFragment target, View source) {
    this.target = target;

    target.tabTop = Utils.findRequiredViewAsType(source, R.id.tab_top, "field 'tabTop'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabMsgFragment target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabTop = null;
    target.viewPager = null;
  }
}
