/*
 * Wraps the list of preset points; the list is null until set, so check it before iterating.
 */
package hik.common.isms.vmslogic.data.bean;

import java.util.List;

/**
 * <p>预置点列表</p>
 */
public class PtzPresets {

    private List<PtzPreset> presets;

    public List<PtzPreset> getPresets() {
        return presets;
    }

    public void setPresets(List<PtzPreset> presets) {
        this.presets = presets;
    }

}
