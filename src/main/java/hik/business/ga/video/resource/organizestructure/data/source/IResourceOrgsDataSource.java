package hik.business.ga.video.resource.organizestructure.data.source;

import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.ServerInfo;
import hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo;
import hik.business.ga.video.resource.organizestructure.bean.ResourceConfig;
import hik.business.ga.video.resource.organizestructure.bean.SearchConfig;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>数据层基础类</p>
 * <p>定制数据层接口</p>
 */
public interface IResourceOrgsDataSource {

    /**
     * 刷新数据
     * @param resourceConfig
     * @param page
     * @param serverInfo
     * @return
     */
    Observable<List<ControlUnitInfo>> refreshData(ResourceConfig resourceConfig, int page,
                                                  ServerInfo serverInfo);

    /**
     * 加载更多的数据
     * @param resourceConfig 资源配置信息
     * @param serverInfo 服务信息
     * @return
     */
    Observable<List<ControlUnitInfo>> loadMoreData(ResourceConfig resourceConfig,
                                                   ServerInfo serverInfo);

    /**
     * 首次加载数据
     * @param isFirst 是否是显示界面第一次加载数据
     * @param page 页码
     * @param resourceConfig 资源配置信息
     * @param serverInfo 服务信息
     * @return
     */
    Observable<List<ControlUnitInfo>> firstLoadData(boolean isFirst, int page,
                                                    ResourceConfig resourceConfig, ServerInfo serverInfo);

    /**
     * 根据输入的字符串查找摄像头
     * @param searchConfig 搜索配置类
     * @param serverInfo 服务信息
     * @return 找到的摄像头
     */
    Observable<List<ControlUnitInfo>> searchCameraByText(SearchConfig searchConfig,
                                                         ServerInfo serverInfo);

    /**
     * 获取摄像头的权限
     * @param cameraInfo 选中的摄像头
     * @param isPreview 预览或回放
     * @return 选中的摄像头的信息
     */
    Observable<CameraInfo> requestCameraAuth(CameraInfo cameraInfo, Boolean isPreview);

    /**
     * 同步获取摄像头权限
     * @param selectCamera 选中的摄像头
     * @param isRealPlay 是否预览
     * @return 被选中的摄像机
     */
    CameraInfo requestCameraAuthSync(CameraInfo selectCamera, Boolean isRealPlay, String whichCapability);

    /**
     * 同步获取摄像头详细信息
     * @param strID
     * @return
     */
    CameraInfo requestCameraDetailInfoSync(String strID, boolean isPlayBackOperation);

    /**
     * Takes the same ID and playback flag as requestCameraDetailInfoSync but delivers the result
     * through an Observable.
     */
    Observable<CameraInfo> requestCameraDetailInfo(String strID, boolean isPlayBackOperation);

    /**
     * Batch form for several IDs, emitting one ArrayList. In ResourceOrgsDataSource all three
     * detail methods pass straight through to the remote source.
     */
    Observable<ArrayList<CameraInfo>>  requestCameraDetailInfos(String[] strIDs, boolean isPlayBackOperation);

}
