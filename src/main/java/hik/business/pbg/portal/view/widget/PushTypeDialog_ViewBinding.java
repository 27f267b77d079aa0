/*
 * Finds the dialog's two rows and two radio buttons by id and stores them in its fields, and
 * unbind sets those fields back to null. ButterKnife.bind(Dialog) finds this class by its name and
 * passes the dialog's decor view as the source.
 */
package hik.business.pbg.portal.view.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hik.business.pbg.portal.R;

public class PushTypeDialog_ViewBinding implements Unbinder {
  private PushTypeDialog target;

  @UiThread
  public PushTypeDialog_ViewBinding(PushTypeDialog target) {
    // The decor view holds the content only after setContentView, so binding must come after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushTypeDialog_ViewBinding(PushTypeDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or its view has another type; the quoted
    // field name goes into that error message.
    target.layWebsocket = Utils.findRequiredViewAsType(source, R.id.lay_websocket, "field 'layWebsocket'", LinearLayout.class);
    target.layUmeng = Utils.findRequiredViewAsType(source, R.id.lay_umeng, "field 'layUmeng'", LinearLayout.class);
    target.mRbWebsocket = Utils.findRequiredViewAsType(source, R.id.rb_websocket, "field 'mRbWebsocket'", RadioButton.class);
    target.mRbUmeng = Utils.findRequiredViewAsType(source, R.id.rb_umeng, "field 'mRbUmeng'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushTypeDialog target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layWebsocket = null;
    target.layUmeng = null;
    target.mRbWebsocket = null;
    target.mRbUmeng = null;
  }
}
