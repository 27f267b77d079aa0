/*
 * Receives a Umeng push click and parses the JSON body. It builds an AlarmItemBean from the body's
 * data object and passes it to NoticationClickActivity, which picks the screen to show. The
 * payload's fields sit under extra, or under extra.ext when that key exists, and the bean travels
 * as a Serializable extra named bean.
 */
package hik.business.pbg.portal.view.main;

import android.content.Intent;
import android.util.Log;

import com.umeng.message.UmengNotifyClickActivity;

import hik.business.pbg.portal.bean.AlarmItemBean;
import hik.business.pbg.portal.utils.DateUtils;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceivePushActivity extends UmengNotifyClickActivity {

    private static final String TAG = "ReceivePushActivity";

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Log.e(TAG, body);
        try {
            JSONObject bodyJson = new JSONObject(body);
            JSONObject extra = bodyJson.getJSONObject("extra");

            if (extra != null) {

                // When a nested ext object is present it replaces extra, so data is read from
                // extra.ext.data instead of extra.data.
                if(extra.has("ext")){

                    JSONObject ext = extra.getJSONObject("ext");

                    if(ext != null){
                        extra = ext;
                    }
                }

                Log.e(TAG, "extra: " + extra.toString());
                Intent intentClick = new Intent();
                intentClick.setClass(this, NoticationClickActivity.class);
                // getJSONObject throws if data is missing; the catch below then logs it and no
                // activity is started.
                intentClick.putExtra("bean", dealNotificationData(extra.getJSONObject("data")));
                startActivity(intentClick);

            }

        } catch (JSONException e) {
            Log.e(TAG,"JSONException &" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Missing keys read as empty strings or 0 through optString and optInt, so a bean is still
     * returned, possibly partly empty.
     */
    private AlarmItemBean dealNotificationData(JSONObject extraData) {
        AlarmItemBean tempBean = new AlarmItemBean();
        tempBean.setCameraId(extraData.optString("camera_id"));
        tempBean.setPlaceName(extraData.optString("place_name"));
        tempBean.setAlarmId(extraData.optString("alarm_id"));
        tempBean.setId(extraData.optString("id"));
        try {
            String createTime = extraData.optString("create_time");
            // A timestamp sent as a double may arrive in exponent form, e.g. 1.6E12, which
            // BigDecimal turns into 1600000000000 so Long.parseLong can read it. Any parse failure
            // is swallowed and leaves the create time unset.
            if (createTime.contains("E")) {
                BigDecimal decimal = new BigDecimal(Double.parseDouble(createTime));
                createTime = decimal.toPlainString();
            }
            tempBean.setCreateTime(DateUtils.parseData(Long.parseLong(createTime), "yyyy-MM-dd HH:mm:ss"));
        } catch (Exception e) {
        }
        tempBean.setEventName(extraData.optString("event_name"));
        tempBean.setEventType(extraData.optInt("event_type"));
        tempBean.setIsRead(0);
        tempBean.setLatitude(extraData.optString("latitude"));
        tempBean.setLongitude(extraData.optString("longitude"));
        tempBean.setPicUrls(extraData.optString("pic_urls"));
        tempBean.setMsgInfo(extraData.optString("msg_info"));
        tempBean.setReportName(extraData.optString("report_name"));
        if (tempBean.getEventType() == 1999998L) {
            tempBean.setVideoUrl(extraData.optString("pic_extends"));
        }
        tempBean.setStatus(extraData.optInt("status"));
        return tempBean;
    }
}
