/*
 * Pairs a date label with its list of local files, both set once in the constructor. The list is
 * kept as the same reference, not a copy, and getGroupSize reports 0 for a null list.
 */
package hik.bussiness.isms.filemanager.data.bean;

import java.util.List;

/**
 * The local files of one date ("yyyy-MM-dd").
 */
public class PictureGroup {

    private final String dateInfo;
    private final List<LocalPicture> thumbnailList;

    public PictureGroup(String dateInfo, List<LocalPicture> thumbnailList) {
        this.dateInfo = dateInfo;
        this.thumbnailList = thumbnailList;
    }

    public String getDateInfo() {
        return dateInfo;
    }

    public List<LocalPicture> getThumbnailList() {
        return thumbnailList;
    }

    public int getGroupSize() {
        return thumbnailList == null ? 0 : thumbnailList.size();
    }
}
