/*
 * Connects AboutSettingActivity's annotated fields to views found under a root view, and sends
 * back-arrow clicks to onViewClicked. The one-argument constructor uses the window's decor view,
 * so it can only succeed after the activity's content view is set. Each required lookup throws
 * when its id is missing, naming the field in the message. unbind undoes all of this exactly once.
 */
package hik.business.pbg.portal.view.setting.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hik.business.pbg.portal.R;

public class AboutSettingActivity_ViewBinding implements Unbinder {
  private AboutSettingActivity target;

  /**
   * Kept apart from target.ivBack so that unbind can still detach the click listener after the
   * activity's field has been nulled.
   */
  private View ivBackView;

  @UiThread
  public AboutSettingActivity_ViewBinding(AboutSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutSettingActivity_ViewBinding(final AboutSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores a repeated click that arrives before the next frame, so a
    // fast double tap calls onViewClicked, and so finish, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
    target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mTvAppName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutSettingActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvAppVersion = null;
    target.mTvAppName = null;

    // Removing the listener drops the anonymous class's reference to the activity held through the
    // view.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
