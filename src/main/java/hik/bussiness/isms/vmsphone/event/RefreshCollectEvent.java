package hik.bussiness.isms.vmsphone.event;

/**
 * Tells the favourites views to reload (id 4101); root: reload the region list.
 */
public class RefreshCollectEvent {

    private int eventId;
    private boolean root;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }
}
