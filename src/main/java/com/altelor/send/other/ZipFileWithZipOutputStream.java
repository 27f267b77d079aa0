package com.altelor.send.other;

import java.io.File;
import java.util.zip.ZipOutputStream;

/**
 * <p>一个压缩包文件和写它的流</p>
 */
public class ZipFileWithZipOutputStream {

    private final File zipFile;
    private final ZipOutputStream zipOutputStream;

    public ZipFileWithZipOutputStream(File zipFile, ZipOutputStream zipOutputStream) {
        this.zipFile = zipFile;
        this.zipOutputStream = zipOutputStream;
    }

    public boolean isValid() {
        return zipFile != null && zipOutputStream != null;
    }

    /**
     * True when the archive so far plus the file at path would exceed maxByteSize. An empty
     * archive never counts as full, so a single large file still gets an archive of its own.
     */
    public boolean isZipFileMoreThanMaxSize(long maxByteSize, String path) {
        if (zipFile == null) {
            return false;
        }
        long current = zipFile.length();
        if (current == 0) {
            return false;
        }
        return current + new File(path).length() > maxByteSize;
    }

    public ZipOutputStream getZipOutputStream() {
        return zipOutputStream;
    }

    public File getZipFile() {
        return zipFile;
    }
}
