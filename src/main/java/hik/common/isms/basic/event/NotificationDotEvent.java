/*
 * An immutable pair of event id and dot flag, both fixed by the constructor.
 */
package hik.common.isms.basic.event;

/**
 * <p>新消息提示事件(id 4100)</p>
 */
public class NotificationDotEvent {

    private final int eventId;
    private final boolean showDot;

    public NotificationDotEvent(int eventId, boolean showDot) {
        this.eventId = eventId;
        this.showDot = showDot;
    }

    public int getEventId() {
        return eventId;
    }

    public boolean isShowDot() {
        return showDot;
    }
}
