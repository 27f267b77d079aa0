/*
 * Persists the portal's login and device settings: scalar values go into one private
 * SharedPreferences file, while gesture-password and push-switch records go into LitePal tables. A
 * single shared instance, created lazily by a holder class, wraps that file. Record lookups key on
 * the saved user name and saved server address, so both should be stored before gesture or push
 * settings are read or written. Every write uses apply(), so readers in the same process see the
 * new value at once while the disk write finishes in the background.
 */
package hik.business.pbg.portal.config;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

import hik.business.pbg.portal.bean.GestureInfo;
import hik.business.pbg.portal.bean.MessagePushInfo;
import hik.common.hi.framework.manager.HiModuleManager;

import java.util.List;

import org.litepal.LitePal;

/**
 * 项目缓存封装类
 */
public class PortalInfoCache {
    /**
     * 通用SharedPreference名
     */
    private static final String PREFERENCE_COMMON_NAME = "b-pbg-portal";
    /**
     * App当前登录的用户信息
     */
    private static final String PREFERENCE_USERNAME = "ny_portal_user_name";
    /**
     * 服务地址ip:port
     */
    private static final String PREFERENCE_SERVER_URL = "ny_portal_server_url";
    /**
     * 服务地址ip
     */
    private static final String PREFERENCE_SERVER_ADDRESS =
            "ny_portal_server_address";
    /**
     * 服务地址port
     */
    private static final String PREFERENCE_SERVER_PORT =
            "ny_portal_server_port";
    /**
     * 自动登录凭证
     */
    private static final String PREFERENCE_AUTO_LOGIN_TICKET =
            "ny_portal_auto_login_ticket";
    /**
     * 是否登录成功
     */
    private static final String PREFERENCE_LOGIN_SUCCESS =
            "ny_portal_login_success";
    /**
     * 日志总开关
     */
    private static final String PREFERENCE_LOG_SWITCHER =
            "ny_portal_log_switcher";
    /**
     * 是否第一次打开
     */
    private static final String PREFERENCE_FIRST_OPEN =
            "ny_portal_first_open";
    /**
     * app升级标识
     */
    private static final String PREFERENCE_NEED_UPDATE =
            "ny_portal_need_update";
    /**
     * 安全密钥、友盟AppKey、友盟DeviceToken、推送服务地址
     */
    private static final String PREFERENCE_APP_SECRET_KEY =
            "ny_portal_app_secret_key";
    /**
     * Like the other string keys here, an unwritten key makes its getter return an empty string.
     */
    private static final String PREFERENCE_UMENG_APP_KEY =
            "ny_portal_umeng_app_key";
    private static final String PREFERENCE_UMENG_DEVICE_TOKEN =
            "ny_portal_umeng_device_key";
    private static final String PREFERENCE_PUSH_URL =
            "ny_portal_push_url";
    /**
     * AD 用户类型
     */
    private static final String PREFERENCE_USERTYPE_AD =
            "ny_portal_usertype_ad";
    /**
     * Opened once in the constructor and shared by every scalar getter and setter; each write goes
     * through a new Editor.
     */
    private SharedPreferences mCommonSP;

    /**
     * Reached only through the holder class, so HiModuleManager's application context must be
     * available the first time getInstance is called.
     */
    private PortalInfoCache() {
        mCommonSP = HiModuleManager.getInstance().getApplicationContext()
                .getSharedPreferences(PREFERENCE_COMMON_NAME,
                        Context.MODE_PRIVATE);
    }

    /**
     * 获取当前缓存类的实例
     *
     * @return 缓存类实例
     */
    @Keep
    public static PortalInfoCache getInstance() {
        // The holder class is initialised on first access, so the instance is created lazily and,
        // by the JVM's class-initialisation rules, only once even when first calls race.
        return PortalSharedPreferenceHolder.sInstance;
    }

    /**
     * 获取当前用户名
     *
     * @return 当前用户名
     */
    public String getUserName() {
        // Returns an empty string when no name has been saved; the gesture and push record queries
        // use this value as their user key.
        return mCommonSP.getString(PREFERENCE_USERNAME, "");
    }

    /**
     * 修改用户名
     *
     * @param userName 用户名
     */
    public void saveUserName(String userName) {
        SharedPreferences.Editor editor = mCommonSP.edit();
        editor.putString(PREFERENCE_USERNAME, userName);
        // apply() updates the in-memory values at once and writes to disk asynchronously, so a
        // failed disk write is not reported to the caller.
        editor.apply();
    }

    /**
     * 获取服务地址（http://ip:port）
     *
     * @return 服务地址
     */
    public String getServerUrl() {
        return mCommonSP.getString(PREFERENCE_SERVER_URL, "");
    }

    /**
     * 保存服务地址
     *
     * @param serverIp   IP地址
     * @param serverPort 端口号
     */
    public void saveServerUrl(String serverIp,
                              String serverPort) {
        String url = "http://" + serverIp + ":" + serverPort;
        SharedPreferences.Editor editor = mCommonSP.edit();
        editor.putString(PREFERENCE_SERVER_URL, url);
        editor.apply();
    }

    /**
     * 获取IP地址
     *
     * @return ip地址
     */
    public String getServerAddress() {
        // This address, not the full server URL, is the ip value used by every gesture and push
        // record query.
        return mCommonSP.getString(PREFERENCE_SERVER_ADDRESS, "");
    }

    /**
     * 保存IP地址
     *
     * @param ip IP地址
     */
    public void saveServerAddress(String ip) {
        SharedPreferences.Editor editor = mCommonSP.edit();
        editor.putString(PREFERENCE_SERVER_ADDRESS, ip);
        editor.apply();
    }

    /**
     * 获取端口
     *
     * @return 端口
     */
    public String getServerPort() {
        return mCommonSP.getString(PREFERENCE_SERVER_PORT, "");
    }

    /**
     * 保存端口
     *
     * @param port 端口
     */
    public void saveServerPort(String port) {
        SharedPreferences.Editor editor = mCommonSP.edit();
        editor.putString(PREFERENCE_SERVER_PORT, port);
        editor.apply();
    }


    /**
     * 保存用户自动凭证
     *
     * @param autoLoginTicket 用来下次登录用户可自动登录的凭证信息
     */
    public void saveAutoLoginTicket(String autoLoginTicket) {
        SharedPreferences.Editor editor = mCommonSP.edit();
        editor.putString(PREFERENCE_AUTO_LOGIN_TICKET, autoLoginTicket);
        editor.apply();
    }

    /**
     * 获取当前存储的用户自动登录凭证
     *
     * @return 自动登录凭证
     */
    public String getAutoLoginTicket() {
        return mCommonSP.getString(PREFERENCE_AUTO_LOGIN_TICKET, "");
    }

    /**
     * 移除自动登录凭证
     */
    public void removeAutoLoginTicket() {
        // After removal, getAutoLoginTicket falls back to its empty-string default.
        SharedPreferences.Editor editor = mCommonSP.edit();
        editor.remove(PREFERENCE_AUTO_LOGIN_TICKET);
        editor.apply();
    }

    /**
     * 设置用户是否登录成功
     *
     * @param isLoginSuccess 登录成功：true
     *                       登录失败：false
     */
    public void setLoginSuccess(boolean isLoginSuccess) {
        SharedPreferences.Editor editor = mCommonSP.edit();
        editor.putBoolean(PREFERENCE_LOGIN_SUCCESS, isLoginSuccess);
        editor.apply();
    }

    /**
     * 获取用户登录是否成功
     *
     * @return 是否成功
     */
    public boolean isLoginSuccess() {
        // Reads false until setLoginSuccess has stored a value.
        return mCommonSP.getBoolean(PREFERENCE_LOGIN_SUCCESS, false);
    }

    /**
     * 是否开启日志记录总开关
     *
     * @param openLogSwitcher true 打开本地日志记录
     *                        false 关闭本地日志记录
     */
    public void saveLogSwitcherState(boolean openLogSwitcher) {
        SharedPreferences.Editor editor = mCommonSP.edit();
        editor.putBoolean(PREFERENCE_LOG_SWITCHER, openLogSwitcher);
        editor.apply();
    }

    /**
     * 获取日志总开关打开状态
     *
     * @return 开 true       关 false
     */
    public boolean getLogSwitcherState() {
        // Reads false until saveLogSwitcherState has stored a value.
        return mCommonSP.getBoolean(PREFERENCE_LOG_SWITCHER, false);
    }

    /**
     * 设置展示手势轨迹开关状态
     */
    public void saveShowGesturePath(boolean showPathState) {
        // The ? placeholders are bound in order to the user name and server address, both read
        // from preferences at call time.
        List<GestureInfo> gestureInfos = LitePal.where("userName = ? AND ip " +
                        "= ?", getUserName(), getServerAddress()).
                find(GestureInfo.class);
        // With no matching row a new one is made; its password comes from getGesturePwd, which
        // re-runs the same query, finds nothing and returns an empty string.
        if (gestureInfos == null || gestureInfos.isEmpty()) {
            new GestureInfo(getServerAddress(), getUserName(),
                    getGesturePwd(), showPathState).save();
        } else {
            // Every duplicate row gets the flag, so the first row, which isShowGesturePath reads,
            // always carries it.
            for (GestureInfo gestureInfo : gestureInfos) {
                gestureInfo.setShowPath(showPathState);
                gestureInfo.save();
            }
        }
    }

    /**
     * 获取展示手势轨迹开关状态
     */
    public boolean isShowGesturePath() {
        List<GestureInfo> gestureInfos = LitePal.where("userName = ? AND ip " +
                "= ?", getUserName(), getServerAddress()).
                find(GestureInfo.class);
        if (gestureInfos == null || gestureInfos.isEmpty()) {
            // With no row the path counts as shown, matching the true flag saveGesturePwd gives
            // the rows it creates.
            return true;
        } else {
            // When several rows match, only the first is consulted.
            return gestureInfos.get(0).isShowPath();
        }
    }

    /**
     * 保存启动密码（用户名+IP地址为标识）
     *
     * @param pwd 手势密码
     */
    public void saveGesturePwd(String pwd) {
        List<GestureInfo> gestureInfos = LitePal.where("userName = ? AND ip " +
                        "= ?", getUserName(), getServerAddress()).
                find(GestureInfo.class);
        if (gestureInfos == null || gestureInfos.isEmpty()) {
            new GestureInfo(getServerAddress(), getUserName(), pwd,
                    true).save();
        } else {
            // All matching rows receive the password, keeping getGesturePwd's first-row read
            // consistent with this write.
            for (GestureInfo gestureInfo : gestureInfos) {
                gestureInfo.setPassword(pwd);
                gestureInfo.save();
            }
        }
    }

    /**
     * 获取启动密码（用户名和IP地址为标识）
     */
    public String getGesturePwd() {
        List<GestureInfo> gestureInfos = LitePal.where("userName = ? AND ip " +
                "= ?", getUserName(), getServerAddress()).
                find(GestureInfo.class);
        if (gestureInfos == null || gestureInfos.isEmpty()) {
            // saveShowGesturePath uses this result when it creates a new row.
            return "";
        } else {
            return gestureInfos.get(0).getPassword();
        }
    }

    /**
     * 清除启动密码
     */
    public void clearGesturePwd() {
        List<GestureInfo> gestureInfos = LitePal.where("userName = ? AND ip " +
                "= ?", getUserName(), getServerAddress()).
                find(GestureInfo.class);
        if (gestureInfos == null || gestureInfos.isEmpty()) {
            return;
        } else {
            // Rows are deleted rather than having their password cleared, so the show-path flag
            // goes too and isShowGesturePath reverts to true afterwards.
            for (GestureInfo gestureInfo : gestureInfos) {
                gestureInfo.delete();
            }
        }
    }

    /**
     * 设置是否第一次打开
     *
     * @param isFirstOpen 第一次打开
     */
    public void setIsFirstOpen(boolean isFirstOpen) {
        SharedPreferences.Editor editor = mCommonSP.edit();
        editor.putBoolean(PREFERENCE_FIRST_OPEN, isFirstOpen);
        editor.apply();
    }

    /**
     * 判断是否第一次打开
     *
     * @return 是否第一次打开
     */
    public boolean isFirstOpen() {
        // Reads true on a fresh install, so the app counts as first opened until
        // setIsFirstOpen(false) is saved.
        return mCommonSP.getBoolean(PREFERENCE_FIRST_OPEN, true);
    }

    /**
     * 设置是否需要app升级
     *
     * @param isNeedUpdate 是否需要升级
     */
    public void setNeedUpdate(boolean isNeedUpdate) {
        SharedPreferences.Editor editor = mCommonSP.edit();
        editor.putBoolean(PREFERENCE_NEED_UPDATE, isNeedUpdate);
        editor.apply();
    }

    /**
     * 判断是否需要app升级
     *
     * @return 是否需要升级
     */
    public boolean isNeedUpdate() {
        // Reads false until setNeedUpdate has stored a value.
        return mCommonSP.getBoolean(PREFERENCE_NEED_UPDATE, false);
    }

    /**
     * 保存消息推送状态
     *
     * @param isOpen true:消息推送打开  false:消息推送关闭
     */
    public void setMessagePushOpen(boolean isOpen) {
        // Works like saveShowGesturePath: a new row for the current user and address if none
        // matches, otherwise every matching row is updated.
        List<MessagePushInfo> messageInfos = LitePal.where("userName = ? AND"
                        + " ip " +
                        "= ?", getUserName(), getServerAddress()).
                find(MessagePushInfo.class);
        if (messageInfos == null || messageInfos.isEmpty()) {
            MessagePushInfo pushInfo = new MessagePushInfo();
            pushInfo.setIp(getServerAddress());
            pushInfo.setOpen(isOpen);
            pushInfo.setUserName(getUserName());
            pushInfo.save();
        } else {
            for (MessagePushInfo info : messageInfos) {
                info.setOpen(isOpen);
                info.save();
            }
        }
    }

    /**
     * 获取消息推送状态
     *
     * @return true:消息推送打开  false:消息推送关闭
     */
    public boolean isMessagePushOpen() {
        List<MessagePushInfo> messageInfos = LitePal.where("userName = ? AND"
                        + " ip " +
                        "= ?", getUserName(), getServerAddress()).
                find(MessagePushInfo.class);
        if (messageInfos == null || messageInfos.isEmpty()) {
            // With no row, push counts as off; isShowGesturePath, by contrast, defaults to true.
            return false;
        } else {
            return messageInfos.get(0).isOpen();
        }
    }

    /**
     * 设置安全密钥
     *
     * @param secretKey 安全密钥
     */
    public void setSecretKey(String secretKey) {
        SharedPreferences.Editor editor = mCommonSP.edit();
        editor.putString(PREFERENCE_APP_SECRET_KEY, secretKey);
        editor.apply();
    }

    /**
     * 获取安全密钥
     *
     * @return 安全密钥
     */
    public String getSecretKey() {
        return mCommonSP.getString(PREFERENCE_APP_SECRET_KEY, "");
    }

    /**
     * 设置友盟AppKey
     *
     * @param umengAppKey 友盟AppKey
     */
    public void setUmengAppKey(String umengAppKey) {
        SharedPreferences.Editor editor = mCommonSP.edit();
        editor.putString(PREFERENCE_UMENG_APP_KEY, umengAppKey);
        editor.apply();
    }

    /**
     * 获取友盟AppKey
     *
     * @return 友盟AppKey
     */
    public String getUmengAppKey() {
        return mCommonSP.getString(PREFERENCE_UMENG_APP_KEY, "");
    }

    /**
     * 设置友盟Device Token
     *
     * @param deviceToken 友盟Device Token
     */
    public void setDeviceToken(String deviceToken) {
        SharedPreferences.Editor editor = mCommonSP.edit();
        // The setter and getUmengDeviceToken share this key, so a token saved here is read back
        // there.
        editor.putString(PREFERENCE_UMENG_DEVICE_TOKEN,
                deviceToken);
        editor.apply();
    }

    /**
     * 获取友盟Device Token
     *
     * @return 友盟Device Token
     */
    public String getUmengDeviceToken() {
        return mCommonSP.getString(PREFERENCE_UMENG_DEVICE_TOKEN, "");
    }

    /**
     * 设置PushUrl
     *
     * @param pushUrl 推送服务地址
     */
    public void setPushUrl(String pushUrl) {
        SharedPreferences.Editor editor = mCommonSP.edit();
        editor.putString(PREFERENCE_PUSH_URL, pushUrl);
        editor.apply();
    }

    /**
     * 获取PushUrl
     *
     * @return 推送服务地址
     */
    public String getPushUrl() {
        return mCommonSP.getString(PREFERENCE_PUSH_URL, "");
    }


    /**
     * 保存 AD 用户类型
     *
     * @param typeAD 是否AD用户类型
     */
    public void setUserTypeAD(boolean typeAD) {
        // The same apply() write as the other setters, chained on one Editor.
        mCommonSP.edit().putBoolean(PREFERENCE_USERTYPE_AD, typeAD).apply();
    }

    /**
     * 获取 AD 用户类型
     *
     * @return 是否AD用户类型
     */
    public boolean isADUserType() {
        return mCommonSP.getBoolean(PREFERENCE_USERTYPE_AD, false);
    }


    /**
     * Holder idiom: sInstance is built when this class is first loaded, which getInstance
     * triggers.
     */
    private static class PortalSharedPreferenceHolder {
        private static final PortalInfoCache sInstance =
                new PortalInfoCache();
    }
}
