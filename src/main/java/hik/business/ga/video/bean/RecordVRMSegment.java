/*
 * Holds one recorded video segment as plain mutable state: its ABS_TIME start and end, a record
 * type, media and metadata lengths, a lock flag and a play URL. Each field has one getter and one
 * setter that store or return the value unchecked.
 */
package hik.business.ga.video.bean;

public class RecordVRMSegment extends BaseResult{

	private ABS_TIME startTime;
	private ABS_TIME endTime;
	private int recordType;
	private int mediaDataLen;
	private int metaDataLen;
	private boolean isLocked;
	/**
	 * Stays null until setPlayUrl gives it a value.
	 */
	private String playUrl = null;
	
	public ABS_TIME getStartTime() {
		return startTime;
	}
	public void setStartTime(ABS_TIME startTime) {
		this.startTime = startTime;
	}
	public ABS_TIME getEndTime() {
		return endTime;
	}
	public void setEndTime(ABS_TIME endTime) {
		this.endTime = endTime;
	}
	public int getRecordType() {
		return recordType;
	}
	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}
	public int getMediaDataLen() {
		return mediaDataLen;
	}
	public void setMediaDataLen(int mediaDataLen) {
		this.mediaDataLen = mediaDataLen;
	}
	public int getMetaDataLen() {
		return metaDataLen;
	}
	public void setMetaDataLen(int metaDataLen) {
		this.metaDataLen = metaDataLen;
	}
	public boolean isLocked() {
		return isLocked;
	}
	/**
	 * Paired with the getter isLocked(), not getIsLocked(), so the two names differ in form.
	 */
	public void setIsLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}
	public String getPlayUrl() {
		return playUrl;
	}
	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
}
