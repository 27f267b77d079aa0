/*
 * An immutable event: both values are set once in the constructor and only read back, and show
 * says whether the layer appears.
 */
package hik.bussiness.isms.vmsphone.event;

/**
 * Shows (or hides) the licence-limit layer (id 4102).
 */
public class LicenceLimitEvent {

    private int eventId;
    private boolean show;

    public LicenceLimitEvent(int eventId, boolean show) {
        this.eventId = eventId;
        this.show = show;
    }

    public int getEventId() {
        return eventId;
    }

    public boolean isShow() {
        return show;
    }
}
