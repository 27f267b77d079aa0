/*
 * MIME type strings for JPEG pictures and H.264 video payloads.
 */
package hik.business.pbg.portal.network;

public class FileType {
    public static final String FILE_PIC = "image/jpeg";
    public static final String FILE_VIDEO = "video/h264";
}
