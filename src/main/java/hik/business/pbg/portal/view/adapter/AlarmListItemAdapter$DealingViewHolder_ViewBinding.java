/*
 * Binds the view fields of a DealingViewHolder to child views of one item layout and clears them
 * again later. The constructor looks up each id under the given root view and assigns the result
 * to the matching holder field. unbind nulls the same fields so the holder stops referencing those
 * views. Construction must come before unbind, and unbind may run only once per binding.
 */
package hik.business.pbg.portal.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hik.business.pbg.portal.R;

public class AlarmListItemAdapter$DealingViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder until unbind; null afterwards, which is how a repeated unbind is detected.
     */
    private AlarmListItemAdapter.DealingViewHolder target;

    /**
     * Each lookup goes through Utils.findRequiredViewAsType, which throws, naming the field, if
     * the id is missing from source or the view has a different class, so the layout must provide
     * all nine ids.
     */
    @UiThread
    public AlarmListItemAdapter$DealingViewHolder_ViewBinding(AlarmListItemAdapter.DealingViewHolder target, View source) {
        this.target = target;

        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
        target.ivNavigation = Utils.findRequiredViewAsType(source, R.id.iv_navigation, "field 'ivNavigation'", ImageView.class);
        target.tvEventName = Utils.findRequiredViewAsType(source, R.id.tv_eventName, "field 'tvEventName'", TextView.class);
        target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
        target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        target.ivIsRead = Utils.findRequiredViewAsType(source, R.id.iv_isRead, "field 'ivIsRead'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmListItemAdapter.DealingViewHolder target = this.target;
        // A second unbind finds target already null and fails loudly instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAddress = null;
        target.ivStatus = null;
        target.ivNavigation = null;
        target.tvEventName = null;
        target.tvDistance = null;
        target.tvTime = null;
        target.tvFeedback = null;
        target.tvFinish = null;
        target.ivIsRead = null;
    }
}
