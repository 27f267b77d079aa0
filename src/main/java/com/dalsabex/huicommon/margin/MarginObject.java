package com.dalsabex.huicommon.margin;

/**
 * Theme margin, in dp.
 */
public class MarginObject {

    public int getMargin() {
        return 16;
    }
}
