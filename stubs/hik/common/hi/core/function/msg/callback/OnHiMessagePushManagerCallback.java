// Stand-in for the framework's push state callback (hik.common.hi core client).
package hik.common.hi.core.function.msg.callback;

import hik.common.hi.core.function.msg.entity.HiPushType;

public interface OnHiMessagePushManagerCallback {
    void messagePushOpen(HiPushType type);

    void messagePushClose();
}
