/*
 * Groups the portal's fixed values as interface constants, which Java makes implicitly public,
 * static and final; nested interfaces split them into web pages, gesture screens, log message
 * keys, storage, message types, push channels and alarm codes. These are compile-time constants
 * copied into the classes that use them, so changing one needs those classes recompiled.
 */
package hik.business.pbg.portal.config;

/**
 * 常量接口
 */
public interface Constants {

    /**
     * 端口范围
     */
    int MAX_PORT = 65535;

    /**
     * Preference中，存储修改密码前旧密码信息的key
     */
    String OLD_PASSWORD = "portal_old_password";

    /**
     * Preference中，用来比较修改后密码是否正确的id
     */
    String PASSWORD_MODIFY_ID = "portal_password_modify_id";

    /**
     * WEB_MODE is a key name, while EULA, PRIVACY and OPEN_SOURCE are the distinct values 0, 1 and
     * 2 that select a page; a new page needs a value not already taken.
     */
    interface WEB {
        String WEB_MODE = "about_web_mode";

        int EULA = 0;
        int PRIVACY = 1;
        int OPEN_SOURCE = 2;

        /**
         * 各个文件的地址
         */
        String PRIVACY_URL_CN =
                "https://www.vendor.example/privacy/zh_CN.html";
        String PRIVACY_URL_EN =
                "https://www.vendor.example/privacy/en_US.html";

        String EULA_URL_CN =
                "https://www.vendor.example/agreement/zh_CN.html";

        String HELP_URL_CN =
                "file:///android_asset/web/help_cn.html";
        String HELP_URL_EN =
                "file:///android_asset/web/help_en.html";

        String OPEN_SOURCE_ULR =
                "file:///android_asset/opensource/open.html";
    }

    /**
     * MODE_SET, MODE_MODIFY and MODE_CHECK are the distinct ints 0 to 2 that go with the
     * PASSWORD_MODE key.
     */
    interface GESTURE {
        String PASSWORD_MODE = "gesture_password_mode";

        int MODE_SET = 0;
        int MODE_MODIFY = 1;
        int MODE_CHECK = 2;

        /**
         * 是否返回上一级，MODE_CHECK时专用
         */
        String ENABLE_BACK = "gesture_check_enable_back";
        /**
         * 是否跳转到主页
         */
        String GO_TO_MAIN = "gesture_check_go_to_main";
    }

    /**
     * 上传Log
     */
    String UPLOAD_LOGS_URL =
            "https://www.vendor.example/api/1.0/send";

    /**
     * These values are dotted message keys, not display text; BLog holds the module, object and
     * action keys and DetailMessageId the matching detail keys, so login, logout and password
     * change each appear once in both.
     */
    interface BLog {
        String PORTAL_MODULE =
                "log.moduleId.logMenu_portal.displayName";
        String OBJECT_TYPE_USER =
                "log.objectType.user.displayName";
        String ACTION_LOGIN =
                "log.action.login.displayName";
        String ACTION_LOGOUT =
                "log.action.logout.displayName";
        String ACTION_MODIFY_PWD =
                "log.action.modifyPwd.displayName";
    }

    interface DetailMessageId {
        String ACTION_LOGIN_DETAIL =
                "log.actionMessageId.login.message";
        String ACTION_LOGOUT_DETAIL =
                "log.actionMessageId.logout.message";
        String ACTION_MODIFY_PWD_DETAIL =
                "log.actionMessageId.modifyPwd.message";
    }

    /**
     * 存储方式
     */
    interface Storage {
        /**
         * Storage codes are strings, not ints, so compare them with equals rather than ==.
         */
        String ASW_STORAGE = "3";
    }

    /**
     * 消息类型
     */
    interface AllType {
        String TYPE_FIRE = "fire";
        String TYPE_NONFIRE = "nonFire";
        String TYPE_FIRE_REASON = "fireReason";
    }

    /**
     * 消息推送服务
     */
    interface PushType {
        /**
         * The two channel names differ in letter case, and String.equals is case-sensitive, so
         * match them exactly as written.
         */
        String PUSH_UMENG = "umeng";
        String PUSH_WEBSOCKET = "WebSocket";
    }

    /**
     * 报警状态
     */
    interface AlarmStatus {
        /**
         * 报警未处理
         */
        int ALARM_STATUS_UNDEAL = 1;
        /**
         * 报警正在签收
         */
        int ALARM_STATUS_SIGNING = 2;
        /**
         * 报警正在处理
         */
        int ALARM_STATUS_DEALING = 3;
        /**
         * 报警已经处理完成
         */
        int ALARM_STATUS_FINISH = 4;
    }

    /**
     * 报警误报，漏报标志
     */
    interface AlarmSign {
        /**
         * 报警漏报
         */
        int ALARM_NOT_FIRE = 2;
        /**
         * 报警多报
         */
        int ALARM_REPEAT_FIRE = 3;
    }
}
