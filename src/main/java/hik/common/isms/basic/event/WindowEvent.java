/*
 * Carries a fixed event id plus settings that a sender fills through setters: two flags, false by
 * default, and two name strings, null until set. Nothing here checks the names or ties the fields
 * together, so a receiver must handle any combination, including null names.
 */
package hik.common.isms.basic.event;

/**
 * <p>窗口事件(id 4096): 通知宿主显示或隐藏顶部栏、删除栏</p>
 */
public class WindowEvent {

    private final int eventId;
    private boolean portal;
    private boolean visibility;
    private String colorName;
    private String imageName;

    public WindowEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }

    public boolean isPortal() {
        return portal;
    }

    public void setPortal(boolean portal) {
        this.portal = portal;
    }

    public boolean isVisibility() {
        return visibility;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
