package hik.business.pbg.portal.view.setting;

/**
 * Posted when the video decoding choice changed, so the video settings screen shows it.
 */
public class VideoCodeSetEvent {
    private final int type;

    public VideoCodeSetEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
