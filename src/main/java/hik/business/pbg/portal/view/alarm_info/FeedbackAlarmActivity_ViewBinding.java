/*
 * Binds the eight views of FeedbackAlarmActivity for ButterKnife: each is found by id in a root
 * view and stored in the activity's field, and findRequiredViewAsType throws if a view is missing
 * or has the wrong type. unbind sets the fields back to null and fails if it is called a second
 * time.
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

public class FeedbackAlarmActivity_ViewBinding implements Unbinder {
  private FeedbackAlarmActivity target;

  @UiThread
  public FeedbackAlarmActivity_ViewBinding(FeedbackAlarmActivity target) {
    // This constructor uses the window's decor view, so it needs the content view to be set
    // already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackAlarmActivity_ViewBinding(FeedbackAlarmActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", EditText.class);
    target.tvCalculate = Utils.findRequiredViewAsType(source, R.id.tv_calculate, "field 'tvCalculate'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.btnFeedback = Utils.findRequiredViewAsType(source, R.id.btn_feedback, "field 'btnFeedback'", Button.class);
    target.rgGroup = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'rgGroup'", RadioGroup.class);
    // ivPic is bound as a LinearLayout, so any layout change to the add button must keep it a
    // LinearLayout.
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackAlarmActivity target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so this binder no longer refers to the activity.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvCalculate = null;
    target.gridView = null;
    target.btnFeedback = null;
    target.rgGroup = null;
    target.ivPic = null;
  }
}
