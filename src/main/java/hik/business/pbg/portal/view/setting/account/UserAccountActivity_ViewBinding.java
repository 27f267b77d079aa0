/*
 * Looks up each annotated view of UserAccountActivity by id under the given root, or under the
 * window's decor view for the one-argument form, and assigns it to the matching field. Each lookup
 * throws when its id is missing or the view has the wrong type, naming the field in the message.
 * No click listeners are attached here, because initWidget registers the activity itself as the
 * listener. unbind nulls every field and clears the target.
 */
package hik.business.pbg.portal.view.setting.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hik.business.pbg.portal.R;

public class UserAccountActivity_ViewBinding implements Unbinder {
  private UserAccountActivity target;

  @UiThread
  public UserAccountActivity_ViewBinding(UserAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAccountActivity_ViewBinding(UserAccountActivity target, View source) {
    this.target = target;

    // Every id below must exist in the layout set by setContentView before this runs, and binding
    // stops with an exception at the first one that is missing.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.accountUserNameText = Utils.findRequiredViewAsType(source, R.id.account_user_name_text, "field 'accountUserNameText'", TextView.class);
    target.pbgPortalSettingPasswordChangeLayout = Utils.findRequiredViewAsType(source, R.id.pbg_portal_setting_password_change_layout, "field 'pbgPortalSettingPasswordChangeLayout'", LinearLayout.class);
    target.gestureStateText = Utils.findRequiredViewAsType(source, R.id.gesture_state_text, "field 'gestureStateText'", TextView.class);
    target.pbgPortalSettingGesturePasswordLayout = Utils.findRequiredViewAsType(source, R.id.pbg_portal_setting_gesture_password_layout, "field 'pbgPortalSettingGesturePasswordLayout'", LinearLayout.class);
    target.logoutText = Utils.findRequiredViewAsType(source, R.id.logout_text, "field 'logoutText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAccountActivity target = this.target;
    // target is cleared on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the field references are cleared; the click listeners the activity put on these views
    // stay attached.
    target.ivBack = null;
    target.tvTitle = null;
    target.accountUserNameText = null;
    target.pbgPortalSettingPasswordChangeLayout = null;
    target.gestureStateText = null;
    target.pbgPortalSettingGesturePasswordLayout = null;
    target.logoutText = null;
  }
}
