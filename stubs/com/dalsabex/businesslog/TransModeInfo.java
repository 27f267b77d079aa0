// Stand-in for the native business (audit) log library com.dalsabex.businesslog (a native library
// served by no registry): where and how the entries are kept.
package com.dalsabex.businesslog;

public class TransModeInfo {
    private String filePath;
    private long logSize;
    private long timeInteval;
    private int transMode;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setLogSize(long logSize) {
        this.logSize = logSize;
    }

    public void setTimeInteval(long timeInteval) {
        this.timeInteval = timeInteval;
    }

    public void setTransMode(int transMode) {
        this.transMode = transMode;
    }
}
