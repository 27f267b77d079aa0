/*
 * Shared keys and values for the message module: Intent and Bundle extra keys, handling-status and
 * event-level codes, a colour string per level, module and menu identifiers, and linkage type
 * names. Keys only work if the sender and the receiver of an Intent use the same constant. For
 * example, MessageCenterFragment writes the INTENT_MESSAGE_EVENT_* extras for the filter screen
 * and reads the same keys back from its result.
 */
package hik.bussiness.isms.elsphone;

public interface Constants {

    int PAGING_SIZE = 20;

    /**
     * Fragment保存图片列表使用的key
     */
    String IMAGE_LIST = "image_list";
    String IMAGE = "image";
    String IMAGE_LIST_CURRENT_INDEX = "image_current_index";

    /**
     * Intent传递图片类型的key
     */
    String INTENT_TYPE_RELATED_IMAGE = "intent_type_related_image";
    String INTENT_TYPE_FACE_IMAGE = "intent_type_face_image";
    String INTENT_TYPE_IMAGE_SOURCE = "intent_type_image_source";

    String INTENT_MESSAGE_EVENT_RULE_NAME = "event_rule_name";
    String INTENT_MESSAGE_EVENT_RULE_ID = "event_rule_id";
    String INTENT_MESSAGE_EVENT_LEVEL = "event_level";
    String INTENT_MESSAGE_EVENT_HANDLE = "event_handle_status";
    String INTENT_MESSAGE_FACE_DATA = "event_match_face_data";
    String INTENT_MESSAGE_FACE_INDEX = "event_match_face_index";

    /**
     * MessageCenterFragment uses EVENT_HANDLE_STATUS_NULL as the default when a filter result
     * carries no handle status. It switches a listed item from NO to YES once that event has been
     * handled.
     */
    int EVENT_HANDLE_STATUS_YES = 1;
    int EVENT_HANDLE_STATUS_NO = 0;
    int EVENT_HANDLE_STATUS_NULL = -1;

    /** 事件等级, 0:所有事件等级 */
    int EVENT_LIST_LEVEL_ALL = 0;
    /**
     * The int levels and the string levels below use the same digit for each level: 1 is low, 2 is
     * middle and 3 is high.
     */
    int EVENT_LIST_LEVEL_HIGH = 3;
    int EVENT_LIST_LEVEL_MIDDLE = 2;
    int EVENT_LIST_LEVEL_LOW = 1;

    String EVENT_LEVEL_LOW = "1";
    String EVENT_LEVEL_MIDDLE = "2";
    String EVENT_LEVEL_HIGH = "3";

    /**
     * Colour strings in #RRGGBB form, one for each string level above.
     */
    String EVENT_LEVEL_LOW_COLOR = "#7070FB";
    String EVENT_LEVEL_MIDDLE_COLOR = "#FF9E40";
    String EVENT_LEVEL_HIGH_COLOR = "#FF5353";

    String ARGS_FRAGMENT_RESOURCE_TYPE = "args_fragment_resource_type";
    String ARGS_FRAGMENT_ERROR_NOTES = "args_fragment_error_notes";

    String ERROR_FRAGMENT_PREVIEW = "error_fragment_preview";
    String ERROR_FRAGMENT_PLAYBACK = "error_fragment_playback";

    /**
     * MessageCenterFragment uses this value as the request code when it opens the filter screen.
     * It also checks for it as the result code on return, so the filter screen must return this
     * code for a new filter to be applied.
     */
    int ACTIVITY_INTENT_RESULT_CODE = 101;

    int HIDE_TIMEOUT_IN_MS = 10000;

    /**
     * ELSPhone module
     */
    String MODULE_MESSAGE = "b_isms_elsphone";

    /**
     * 事件日志数据
     */
    String EVENT_LOG_DETAIL = "event_log_detail";

    /**
     * Menu info about message.
     */
    String MENU_NAME_MESSAGE = "elsphone_event";
    /**
     * MENU_NAME_MESSAGE and the two image keys hold the same strings that HiModuleInfo$$HiProxy
     * passes to its MenuProxyInfo.
     */
    String MENU_TAB_IMAGE_MESSAGE = "elsphone_selector_tab_image";
    String MENU_IMAGE_MESSAGE = "elsphone_menu_image";

    String MESSAGE_RECORD = "MessageRecord";
    String MESSAGE_EVENT_ID = "eventId";
    String HAPPEN_TIME = "happenTime";
    String EVENT_TYPE_KEY_PERSON = "1644175361";
    String EVENT_TYPE_HIGH_CAPTURE = "1644171266";
    String EVENT_TYPE_STRANGER = "1644171265";

    String END_TIME = "endTime";

    String EVENT_LINKAGE_TYPE_LIVE = "popUpLiveViewOnClient";
    String EVENT_LINKAGE_TYPE_RECORD = "recordEventVideo";
    String EVENT_LINKAGE_TYPE_CAPTURE = "monitorPointCapture";
    String EVENT_LINKAGE_TYPE_RECORD_NEW = "popUpPlayBackOnClient";

    String MATCH_SEX_MALE = "male";
    String MATCH_SEX_FEMALE = "female";
    String MATCH_SEX_UNKNOWN = "unknown";

    // 日志上报事件ID、键值
    String LOG_EVENT_ONPAUSE = "onPause";

    interface Umeng {
        String ELS_PHONE_LINK_PREVIEW = "ElsphoneLinkPreview";
        String ELS_PHONE_LINK_REPLAY = "ElsphoneLinkReplay";
    }
}
