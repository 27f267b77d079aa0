package hik.bussiness.isms.vmsphone.event;

/**
 * Asks a video screen to open one of its resource views (id 8195) for a menu key.
 */
public class ResourceViewEvent {

    private int eventId;
    private String menuKey;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getMenuKey() {
        return menuKey;
    }

    public void setMenuKey(String menuKey) {
        this.menuKey = menuKey;
    }
}
