// Stand-in for the framework's push channel type (hik.common.hi core client).
package hik.common.hi.core.function.msg.entity;

public enum HiPushType {
    UMENG,
    WEBSOCKET
}
