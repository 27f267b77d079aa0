/*
 * Wires the four views of a feedback row holder to the row's layout views by id and clears them
 * again. The constructor looks up each required view and casts it to its type, so a missing view
 * or one of another type fails at once. unbind nulls the holder fields and may run only once.
 */
package hik.business.pbg.portal.view.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hik.business.pbg.portal.R;

public class FeedBackItemAdapter$FeedbackViewHolder_ViewBinding implements Unbinder {
  private FeedBackItemAdapter.FeedbackViewHolder target;

  @UiThread
  public FeedBackItemAdapter$FeedbackViewHolder_ViewBinding(FeedBackItemAdapter.FeedbackViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.girdView = Utils.findRequiredViewAsType(source, R.id.girdView, "field 'girdView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackItemAdapter.FeedbackViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any repeat unbind call reach the throw above instead of
    // clearing twice.
    this.target = null;

    target.tvName = null;
    target.tvTime = null;
    target.tvContent = null;
    target.girdView = null;
  }
}
