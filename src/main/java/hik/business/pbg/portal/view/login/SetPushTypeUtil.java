/*
 * Reconfigures the message push connection. Any open connection is closed first. Push attributes
 * are then built from the push URL stored in PortalInfoCache and the requested type, every menu
 * key is registered as a component that receives messages, and the connection is opened. The
 * callback records the open state in PortalInfoCache, saves the type that succeeded for the next
 * start, and posts a sticky MessageFlagEvent so the open or closed state also reaches subscribers
 * that register later.
 */
package hik.business.pbg.portal.view.login;

import com.blankj.utilcode.util.AppUtils;
import com.altelor.GLog;

import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.pbg.portal.bean.MessageFlagEvent;
import hik.business.pbg.portal.config.PortalInfoCache;
import hik.common.hi.core.function.msg.business.HiMessagePushManager;
import hik.common.hi.core.function.msg.callback.OnHiMessagePushManagerCallback;
import hik.common.hi.core.function.msg.entity.HiPushAttribute;
import hik.common.hi.core.function.msg.entity.HiPushType;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.menu.entity.HiMenu;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置消息推送类型并打开消息推送
 */
public class SetPushTypeUtil {
    /**
     * pushType must not be null, because equals is called on it. Any value other than the one
     * checked below, including the stored default WebSocket, selects the websocket type.
     */
    public static void setPushType(final String pushType) {
        // 先关闭已有的推送连接，再按新的配置重新打开
        HiMessagePushManager.getInstance().close();
        HiPushAttribute attribute = new HiPushAttribute();
        attribute.setAppId(AppUtils.getAppPackageName());
        attribute.setPushUrl(PortalInfoCache.getInstance().getPushUrl());
        if (pushType.equals("umeng")) {
            attribute.setAppKey("YOUR_UMENG_APP_KEY");
            attribute.setSecretKey("YOUR_UMENG_APP_SECRET");
            String deviceToken = SharePrefenceUtil.getValue(AppUtil.getContext(),
                    "UMENG_DEVICE_TOKEN", "");
            attribute.setDeviceToken(deviceToken);
            attribute.setPushType(HiPushType.UMENG);
        } else {// 默认设置为websocket
            attribute.setPushType(HiPushType.WEBSOCKET);
        }
        HiMessagePushManager.getInstance().setAllowAlternateConnect(true);
        HiMessagePushManager.getInstance().setPushAttribute(attribute);
        // 注册需要获取推送消息的组件
        List<String> subscribeList = new ArrayList<>();
        HiMenuManager.getInstance().loadMenus();
        List<HiMenu> menuList = HiMenuManager.getInstance().getMenuArray();
        for (HiMenu hiMenu : menuList) {
            subscribeList.add(hiMenu.getKey());
        }
        // Every loaded menu key is registered, so a component receives push messages only if it
        // appears in the menu list.
        HiCoreServerClient.getInstance().registerComponentSets("istrawphone", subscribeList);

        HiMessagePushManager.getInstance().open();
        // The type is saved only when the connection actually opens, so a failed attempt leaves
        // the previously saved type for the next handleMessagePush.
        HiMessagePushManager.getInstance().setHiMessagePushManagerCallback(new OnHiMessagePushManagerCallback() {
            @Override
            public void messagePushOpen(final HiPushType type) {
                GLog.e("PushTypeDialog", "message Push Open success ! Push Type is " + type.toString());
                PortalInfoCache.getInstance().setMessagePushOpen(true);
                SharePrefenceUtil.putValue(AppUtil.getContext(),
                        "CURRENT_PUSH_TYPE", pushType);
                EventBus.getDefault().postSticky(new MessageFlagEvent(true));
            }

            @Override
            public void messagePushClose() {
                GLog.e("PushTypeDialog", "messagePush close");
                PortalInfoCache.getInstance().setMessagePushOpen(false);
                EventBus.getDefault().postSticky(new MessageFlagEvent(false));
            }
        });
    }

}
