/*
 * Holds shared constants for the video module. These are feature tags for preview, playback, talk,
 * recording, capture and PTZ control, keys for passing play parameters, a resource type string and
 * a token-error code.
 */
package hik.business.ga.video.base;

/**
 * 项目中用到的常量
 */
public class Constants {
    public static final String CONSOLE_CONF = "consoleConf";
    /** tag-real play */
    public static final String PREVIEW = "preview";
    /** tag-pu playback */
    public static final String PLAYBACK = "playback";
    /** tag-real talk */
    public static final String TALK = "talk";
    public static final String VIEW = "view";
    /** tag-real play record */
    public static final String PREVIEW_RECORD = "previewRecord";
    /** tag-pu playback record */
    public static final String PLAYBACK_RECORD = "playbackRecord";
    /** tag-ptz control */
    public static final String PTZ_CONTROL = "ptzControl";
    /** tag-playback auth */
    public static final String PLAYBACKAUTHCODE = "playback";
    /** tag-realplay auth */
    public static final String PREVIEWAUTHCODE = "preview";
    public static final String PLAYBUNDLE = "play_bundle"; //传递参数的key
    public static final String PLAYRELATIONLIST = "play_relation_list_string"; //传递参数的key
    public static final String PLAYCLICKTYPE = "play_click_type"; //传递参数的key
    public static final String PLAYRELATIONTITLE = "play_title"; //传递参数的key
    public static final int TOKEN_ERROR_CODE = 403; //Token失效
    public static final String ADMIN = "admin";
    /** 实时预览抓拍 */
    public static final String PREVIEW_CANDID_SHOT = "previewCandidShot";

    /** 录像回放抓拍 */
    public static final String PLAYBACK_CANDID_SHOT = "playbackCandidShot";

    /** 录像下载 */
    public static final String RECORD_DOWNLOAD = "record_download";
    /**
     * Fixed uppercase value, so a case-sensitive comparison against it must use the same case.
     */
    public static final String RESOURCETYPE = "CAMERA";

    /**
     * 关联监控点查询无数据
     */
    public static final String ASSOCIATE_MULTIPLE_MONITORING_POINT_NO_DATA = "Associate_Multiple_Monitoring_Point_No_Data";
}
