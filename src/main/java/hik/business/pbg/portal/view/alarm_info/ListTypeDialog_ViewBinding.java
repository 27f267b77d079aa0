/*
 * Finds ListTypeDialog's title, list and progress bar by id and assigns them to its fields, and
 * sends clicks on the close icon to onViewClicked. unbind reverses both.
 */
package hik.business.pbg.portal.view.alarm_info;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hik.business.pbg.portal.R;

public class ListTypeDialog_ViewBinding implements Unbinder {
  private ListTypeDialog target;

  /**
   * Held so unbind can remove the close icon's listener.
   */
  private View view7f0b02c0;

  @UiThread
  public ListTypeDialog_ViewBinding(ListTypeDialog target) {
    // Uses the window's decor view as the search root, which holds the layout set in the dialog's
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListTypeDialog_ViewBinding(final ListTypeDialog target, View source) {
    this.target = target;

    View view;
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view7f0b02c0 = view;
    // The debouncing listener ignores repeat clicks in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListTypeDialog target = this.target;
    // A second unbind throws because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvType = null;
    target.listView = null;
    target.progressBar = null;

    view7f0b02c0.setOnClickListener(null);
    view7f0b02c0 = null;
  }
}
