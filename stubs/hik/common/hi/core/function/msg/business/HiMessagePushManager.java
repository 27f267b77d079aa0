// Stand-in for the framework's push channel manager (hik.common.hi core client). A plain stand-in:
// it keeps the channel's settings and state and reports opening and closing to the callback on the
// main thread, as the real channel does once connected; it receives no messages itself.
package hik.common.hi.core.function.msg.business;

import android.os.Handler;
import android.os.Looper;

import hik.common.hi.core.function.msg.callback.OnHiMessagePushManagerCallback;
import hik.common.hi.core.function.msg.entity.HiPushAttribute;
import hik.common.hi.core.function.msg.entity.HiPushType;
import hik.common.hi.framework.manager.HiFrameworkApplication;

public class HiMessagePushManager {
    private static HiMessagePushManager instance;

    /** The application this manager belongs to: a new application (process) gets a new manager. */
    private final Object application;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HiPushAttribute attribute;
    private OnHiMessagePushManagerCallback callback;
    private boolean allowAlternateConnect;
    private boolean open;

    private HiMessagePushManager(Object application) {
        this.application = application;
    }

    public static synchronized HiMessagePushManager getInstance() {
        HiFrameworkApplication app = HiFrameworkApplication.getInstance();
        if (instance == null || instance.application != app) {
            instance = new HiMessagePushManager(app);
        }
        return instance;
    }

    public synchronized void setPushAttribute(HiPushAttribute attribute) {
        this.attribute = attribute;
    }

    public synchronized void setAllowAlternateConnect(boolean allow) {
        this.allowAlternateConnect = allow;
    }

    public synchronized void setHiMessagePushManagerCallback(OnHiMessagePushManagerCallback callback) {
        this.callback = callback;
    }

    /** Opens the channel set by the push settings; the callback hears of it on the main thread. */
    public synchronized void open() {
        if (open || attribute == null || attribute.getPushType() == null) {
            return;
        }
        open = true;
        final HiPushType type = attribute.getPushType();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnHiMessagePushManagerCallback current = currentCallback();
                if (current != null && isReceivedAvaliable()) {
                    current.messagePushOpen(type);
                }
            }
        });
    }

    public synchronized void close() {
        if (!open) {
            return;
        }
        open = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnHiMessagePushManagerCallback current = currentCallback();
                if (current != null) {
                    current.messagePushClose();
                }
            }
        });
    }

    public synchronized boolean isReceivedAvaliable() {
        return open;
    }

    private synchronized OnHiMessagePushManagerCallback currentCallback() {
        return callback;
    }
}
