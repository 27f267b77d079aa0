/*
 * Returns fixed theme colours as "#RRGGBB" strings; each getter returns a constant, so the result
 * never changes.
 */
package com.dalsabex.huicommon.color;

/**
 * Theme colours as "#AARRGGBB" / "#RRGGBB" strings for Color.parseColor. They match the hui_*
 * colour resources.
 */
public class ColorObject {

    /**
     * The HUISwitch track uses this colour when checked.
     */
    public String getBrand() {
        return "#2080F7";
    }

    public String getBrandPre() {
        return "#1A66C5";
    }

    public String getDisable() {
        return "#A6CCFC";
    }

    public String getUrgent() {
        return "#F5222D";
    }

    /**
     * Text colour of the grid action-sheet cells.
     */
    public String getNeutral2() {
        return "#333333";
    }

    public String getNeutral5() {
        return "#999999";
    }

    /**
     * The HUISwitch track uses this colour when unchecked.
     */
    public String getNeutral6() {
        return "#CCCCCC";
    }

    public String getNeutral7() {
        return "#E0E0E0";
    }

    public String getNeutral9() {
        return "#F5F5F5";
    }

    /**
     * White, used for the HUISwitch thumb.
     */
    public String getNeutralf() {
        return "#FFFFFF";
    }
}
