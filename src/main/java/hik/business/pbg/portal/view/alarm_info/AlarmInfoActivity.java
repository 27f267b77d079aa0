/*
 * Shows the detail screen for one fire alarm and lets the user act on it. The alarm summary bean
 * arrives as a serializable intent extra. onCreate fills location and time from it, sets up the
 * AMap view, and asks AlarmInfoPresenter for full details, which come back through setContent. On
 * first load, setContent also requests access keys, so that getAswInfoSuccess can store server
 * addresses in RetrofitHelper statics and set aswFlag before attachment URLs are built. Clicks
 * send sign, disposal, feedback and device requests through the presenter or open other
 * activities; success callbacks refetch the alarm and post EventBus MessageEvents, and the map
 * view follows the activity lifecycle.
 */
package hik.business.pbg.portal.view.alarm_info;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;

import hik.business.ga.common.base.BaseActivity;
import hik.business.ga.common.bean.BaseServer;
import hik.business.ga.common.bean.Constants;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.DateUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.common.utils.ToastUtil;
import hik.business.ga.video.main.view.SingleVideoActivity;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.R2;
import hik.business.pbg.portal.bean.AlarmInfoBean;
import hik.business.pbg.portal.bean.AlarmItemBean;
import hik.business.pbg.portal.bean.AswInfo;
import hik.business.pbg.portal.bean.FeedBackBean;
import hik.business.pbg.portal.bean.MessageEvent;
import hik.business.pbg.portal.bean.TowerBean;
import hik.business.pbg.portal.config.Constants.AlarmSign;
import hik.business.pbg.portal.config.Constants.AlarmStatus;
import hik.business.pbg.portal.network.RetrofitHelper;
import hik.business.pbg.portal.utils.AMapUtils;
import hik.business.pbg.portal.utils.HmacUtil;
import hik.business.pbg.portal.utils.ParseUtils;
import hik.business.pbg.portal.view.adapter.FeedBackItemAdapter;
import hik.business.pbg.portal.view.adapter.FeedbackItemImageAdapter;
import hik.business.pbg.portal.view.adapter.TowerListItemAdapter;
import hik.business.pbg.portal.view.contract.IAlarmInfoContract;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.business.pbg.portal.view.photoselect.bean.Photo;
import hik.business.pbg.portal.view.photoview.PhotoViewActivity;
import hik.business.pbg.portal.view.photoview.PictureSlideFragment;
import hik.business.pbg.portal.view.presenter.AlarmInfoPresenter;
import hik.business.pbg.portal.view.widget.GaodeMapView;
import hik.common.isms.basic.utils.ISMSLoadingUtil;
import hik.common.isms.corewrapper.core.HikBusinessLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view side of IAlarmInfoContract: the presenter calls back into setContent,
 * getAswInfoSuccess, showFeedbackList, showTowerDevicesList and the success hooks. The activity
 * itself listens to clicks and checkbox changes for every bound control.
 */
public class AlarmInfoActivity extends BaseActivity implements IAlarmInfoContract.View, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Request codes for startActivityForResult. onActivityResult uses them to tell a return from
     * DealActivity, which only refetches the alarm, from a return from DealSelectPeopleActivity,
     * which goes through doDealSuccess and also posts an event.
     */
    private static final int DEAL_QEQUEST_CODE = 1000;
    private static final int DISPOSAL_QEQUEST_CODE = 1001;

    @BindView(R2.id.btn_loadFeddback)
    ImageView btnLoadFeddback;

    @BindView(R2.id.btnMainOperate)
    TextView btnMainOperate;

    @BindView(R2.id.btnOtherOperate)
    TextView btnOtherOperate;

    @BindView(R2.id.btn_fire_type)
    TextView btnFireType;

    @BindView(R2.id.btn_repeat)
    TextView btnRepeat;

    @BindView(R2.id.btn_not_fire)
    TextView btnNotFire;

    @BindView(R2.id.tv_menu)
    TextView tvMenu;

    @BindView(R2.id.iv_back)
    ImageView ivBack;

    @BindView(R2.id.iv_navigation)
    TextView ivNavigation;

    @BindView(R2.id.tv_title)
    TextView tvTitle;

    @BindView(R2.id.iv_status)
    ImageView ivStatus;

    @BindView(R2.id.tv_distance)
    TextView tvDistance;

    @BindView(R2.id.tv_time)
    TextView tvTime;

    @BindView(R2.id.tv_location)
    TextView tvLocation;

    @BindView(R2.id.tv_live)
    TextView tvLive;

    @BindView(R2.id.tv_playback)
    TextView tvPlayback;

    @BindView(R2.id.lay_video_operate)
    LinearLayout layVideoOperate;

    @BindView(R2.id.lay_devices)
    LinearLayout layDevices;

    @BindView(R2.id.lay_operate)
    LinearLayout layOperate;

    @BindView(R2.id.lay_confirm)
    RelativeLayout layConfirm;

    @BindView(R2.id.lay_deal)
    RelativeLayout layDeal;

    @BindView(R2.id.lay_sign)
    RelativeLayout laySign;

    @BindView(R2.id.lay_close)
    RelativeLayout layClose;

    @BindView(R2.id.tv_confirm_people_name)
    TextView tvConfirmName;

    @BindView(R2.id.tv_confirm_time)
    TextView tvConfirmTime;

    @BindView(R2.id.tv_sign_people_name)
    TextView tvSignName;

    @BindView(R2.id.tv_sign_time)
    TextView tvSignTime;

    @BindView(R2.id.tv_finish_people_name)
    TextView tvCloseName;

    @BindView(R2.id.tv_finish_time)
    TextView tvCloseTime;

    @BindView(R2.id.cb_devices)
    CheckBox cbDevices;

    @BindView(R2.id.device_list)
    RecyclerView deviceList;

    @BindView(R2.id.cb_switch_map)
    CheckBox cbSwitchMap;

    @BindView(R2.id.cb_expand)
    CheckBox cbExpand;

    @BindView(R2.id.feedback_list)
    RecyclerView feedbackList;

    /**
     * The map view needs onCreate, onResume, onPause and onDestroy forwarded from the activity,
     * which the lifecycle methods below do.
     */
    @BindView(R2.id.mapView)
    GaodeMapView mapView;

    @BindView(R2.id.feedback_msg)
    TextView feedbackMsg;

    /**
     * Pages through the alarm's pictures and video using PicAdapter. It shares screen space with
     * mapView, and cbSwitchMap chooses which of the two is visible.
     */
    @BindView(R2.id.view_pager)
    ViewPager viewPager;

    /**
     * Holds the handling-result photos. gotoPhotoView casts its adapter to
     * FeedbackItemImageAdapter, so only that adapter type may be set on this grid.
     */
    @BindView(R2.id.gvGridView)
    GridView finishGirdView;

    @BindView(R2.id.tv_alarm_sign)
    TextView mTvAlarmSign;
    @BindView(R2.id.tv_alarm_info)
    TextView mTvAlarmInfo;
    @BindView(R2.id.tv_submit)
    TextView tvSubmit;
    @BindView(R2.id.tv_reason)
    TextView mTvReason;
    @BindView(R2.id.tv_area)
    TextView mTvArea;

    private TowerListItemAdapter devicesAdapter;
    private FeedBackItemAdapter feedBackItemAdapter;

    private IAlarmInfoContract.Presenter presenter;
    /**
     * Summary alarm from the intent. It supplies the alarm id for every presenter request, the
     * coordinates for the map, sharing and navigation, and the read flag.
     */
    private AlarmItemBean bean;
    /**
     * Stays -1 until initContent parses the bean's action. setContent then overwrites it with the
     * detail's action. onClick allows signing, dealing and feedback only in the matching state.
     */
    private int status = -1;

    /**
     * Null until the first setContent. Live and playback clicks, device loading and goToVideoAct
     * all read it.
     */
    private AlarmInfoBean infoBean;
    /**
     * While this is null, setContent requests access keys instead of building attachments
     * immediately; getAswInfoSuccess fills it in.
     */
    private AswInfo aswInfoBean;
    private WechatShareManager shareManager;
    /**
     * True when the stored system name equals "isee". The stored default is also "isee", so a
     * missing preference counts as true.
     */
    private boolean IS_ISEE_SYSTEM = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_info);
        // Views must be bound before anything touches them, and mapView.onCreate must receive the
        // saved state so the map can restore itself.
        ButterKnife.bind(this);
        mapView.onCreate(savedInstanceState);
        IS_ISEE_SYSTEM = "isee".equals(SharePrefenceUtil.getValue(this, Constants.SYSTEM_NAME, "isee"));
        // The bean is read before initWidget, because initContent and the map-loaded callback both
        // use its fields.
        bean = (AlarmItemBean) getIntent().getSerializableExtra("bean");
        presenter = new AlarmInfoPresenter(this, this);
        initWidget();
        // Starts the detail request; its result arrives in setContent.
        refreshAlarm();
        // Registers for EventBus so receiveRefreshFeedbackList gets events; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent newintent) {
        super.onNewIntent(newintent);
        AlarmItemBean tempBean = (AlarmItemBean) newintent.getSerializableExtra("bean");
        if (tempBean != null) {
            bean = tempBean;
            refreshAlarm();
        }
    }

    private void initWidget() {
        tvMenu.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.istrawphone_msg_info));
        tvMenu.setText(getString(R.string.istrawphone_msg_share_location));

        tvMenu.setOnClickListener(this);
        ivNavigation.setOnClickListener(this);
        btnOtherOperate.setOnClickListener(this);
        btnMainOperate.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btnLoadFeddback.setOnClickListener(this);
        btnFireType.setOnClickListener(this);
        btnNotFire.setOnClickListener(this);
        btnRepeat.setOnClickListener(this);
        tvLive.setOnClickListener(this);
        tvPlayback.setOnClickListener(this);

        // initContent runs before any checkbox listener is attached. cbSwitchMap is checked before
        // its listener is set, so setup triggers no onCheckedChanged.
        initContent();

        cbSwitchMap.setChecked(true);
        cbSwitchMap.setOnCheckedChangeListener(this);
        cbExpand.setOnCheckedChangeListener(this);
        cbDevices.setOnCheckedChangeListener(this);

        initMap();
    }

    private void initMap() {
        // The marker and the camera move wait for onMapLoaded, so they are applied only once AMap
        // has finished loading the map.
        mapView.getMap().setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Converts the bean's GPS coordinates with AMapUtils.gpsToGaode before placing the
                // marker.
                LatLng latLng = AMapUtils.gpsToGaode(bean.getLatitude(), bean.getLongitude());

                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.navigation_fire_sel_1_7)));

                Marker marker = mapView.getMap().addMarker(markerOptions);
                Animation animation = new ScaleAnimation(0, 1, 0, 1);//为marker添加动画,由小到大显示
                animation.setDuration(1000);
                marker.setAnimation(animation);

                // Centres the map on the marker at zoom level 15. The zoom buttons are hidden
                // below, while pinch zoom stays on.
                mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            }
        });

        mapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        mapView.getMap().getUiSettings().setZoomGesturesEnabled(true);
    }

    private void initContent() {
        //保留5位小数
        String longitude = ParseUtils.parse2Float(bean.getLongitude()) + "";
        String latitude = ParseUtils.parse2Float(bean.getLatitude()) + "";

        // Parsed values are re-formatted to five decimals; for example, a longitude of
        // "120.1234567" shows as 120.12346.
        longitude = String.format(Locale.CHINA,"%.5f",Float.parseFloat(longitude));
        latitude = String.format(Locale.CHINA,"%.5f",Float.parseFloat(latitude));
        tvLocation.setText(String.format(getString(R.string.istrawphone_msginfo_latlong), longitude, latitude));
        tvDistance.setText(bean.getDistance());
        tvTime.setText(DateUtil.formatTimestamp(bean.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        // Sets an initial status from the summary bean, so onClick has a value before the detail
        // response arrives.
        status = ParseUtils.parse2Int(bean.getAction());
    }

    @Override
    public void setPresenter(IAlarmInfoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns true until finish() has been called.
     */
    public boolean isActive() {
        return !isFinishing();
    }


    @Override
    public void setContent(AlarmInfoBean data) {
        // Writes a portal log entry for viewing fire details, using the user id stored under
        // SP_USER_ID.
        HikBusinessLog.getIns().writePortalLog("消息", "查看火情详情", "移动端", SharePrefenceUtil.getValue(AlarmInfoActivity.this, "SP_USER_ID",""), "查看火情详情", true);

        infoBean = data;
        // The detail's action replaces the status taken from the summary bean; everything below
        // uses the new value.
        status = ParseUtils.parse2Int(infoBean.getAction());

        tvTime.setText(DateUtil.formatTimestamp(data.getStartTime(), "yyyy-MM-dd HH:mm:ss"));

        // dealOperateBtn runs before showPressView. In the undealt state, showPressView may then
        // override the deal-button visibility for users who are not supervisors.
        dealOperateBtn(status);

        // The detail's status field is a separate marker from the action. Only the not-fire and
        // repeat-fire values show a label; any other value hides it.
        int alarmSign = ParseUtils.parse2Int(data.getStatus());
        if (alarmSign == AlarmSign.ALARM_NOT_FIRE) {
            mTvAlarmSign.setVisibility(View.VISIBLE);
            mTvAlarmSign.setText("非火情");
        } else if (alarmSign == AlarmSign.ALARM_REPEAT_FIRE) {
            mTvAlarmSign.setVisibility(View.VISIBLE);
            mTvAlarmSign.setText("重复火情");
        } else {
            mTvAlarmSign.setVisibility(View.GONE);
        }
        // The summary's message text takes priority, and the tower name is used only when that
        // text is empty.
        String info = bean.getMsgInfo();
        if (TextUtils.isEmpty(info)) {
            info = data.getTowerName();
        }
        mTvAlarmInfo.setText(info);

        showPressView(data);

        // On the first detail load, a loading indicator is shown and access keys are fetched.
        // getAswInfoSuccess then builds the attachments after setting aswFlag and the server
        // addresses. Later refreshes build the attachments right away.
        if (aswInfoBean == null) {
            ISMSLoadingUtil.show(this);
            presenter.sendGetAkSk();
        } else {
            initAtachsData(data);
        }

        // Marks the alarm read only while the local flag is still 0. setReadSuccess sets it to 1,
        // so later refreshes skip this request.
        if (bean.getIsRead() == 0) {
            presenter.sendSetAlarmReadReq(bean.getAlarmId());
        }
    }

    private void gotoPhotoView(int target) {
        // Passes the grid adapter's photo list, the tapped index and aswFlag to PhotoViewActivity.
        Intent intent = new Intent(this, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("photoPathList", ((FeedbackItemImageAdapter) finishGirdView.getAdapter()).getPhotoList());
        intent.putExtra("photoPathListBundle", bundle);
        intent.putExtra("photoPathListPosition", target);
        intent.putExtra("aswFlag", aswFlag);
        startActivity(intent);
    }

    @Override
    public void setReadSuccess() {
        // Updates the local bean and posts MessageEvent type 2 carrying it, for other screens that
        // subscribe.
        bean.setIsRead(1);
        EventBus.getDefault().post(new MessageEvent<>(2, bean));
    }

    @Override
    public void showFeedbackList(List<FeedBackBean> data) {
        // An empty result only shows a toast; the list keeps whatever it showed before.
        if (data.isEmpty()) {
            showToastMsg("当前无反馈消息");
            return;
        }
        feedbackList.setVisibility(View.VISIBLE);
        if (feedBackItemAdapter == null) {
            feedBackItemAdapter = new FeedBackItemAdapter(this, aswFlag);
        }
        // Checking the box here keeps the expand control in step with the now-visible list.
        cbExpand.setChecked(true);
        feedbackList.setLayoutManager(new LinearLayoutManager(AlarmInfoActivity.this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(AlarmInfoActivity.this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getDrawable(R.drawable.recycle_item_divider));
        // The divider is added only if none exists yet, so repeated loads do not stack dividers.
        if (feedbackList.getItemDecorationCount() == 0) {
            feedbackList.addItemDecoration(itemDecoration);
        }
        feedbackList.setAdapter(feedBackItemAdapter);
        feedBackItemAdapter.setData(data);
    }

    /**
     * Sets every status-dependent part of the layout from the detail and the current status. Each
     * row block opens when status is numerically above the named stage constant.
     */
    private void showPressView(AlarmInfoBean data) {
        if (TextUtils.isEmpty(data.getReportName())) {
            tvSubmit.setVisibility(View.GONE);
        } else {
            tvSubmit.setVisibility(View.VISIBLE);
            tvSubmit.setText(String.format(Locale.CHINA, getString(R.string.istrawphone_msginfo_submit_people), data.getReportName()));
        }


        // Picks the status icon. A status matching none of the four constants leaves the previous
        // icon.
        if (status == AlarmStatus.ALARM_STATUS_UNDEAL) {
            ivStatus.setImageResource(R.mipmap.icon_status_undeal);
        } else if (status == AlarmStatus.ALARM_STATUS_SIGNING) {
            ivStatus.setImageResource(R.mipmap.icon_status_signing);
        } else if (status == AlarmStatus.ALARM_STATUS_DEALING) {
            ivStatus.setImageResource(R.mipmap.icon_status_dealling);
        } else if (status == AlarmStatus.ALARM_STATUS_FINISH) {
            ivStatus.setImageResource(R.mipmap.icon_status_finish);
        }

        // Video buttons and the device section appear only when the detail has a camera id.
        if (!TextUtils.isEmpty(data.getCameraId())) {
            layVideoOperate.setVisibility(View.VISIBLE);
            layDevices.setVisibility(View.VISIBLE);
        } else {
            layVideoOperate.setVisibility(View.GONE);
            layDevices.setVisibility(View.GONE);
        }


        // In the undealt state, the supervisor preference decides whether the deal buttons appear.
        // A non-supervisor instead sees a disabled main button with an explanatory text.
        if (status == AlarmStatus.ALARM_STATUS_UNDEAL) {
            if (SharePrefenceUtil.getValue(AppUtil.getContext(), "SP_IS_SUPERVISOR", false)) {
                findViewById(R.id.lay_deal_btn).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.lay_deal_btn).setVisibility(View.GONE);
                layOperate.setVisibility(View.VISIBLE);
                btnOtherOperate.setVisibility(View.GONE);
                btnMainOperate.setText("当前用户不是研判员");
                btnMainOperate.setEnabled(false);
            }
        } else {
            findViewById(R.id.lay_deal_btn).setVisibility(View.GONE);
        }

        // For a not-fire alarm, the confirm row shows the close user and close time; otherwise it
        // shows the confirm user and confirm time. In both cases the row appears only when that
        // name is non-empty.
        if (status > AlarmStatus.ALARM_STATUS_UNDEAL) {
            if (ParseUtils.parse2Int(data.getStatus()) == AlarmSign.ALARM_NOT_FIRE) {
                if (!TextUtils.isEmpty(data.getCloseUserDisplayName())) {
                    layConfirm.setVisibility(View.VISIBLE);
                    tvConfirmName.setText(data.getCloseUserDisplayName());
                    tvConfirmTime.setText(DateUtil.formatTimestamp(data.getCloseTime(), "yyyy-MM-dd HH:mm:ss"));
                }
            } else {
                if (!TextUtils.isEmpty(data.getConfirmUserDisplayName())) {
                    layConfirm.setVisibility(View.VISIBLE);
                    tvConfirmName.setText(data.getConfirmUserDisplayName());
                    tvConfirmTime.setText(DateUtil.formatTimestamp(data.getConfirmTime(), "yyyy-MM-dd HH:mm:ss"));
                }
            }
        } else {
            layConfirm.setVisibility(View.GONE);
        }

        // Past the signing stage, the sign row appears if a signer name exists, and the deal
        // section is always shown.
        if (status > AlarmStatus.ALARM_STATUS_SIGNING) {
            if (!TextUtils.isEmpty(data.getSignUserDisplayName())) {
                laySign.setVisibility(View.VISIBLE);
                tvSignName.setText(data.getSignUserDisplayName());
                tvSignTime.setText(DateUtil.formatTimestamp(data.getSignTime(), "yyyy-MM-dd HH:mm:ss"));
            }
            layDeal.setVisibility(View.VISIBLE);
        }

        // Past the dealing stage, the operate bar is hidden. The close row, fire area and reason
        // are filled only when the fire area is non-empty and not the literal text "null";
        // otherwise the method returns early.
        if (status > AlarmStatus.ALARM_STATUS_DEALING) {
            layOperate.setVisibility(View.GONE);

            if (TextUtils.isEmpty(infoBean.getFireArea()) || "null".equals(infoBean.getFireArea())) {
                return;
            }
            layClose.setVisibility(View.VISIBLE);
            tvCloseName.setText(data.getHandleUserDisplayName());
            tvCloseTime.setText(DateUtil.formatTimestamp(data.getHandleTime(), "yyyy-MM-dd HH:mm:ss"));

            mTvArea.setText("过火面积：" + infoBean.getFireArea() + "平方米");
            // Looks up the reason code in TabMainActivity.ALARM_LIST and shows the matching name.
            // If the list is null or empty, the raw code is shown. If no entry matches, the reason
            // text is left unchanged.
            if (TabMainActivity.ALARM_LIST != null && TabMainActivity.ALARM_LIST.size() > 0) {
                for (int i = 0; i < TabMainActivity.ALARM_LIST.size(); i++) {
                    if (TabMainActivity.ALARM_LIST.get(i).getCode().equals(infoBean.getFireReason())) {
                        mTvReason.setText("着火原因：" + TabMainActivity.ALARM_LIST.get(i).getName());
                        break;
                    }
                }
            } else {
                mTvReason.setText("着火原因：" + infoBean.getFireReason());
            }
        }
    }


    /**
     * 警情图片添加
     */
    private ArrayList<HashMap<String, Object>> dealPic(String picSrc, String videoSrc) {

        // Builds pager entries as maps with a "url" String and an "isVideo" Boolean. Images come
        // first and the video, if any, is added last.
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();

        if (!TextUtils.isEmpty(picSrc)) {
            // "@@@@" separates several picture paths. A path without it becomes a single entry
            // built the same way.
            if (picSrc.contains("@@@@")) {

                String[] urls = picSrc.split("@@@@");

                for (String url : urls) {
                    HashMap<String, Object> map = new HashMap<>();
                    // When aswFlag is set, each path is signed by generatePersonFaceUrl with the
                    // "/pic?" prefix. Otherwise, a path starting with "http" is kept as is, and
                    // any other path is appended to the picture-download host and port after
                    // "/pic?".
                    if (aswFlag) {
                        map.put("url", generatePersonFaceUrl(url, true));
                    } else {
                        if (url.startsWith("http")) {
                            map.put("url", url);
                        } else {
                            map.put("url", "http://" + RetrofitHelper.BASE_ASW_IP + ":" + RetrofitHelper.BASE_ASW_PIC_DOWN_PORT + "/pic?" + url);
                        }

                    }
                    map.put("isVideo", false);
                    list.add(map);
                }

            } else {
                HashMap<String, Object> map = new HashMap<>();
                if (aswFlag) {
                    map.put("url", generatePersonFaceUrl(picSrc, true));
                } else {
                    if (picSrc.startsWith("http")) {
                        map.put("url", picSrc);
                    } else {
                        map.put("url", "http://" + RetrofitHelper.BASE_ASW_IP + ":" + RetrofitHelper.BASE_ASW_PIC_DOWN_PORT + "/pic?" + picSrc);
                    }
                }
                map.put("isVideo", false);
                list.add(map);
            }
        }

        // The video URL is either the object-port address, used when aswFlag is set, the full http
        // URL as given, or the mp4 download path on BaseServer.SERVER_IP.
        if (!TextUtils.isEmpty(videoSrc)) {
            HashMap<String, Object> map = new HashMap<>();
            if (aswFlag) {
                map.put("url", BaseServer.SERVER_IP + ":" + RetrofitHelper.BASE_ASW_OBJECT_PORT + videoSrc);
            } else {
                if (videoSrc.startsWith("http")) {
                    map.put("url", videoSrc);
                } else {
                    map.put("url", "http://" + BaseServer.SERVER_IP + "/istraw/v1/phone/download/mp4/" + videoSrc);
                }

            }
            map.put("isVideo", true);
            list.add(map);
        }

        // Example: picSrc "a@@@@b" with videoSrc "v" yields three entries: two images, then one
        // video.
        return list;
    }

    /**
     * 处理完成图片展示
     */
    private ArrayList<Photo> dealFinishPic(String picSrc, String videoSrc) {

        // Builds Photo objects for the handling-result grid, each marked as already submitted.
        // Images come first and the video, if any, comes last.
        ArrayList<Photo> list = new ArrayList<>();

        if (!TextUtils.isEmpty(picSrc)) {

            if (picSrc.contains("@@@@")) {

                String[] urls = picSrc.split("@@@@");

                for (String url : urls) {
                    Photo photo = new Photo();
                    photo.setSubmitSucceed(true);
                    photo.setVideo(false);
                    // This mirrors dealPic but uses no "/pic?" prefix. Signed URLs are built with
                    // isUrlPath false, and unsigned relative paths are appended directly after the
                    // port.
                    if (aswFlag) {
                        photo.setServerPath(generatePersonFaceUrl(url, false));
                    } else {
                        if (url.startsWith("http")) {
                            photo.setServerPath(url);
                        } else {
                            photo.setServerPath("http://" + RetrofitHelper.BASE_ASW_IP + ":" + RetrofitHelper.BASE_ASW_PIC_DOWN_PORT + url);
                        }
                    }
                    list.add(photo);
                }

            } else {
                Photo photo = new Photo();
                photo.setSubmitSucceed(true);
                photo.setVideo(false);
                if (aswFlag) {
                    photo.setServerPath(generatePersonFaceUrl(picSrc, false));
                } else {
                    if (picSrc.startsWith("http")) {
                        photo.setServerPath(picSrc);
                    } else {
                        photo.setServerPath("http://" + RetrofitHelper.BASE_ASW_IP + ":" + RetrofitHelper.BASE_ASW_PIC_DOWN_PORT + picSrc);
                    }
                }
                list.add(photo);
            }
        }

        if (!TextUtils.isEmpty(videoSrc)) {
            Photo photo = new Photo();
            photo.setSubmitSucceed(true);
            photo.setVideo(true);
            if (aswFlag) {
                photo.setServerPath(BaseServer.SERVER_IP + ":" + RetrofitHelper.BASE_ASW_OBJECT_PORT + videoSrc);
            } else {
                if (videoSrc.startsWith("http")) {
                    photo.setServerPath(videoSrc);
                } else {
                    photo.setServerPath("http://" + BaseServer.SERVER_IP + "/istraw/v1/phone/download/mp4/" + videoSrc);
                }

            }
            list.add(photo);
        }

        return list;
    }


    /**
     * Builds a signed picture URL on the ASW download host and port from the RetrofitHelper
     * statics set in getAswInfoSuccess.
     */
    public String generatePersonFaceUrl(String url, boolean isUrlPath) {

        String prefixPath = "";
        // With isUrlPath true, "abc" becomes "/pic?abc". That prefixed path is both signed and
        // placed in the URL, so the appended parameters start with "&".
        if (isUrlPath) {
            prefixPath = "/pic?";
            url = prefixPath + url;
        }
        // The URL expires ten minutes from now, in seconds. For example, a clock of 5,000,000 ms
        // gives an Expires value of 5000 + 600 = 5600.
        long expires = System.currentTimeMillis() / 1000 + 60 * 10;
        String expiresStr = String.valueOf(expires);
        String signature = HmacUtil.getSignture("GET", "", "", expiresStr, url);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("http://").append(RetrofitHelper.BASE_ASW_IP).append(":").append(RetrofitHelper.BASE_ASW_PIC_DOWN_PORT).append(url);
        stringBuilder.append("&AccessKeyId=").append(HmacUtil.AccessKey);
        stringBuilder.append("&Expires=").append(expiresStr);
        stringBuilder.append("&Signature=").append(signature);

        return stringBuilder.toString();
    }


    /**
     * Defaults to true. getAswInfoSuccess recomputes it before the first call to initAtachsData;
     * dealPic, dealFinishPic and the feedback and photo screens all read it.
     */
    boolean aswFlag = true;

    private void initAtachsData(AlarmInfoBean data) {
        //警情视频图片
        ArrayList<HashMap<String, Object>> attachs = dealPic(infoBean.getPicUrls(), infoBean.getPicExtends());

        // A fresh PicAdapter replaces any previous one on every call, and the pager resets to the
        // first page.
        PicAdapter adapter = new PicAdapter(getSupportFragmentManager(), attachs);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        adapter.notifyDataSetChanged();

        // The handling-result grid is shown only when the detail has handle pictures or a handle
        // video. Tapping an item opens the photo viewer at that position.
        if (!TextUtils.isEmpty(data.getHandlePicUrls()) || !TextUtils.isEmpty(data.getHandleVideoUrl())) {
            //处理完成图片
            ArrayList<Photo> photoList = dealFinishPic(data.getHandlePicUrls(), data.getHandleVideoUrl());

            FeedbackItemImageAdapter itemImageAdapter = new FeedbackItemImageAdapter(this);
            itemImageAdapter.addData(photoList);
            finishGirdView.setAdapter(itemImageAdapter);
            finishGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    gotoPhotoView(position);
                }
            });

            finishGirdView.setVisibility(View.VISIBLE);
        } else {
            finishGirdView.setVisibility(View.GONE);
        }

    }

    private void dealOperateBtn(int targetStatus) {
        // Sets the operate bar for the given status. A value matching none of the four cases
        // leaves the bar untouched.
        switch (targetStatus) {
            case AlarmStatus.ALARM_STATUS_UNDEAL:
                layOperate.setVisibility(View.GONE);
                findViewById(R.id.lay_deal_btn).setVisibility(View.VISIBLE);
                break;
            case AlarmStatus.ALARM_STATUS_SIGNING:
                layOperate.setVisibility(View.VISIBLE);
                findViewById(R.id.lay_deal_btn).setVisibility(View.GONE);
                btnOtherOperate.setVisibility(View.GONE);
                btnMainOperate.setText("签收");
                btnMainOperate.setEnabled(true);
                break;
            case AlarmStatus.ALARM_STATUS_DEALING:
                layOperate.setVisibility(View.VISIBLE);
                findViewById(R.id.lay_deal_btn).setVisibility(View.GONE);
                btnOtherOperate.setVisibility(View.VISIBLE);
                btnMainOperate.setText("处置完成");
                btnOtherOperate.setText("反馈火情");
                break;
            case AlarmStatus.ALARM_STATUS_FINISH:
                layOperate.setVisibility(View.GONE);
                break;
        }
    }

    private void goToVideoAct(int operateType, String cameraId) {
        // An empty camera id only shows a toast.
        if (TextUtils.isEmpty(cameraId)) {
            ToastUtil.showToast(this, "无设备信息");
            return;
        }
        Intent intent = new Intent();
        // isee systems open VideoActivity, and others open SingleVideoActivity. The type is 0 for
        // live view and 1 for playback, and the alarm start time goes along.
        if (IS_ISEE_SYSTEM) {
            intent.setClass(this, VideoActivity.class);
        } else {
            intent.setClass(this, SingleVideoActivity.class);
        }
        intent.putExtra("type", operateType);
        intent.putExtra("camera_id", cameraId);
        intent.putExtra("start_time", infoBean.getStartTime());
        startActivity(intent);
    }

    @Override
    public void doDealSuccess() {
        // Logs success, refetches the detail so the new status is drawn, and posts MessageEvent
        // type 0 for subscribers. onActivityResult also calls this after a disposal with people
        // selection.
        HikBusinessLog.getIns().writePortalLog("消息", "火情处理", "移动端", SharePrefenceUtil.getValue(AppUtil.getContext(),"SP_USER_ID", ""), "火情处理成功", true);

        refreshAlarm();
        EventBus.getDefault().post(new MessageEvent(0));
    }

    @Override
    public void signSuccess() {
        // Same sequence as doDealSuccess, for the sign action.
        HikBusinessLog.getIns().writePortalLog("消息", "火情签收", "移动端", SharePrefenceUtil.getValue(AppUtil.getContext(),"SP_USER_ID", ""), "火情签收成功", true);


        refreshAlarm();
        EventBus.getDefault().post(new MessageEvent(0));
    }

    @Override
    public void showTowerDevicesList(List<TowerBean> data) {
        // An empty result only shows a toast. Unlike the feedback list, this path adds a divider
        // decoration on every call.
        if (data.isEmpty()) {
            showToastMsg("没有查询到设备");
            return;
        }
        deviceList.setVisibility(View.VISIBLE);
        if (devicesAdapter == null) {
            devicesAdapter = new TowerListItemAdapter(this);
        }
        // The click listener is replaced on each load. It reads the TowerBean from the clicked
        // view's tag and ignores views without one.
        devicesAdapter.setOnBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TowerBean bean = (TowerBean) v.getTag();
                if (bean == null) {
                    return;
                }
                if (v.getId() == R.id.tv_preview) {
                    goToVideoAct(0, bean.getId());
                } else if (v.getId() == R.id.tv_playback) {
                    goToVideoAct(1, bean.getId());
                }
            }
        });
        devicesAdapter.setData(data);
        deviceList.setAdapter(devicesAdapter);
        deviceList.setLayoutManager(new LinearLayoutManager(AlarmInfoActivity.this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(AlarmInfoActivity.this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getDrawable(R.drawable.recycle_item_divider));
        deviceList.addItemDecoration(itemDecoration);
    }


    private void refreshAlarm() {
        // Every refresh re-requests the detail by alarm id; the presenter answers through
        // setContent.
        presenter.sendAlarmInfoReq(bean.getAlarmId());
    }

    @Override
    public void onClick(View v) {
        // Main and other buttons act only in the matching status, so a click in any other state
        // does nothing.
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btnOtherOperate) {
            if (status == AlarmStatus.ALARM_STATUS_DEALING) {
                goToFeedback();
            }
        } else if (v.getId() == R.id.btnMainOperate) {
            if (status == AlarmStatus.ALARM_STATUS_SIGNING) {
                presenter.sendSignAlarmRequest(bean.getAlarmId());
            } else if (status == AlarmStatus.ALARM_STATUS_DEALING) {
                goToDeal();
            }
        } else if (v.getId() == R.id.btn_loadFeddback) {
            presenter.sendFeedbackListReq(bean.getAlarmId());
        } else if (v.getId() == R.id.btn_fire_type) {
            showFireTypeDialog();
        } else if (v.getId() == R.id.btn_repeat) {
            // The repeat button sends disposal type "3" with no sub-type. The fire dialog sends
            // "1" and the not-fire dialog sends "2".
            presenter.sendDisposalAlarm(bean.getAlarmId(), "3", "", "");
        } else if (v.getId() == R.id.btn_not_fire) {
            showNotFireTypeDialog();
        } else if (v.getId() == R.id.tv_live) {
            goToVideoAct(0, infoBean.getCameraId());
        } else if (v.getId() == R.id.tv_playback) {
            goToVideoAct(1, infoBean.getCameraId());
        } else if (v.getId() == R.id.tv_menu) {
            shareToWeChat();
        } else if (v.getId() == R.id.iv_navigation) {
            // Opens a map-app choice for navigating to the bean's raw coordinates.
            Navigation navigation = new Navigation(this);
            navigation.showMapSelectDialog(bean.getLatitude(), bean.getLongitude());
        }
    }

    /**
     * Both dialogs are created on first use and kept for the activity's lifetime.
     */
    private FireTypeDialog fireTypeDialog = null;
    private ListTypeDialog notFireTypeDialog = null;

    private void showFireTypeDialog() {
        // The listener is set again on every show, so it always refers to the current bean.
        if (fireTypeDialog == null) {
            fireTypeDialog = new FireTypeDialog(this);
        }
        AlarmInfoActivity activity = this;
        // The local fireType holds the code of the selected fire type. Next
        // opens people selection and reports back through DISPOSAL_QEQUEST_CODE; the disposal
        // button sends type "1" directly.
        fireTypeDialog.setOnBtnClickListener(v -> {
            fireTypeDialog.dismiss();
            // The selected item is read after dismiss. Both the next and disposal buttons use its
            // code.
            String fireType = fireTypeDialog.getSelectItem().getCode();
            if (v.getId() == R.id.btn_next) {
                Intent intent = new Intent(activity, DealSelectPeopleActivity.class);
                intent.putExtra("fireType", fireType);
                intent.putExtra("alarmId", bean.getAlarmId());
                activity.startActivityForResult(intent, DISPOSAL_QEQUEST_CODE);
            } else if (v.getId() == R.id.btn_disposal) {
                presenter.sendDisposalAlarm(bean.getAlarmId(), "1", fireType, "");
            }
        });

        fireTypeDialog.showDialog();
    }

    private void showNotFireTypeDialog() {
        if (notFireTypeDialog == null) {
            notFireTypeDialog = new ListTypeDialog(this, "nonFire");
        }
        // The clicked item's tag, converted to a string, is sent as the not-fire sub-type with
        // disposal type "2".
        notFireTypeDialog.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notFireTypeDialog.dismiss();
                String notFireType = v.getTag().toString();
                presenter.sendDisposalAlarm(bean.getAlarmId(), "2", notFireType, "");
            }
        });

        notFireTypeDialog.showDialog();
    }

    private void goToFeedback() {
        // Opens FeedbackAlarmActivity without waiting for a result. This screen reloads feedback
        // when a type-1 MessageEvent arrives.
        Intent intent = new Intent();
        intent.putExtra("bean", bean);
        intent.setClass(this, FeedbackAlarmActivity.class);
        startActivity(intent);
    }

    private void goToDeal() {
        // The result returns to onActivityResult under DEAL_QEQUEST_CODE and triggers only a
        // refetch.
        Intent intent = new Intent();
        intent.putExtra("bean", bean);
        intent.setClass(this, DealActivity.class);
        startActivityForResult(intent, DEAL_QEQUEST_CODE);
    }

    @Override
    public void showLoading(int type) {
        ISMSLoadingUtil.show(this, type);
    }

    @Override
    public void dismissLoading() {
        ISMSLoadingUtil.cancel();
    }

    @Override
    public void showToastMsg(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void hasDealedByOthers() {
        showToastMsg("已经在其他终端处理");
        refreshAlarm();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRefreshFeedbackList(MessageEvent event) {
        if (event.getType() == 1) {
            presenter.sendFeedbackListReq(bean.getAlarmId());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus to match the register in onCreate, and releases the map.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mapView != null) {
            mapView.onDestroy();
        }
    }


    private void shareToWeChat() {

        // Stops with a toast when WeChat is missing. Otherwise the share manager is fetched once
        // and reused.
        if (!WechatShareManager.isWeChatAppInstalled(this)) {

            ToastUtil.showToast(this, "该手机没有安装微信");
            return;
        }
        if (shareManager == null) {
            shareManager = WechatShareManager.getInstance(this);
        }
        WechatShareManager.ShareContentText contentText = (WechatShareManager.ShareContentText) shareManager.getShareContentText(getShareTxt());
        shareManager.shareByWebchat(contentText, WechatShareManager.WEIXIN_SHARE_TYPE_TALK);
    }

    private String getShareTxt() {
        // Example: a bean with an event name and a place name gives three lines: name, address,
        // and "lon, lat". Without a place name, the address line is left out.
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.istrawphone_message_fire_name)).append("：").append(bean.getEventName());
        if (!TextUtils.isEmpty(bean.getPlaceName())) {
            sb.append("\n").append(getApplicationContext().getResources().getString(R.string.istrawphone_message_fire_address)).append("：").append(bean.getPlaceName());
        }
        sb.append("\n").append(getApplicationContext().getResources().getString(R.string.istrawphone_message_fire_lon_lat)).append("：").append(bean.getLongitude()).append(", ").append(bean.getLatitude());
        return sb.toString();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // For both lists, the data is fetched from the presenter only when no filled adapter
        // exists yet; otherwise the cached list is just shown or hidden.
        if (buttonView.getId() == R.id.cb_expand) {
            if (isChecked) {
                if (feedBackItemAdapter != null && feedBackItemAdapter.getItemCount() > 0) {
                    feedbackList.setVisibility(View.VISIBLE);
                } else {
                    presenter.sendFeedbackListReq(bean.getAlarmId());
                }
            } else {
                feedbackList.setVisibility(View.GONE);
            }
        } else if (buttonView.getId() == R.id.cb_devices) {
            if (isChecked) {
                if (devicesAdapter != null && devicesAdapter.getItemCount() != 0) {
                    deviceList.setVisibility(View.VISIBLE);
                } else {
                    // The device request needs infoBean, so it relies on setContent having run.
                    presenter.sendGetDevicesReq(infoBean.getTowerId());
                }
            } else {
                deviceList.setVisibility(View.GONE);
            }
        } else if (buttonView.getId() == R.id.cb_switch_map) {
            // Checked shows the pictures pager and unchecked shows the map. Setup starts in the
            // checked state.
            if (isChecked) {
                mapView.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
            } else {
                mapView.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void getAswInfoSuccess(AswInfo info) {
        aswInfoBean = info;
        // Attachments use signed URLs only on isee systems whose device type equals "3".
        aswFlag = IS_ISEE_SYSTEM && "3".equals(aswInfoBean.getDevice_type());
        // Stores the server addresses in RetrofitHelper statics. dealPic, dealFinishPic and
        // generatePersonFaceUrl read them when building URLs.
        RetrofitHelper.BASE_ASW_IP = info.getIp();
        RetrofitHelper.BASE_ASW_OBJECT_PORT = info.getObject_loginport();
        RetrofitHelper.BASE_ASW_PIC_PORT = info.getHcs_Restful_write();
        RetrofitHelper.BASE_ASW_PIC_DOWN_PORT = info.getHcs_Restful_download();

        // Attachments are built only now, after aswFlag and the addresses are in place.
        initAtachsData(infoBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (requestCode == DEAL_QEQUEST_CODE && resultCode == RESULT_OK) {
            refreshAlarm();
        } else if (requestCode == DISPOSAL_QEQUEST_CODE && resultCode == RESULT_OK) {
            doDealSuccess();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume to the map view, which AMap requires.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause to the map view, which AMap requires.
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * Supplies one PictureSlideFragment per attachment map. FragmentStatePagerAdapter keeps only
     * nearby fragments' state alive.
     */
    private class PicAdapter extends FragmentStatePagerAdapter {

        private ArrayList<HashMap<String, Object>> mPicList;

        public PicAdapter(FragmentManager fm, ArrayList<HashMap<String, Object>> mPicList) {
            super(fm);
            this.mPicList = mPicList;
        }

        @Override
        public Fragment getItem(int position) {
            // getCount equals the list size, so the pager never asks for an out-of-range position,
            // and the modulo leaves each position unchanged. An empty list gives a count of 0, so
            // getItem is never called.
            final HashMap<String, Object> item =
                    mPicList.get(position % mPicList.size());
            // Passes the entry's URL and video flag, with false as the third argument.
            return PictureSlideFragment.newInstance((String) item.get("url"), (Boolean) item.get("isVideo"), false);
        }

        @Override
        public int getCount() {
            return mPicList.size();
        }
    }
}
