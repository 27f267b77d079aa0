/*
 * Playback parameters returned for one query: the stream URL, a token, a validate code, the
 * privileges and the recording segments. PlaybackWindowPresenter refuses to play when the URL is
 * empty or the segment list is null or empty.
 */
package hik.common.isms.vmslogic.data.bean;

import java.util.LinkedList;
import java.util.List;

/**
 * <p>回放取流参数</p>
 */
public class RecordParam {

    private String url;
    private String token;
    private String validateCode;
    private ResourcePrivilege resourcePrivilege;
    private LinkedList<RecordSegment> segmentList;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public ResourcePrivilege getResourcePrivilege() {
        return resourcePrivilege;
    }

    public void setResourcePrivilege(ResourcePrivilege resourcePrivilege) {
        this.resourcePrivilege = resourcePrivilege;
    }

    public LinkedList<RecordSegment> getSegmentList() {
        return segmentList;
    }

    public void setSegmentList(List<RecordSegment> segmentList) {
        // Null and any LinkedList are kept as given, and any other list is copied into a new
        // LinkedList, which lets the getter return LinkedList. For example, an ArrayList of two
        // segments becomes a LinkedList holding the same two in the same order.
        this.segmentList = segmentList == null || segmentList instanceof LinkedList
                ? (LinkedList<RecordSegment>) segmentList : new LinkedList<>(segmentList);
    }

}
