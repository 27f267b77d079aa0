/*
 * Thin wrapper that passes org-tree and camera cache reads, writes and deletes to the
 * DataBaseHelper singleton. The helper is fetched with the stored context on every call, so this
 * class holds no database state of its own. ResourceModel uses the read and delete methods; the
 * save methods return whether the helper reported success.
 */
package hik.business.ga.video.resource.organizestructure.model;

import android.content.Context;

import hik.business.ga.video.database.DataBaseHelper;
import hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo;
import hik.business.ga.video.resource.organizestructure.bean.ResourceConfig;

import java.util.List;

public class ResourceModelWithDB {


    private final Context mContext;

    public ResourceModelWithDB(Context context) {
        mContext = context;
    }

    /***
     * 查询组织列表
     */
    public List<ControlUnitInfo> getControlUnitInfoList(ResourceConfig resourceConfig) {
            return DataBaseHelper.getInstance(mContext)
                .getControlUnitInfoList(resourceConfig);
    }

    /**
     * 删除指定的资源数据
     */
    public void deleteControlUnitInfo(ResourceConfig resourceConfig) {
        DataBaseHelper.getInstance(mContext).deleteResourceData(resourceConfig);
    }

    public boolean saveControlUnitInfoList(List<ControlUnitInfo> controlUnitInfoList) {
        return DataBaseHelper.getInstance(mContext).saveControlUnitInfoList(controlUnitInfoList);
    }

    public List<ControlUnitInfo> getCameraInfoListByDB(ResourceConfig resourceConfig) {

        List<ControlUnitInfo> cameraInfoList =
                DataBaseHelper.getInstance(mContext).getCameraInfoList(resourceConfig);
        return cameraInfoList;
    }


    /**
     * Passes listCount through to the helper together with the camera list.
     */
    public boolean saveCameraInfoList(List<ControlUnitInfo> cameraInfoList, int listCount) {
        return DataBaseHelper.getInstance(mContext).saveCameraInfoList(cameraInfoList, listCount);
    }

}
