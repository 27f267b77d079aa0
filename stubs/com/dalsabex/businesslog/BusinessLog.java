// Stand-in for the native business (audit) log library com.dalsabex.businesslog (a native library
// served by no registry). A plain stand-in: each entry is appended as one line to the log file the
// transfer settings name (kept in memory until they are set); no upload to the log server.
package com.dalsabex.businesslog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BusinessLog implements BusinessLogInterface {
    private final List<String> pending = new ArrayList<>();
    private File file;
    private boolean deleted;

    public static BusinessLogInterface BLCreate() {
        return new BusinessLog();
    }

    @Override
    public synchronized int BLWriteLog(BusinessLogInfo info) {
        if (deleted || info == null) {
            return -1;
        }
        pending.add(info.toLine());
        return flush();
    }

    @Override
    public synchronized int BLSetTransInfo(TransServerInfo serverInfo, TransModeInfo modeInfo) {
        if (deleted || serverInfo == null || modeInfo == null || modeInfo.getFilePath() == null) {
            return -1;
        }
        file = new File(modeInfo.getFilePath());
        return flush();
    }

    @Override
    public synchronized void BLDelete() {
        deleted = true;
        pending.clear();
    }

    private int flush() {
        if (file == null || pending.isEmpty()) {
            return 0;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return -1;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            for (String line : pending) {
                writer.write(line);
                writer.write('\n');
            }
        } catch (IOException e) {
            return -1;
        }
        pending.clear();
        return 0;
    }
}
