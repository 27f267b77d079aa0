/*
 * Shared constants for the phone video module, extending VMSConstants. They cover paging and
 * selection limits, Bundle and argument keys, fragment tags, camera status codes, menu and image
 * names, and record query styles. The nested EventBus interface holds message ids. The nested
 * Umeng interface holds event-name strings.
 */
package hik.bussiness.isms.vmsphone;

import androidx.annotation.Keep;

import hik.common.isms.vmslogic.VMSConstants;

/**
 * 常量类
 */
@Keep
public interface Constants extends VMSConstants {
    //资源收藏源长度
    int COLLECT_REGION_MAX = 100;
    // 资源列表每页加载的项数
    int COLLECT_PAGE_SIZE = 116;
    // 收藏夹选择每页展示的资源个数
    int COLLECT_SELECT_PAGE_SIZE = 16;

    // 轮巡预置点最大数
    int MAX_PRESET_COUNT = 255;
    // 预览资源多选,最大选择资源数
    int MAX_SUPPORT_SELECTED_RESOURCE = 5;

    /**
     * Error-fragment resource types. ErrorNoteFragment compares its resource-type argument with
     * ERROR_FRAGMENT_TALK to pick the URL label; no other value is singled out there.
     */
    String ERROR_FRAGMENT_PREVIEW = "error_fragment_preview";
    String ERROR_FRAGMENT_PLAYBACK = "error_fragment_playback";
    String ERROR_FRAGMENT_TALK = "error_fragment_talk";

    /**
     * Argument keys. ErrorNoteFragment.newInstance writes the error-note list and resource type
     * under ARGS_FRAGMENT_ERROR_NOTES and ARGS_FRAGMENT_RESOURCE_TYPE, and onCreate reads them
     * back under the same keys.
     */
    String ARGS_FRAGMENT_MULTI_SELECT = "args_fragment_multi_select";
    String ARGS_FRAGMENT_ERROR_NOTES = "args_fragment_error_notes";
    String ARGS_FRAGMENT_RESOURCE_TYPE = "args_fragment_resource_type";
    String ARGS_ACTIVITY_SINGLE_PLAYBACK_ENTER_LAND = "args_activity_single_playback_enter_land";
    String ARGS_ACTIVITY_SINGLE_PLAYBACK_RESOURCE = "args_activity_single_playback_resource";

    String BUNDLE_PICTURE_QUERY_PARAM = "bundle_picture_query_param";
    String ARGS_PICTURE_QUERY_CAMERA_RESOURCE = "args_picture_query_camera_resource";
    String ARGS_PICTURE_QUERY_START_TIME = "args_picture_query_start_time";
    String ARGS_PICTURE_QUERY_END_TIME = "args_picture_query_end_time";
    String ARGS_PICTURE_QUERY_PICTURE_POSITION = "args_picture_query_picture_position";
    String ROOT_COLLECT_PARENT = "root_collect_parent";

    String FRAGMENT_PICTURE_QUERY_RESOURCE = "fragment_picture_query_resource";
    String FRAGMENT_PICTURE_QUERY_RESOURCE_SEARCH = "fragment_picture_query_resource_search";
    String FRAGMENT_PICTURE_QUERY_DETAIL = "fragment_picture_query_detail";
    String FRAGMENT_PREVIEW = "fragment_preview";
    String FRAGMENT_PLAYBACK = "fragment_playback";
    /**
     * Aliases ERROR_FRAGMENT_PREVIEW, so both constants hold the same string
     * "error_fragment_preview" and cannot be told apart by value.
     */
    String FRAGMENT_SINGLE_PLAYBACK = ERROR_FRAGMENT_PREVIEW;
    String COUNTY_CN = "cn";
    String LANGUAGE_ZH = "zh";
    String KEY_SWIPE_DIRECTION_RIGHT = "swipe_direction";

    int ERROR_DUPLICATE_PRESET_NAME = 42139710;
    int ERROR_LICENCE_LIMIT = 467459;

    /**
     * Camera status codes: -1 unknown, 0 offline, 1 online.
     */
    int CAMERA_UNKNOWN = -1;
    int CAMERA_OFFLINE = 0;
    int CAMERA_ONLINE = 1;

    String VMS_MODULE_NAME = "b-isms-vmsphone";

    String MENU_NAME_PREVIEW = "vmsphone_preview";
    String MENU_NAME_PLAYBACK = "vmsphone_replay";
    String MENU_NAME_PICTURE_QUERY = "vmsphone_picture_query";

    // 单位毫秒
    int HIDE_TIMEOUT_IN_MS = 10_000;

    /**
     * IMAGE CLASS NAME
     */
    String MENU_IMAGE_PREVIEW = "vmsphone_app_live_preview";
    String MENU_IMAGE_PLAYBACK = "vmsphone_app_playback";
    String MENU_IMAGE_PICTURE_QUERY = "vmsphone_app_picture_query";

    /**
     * 回放查询方式
     */
    int RECORD_STYLE_CENTER = 0;
    /**
     * The style values are not contiguous (0, 1, 6), so they cannot be used as array indexes.
     */
    int RECORD_STYLE_DEVICE = 1;
    int RECORD_STYLE_CLOUD = 6;

    /**
     * Each id ORs a group base into the high bits with a small code in the low bits. For example,
     * 0x1000 | 3 = 4099 and 0x2000 | 1 = 8193. The groups stay disjoint as long as the low part
     * stays below 0x1000.
     */
    interface EventBus {
        /**
         * 空地数字融合EventBus消息分类梳理
         * 0x1000(4096)
         */
        int EVENT_SHOW_COLLECT = 0x1000 | 3;
        int EVENT_REFRESH_COLLECT = 0x1000 | 5;
        int EVENT_MULITPREVIEW_FRAGMENT_VISIBLE_CHANGE = 0x1000 | 7;
        /**
         * Equals 0x1000 | 6 = 4102; ids are not ordered by declaration, so check existing values
         * before adding a new code to this group.
         */
        int EVENT_SHOW_LICENCE_LIMIT = 0x1000 | 6;

        /**
         * 资源播放视频行为EventBus消息分类梳理
         * 0x2000(8192)
         */
        int EVENT_PLAY_SINGLE = 0x2000 | 1;
        int EVENT_PLAY_MULTI = 0x2000 | 2;
        int EVENT_RESOURCE_VIEW_PREVIEW = 0x2000 | 3;
        int EVENT_RESOURCE_VIEW_PLAYBACK = 0x2000 | 4;
    }

    interface Umeng {
        String VMS_PHONE_PREVIEW = "vmsphone_preview";
        String VMS_PHONE_REPLAY = "vmsphone_replay";
        String VMS_PHONE_HISTORY_PICTURE = "VmsphoneHistoryPic";
        String VMS_PHONE_FISHEYE = "VmsphoneFisheye";
        String VMS_PHONE_PTZ = "VmsphonePtz";
        String VMS_PHONE_PREVIEW_REPLAY = "VmsphonePreviewReplay";
        String VMS_PHONE_TALK = "VmsphoneTalk";

        String LOG_EVENT_ONPAUSE = "onPause";
    }
}
