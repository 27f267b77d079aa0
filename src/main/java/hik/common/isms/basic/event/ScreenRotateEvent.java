/*
 * Carries a fixed event id plus two mutable flags, start and landscape, which stay false until
 * their setters run.
 */
package hik.common.isms.basic.event;

/**
 * <p>屏幕旋转事件(id 4097)</p>
 */
public class ScreenRotateEvent {

    private final int eventId;
    private boolean start;
    private boolean landscape;

    public ScreenRotateEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }

    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }
}
