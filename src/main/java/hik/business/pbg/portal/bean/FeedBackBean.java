/*
 * Holds one feedback entry as plain strings, each with a getter and setter and no checks.
 */
package hik.business.pbg.portal.bean;

public class FeedBackBean {
    private String providerDisplayName;
    /**
     * createTime is text, so its format is whatever the source gave, and no date parsing happens
     * here.
     */
    private String createTime;
    private String content;
    /**
     * feedbackType is a string, not an enum, so any value is kept.
     */
    private String feedbackType;
    /**
     * picUrls is one string rather than a list, the same as videoUrl.
     */
    private String picUrls;
    private String videoUrl;

    public String getProviderDisplayName() {
        return providerDisplayName;
    }

    public void setProviderDisplayName(String providerDisplayName) {
        this.providerDisplayName = providerDisplayName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
