/*
 * Holds one page of favorite-camera results: total is the overall count and list holds the page's
 * camera entries.
 */
package hik.business.ga.video.resource.collectpackage.bean;

import java.util.List;

/**
 * <p>描述功能</p>
 */
public class CollectCameraList {

    public int total;
    public List<CollectCameraInfo> list;

    /**
     * Non-static inner class, so each instance is tied to an enclosing CollectCameraList.
     */
    public class CollectCameraInfo {
        public String name;
        public String indexCode;
        public int status;
        public int cameraType;
        public String cascadeCode;
        public String externalindexcode;
        public String resourceType;
        public String longitude;
        public String latitude;
        public String elevation;
        public String recordlocation;
    }
}
