/*
 * Finds the FireTypeDialog's title, list, progress bar and two buttons by id and assigns them to
 * its fields. It also routes clicks on the close icon to onViewClicked. unbind nulls those fields
 * and removes the close listener.
 */
package hik.business.pbg.portal.view.alarm_info;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hik.business.pbg.portal.R;

public class FireTypeDialog_ViewBinding implements Unbinder {
  private FireTypeDialog target;

  /**
   * Kept so unbind can detach the close icon's listener.
   */
  private View view7f0b02c0;

  @UiThread
  public FireTypeDialog_ViewBinding(FireTypeDialog target) {
    // Searches from the window's decor view, which holds the content set in the dialog's
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FireTypeDialog_ViewBinding(final FireTypeDialog target, View source) {
    this.target = target;

    View view;
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mBtnNext'", Button.class);
    target.mBtnDisposal = Utils.findRequiredViewAsType(source, R.id.btn_disposal, "field 'mBtnDisposal'", Button.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view7f0b02c0 = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not call
    // onViewClicked twice.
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
    FireTypeDialog target = this.target;
    // The target is nulled after the first unbind, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvType = null;
    target.listView = null;
    target.progressBar = null;
    target.mBtnNext = null;
    target.mBtnDisposal = null;

    view7f0b02c0.setOnClickListener(null);
    view7f0b02c0 = null;
  }
}
