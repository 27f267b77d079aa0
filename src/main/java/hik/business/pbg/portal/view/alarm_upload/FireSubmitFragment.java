/*
 * Collects a fire report: a message of at most 63 characters, up to three photos or videos, and a
 * location taken either from GPS and the map or from a typed region plus detail. Location text and
 * coordinates arrive from four sources: a one-shot AMap location fix, a POI search screen, reverse
 * geocoding of the map centre after a drag, and forward geocoding. Each source overwrites the same
 * address fields and the latitude/longitude pair, so whichever ran last supplies the submitted
 * point. A submit goes from startUploadFireAlarm to getAddress, then either straight to the
 * presenter or through a geocode whose callback uploads. The presenter reads back the message,
 * address and coordinates through the getters at the end, and reports progress through the view
 * callbacks.
 */
package hik.business.pbg.portal.view.alarm_upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import hik.business.ga.common.utils.ToastUtil;
import hik.business.ga.common.widgets.clearedittext.ClearEditText;
import hik.business.ga.common.widgets.dialog.CustomAlertDialog;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.bean.MessageEvent;
import hik.business.pbg.portal.utils.InputUtils;
import hik.business.pbg.portal.view.adapter.GridContentAdapter;
import hik.business.pbg.portal.view.photoselect.PhotoSelectActivity;
import hik.business.pbg.portal.view.photoselect.bean.Photo;
import hik.business.pbg.portal.view.photoselect.utils.OtherUtils;
import hik.business.pbg.portal.view.photoview.PhotoViewActivity;
import hik.common.isms.basic.utils.ISMSLoadingUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 火情信息提交
 */
public class FireSubmitFragment extends Fragment
        implements View.OnClickListener, LocationSource, AMapLocationListener, AMap.OnMapTouchListener,
        GeocodeSearch.OnGeocodeSearchListener, AdapterView.OnItemClickListener, FireSubmitContract.View {

    /**
     * Tag for the log lines written when the presenter reports an upload success or failure.
     */
    private static final String TAG = "FireSubmitFragment";

    // 地址选取
    private static final int POI_SEARCH = 1;

    /**
     * Request code for the region picker. The three request codes differ, so onActivityResult can
     * tell which screen returned.
     */
    private static final int REGION_SELECT = 2;

    /**
     * Request code for the photo/video picker, handled in onActivityResult before the other two
     * codes.
     */
    private static final int PHOTO_SELECT = 100;

    // 地址列表
    @BindView(2131428725)
    RadioGroup rgGroup;

    /**
     * Shown while the GPS radio button is checked. layoutNameLocation is its counterpart, shown
     * while the address button is checked.
     */
    private RelativeLayout layoutGpsLocation;

    private LinearLayout layoutNameLocation;

    /**
     * Holds the full GPS address. Location fixes, POI results and reverse geocoding all write it,
     * and getAddress reads it in both modes.
     */
    private TextView tvLocationGpsAddress;

    private RelativeLayout layoutNameRegion;

    /**
     * Region part of a typed address, written as province, city and district joined by single
     * spaces.
     */
    private TextView tvLocationNameRegion;

    /**
     * Detail part of a typed address: the text that follows the district.
     */
    private ClearEditText cetLocationNameDetail;

    /**
     * Fire message text. ContentWather strips listed punctuation from it and shortens it once it
     * passes 64 characters.
     */
    private EditText etFireContent;

    // 网格展示图片
    private GridView gridContent;

    /**
     * Holds the selected Photo items. The same list feeds the upload, the viewer screen and the
     * remaining-quota sums in gotoPhotoSelect.
     */
    private GridContentAdapter mAdapter;

    /**
     * Add-photo tile. ButterKnife binds it in onCreateView, so it is null before that.
     * refreshIvAddPic moves it to sit after the last thumbnail.
     */
    @BindView(R.id.ll_pic)
    LinearLayout ivPic;

    /**
     * Address text built by getAddress and handed to the presenter through getAddressValue. It
     * stays empty until the first submit attempt.
     */
    private String addressToSubmit = "";

    /**
     * Trimmed message captured by getAddress at submit time, so later typing does not change what
     * the presenter reads.
     */
    private String msgInfo = "";

    // 地图
    private MapView mapView;

    /**
     * Map controller taken from mapView in initView. initMapLocation and every camera call depend
     * on that having run.
     */
    private AMap aMap;

    private ImageView mTvZoomOut;

    private ImageView mTvZoomIn;

    /**
     * Scratch zoom and target used by the two zoom buttons. Each click refreshes them from the
     * current camera.
     */
    float mapZoom;

    LatLng mapTarget;

    /**
     * Callback the map hands over in activate. onLocationChanged drops every fix while it is null,
     * and deactivate clears it.
     */
    private LocationSource.OnLocationChangedListener mListener;

    /**
     * Created in initMapLocation, then stopped, destroyed and set to null by deactivate during
     * onDestroy.
     */
    private AMapLocationClient mLocationClient;

    private ImageView imgMapSatellite;

    private ImageView imgMapLocation;

    private AMapLocationClientOption mLocationOption;

    /**
     * Latest full address from a location fix, POI selection or reverse geocode. It is passed on
     * to the POI search screen.
     */
    private String fireGpsAddress;

    private String fireNameDetail;

    /**
     * Region string, built from location data or taken from the region picker, and passed to the
     * region picker when it opens.
     */
    private String fireNameRegion;

    /**
     * City hint for forward geocoding and for POI search. The POI result, the region picker,
     * location fixes and geocode results all overwrite it.
     */
    private String fireCity;

    /**
     * District name used as the split point when the detail text is cut out of a full address.
     */
    private String fireDistrict;

    // 地图中心点Marker
    private Marker screenMarker = null;

    /**
     * One instance serves both lookups: forward results come back in onGeocodeSearched and reverse
     * results in onRegeocodeSearched.
     */
    private GeocodeSearch geoCoderSearch;

    private LatLonPoint poLatLonPoint;

    /**
     * Submitted latitude, with longitudeToSubmit as its pair. Location fixes, POI results,
     * map-centre reads and geocode results all write them, and the last write wins. Both stay 0.0
     * if none of these has run.
     */
    private double latitudeToSubmit;

    private double longitudeToSubmit;

    /**
     * Tracks the map type so changMapType can toggle between the normal and satellite types.
     */
    private boolean isNormalType = true;

    /**
     * Set only by getAddress just before an address-mode geocode. onGeocodeSearched clears it and
     * then uploads, so a geocode started for any other reason never submits.
     */
    private boolean geoCodeForSubmit = false;

    /**
     * Total attachment limit. gotoPhotoSelect splits it into quotas of 2 pictures and 1 video.
     */
    private int maxNum = 3;

    /**
     * Remaining picker slots, recomputed from the adapter size each time the picker opens.
     */
    private int canSelectedNum = maxNum;

    private boolean showCamera = true;

    /**
     * Root of the inflated layout. Every findViewById in initView reads it, so it must be assigned
     * first.
     */
    private View view = null;

    /**
     * ButterKnife binding, released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Created after initView in onCreateView. It pulls its submit data through this fragment's
     * getters.
     */
    private FireSubmitContract.Presenter presenter;

    /**
     * Last camera read by a zoom button. It is stored only so the click handler can take its zoom
     * and target.
     */
    CameraPosition cameraPosition;

    /**
     * Thumbnail delete handler. It reads the item position the adapter stores in the clicked
     * view's tag and asks for confirmation before removing anything.
     */
    private View.OnClickListener OnDelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            deleteSelectPic(position);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order of these steps matters. The bind must come before initView because initView
        // calls rgGroup. initView must come before initMapLocation because it assigns aMap. The
        // presenter is created last, after the views it reads exist.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_fire_submit, null);
        unbinder = ButterKnife.bind(this, view);
        initView(savedInstanceState);
        initMapLocation();
        presenter = new FireSubmitPresenter(getActivity(), this);
        // The zoom views must be looked up here, before setMapZoomClick attaches listeners to
        // them.
        mTvZoomOut = view.findViewById(R.id.iv_zoom_out);
        mTvZoomIn = view.findViewById(R.id.iv_zoom_in);
        setMapZoomClick();
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPhotoSelect();
            }
        });
        // With an empty adapter this places the add tile at left margin 0, using the computed
        // photo size.
        refreshIvAddPic();
        return view;
    }



    /**
     * 初始化View
     *
     * @param savedInstanceState
     */
    private void initView(Bundle savedInstanceState) {

        // The default check runs before the listener is attached, so it never reaches the
        // listener. That matters because the listener uses layoutGpsLocation, which is only looked
        // up further down.
        rgGroup.check(R.id.rg_gps);
        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // INVISIBLE rather than GONE keeps the hidden block's space, so switching modes
                // does not shift the layout below it.
                if (checkedId == R.id.rg_gps) {
                    layoutGpsLocation.setVisibility(View.VISIBLE);
                    layoutNameLocation.setVisibility(View.INVISIBLE);
                } else if (checkedId == R.id.rg_address) {

                    layoutGpsLocation.setVisibility(View.INVISIBLE);
                    layoutNameLocation.setVisibility(View.VISIBLE);
                }
            }
        });

        layoutGpsLocation = view.findViewById(R.id.layout_location_gps);
        layoutGpsLocation.setOnClickListener(this);
        layoutGpsLocation.setVisibility(View.VISIBLE);
        layoutNameLocation = view.findViewById(R.id.layout_location_name);
        layoutNameLocation.setVisibility(View.INVISIBLE);

        tvLocationGpsAddress = view.findViewById(R.id.tv_location_gps_address);
        tvLocationGpsAddress.setOnClickListener(this);

        etFireContent = view.findViewById(R.id.et_fire_content);
        // Puts the cursor after the trimmed length of any existing text.
        etFireContent.setSelection(etFireContent.getText().toString().trim().length());
        etFireContent.addTextChangedListener(new ContentWather(etFireContent));
        tvLocationNameRegion = view.findViewById(R.id.tv_location_name_region);
        cetLocationNameDetail = view.findViewById(R.id.cet_location_name_detail);

        layoutNameRegion = view.findViewById(R.id.layout_location_name_region);
        layoutNameRegion.setOnClickListener(this);
        gridContent = view.findViewById(R.id.grid_content);
        mAdapter = new GridContentAdapter(getActivity());
        gridContent.setAdapter(mAdapter);
        gridContent.setOnItemClickListener(this);
        mAdapter.setOnDelListener(OnDelListener);
        mapView = view.findViewById(R.id.submit_map);
        // MapView needs every lifecycle event forwarded to it. onCreate happens here; onResume,
        // onPause, onSaveInstanceState and onDestroy are forwarded further down.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // The centre marker waits for the map to load, because placing it needs the camera
        // target's pixel position.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                addMarkerInScreenCenter();
            }
        });
        aMap.getUiSettings().setZoomControlsEnabled(false);

        imgMapSatellite = view.findViewById(R.id.img_map_satellite);
        imgMapSatellite.setOnClickListener(this);
        imgMapLocation = view.findViewById(R.id.img_map_location);
        imgMapLocation.setOnClickListener(this);
        aMap.setOnMapTouchListener(this);
        // Only the touch listener reacts to the map. Lifting a finger triggers reverse geocoding
        // of the centre, and plain taps do nothing else.
        aMap.setOnMapClickListener(null);
        geoCoderSearch = new GeocodeSearch(getActivity());
        geoCoderSearch.setOnGeocodeSearchListener(this);

        etFireContent.setFilters(new InputFilter[]{InputUtils.getInputFilter()});
    }

    /**
     * Hides the tile once 3 items are held. Otherwise it sizes the tile to one third of (screen
     * width − 60dp) and moves it past the thumbnails. For example, at 1080px wide with 60dp =
     * 180px, photoSize = 300. With one item, leftMargin = 300 + 180/3 = 360; with two, 600 + 60 =
     * 660. The cast requires the tile's parent to be a FrameLayout.
     */
    private void refreshIvAddPic() {
        if (mAdapter.getCount() == maxNum) {
            ivPic.setVisibility(View.GONE);
        } else {
            ivPic.setVisibility(View.VISIBLE);
            int photoSize = (OtherUtils.getWidthInPx(getActivity()) - OtherUtils.dip2px(getActivity(), 60)) / 3;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivPic.getLayoutParams();
            params.leftMargin = mAdapter.getCount() * photoSize + ((((mAdapter.getCount() > 0)) ? 1 : 0) * OtherUtils.dip2px(getActivity(), 60)) / 3;
            params.height = photoSize;
            params.width = photoSize;
            ivPic.setLayoutParams(params);
        }
    }

    /**
     * Asks for confirmation first. Only Yes removes the item at that position and repositions the
     * add tile; No just closes the dialog.
     */
    public void deleteSelectPic(final int position) {
        final CustomAlertDialog logoutDialog = new CustomAlertDialog(getActivity());
        logoutDialog.setMessage(getString(R.string.confirm_delete));
        logoutDialog.setYesOnclickListener(getString(R.string.pbg_portal_confirm),
                new CustomAlertDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        logoutDialog.dismiss();
                        mAdapter.removeItem(position);
                        refreshIvAddPic();
                    }
                });

        logoutDialog.setNoOnclickListener(getString(R.string.pbg_portal_cancel),
                new CustomAlertDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        logoutDialog.dismiss();
                    }
                });
        logoutDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife views bound in onCreateView.
        unbinder.unbind();
    }

    /**
     * Deletes every character in the bracketed set, then trims. For example, "a#b!" becomes "ab"
     * and " fire&" becomes "fire".
     */
    private String stringToFilter(String editable) {
        String regEx = "[`~!@#$%^&*()+=|{}:;'\"\\[\\]<>/?\\\\]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(editable);
        String filterString = m.replaceAll("");
        return filterString.trim();
    }


    /**
     * Public entry point for a submit. It checks only that the message is non-empty; address
     * checks happen in getAddress. The loading shown here is dismissed by getAddress when no
     * address is entered, or later by the presenter's callbacks.
     */
    public void startUploadFireAlarm() {

        String content = etFireContent.getText() + "";
        if (TextUtils.isEmpty(content)) {
            showToast("请填写火情消息内容");
            return;
        }
        showLoading(R.string.istrawphone_loadingtext_load);
        getAddress();

    }


    /**
     * Null-guarded so callers can change the map's visibility before the view exists.
     */
    public void setMapVisiable(int visibility) {

        if (mapView != null)
            mapView.setVisibility(visibility);
    }


    /**
     * Each click reads the live camera and animates around the same target by one zoom level.
     * iv_zoom_out raises the zoom (15 becomes 16), and iv_zoom_in lowers it (15 becomes 14).
     */
    private void setMapZoomClick() {
        mTvZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraPosition = aMap.getCameraPosition();
                float zoom = cameraPosition.zoom;
                mapZoom = zoom;
                mapTarget = cameraPosition.target;
                mapZoom += 1;
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mapTarget, mapZoom));
            }
        });

        mTvZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraPosition = aMap.getCameraPosition();
                float zoom = cameraPosition.zoom;
                mapZoom = zoom;
                mapTarget = cameraPosition.target;
                mapZoom -= 1;
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mapTarget, mapZoom));
            }
        });
    }




    /**
     * Requires aMap from initView. Turning on my-location makes the map call activate, which hands
     * over mListener. The client is set for one high-accuracy fix, and startLocation delivers that
     * fix to onLocationChanged.
     */
    private void initMapLocation() {
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        mLocationClient = new AMapLocationClient(getActivity());
        mLocationOption = new AMapLocationClientOption();
        mLocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(10000);
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }



    @Override
    public void onClick(View v) {

        // Dispatches the fragment's own click targets. The location button starts another one-shot
        // fix on the same client.
        int viewId = v.getId();

        if (viewId == R.id.img_map_satellite) {
            changMapType();

        } else if (viewId == R.id.img_map_location) {
            mLocationClient.startLocation();

        } else if (viewId == R.id.layout_location_gps || viewId == R.id.tv_location_gps_address) {
            gotoGpsPoiSearch();

        } else if (viewId == R.id.layout_location_name_region) {
            gotoRegionSelectActivity();

        }
    }

    // 地图模式切换
    private void changMapType() {
        // Flips between the satellite and normal types and records the new state for the next
        // click.
        if (isNormalType) {
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        } else {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        }
        isNormalType = !isNormalType;
    }

    /**
     * Passes the current address and city to the search screen. Its result returns under
     * POI_SEARCH.
     */
    private void gotoGpsPoiSearch() {
        Intent intent = new Intent(getActivity(), GpsPoiSearchActivity.class);
        intent.putExtra("gpsAddress", fireGpsAddress);
        intent.putExtra("nameCity", fireCity);
        startActivityForResult(intent, POI_SEARCH);
    }

    /**
     * Passes the current region so the picker can show it. Its result returns under REGION_SELECT.
     */
    private void gotoRegionSelectActivity() {
        Intent intent = new Intent(getActivity(), RegionSelectActivity.class);
        intent.putExtra("nameRegion", fireNameRegion);
        startActivityForResult(intent, REGION_SELECT);
    }

    /**
     * In GPS mode it submits the GPS text with the coordinates already held. In address mode it
     * joins region and detail and removes spaces, so "P C D" with "Road 1" becomes "PCDRoad1". If
     * that equals the GPS text without spaces, the coordinates already match and it uploads at
     * once; otherwise it geocodes, and onGeocodeSearched uploads. An empty address shows a toast
     * and dismisses the loading.
     */
    private void getAddress() {

        msgInfo = etFireContent.getText().toString().trim();
        if (rgGroup.getCheckedRadioButtonId() == R.id.rg_gps) {

            addressToSubmit = tvLocationGpsAddress.getText().toString();
            if (TextUtils.isEmpty(addressToSubmit)) {
                ToastUtil.showToast(getActivity(), getString(R.string.pbg_message_gps_address_null));
                dismissLoading();
                return;
            } else {
                presenter.uploadFireAlarm(mAdapter.getPhotoList());
            }

        } else if (rgGroup.getCheckedRadioButtonId() == R.id.rg_address) {

            fireNameRegion = tvLocationNameRegion.getText().toString();
            fireNameDetail = cetLocationNameDetail.getText().toString();
            addressToSubmit = new StringBuffer()
                    .append(fireNameRegion)
                    .append(fireNameDetail).toString().replace(" ", "");

            if (TextUtils.isEmpty(addressToSubmit)) {
                ToastUtil.showToast(getActivity(), getString(R.string.pbg_message_gps_address_null));
                dismissLoading();
                return;
            } else {
                if (tvLocationGpsAddress.getText().toString().replace(" ", "").equals(
                        addressToSubmit)) {
                    presenter.uploadFireAlarm(mAdapter.getPhotoList());
                } else {
                    geoCodeForSubmit = true;
                    geoCode(fireCity, addressToSubmit);
                }

            }

        }
    }


    /**
     * Shown after an attachment upload fails. Yes shows the loading again and retries the whole
     * upload with the same photo list. No dismisses the dialog and the loading.
     */
    private void reminderReSubmit(Context context) {

        ISMSLoadingUtil.show(getActivity());
        final CustomAlertDialog logoutDialog = new CustomAlertDialog(context);
        logoutDialog.setMessage(getString(R.string.notify_attachment_upload_failed));
        logoutDialog.setYesOnclickListener(getString(R.string.pbg_portal_confirm),
                new CustomAlertDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        logoutDialog.dismiss();
                        showLoading(R.string.istrawphone_loadingtext_load);
                        presenter.uploadFireAlarm(mAdapter.getPhotoList());
                    }
                });

        logoutDialog.setNoOnclickListener(getString(R.string.pbg_portal_cancel),
                new CustomAlertDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        logoutDialog.dismiss();
                        dismissLoading();
                    }
                });
        logoutDialog.show();
    }



    /**
     * Opens the full-screen viewer at the tapped thumbnail.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        gotoPhotoView(i);
    }

    /**
     * remaining = 3 − listSize. If remaining is 0, the viewer opens on the last item instead.
     * Otherwise the quotas start at 2 pictures and 1 video and drop by one for each held item of
     * that kind. For example, one photo plus one video gives max_num 1, pic_select_num 1 and
     * video_select_num 0.
     */
    private void gotoPhotoSelect() {
        canSelectedNum = maxNum - mAdapter.getListSize();
        if (canSelectedNum == 0) {
            gotoPhotoView(maxNum - 1);
        } else if (canSelectedNum < 0) {
            return;
        } else {
            int picSelectNum = 2;
            int videoSelectNum = 1;
            for (int i = 0; i < mAdapter.getCount(); i++) {
                Photo photo = mAdapter.getItem(i);
                if (photo != null) {
                    if (photo.isVideo()) {
                        videoSelectNum--;
                    } else {
                        picSelectNum--;
                    }
                }
            }
            Intent intent = new Intent(getActivity(),
                    PhotoSelectActivity.class);
            intent.putExtra("is_show_camera", showCamera);
            intent.putExtra("max_num", canSelectedNum);
            intent.putExtra("pic_select_num", picSelectNum);
            intent.putExtra("video_select_num", videoSelectNum);
            startActivityForResult(intent, PHOTO_SELECT);
        }
    }

    /**
     * Sends the whole list in a Bundle along with the start index, so the viewer can page through
     * every item.
     */
    private void gotoPhotoView(int position) {
        Intent photoViewIntent = new Intent(getActivity(), PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("photoPathList", mAdapter.getPhotoList());
        photoViewIntent.putExtra("photoPathListBundle", bundle);
        photoViewIntent.putExtra("photoPathListPosition", position);
        startActivity(photoViewIntent);
    }

    /**
     * Ignores every result that is not RESULT_OK. A POI result replaces the GPS text, the city and
     * the coordinates, and moves the camera. If the address contains a space, the first two
     * space-separated pieces fill region and detail. A region result keeps the city the picker
     * returns, or falls back to the region text, and clears the detail.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == PHOTO_SELECT) {
                Bundle bundle = data
                        .getBundleExtra("photo_select_bundle");
                ArrayList<Photo> photoSelectList = bundle
                        .getParcelableArrayList("photo_select");
                showPhotoSelected(photoSelectList);
            } else if (requestCode == POI_SEARCH) {

                fireGpsAddress = data.getStringExtra("poiSelectAddress");
                fireCity = data.getStringExtra("poiSelectCity");
                tvLocationGpsAddress.setText(fireGpsAddress);
                if (fireGpsAddress.contains(" ")) {
                    String[] sourceStrArray = fireGpsAddress.split(" ");
                    tvLocationNameRegion.setText(sourceStrArray[0]);
                    cetLocationNameDetail.setText(sourceStrArray[1]);
                }

                poLatLonPoint = data.getParcelableExtra("poiSelectLatLonPoint");
                latitudeToSubmit = poLatLonPoint.getLatitude();
                longitudeToSubmit = poLatLonPoint.getLongitude();
                Log.e("resLon", longitudeToSubmit + "");
                Log.e("resLat", latitudeToSubmit + "");
                refreshMapAfterPoiSearch(poLatLonPoint);

            } else if (requestCode == REGION_SELECT) {
                String regionSelect = data.getStringExtra("region_select");
                // This fixed text makes the region result change nothing.
                if (regionSelect.equals("无法定位")) {
                    return;
                } else {
                    fireNameRegion = regionSelect;
                    String citySelect = data.getStringExtra("city_select");
                    if (!TextUtils.isEmpty(citySelect)) {
                        fireCity = citySelect;
                    } else {
                        fireCity = fireNameRegion;
                    }
                    Log.e("regionCity", fireCity);
                    tvLocationNameRegion.setText(fireNameRegion);
                    cetLocationNameDetail.setText("");
                    // Geocoding here only recentres the map, since no submit waits for it.
                    geoCode(fireNameRegion, fireNameRegion);
                }
            }
        }
    }


    /**
     * Ignores a null or empty list, appends the rest and repositions the add tile.
     */
    private void showPhotoSelected(ArrayList<Photo> photoSelectList) {
        if (photoSelectList == null) {
            return;
        }
        if (photoSelectList.isEmpty()) {
            return;
        }
        mAdapter.addData(photoSelectList);
        refreshIvAddPic();
    }

    /**
     * Jumps without animation to the point, keeping the current zoom and setting tilt 30 and
     * bearing 30.
     */
    private void refreshMapAfterPoiSearch(LatLonPoint latLonPoint) {

        CameraUpdate mCameraUpdate = CameraUpdateFactory
                .newCameraPosition(new CameraPosition(new LatLng(
                        latLonPoint.getLatitude(),
                        latLonPoint.getLongitude()),
                        aMap.getCameraPosition().zoom,
                        30,
                        30));
        aMap.moveCamera(mCameraUpdate);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Part of the lifecycle forwarding MapView needs, together with onPause,
        // onSaveInstanceState and onDestroy.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map store its own state in the bundle it later receives in onCreate.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Destroys the map, then deactivate stops and destroys the location client and clears the
     * map's callback.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        deactivate();
    }

    /**
     * Acts only after activate has supplied mListener and the fix has error code 0. The
     * coordinates and city update even when the fix has no address. The three text fields are
     * filled only when an address is present.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        if (mListener != null && aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {

                mListener.onLocationChanged(aMapLocation);

                fireGpsAddress = aMapLocation.getAddress();
                fireCity = aMapLocation.getCity();
                latitudeToSubmit = aMapLocation.getLatitude();
                longitudeToSubmit = aMapLocation.getLongitude();
                Log.e("locLon", longitudeToSubmit + "");
                Log.e("locLat", latitudeToSubmit + "");
                if (!TextUtils.isEmpty(fireGpsAddress)) {
                    tvLocationGpsAddress.setText(fireGpsAddress);
                    fireNameRegion = getRegionFromLocation(aMapLocation);
                    tvLocationNameRegion.setText(fireNameRegion);
                    fireNameDetail = getDetailFromLocation(aMapLocation);
                    cetLocationNameDetail.setText(fireNameDetail);
                    cetLocationNameDetail.setSelection(fireNameDetail.length());
                }
            }
        }
    }

    /**
     * Joins province, city and district with single spaces, giving the region text that getAddress
     * later strips of spaces.
     */
    private String getRegionFromLocation(AMapLocation aMapLocation) {
        return new StringBuffer()
                .append(aMapLocation.getProvince())
                .append(" ")
                .append(aMapLocation.getCity())
                .append(" ")
                .append(aMapLocation.getDistrict()).toString();
    }

    /**
     * Cuts the address at the district. For "PCDRoad1" with district "D", the split gives
     * ["PC","Road1"], so the result is "Road1". If the split does not give exactly two parts, the
     * whole address is returned. It also stores the district in fireDistrict.
     */
    private String getDetailFromLocation(AMapLocation aMapLocation) {

        fireDistrict = aMapLocation.getDistrict();
        String sourceString = fireGpsAddress;
        String[] sourceStrArray = sourceString.split(fireDistrict);
        return sourceStrArray.length == 2 ? sourceStrArray[1] : fireGpsAddress;
    }


    /**
     * Called by the map after setMyLocationEnabled. The listener is kept so fixes can move the
     * map's location marker.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {

        mListener = onLocationChangedListener;

    }

    /**
     * Also called from onDestroy. After it runs, mLocationClient is null and fixes no longer reach
     * the map.
     */
    @Override
    public void deactivate() {

        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    /**
     * 中心坐标
     *
     * @return
     */
    public LatLng getMapCenterPoint() {

        // Takes the centre in the map view's own coordinates. For bounds 0,200,1080,1000 it gives
        // x = 540 and y = 400. It also overwrites the submitted coordinates with that centre.
        int left = mapView.getLeft();
        int top = mapView.getTop();
        int right = mapView.getRight();
        int bottom = mapView.getBottom();
        // 地图控件中心的屏幕坐标
        int x = (right - left) / 2;
        int y = (bottom - top) / 2;
        LatLng centerPoint = aMap.getProjection().fromScreenLocation(new Point(x, y));
        latitudeToSubmit = centerPoint.latitude;
        longitudeToSubmit = centerPoint.longitude;
        Log.e("cenLon", longitudeToSubmit + "");
        Log.e("cenLat", latitudeToSubmit + "");
        return centerPoint;
    }

    /**
     * 屏幕中心marker
     */
    private void addMarkerInScreenCenter() {
        // Places the pin at the camera target's pixel position and fixes it by pixels, so it stays
        // in the screen centre while the map pans. That is the point that slideEndOnMap
        // reverse-geocodes.
        LatLng latLng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        screenMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.purple_pin)));

        //设置Marker在屏幕上,不跟随地图移动
        screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {

        // Masking removes the pointer index, so only the action type decides the case. A press
        // stops any pending fix so it cannot overwrite the point being dragged to, and a release
        // starts reverse geocoding.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                stopLocation();
                break;
            case MotionEvent.ACTION_UP:
                slideEndOnMap();
                break;
            default:
                break;
        }
    }

    private void stopLocation() {

        if (mLocationClient != null)
            mLocationClient.stopLocation();
    }

    /**
     * Reverse-geocodes the current centre with radius 200 in AMap coordinates. The result arrives
     * in onRegeocodeSearched. getMapCenterPoint is called twice, and each call also writes the
     * submitted coordinates.
     */
    private void slideEndOnMap() {
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(
                getMapCenterPoint().latitude, getMapCenterPoint().longitude), 200,
                GeocodeSearch.AMAP);
        geoCoderSearch.getFromLocationAsyn(query);
    }

    /**
     * Query order is address first, then city hint. The answer arrives asynchronously in
     * onGeocodeSearched.
     */
    public void geoCode(String city, String address) {
        GeocodeQuery query = new GeocodeQuery(address, city);
        geoCoderSearch.getFromLocationNameAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Once the host activity is gone, it returns before touching any view or the submit flag.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                // Only the first match is used. It replaces the city and the coordinates and
                // recentres the map on them.
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                if (address != null) {
                    fireCity = address.getCity();
                    latitudeToSubmit = address.getLatLonPoint().getLatitude();
                    longitudeToSubmit = address.getLatLonPoint().getLongitude();
                    Log.e("geoCity", fireCity + "");
                    Log.e("geoLon", longitudeToSubmit + "");
                    Log.e("geoLat", latitudeToSubmit + "");

                    refreshMapAfterPoiSearch(new LatLonPoint(latitudeToSubmit, longitudeToSubmit));
                }

            } else {
                Log.e("geoCodeResult", "无解");
            }
        } else {
            Log.e("rCode", rCode+ "");
        }

        // This is the only place an address-mode submit reaches the presenter after geocoding. It
        // also runs when geocoding failed, uploading the coordinates held from before. Region
        // selection geocodes without setting the submit flag, so that path only moves the map and
        // never uploads.
        if (geoCodeForSubmit) {
            geoCodeForSubmit = false;
            presenter.uploadFireAlarm(mAdapter.getPhotoList());
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

        // Skips the update once the host activity is gone, because the handler writes to the text
        // views.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {

                // Fills all three address views from one formatted address, just as a location fix
                // does, so both modes show the new point.
                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();

                fireGpsAddress = regeocodeAddress.getFormatAddress();
                fireCity = regeocodeAddress.getCity();
                tvLocationGpsAddress.setText(fireGpsAddress);

                fireNameRegion = getRegionFromAddress(regeocodeAddress);
                tvLocationNameRegion.setText(fireNameRegion);
                fireNameDetail = getDetailFromAddress(regeocodeAddress);
                cetLocationNameDetail.setText(fireNameDetail);
                cetLocationNameDetail.setSelection(fireNameDetail.length());

            } else {
                Log.d("TAG", "无结果");
            }
        } else {
            Log.e("rCode", rCode+ "");
            Log.d("TAG", "异常，rCode:" + rCode);
        }

    }

    /**
     * Region for reverse-geocoded addresses, built in the same space-separated form as
     * getRegionFromLocation.
     */
    private String getRegionFromAddress(RegeocodeAddress regeocodeAddress) {
        return new StringBuffer()
                .append(regeocodeAddress.getProvince())
                .append(" ")
                .append(regeocodeAddress.getCity())
                .append(" ")
                .append(regeocodeAddress.getDistrict())
                .toString();
    }

    /**
     * Same cut as getDetailFromLocation, applied to the formatted address: the text after the
     * district when the split gives two parts, otherwise the whole address.
     */
    private String getDetailFromAddress(RegeocodeAddress regeocodeAddress) {

        String sourceString = regeocodeAddress.getFormatAddress();
        fireDistrict = regeocodeAddress.getDistrict();
        String[] sourceStrArray = sourceString.toString().split(fireDistrict);

        return sourceStrArray.length == 2 ? sourceStrArray[1] : sourceString;
    }


    /**
     * Runs on every edit. setText inside the handler fires it again, and that second pass finds
     * nothing left to change.
     */
    class ContentWather implements TextWatcher {
        private EditText editText;


        public ContentWather(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Rewrites the field only when filtering removed something, then puts the cursor at
            // the end.
            String newEdit = editText.getText().toString();
            String content = stringToFilter(newEdit.toString());
            if (!newEdit.equals(content)) {
                editText.setText(content);
                editText.setSelection(content.length());
            }
            // Text longer than 64 characters is cut to its first 63, so 65 characters become 63.
            if (content.length() > 64) {
                String cutContent = content.substring(0, 63);
                editText.setText(cutContent);
                editText.setSelection(cutContent.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    public void showToast(String s) {
        // The view methods below are what the presenter calls back through
        // FireSubmitContract.View.
        ToastUtil.showToast(getActivity(), s);
    }

    @Override
    public void dismissLoading() {
        ISMSLoadingUtil.cancel();
    }

    @Override
    public void showLoading(int resId) {
        ISMSLoadingUtil.show(getActivity(), resId);
    }

    /**
     * Logs the server path and redraws the grid.
     */
    @Override
    public void uploadSuccess(Photo photo) {
        Log.d(TAG, "上传成功,服务器地址为==" + photo.getServerPath());
        for (int i = 0; i < mAdapter.getCount(); i++) {
            Photo temp = mAdapter.getItem(i);
            if(temp != null && temp.getPath().equals(photo.getPath())) {
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void uploadFailed(String errorMsg) {
        // Hides the current loading, then offers a retry through reminderReSubmit.
        Log.d(TAG, "上传失败，" + errorMsg);
        dismissLoading();
        reminderReSubmit(getActivity());
    }

    @Override
    public void uploadComplete() {
        // Announces the finished report on the default EventBus with value 0, then clears the
        // form.
        EventBus.getDefault().post(new MessageEvent<Integer>(0));
        reset();
    }

    /**
     * Clears the photos and the message and restores the add tile. The address fields and
     * coordinates are kept for the next report.
     */
    private void reset() {
        canSelectedNum = maxNum;
        mAdapter.clear();
        etFireContent.setText("");
        refreshIvAddPic();
    }

    @Override
    public String getAddressValue() {
        // Value built by the most recent getAddress call.
        return addressToSubmit;
    }

    @Override
    public String getMsgInfo() {
        return msgInfo;
    }

    @Override
    public String getLongitudeValue() {
        // The double is turned into text by concatenation, so 120.5 is returned as "120.5".
        return longitudeToSubmit + "";
    }

    @Override
    public String getLatitudeValue() {
        return latitudeToSubmit + "";
    }
}
