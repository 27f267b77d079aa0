/*
 * Attaches a FireSubmitFragment's ivPic and rgGroup fields to the views with those ids inside the
 * given source view, and Utils.findRequiredViewAsType fails if either view is missing or has the
 * wrong type. unbind nulls both fields and drops the target.
 */
package hik.business.pbg.portal.view.alarm_upload;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hik.business.pbg.portal.R;

public class FireSubmitFragment_ViewBinding implements Unbinder {
  
	private FireSubmitFragment target;

  @UiThread
  public FireSubmitFragment_ViewBinding(FireSubmitFragment target, View source) {
    this.target = target;

    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", LinearLayout.class);
    target.rgGroup = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'rgGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FireSubmitFragment target = this.target;
    // A second unbind call finds target already null and throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.rgGroup = null;
  }
}
