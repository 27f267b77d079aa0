/*
 * Holds the platform time as an unparsed string, exactly as the server sends it.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * <p>平台当前时间(ISO 8601)</p>
 */
public class CurrentPlatformTime {

    private String currentTime;

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

}
