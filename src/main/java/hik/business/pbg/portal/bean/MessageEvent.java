package hik.business.pbg.portal.bean;

/**
 * EventBus message: type 0 reload the alarm list, 1 reload the feedback, 2 an alarm was read
 * (t = the alarm), 3 unread count (t = the count).
 */
public class MessageEvent<T> {
    private int type;
    private T t;

    public MessageEvent(int type) {
        this.type = type;
    }

    public MessageEvent(int type, T t) {
        this.type = type;
        this.t = t;
    }

    public int getType() {
        return type;
    }

    public T getT() {
        return t;
    }
}
