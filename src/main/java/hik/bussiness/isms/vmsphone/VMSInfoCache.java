/*
 * Stores the video module's user settings and one-time flags in the SharedPreferences that the
 * framework provides for the current module, all reached through one shared instance. Each getter
 * reads its key with a fixed default, so a value that was never written, or that clear erased,
 * comes back as that default. Each setter writes one key with apply(), which updates the in-memory
 * values at once and saves to disk in the background, so a read right after a set already sees the
 * new value.
 */
package hik.bussiness.isms.vmsphone;

import android.content.SharedPreferences;
import android.text.TextUtils;

import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiModuleManager;

public class VMSInfoCache {

    /**
     * These key strings are what is actually stored, so renaming one leaves earlier saved values
     * unreachable and the getter falls back to its default.
     */
    private static final String IS_HARD_DECODE = "is_decode";
    private static final String STREAM_QUALITY = "stream_quality";
    private static final String EZVIZ_DIRECT_PREVIEW = "ezviz_direct_preview";
    private static final String EZVIZ_DIRECT_PLAYBACK = "ezviz_direct_playback";
    private static final String VIDEO_FLOW_WINDOW = "video_flow";
    private static final String INTELLIGENT_DETECTION = "intelligent_detection";//是否启用智能分析开关
    private static final String DEVICE_DIRECTLY_CONNECT = "device_directly_connect";
    private static final String IS_RESOURCE_RIGHT_FIRST_SHOW = "is_resource_right_first_show";
    private static final String IS_RESOURCE_LEFT_FIRST_SHOW = "is_resource_left_first_show";
    private static final String IS_PTZ_GESTURE_CONTROL_FIRST_SHOW = "is_ptz_gesture_control_first_show";

    private static final String IS_REFRESH_PREVIEW_COLLECT_DATA_FOR_V1_0_0 = "is_refresh_preview_collect_data_for_v1_0_0";
    private static final String IS_REFRESH_PLAYBACK_COLLECT_DATA_FOR_V1_0_0 = "is_refresh_playback_collect_data_for_v1_0_0";


    /**
     * Holder idiom: sInstance is built when this nested class is first initialised, which happens
     * on the first getIns call, and the JVM runs class initialisation only once even when several
     * threads call getIns.
     */
    private static class InfoCacheHolder {
        private static final VMSInfoCache sInstance = new VMSInfoCache();
    }

    public static VMSInfoCache getIns() {
        return InfoCacheHolder.sInstance;
    }

    private SharedPreferences sp;

    private VMSInfoCache() {
        sp = HiModuleManager.getInstance().getCurrentModuleSharePreference(HiFrameworkApplication.getInstance());
    }

    /**
     * Erases every key in this preferences store, settings and one-time flags alike, so each
     * getter returns its default again; isResourceRightFirstShow, for example, goes back to true.
     */
    public void clear() {
        sp.edit().clear().apply();
    }


    public boolean isDecode() {
        return sp.getBoolean(IS_HARD_DECODE, false);
    }

    public void setDecode(boolean isHard) {
        sp.edit().putBoolean(IS_HARD_DECODE, isHard).apply();
    }

    public int getStreamQuality() {
        // Returns 1 until setStreamQuality stores another value; the setter stores whatever int it
        // is given, with no range check.
        return sp.getInt(STREAM_QUALITY, 1);
    }

    public void setStreamQuality(int quality) {
        sp.edit().putInt(STREAM_QUALITY, quality).apply();
    }

    public boolean getEzvizDirectPreview() {
        return sp.getBoolean(EZVIZ_DIRECT_PREVIEW, true);
    }

    public void setEzvizDirectPreview(boolean isDirect) {
        sp.edit().putBoolean(EZVIZ_DIRECT_PREVIEW, isDirect).apply();
    }

    public void setEzvizDirectPlayback(boolean isDirect) {
        sp.edit().putBoolean(EZVIZ_DIRECT_PLAYBACK, isDirect).apply();
    }

    public boolean getEzvizDirectPlayback() {
        return sp.getBoolean(EZVIZ_DIRECT_PLAYBACK, true);
    }

    public boolean getVideoFlowWindow() {
        return sp.getBoolean(VIDEO_FLOW_WINDOW, true);
    }

    public void setVideoFlowWindow(boolean videoFlow) {
        sp.edit().putBoolean(VIDEO_FLOW_WINDOW, videoFlow).apply();
    }

    public boolean getIntelligentDetection() {
        return sp.getBoolean(INTELLIGENT_DETECTION, true);
    }


    public void setIntelligentDetection(boolean intelligentDetection) {
        sp.edit().putBoolean(INTELLIGENT_DETECTION, intelligentDetection).apply();
    }

    public boolean getDeviceDirectlyConnect() {
        return sp.getBoolean(DEVICE_DIRECTLY_CONNECT, false);
    }

    public void setDeviceDirectlyConnect(boolean isDirectlyConnect) {
        sp.edit().putBoolean(DEVICE_DIRECTLY_CONNECT, isDirectlyConnect).apply();
    }

    public boolean isResourceRightFirstShow() {
        // Defaults to true, so the first check reports a first showing, and it keeps returning
        // true until setResourceRightFirstShow stores false.
        return sp.getBoolean(IS_RESOURCE_RIGHT_FIRST_SHOW, true);
    }

    public void setResourceRightFirstShow(boolean isFirst) {
        sp.edit().putBoolean(IS_RESOURCE_RIGHT_FIRST_SHOW, isFirst).apply();
    }

    public boolean isResourceLeftFirstShow() {
        return sp.getBoolean(IS_RESOURCE_LEFT_FIRST_SHOW, true);
    }

    public void setResourceLeftFirstShow(boolean isFirst) {
        sp.edit().putBoolean(IS_RESOURCE_LEFT_FIRST_SHOW, isFirst).apply();
    }

    public boolean isPtzGestureControlFirstShow() {
        return sp.getBoolean(IS_PTZ_GESTURE_CONTROL_FIRST_SHOW, true);
    }

    public void setPtzGestureControlFirshShow(boolean isFirstShow) {
        sp.edit().putBoolean(IS_PTZ_GESTURE_CONTROL_FIRST_SHOW, isFirstShow).apply();
    }

    /**
     * Only the exact string "preview" selects the preview key; any other value, null included,
     * reads the playback key, because TextUtils.equals accepts null. Both keys default to false.
     */
    public boolean isRefreshCollectDataForV1(String from) {
        if (TextUtils.equals("preview", from)) {
            return sp.getBoolean(IS_REFRESH_PREVIEW_COLLECT_DATA_FOR_V1_0_0, false);
        } else {
            return sp.getBoolean(IS_REFRESH_PLAYBACK_COLLECT_DATA_FOR_V1_0_0, false);
        }
    }

    /**
     * Applies the same "preview" test as isRefreshCollectDataForV1 and writes true to the chosen
     * key; no method here writes false, so only clear resets it. Example: after
     * setIsRefreshCollectDataForV1("playback"), isRefreshCollectDataForV1("x") returns true, since
     * both calls use the playback key.
     */
    public void setIsRefreshCollectDataForV1(String from) {
        if (TextUtils.equals("preview", from)) {
            sp.edit().putBoolean(IS_REFRESH_PREVIEW_COLLECT_DATA_FOR_V1_0_0, true).apply();
        } else {
            sp.edit().putBoolean(IS_REFRESH_PLAYBACK_COLLECT_DATA_FOR_V1_0_0, true).apply();
        }
    }
}
