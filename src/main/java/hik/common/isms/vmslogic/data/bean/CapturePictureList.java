/*
 * One page of captured pictures. list holds the entries, total a count sent alongside, and
 * cameraIndexCode a camera code; nothing is filled by default, so list may be null.
 */
package hik.common.isms.vmslogic.data.bean;

import java.util.List;

/**
 * <p>抓图分页列表</p>
 */
public class CapturePictureList {

    private List<CapturePictureBean> list;
    /**
     * An int, so an absent total reads as 0.
     */
    private int total;
    private String cameraIndexCode;

    public List<CapturePictureBean> getList() {
        return list;
    }

    public void setList(List<CapturePictureBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getCameraIndexCode() {
        return cameraIndexCode;
    }

    public void setCameraIndexCode(String cameraIndexCode) {
        this.cameraIndexCode = cameraIndexCode;
    }

}
