// Stand-in for the framework's local media file entry (hik.common.hi core client): type 0 is a
// picture, 1 a video.
package hik.common.hi.core.function.media.entity;

public class HiMediaFile {
    private final String tag;
    private final int type;
    private final String fileName;
    private final String mediaFilePath;
    private final String thumbnailFilePath;
    private final String videoCoverFilePath;
    private final String date;
    private final long lastModified;

    public HiMediaFile(String tag, int type, String fileName, String mediaFilePath, String thumbnailFilePath,
                       String videoCoverFilePath, String date, long lastModified) {
        this.tag = tag;
        this.type = type;
        this.fileName = fileName;
        this.mediaFilePath = mediaFilePath;
        this.thumbnailFilePath = thumbnailFilePath;
        this.videoCoverFilePath = videoCoverFilePath;
        this.date = date;
        this.lastModified = lastModified;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMediaFilePath() {
        return mediaFilePath;
    }

    public String getThumbnailFilePath() {
        return thumbnailFilePath;
    }

    public String getVideoCoverFilePath() {
        return videoCoverFilePath;
    }

    public String getDate() {
        return date;
    }

    public long getLastModified() {
        return lastModified;
    }
}
