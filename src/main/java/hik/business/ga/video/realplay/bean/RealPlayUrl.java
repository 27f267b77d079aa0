package hik.business.ga.video.realplay.bean;

/**
 * Data of the preview-parameter answer: the stream URL.
 */
public class RealPlayUrl {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
