/*
 * Lets the user pick one of the installed map apps from a bottom sheet and sends it a destination
 * coordinate through a URI intent. showMapSelectDialog stores the coordinates in fields, scans the
 * installed packages for three fixed package names, and shows a toast instead of a dialog when
 * none match. The click handlers read those stored fields later, so they always use the
 * coordinates from the most recent call. A long click on an app opens the system details page for
 * that package instead of starting navigation.
 */
package hik.business.pbg.portal.view.alarm_info;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import hik.business.ga.common.utils.ToastUtil;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.bean.MapAppInfo;
import hik.business.pbg.portal.utils.AMapUtils;
import hik.business.pbg.portal.view.adapter.MapAppInfoAdapter;

import java.util.ArrayList;
import java.util.List;

public class Navigation {

    private static final String MAP_GAO_DE = "com.autonavi.minimap";
    private static final String MAP_BAI_DU = "com.baidu.BaiduMap";
    private static final String MAP_TENG_XUN = "com.tencent.map";

    /**
     * Destination coordinates as passed to showMapSelectDialog; the item click handler reads them
     * only when an app is tapped.
     */
    private String lat;
    private String lon;
    private ArrayList<MapAppInfo> listMapAppInfos;
    /**
     * Created anew on each showMapSelectDialog call that finds an app; the handlers dismiss it
     * after launching an app or rejecting empty coordinates.
     */
    private BottomSheetDialog mBottomSheetDialog;
    private MapAppInfoAdapter mapAppAdapter;
    private Activity activity;

    public Navigation(Activity activity) {
        this.activity = activity;
    }



    public void showMapSelectDialog(String lat, String lon) {
        this.lat = lat;
        this.lon = lon;
        listMapAppInfos = getMapApps(activity);
        // With no matching app, no dialog is built, so the handlers below never run for this call.
        if (listMapAppInfos.size() == 0) {
            ToastUtil.showToast(activity, activity.getString(R.string.istrawphone_with_no_guide_app));
            return;
        }
        mBottomSheetDialog = new BottomSheetDialog(activity);
        mBottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog);
        // Must follow setContentView, because the RecyclerView is looked up inside the dialog's
        // content.
        initBottomDialog(mBottomSheetDialog);
        mBottomSheetDialog.show();
    }

    private void initBottomDialog(Dialog currentDialog) {
        mapAppAdapter = new MapAppInfoAdapter(activity, listMapAppInfos);

        RecyclerView recyclerView = currentDialog.findViewById(R.id.list_view);
        // Four columns, so the at most three map apps fit on one row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        // 设置Adapter
        recyclerView.setAdapter(mapAppAdapter);

        mapAppAdapter.setOnItemClickListener(new MapAppInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MapAppInfo mapAppInfo, View view, int position) {
                // Either coordinate being empty closes the sheet without starting any app.
                if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
                    ToastUtil.showToast(activity, "经纬度为空");
                    mBottomSheetDialog.dismiss();
                    return;
                }
                String packageName = mapAppInfo.getPkgName();
                // Only these three package names reach the list, because getMapApps matches
                // against mapsList.
                switch (packageName) {
                    case MAP_GAO_DE:
                        guideInGaode();
                        break;
                    case MAP_BAI_DU:
                        guideInBaidu();
                        break;
                    case MAP_TENG_XUN:
                        guideInTengxun();
                        break;
                }
            }

            private void guideInGaode() {
                // The stored strings go through AMapUtils.gpsToGaode, and the resulting LatLng
                // fields are turned back into strings by concatenating them with "".
                LatLng gaodeLatLng = AMapUtils.gpsToGaode(lat, lon);
                invokeGaodeNav(activity, "" + gaodeLatLng.latitude, "" + gaodeLatLng.longitude, "");
                mBottomSheetDialog.dismiss();
            }

            private void invokeGaodeNav(Context activity, String Lat, String Lon, String destLocation) {
                //指定坐标系导航
                StringBuffer stringBuffer = new StringBuffer("amapuri://");
                stringBuffer.append("route/plan/?");
                // 终点纬度
                stringBuffer.append("dlat=");
                stringBuffer.append(Lat);

                // 终点经度
                stringBuffer.append("&dlon=");
                stringBuffer.append(Lon);

                stringBuffer.append("&dev=0&t=0");

                if (!TextUtils.isEmpty(destLocation)) {
                    stringBuffer.append("&dname=");
                    stringBuffer.append(destLocation);
                } else {
                    stringBuffer.append("&dname=");
                    stringBuffer.append(activity.getResources().getString(R.string.istrawphone_destination));
                }

                // Only the data URI is set, so its scheme decides which installed app handles the
                // intent.
                Intent intent = new Intent();
                intent.setData(Uri.parse(stringBuffer.toString()));
                activity.startActivity(intent);
            }

            private void guideInBaidu() {
                invokeBaiduNav(activity, lat, lon, "");
                mBottomSheetDialog.dismiss();
            }

            private void invokeBaiduNav(Context activity, String lat, String lon, String destLocation) {
                // Index 0 of the returned pair is written as the latitude part and index 1 as the
                // longitude part of "latlng:".
                double[] latandLng = AMapUtils.transformLatAndLng(lat, lon);

                StringBuffer stringBuffer = new StringBuffer("baidumap://map/");
                stringBuffer.append("direction?");
                stringBuffer.append("destination=latlng:");
                stringBuffer.append(latandLng[0]);
                stringBuffer.append(",");
                stringBuffer.append(latandLng[1]);
                stringBuffer.append("|name:");
                stringBuffer.append(activity.getResources().getString(R.string.istrawphone_destination));
                stringBuffer.append("&mode=driving");

                Intent intent = new Intent();
                intent.setData(Uri.parse(stringBuffer.toString()));
                activity.startActivity(intent);
            }

            private void guideInTengxun() {
                LatLng gaodeLatLng = AMapUtils.gpsToGaode(lat, lon);
                invokeGaodeNav(activity, "" + gaodeLatLng.latitude, "" + gaodeLatLng.longitude, "");
                mBottomSheetDialog.dismiss();
            }

            public void invokeTengxunNav(Context activity, String Lat, String Lon, String destLocation) {
                //指定坐标系导航
                StringBuffer stringBuffer = new StringBuffer("qqmap://map/");
                stringBuffer.append("routeplan?");
                stringBuffer.append("type=");
                stringBuffer.append("drive");
                stringBuffer.append("&tocoord=");
                stringBuffer.append(Lat);
                stringBuffer.append(",");
                stringBuffer.append(Lon);
                stringBuffer.append("&referer=");
                stringBuffer.append(activity.getResources().getString(R.string.app_name));
                stringBuffer.append("&coord_type=");
                stringBuffer.append("GPS");

                if (!TextUtils.isEmpty(destLocation)) {
                    stringBuffer.append("&to=");
                    stringBuffer.append(destLocation);
                } else {
                    stringBuffer.append("&to=");
                    stringBuffer.append(activity.getResources().getString(R.string.istrawphone_destination));
                }

                Intent intent = new Intent();
                intent.setData(Uri.parse(stringBuffer.toString()));
                activity.startActivity(intent);
            }

            @Override
            public void onItemLongClick(MapAppInfo mapAppInfo, View view, int position) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + mapAppInfo.getPkgName()));
                ActivityUtils.startActivity(intent);
            }
        });
    }

    /**
     * Compares every installed package with each of the three names, and each match becomes a
     * MapAppInfo with its package name, label and icon. Since each package is installed at most
     * once, the result holds between zero and three entries. They appear in the order the
     * PackageManager lists them, not in mapsList order.
     */
    private ArrayList<MapAppInfo> getMapApps(Context context) {
        ArrayList<MapAppInfo> listapp = new ArrayList<MapAppInfo>();
        List<String> list = mapsList();
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfos) {
            for (int i = 0; i < list.size(); i++) {
                if (packageInfo.packageName.equals(list.get(i))) {
                    MapAppInfo mapAppInfo = new MapAppInfo();
                    //获取包名
                    String pkgname = packageInfo.applicationInfo.packageName;
                    mapAppInfo.setPkgName(pkgname);
                    //获取应用名
                    String appname = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                    mapAppInfo.setAppName(appname);
                    //获取icon
                    Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
                    mapAppInfo.setAppIcon(icon);
                    listapp.add(mapAppInfo);
                }
            }
        }
        return listapp;
    }

    /**
     * Package names offered in the dialog; a name added here also needs a matching case in the
     * click switch, or tapping it does nothing.
     */
    private List<String> mapsList() {
        List<String> list = new ArrayList<String>();
        list.add(MAP_GAO_DE);
        list.add(MAP_BAI_DU);
        list.add(MAP_TENG_XUN);
        return list;
    }

}
