/*
 * Binds the tv_name, tv_preview and tv_playback TextViews from a row view into the matching fields
 * of a TowerListItemAdapter.TowerItemViewHolier holder, and nulls all three on unbind. The
 * constructor fails if any of the three views is missing from the layout.
 */
package hik.business.pbg.portal.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hik.business.pbg.portal.R;

public class TowerListItemAdapter$TowerItemViewHolier_ViewBinding implements Unbinder {
  private TowerListItemAdapter.TowerItemViewHolier target;

  @UiThread
  public TowerListItemAdapter$TowerItemViewHolier_ViewBinding(TowerListItemAdapter.TowerItemViewHolier target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPreview = Utils.findRequiredViewAsType(source, R.id.tv_preview, "field 'tvPreview'", TextView.class);
    target.tvPlayback = Utils.findRequiredViewAsType(source, R.id.tv_playback, "field 'tvPlayback'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TowerListItemAdapter.TowerItemViewHolier target = this.target;
    // unbind may run only once; the second call sees the nulled target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvPreview = null;
    target.tvPlayback = null;
  }
}
