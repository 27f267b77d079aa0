/*
 * Holds a folder's name, directory path and list of Photo entries; each field stays null until its
 * setter runs.
 */
package hik.business.pbg.portal.view.photoselect.bean;

import java.util.List;

/**
 * A folder of the picker: its name, path and pictures.
 */
public class PhotoFolder {
    private String name;
    private String dirPath;
    /**
     * setPhotoList keeps the caller's list itself rather than a copy, so later changes to that
     * list show through getPhotoList.
     */
    private List<Photo> photoList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public List<Photo> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<Photo> photoList) {
        this.photoList = photoList;
    }
}
