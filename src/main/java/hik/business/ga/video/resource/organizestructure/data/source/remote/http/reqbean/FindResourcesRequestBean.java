/*
 * Request body for findResourcesByAuth. The constructors turn UI-level arguments into the server's
 * query fields. The resource type is always "CAMERA". The recordable flag selects auth codes and a
 * not-null field. An optional index code, or array of codes, becomes an exact-match condition.
 */
package hik.business.ga.video.resource.organizestructure.data.source.remote.http.reqbean;

import java.util.HashMap;
import java.util.Map;

public class FindResourcesRequestBean {

    public String userId;
    public String[] orgIndexCodes;
    public String[] authCodes;
    public Integer pageNo;
    public Integer pageSize;
    public String resourceType;
    public String treeCode;
    public String name;
    /**
     * Projection of fields the server should return. These names match fields of
     * ResourceList.Resource, so responses bind onto it.
     */
    public String[] fields = {"id", "indexCode", "nameStr", "name", "cameraType", "status", "capabilitySet", "cascadeCode", "deviceIndexCode",
    "chanNum", "recordLocation", "treatyType", "transType", "decodeTag"};

    public String fieldValueNotNull;
    public Map exactCondition;

    public FindResourcesRequestBean(String userId, String treeCode, String[] orgIndexCodes, Integer pageNo, Integer pageSize, String keyword, Boolean recordable, String indexCode) {
        this.userId = userId;
        this.orgIndexCodes = orgIndexCodes;
        this.resourceType = "CAMERA";
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.treeCode = treeCode;
        this.name = keyword;
        // Recordable maps three ways. When it is null, both "playback" and "preview" auth codes
        // are sent with no not-null filter. When it is true, only "playback" is sent and
        // fieldValueNotNull is "recordLocation", so only resources with a recording location come
        // back. When it is false, only "preview" is sent.
        if (null == recordable){
            this.fieldValueNotNull = null;
            this.authCodes = new String[]{"playback", "preview"};
        }else {
            this.fieldValueNotNull = recordable.booleanValue() ? "recordLocation" : null;
            this.authCodes = new String[]{recordable.booleanValue() ? "playback" : "preview"};
        }
        // The server expects an array even for one code, so "C1" becomes {"indexCode": ["C1"]}. A
        // null code leaves exactCondition null, and no exact match is applied.
        if (null != indexCode) {
            Map map = new HashMap();
            map.put("indexCode", new String[]{indexCode});
            this.exactCondition = map;
        }
    }

    /**
     * Fills every field exactly as the single-indexCode constructor above does. The isPlayBack
     * argument is not read here.
     */
    public FindResourcesRequestBean(String userId, String treeCode, String[] orgIndexCodes, Integer pageNo,
                                    Integer pageSize, String keyword, Boolean recordable, String indexCode, boolean isPlayBack) {
        this.userId = userId;
        this.orgIndexCodes = orgIndexCodes;
        this.resourceType = "CAMERA";
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.treeCode = treeCode;
        this.name = keyword;
        if (null == recordable){
            this.fieldValueNotNull = null;
            this.authCodes = new String[]{"playback", "preview"};
        }else {
            this.fieldValueNotNull = recordable.booleanValue() ? "recordLocation" : null;
            this.authCodes = new String[]{recordable.booleanValue() ? "playback" : "preview"};
        }
        if (null != indexCode) {
            Map map = new HashMap();
            map.put("indexCode", new String[]{indexCode});
            this.exactCondition = map;
        }
    }

    /**
     * Same as the first constructor, but the caller's index code array is placed into
     * exactCondition directly, so several cameras can be matched in one request.
     */
    public FindResourcesRequestBean(String userId, String treeCode, String[] orgIndexCodes, Integer pageNo,
                                    Integer pageSize, String keyword, Boolean recordable, String[] indexCodes) {
        this.userId = userId;
        this.orgIndexCodes = orgIndexCodes;
        this.resourceType = "CAMERA";
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.treeCode = treeCode;
        this.name = keyword;
        if (null == recordable){
            this.fieldValueNotNull = null;
            this.authCodes = new String[]{"playback", "preview"};
        }else {
            this.fieldValueNotNull = recordable.booleanValue() ? "recordLocation" : null;
            this.authCodes = new String[]{recordable.booleanValue() ? "playback" : "preview"};
        }
        if (null != indexCodes) {
            Map map = new HashMap();
            map.put("indexCode", indexCodes);
            this.exactCondition = map;
        }
    }
}
