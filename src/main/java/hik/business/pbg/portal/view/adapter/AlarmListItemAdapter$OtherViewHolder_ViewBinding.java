/*
 * Binds the view fields of an OtherViewHolder to child views of one item layout and nulls them
 * again on unbind, following the same construct-then-unbind-once order as the dealing-row binding.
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

public class AlarmListItemAdapter$OtherViewHolder_ViewBinding implements Unbinder {
    private AlarmListItemAdapter.OtherViewHolder target;

    @UiThread
    public AlarmListItemAdapter$OtherViewHolder_ViewBinding(AlarmListItemAdapter.OtherViewHolder target, View source) {
        this.target = target;

        // Every lookup here is required and throws, naming the field, when the id is absent or the
        // view has another class, so all six ids must be in the layout.
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
        target.tvEventName = Utils.findRequiredViewAsType(source, R.id.tv_eventName, "field 'tvEventName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.ivIsRead = Utils.findRequiredViewAsType(source, R.id.iv_isRead, "field 'ivIsRead'", ImageView.class);
        // The alarm-sign field is bound to the layout id textView3, so that id must exist in the
        // row layout this holder is built from.
        target.mTvAlarmSign = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'mTvAlarmSign'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmListItemAdapter.OtherViewHolder target = this.target;
        // A repeated unbind sees target already null and throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAddress = null;
        target.ivStatus = null;
        target.tvEventName = null;
        target.tvTime = null;
        target.ivIsRead = null;
        target.mTvAlarmSign = null;
    }
}
