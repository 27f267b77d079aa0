/*
 * Links DealActivity's view fields to the views with matching ids, and clears them again;
 * ButterKnife.bind(this) in DealActivity's onCreate resolves to this class. Each id is looked up
 * under the given root, which by default is the window's decor view, and unbind sets every field
 * back to null so the activity lets go of its views.
 */
package hik.business.pbg.portal.view.alarm_info;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hik.business.pbg.portal.R;

/**
 * Class hik.business.pbg.portal.view.alarm_info.DealActivity_ViewBinding.
 *
 */

public class DealActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind call is detected.
   */
  private DealActivity target;

  @UiThread
  public DealActivity_ViewBinding(DealActivity target) {
    // The decor view holds the whole content view, so binding must come after setContentView, as
    // onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DealActivity_ViewBinding(DealActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // appears in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etArea = Utils.findRequiredViewAsType(source, R.id.et_area, "field 'etArea'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvCalculate = Utils.findRequiredViewAsType(source, R.id.tv_calculate, "field 'tvCalculate'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.btnFinish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btnFinish'", Button.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", LinearLayout.class);
    target.grGroup = Utils.findRequiredViewAsType(source, R.id.gr_group, "field 'grGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealActivity target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.etArea = null;
    target.etContent = null;
    target.tvCalculate = null;
    target.gridView = null;
    target.btnFinish = null;
    target.ivPic = null;
    target.grGroup = null;
  }
}
