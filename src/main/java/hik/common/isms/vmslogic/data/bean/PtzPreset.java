/*
 * One preset point of a camera, made up of the owning camera's code, a numeric index and a display
 * name.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * <p>预置点</p>
 */
public class PtzPreset {

    private String cameraIndexCode;
    /**
     * Reads as 0 when never set, because a primitive int cannot be null.
     */
    private int presetPointIndex;
    private String presetPointName;

    public String getCameraIndexCode() {
        return cameraIndexCode;
    }

    public void setCameraIndexCode(String cameraIndexCode) {
        this.cameraIndexCode = cameraIndexCode;
    }

    public int getPresetPointIndex() {
        return presetPointIndex;
    }

    public void setPresetPointIndex(int presetPointIndex) {
        this.presetPointIndex = presetPointIndex;
    }

    public String getPresetPointName() {
        return presetPointName;
    }

    public void setPresetPointName(String presetPointName) {
        this.presetPointName = presetPointName;
    }

}
