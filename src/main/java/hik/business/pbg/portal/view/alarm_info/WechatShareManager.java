/*
 * Sends text to WeChat through the WeChat open SDK. One shared instance holds an IWXAPI created
 * from the application context and registered with Constant.WECHAT_APP_ID. shareByWebchat wraps
 * the text in a text message and sends it to a chat or to the moments. ShareContent and
 * ShareContentText carry the text.
 */
package hik.business.pbg.portal.view.alarm_info;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import hik.business.pbg.portal.view.photoview.Constant;

/**
 * Shares an alarm's text through WeChat.
 */
public class WechatShareManager {

    /** Scene 0: a chat; 1: the moments. */
    public static final int WEIXIN_SHARE_TYPE_TALK = SendMessageToWX.Req.WXSceneSession;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static WechatShareManager sInstance;
    private final IWXAPI mApi;

    private WechatShareManager(Context context) {
        // The application context is used so the singleton does not hold on to the calling
        // activity.
        mApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), Constant.WECHAT_APP_ID, true);
        mApi.registerApp(Constant.WECHAT_APP_ID);
    }

    /**
     * synchronized so that two threads cannot each create an instance.
     */
    public static synchronized WechatShareManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WechatShareManager(context);
        }
        return sInstance;
    }

    public static boolean isWeChatAppInstalled(Context context) {
        // A separate API object, created without the third argument and used only for the
        // installed check.
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), Constant.WECHAT_APP_ID);
        return api.isWXAppInstalled();
    }

    public ShareContent getShareContentText(String content) {
        return new ShareContentText(content);
    }

    /** Sends the text to a chat (shareType 0) or to the moments (1). */
    public void shareByWebchat(ShareContentText content, int shareType) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = content.getContent();
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = textObject;
        message.description = content.getContent();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each request gets its own transaction string, taken from the current time.
        req.transaction = "text" + System.currentTimeMillis();
        req.message = message;
        // Any shareType other than WEIXIN_SHARE_TYPE_TALK goes to the moments.
        req.scene = shareType == WEIXIN_SHARE_TYPE_TALK ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        mApi.sendReq(req);
    }

    /**
     * getContent is protected, so only subclasses, this class and its package can read the text.
     */
    public abstract static class ShareContent {
        protected abstract String getContent();
    }

    public static class ShareContentText extends ShareContent {
        private final String content;

        public ShareContentText(String content) {
            this.content = content;
        }

        @Override
        protected String getContent() {
            return content;
        }
    }
}
