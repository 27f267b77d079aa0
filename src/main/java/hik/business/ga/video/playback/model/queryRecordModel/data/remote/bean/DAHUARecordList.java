/*
 * Subclass of RecordList that adds no fields or methods of its own.
 */
package hik.business.ga.video.playback.model.queryRecordModel.data.remote.bean;

public class DAHUARecordList extends RecordList {

}
