/*
 * Data holder for one page of camera resources returned by the resource search endpoints: a total
 * count plus the resources on this page.
 */
package hik.business.ga.video.resource.organizestructure.data.source.remote.bean;

import java.util.List;

public class ResourceList {

    public Integer total;
    public List<Resource> list;

    /**
     * One camera resource. The fields array in FindResourcesRequestBean requests fourteen of these
     * fields; ptzType is not among them.
     */
    public class Resource {

        public String cameraType;
        public String capabilitySet;
        public int cascadeCode;
        public int chanNum;
        public String decodeTag;
        public String deviceIndexCode;
        public String id;
        public String indexCode;
        public String name;
        public String nameStr;
        public int ptzType;
        public String recordLocation;
        public int status;
        public String transType;
        public String treatyType;
    }
}
