/*
 * ButterKnife view binding for AlarmMsgFragment. It finds the ViewPager and TabLayout in the given
 * root view and stores them in the fragment's fields; unbind nulls them and may run only once.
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

public class AlarmMsgFragment_ViewBinding implements Unbinder {
  private AlarmMsgFragment target;

  /**
   * source must be the fragment's inflated layout holding both ids; a missing or mistyped view
   * makes the lookup throw.
   */
  @UiThread
  public AlarmMsgFragment_ViewBinding(AlarmMsgFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabAlarmMsg = Utils.findRequiredViewAsType(source, R.id.tab_alarm_msg, "field 'tabAlarmMsg'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmMsgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind fails at the check above.
    this.target = null;

    target.viewPager = null;
    target.tabAlarmMsg = null;
  }
}
