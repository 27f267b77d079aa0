package com.dalsabex.huicommon.font;

/**
 * Theme font sizes, in dp.
 */
public class FontObject {

    public int getMajorTextTitle() {
        return 16;
    }

    public int getMinorTextTitle() {
        return 14;
    }
}
