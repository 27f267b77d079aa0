/*
 * Finds each view the alarm detail screen uses by its resource id under a root view, checks its
 * type, and stores it in the matching field of an AlarmInfoActivity. The two constructors differ
 * only in where that root comes from. unbind later sets the same fields back to null and drops the
 * activity reference. It throws if called a second time. The class-level fields and these views
 * must stay in step: a field added to the activity needs both a lookup here and a clearing line in
 * unbind.
 */
package hik.business.pbg.portal.view.alarm_info;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hik.business.pbg.portal.R;
import hik.business.pbg.portal.view.widget.GaodeMapView;

/**
 * Callers keep this object as an Unbinder and call unbind when the activity's views should be
 * released.
 */
public class AlarmInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so a null value doubles as the marker that
   * bindings were already cleared.
   */
  private AlarmInfoActivity target;

  /**
   * Uses the window's decor view as the lookup root, which holds the activity's content layout.
   * Call it only after the content view is set, or the required lookups below throw.
   */
  @UiThread
  public AlarmInfoActivity_ViewBinding(AlarmInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any root view works as long as its subtree holds every id below. The target is stored before
   * the lookups.
   */
  @UiThread
  public AlarmInfoActivity_ViewBinding(AlarmInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field, when the id is missing
    // under source or the view is not of the given class. So removing or retyping a view in the
    // layout fails at bind time instead of surfacing later as a null field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMenu = Utils.findRequiredViewAsType(source, R.id.tv_menu, "field 'tvMenu'", TextView.class);
    target.laySign = Utils.findRequiredViewAsType(source, R.id.lay_sign, "field 'laySign'", RelativeLayout.class);
    target.feedbackMsg = Utils.findRequiredViewAsType(source, R.id.feedbackMsg, "field 'feedbackMsg'", TextView.class);
    target.layDeal = Utils.findRequiredViewAsType(source, R.id.lay_deal, "field 'layDeal'", RelativeLayout.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.layVideoOperate = Utils.findRequiredViewAsType(source, R.id.lay_video_operate, "field 'layVideoOperate'", LinearLayout.class);
    target.layConfirm = Utils.findRequiredViewAsType(source, R.id.lay_confirm, "field 'layConfirm'", RelativeLayout.class);
    target.btnOtherOperate = Utils.findRequiredViewAsType(source, R.id.btnOtherOperate, "field 'btnOtherOperate'", TextView.class);
    target.btnMainOperate = Utils.findRequiredViewAsType(source, R.id.btnMainOperate, "field 'btnMainOperate'", TextView.class);
    target.layOperate = Utils.findRequiredViewAsType(source, R.id.lay_operate, "field 'layOperate'", LinearLayout.class);
    target.tvConfirmName = Utils.findRequiredViewAsType(source, R.id.tv_confirm_name, "field 'tvConfirmName'", TextView.class);
    target.tvConfirmTime = Utils.findRequiredViewAsType(source, R.id.tv_confirm_time, "field 'tvConfirmTime'", TextView.class);
    target.tvSignName = Utils.findRequiredViewAsType(source, R.id.tv_sign_name, "field 'tvSignName'", TextView.class);
    target.tvSignTime = Utils.findRequiredViewAsType(source, R.id.tv_sign_time, "field 'tvSignTime'", TextView.class);
    // Despite its name, this field is bound as an ImageView, so the layout view with this id must
    // be an ImageView or subclass.
    target.btnLoadFeddback = Utils.findRequiredViewAsType(source, R.id.btn_loadFeddback, "field 'btnLoadFeddback'", ImageView.class);
    target.feedbackList = Utils.findRequiredViewAsType(source, R.id.feedbackList, "field 'feedbackList'", RecyclerView.class);
    target.btnFireType = Utils.findRequiredViewAsType(source, R.id.btn_fire_type, "field 'btnFireType'", TextView.class);
    target.btnNotFire = Utils.findRequiredViewAsType(source, R.id.btn_not_fire, "field 'btnNotFire'", TextView.class);
    target.btnRepeat = Utils.findRequiredViewAsType(source, R.id.btn_repeat, "field 'btnRepeat'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvLive = Utils.findRequiredViewAsType(source, R.id.tv_live, "field 'tvLive'", TextView.class);
    target.tvPlayback = Utils.findRequiredViewAsType(source, R.id.tv_playback, "field 'tvPlayback'", TextView.class);
    // The view with this id must be the custom map view class or a subclass of it, not a plain
    // platform view, or the cast check fails.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", GaodeMapView.class);
    target.cbSwitchMap = Utils.findRequiredViewAsType(source, R.id.cb_switch_map, "field 'cbSwitchMap'", CheckBox.class);
    target.cbExpand = Utils.findRequiredViewAsType(source, R.id.cb_expand, "field 'cbExpand'", CheckBox.class);
    target.tvCloseName = Utils.findRequiredViewAsType(source, R.id.tv_close_name, "field 'tvCloseName'", TextView.class);
    target.tvCloseTime = Utils.findRequiredViewAsType(source, R.id.tv_close_time, "field 'tvCloseTime'", TextView.class);
    target.layClose = Utils.findRequiredViewAsType(source, R.id.lay_close, "field 'layClose'", RelativeLayout.class);
    target.cbDevices = Utils.findRequiredViewAsType(source, R.id.cb_devices, "field 'cbDevices'", CheckBox.class);
    target.layDevices = Utils.findRequiredViewAsType(source, R.id.lay_devices, "field 'layDevices'", LinearLayout.class);
    target.deviceList = Utils.findRequiredViewAsType(source, R.id.deviceList, "field 'deviceList'", RecyclerView.class);
    // Bound as a GridView, so a layout change to another adapter view type breaks this line.
    target.finishGirdView = Utils.findRequiredViewAsType(source, R.id.finishGirdView, "field 'finishGirdView'", GridView.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_fireReason, "field 'mTvReason'", TextView.class);
    // Bound as a TextView even though the name suggests an image, so the field in the activity
    // must be typed to accept a TextView.
    target.ivNavigation = Utils.findRequiredViewAsType(source, R.id.iv_navigation, "field 'ivNavigation'", TextView.class);
    target.mTvAlarmSign = Utils.findRequiredViewAsType(source, R.id.tv_alarmSign, "field 'mTvAlarmSign'", TextView.class);
    target.mTvAlarmInfo = Utils.findRequiredViewAsType(source, R.id.tv_alarmInfo, "field 'mTvAlarmInfo'", TextView.class);
  }

  /**
   * Subclasses that override this must call super, or the fields below stay populated.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before clearing the field, so the views can still be reached
    // through the local while the field already marks the binding as released.
    AlarmInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments any activity code that still reads one of these fields gets null.
    // Work touching views must finish before unbind runs, and listeners that may fire later must
    // check for null.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvMenu = null;
    target.laySign = null;
    target.feedbackMsg = null;
    target.layDeal = null;
    target.ivStatus = null;
    target.tvLocation = null;
    target.tvDistance = null;
    target.tvTime = null;
    target.tvSubmit = null;
    target.layVideoOperate = null;
    target.layConfirm = null;
    target.btnOtherOperate = null;
    target.btnMainOperate = null;
    target.layOperate = null;
    target.tvConfirmName = null;
    target.tvConfirmTime = null;
    target.tvSignName = null;
    target.tvSignTime = null;
    target.btnLoadFeddback = null;
    target.feedbackList = null;
    target.btnFireType = null;
    target.btnNotFire = null;
    target.btnRepeat = null;
    target.viewPager = null;
    target.tvLive = null;
    target.tvPlayback = null;
    target.mapView = null;
    target.cbSwitchMap = null;
    target.cbExpand = null;
    target.tvCloseName = null;
    target.tvCloseTime = null;
    target.layClose = null;
    target.cbDevices = null;
    target.layDevices = null;
    target.deviceList = null;
    target.finishGirdView = null;
    target.mTvArea = null;
    target.mTvReason = null;
    target.ivNavigation = null;
    target.mTvAlarmSign = null;
    target.mTvAlarmInfo = null;
  }
}
