// Stand-in for the native business (audit) log library com.dalsabex.businesslog (a native library
// served by no registry): the log's interface. Results: 0 = done.
package com.dalsabex.businesslog;

public interface BusinessLogInterface {
    int BLWriteLog(BusinessLogInfo info);

    int BLSetTransInfo(TransServerInfo serverInfo, TransModeInfo modeInfo);

    void BLDelete();
}
