package hik.business.ga.video.resource.collectpackage.data;

import hik.business.ga.common.bean.BaseResponseBean;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.resource.collectpackage.bean.CollectConfig;
import hik.business.ga.video.resource.collectpackage.bean.CollectResourceInfo;
import hik.business.ga.video.resource.collectpackage.data.reqbean.SaveFavGroupRequestBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * Contract for favourite group and camera data. Group and camera loads take a CollectConfig whose
 * group id and page fields select the result. Write operations return the raw server response, so
 * the caller checks its code.
 */
public interface ICollectDataSource {


    /**
     * 请求收藏的资源组相关数据
     *
     * @param config 请求配置
     * @return 请求结果Observable
     */
    public Observable<List<CollectResourceInfo>> firstLoadOrgsData(final CollectConfig config);

    /**
     * 请求收藏的资源组相关数据
     *
     * @param config 请求配置
     * @return 请求结果Observable
     */
    public Observable<List<CollectResourceInfo>> refreshOrgsData(final CollectConfig config);

    /**
     * 请求收藏的摄像机资源相关数据
     *
     * @param config 请求配置
     * @return 请求结果Observable
     */
    public Observable<List<CollectResourceInfo>> firstLoadData(final CollectConfig config);


    /**
     * 下拉刷新页面
     *
     * @param collectConfig 请求配置
     * @return 查询结果
     */
    Observable<List<CollectResourceInfo>> refresh(CollectConfig collectConfig);


    /**
     * 上拉加载更多
     *
     * @param collectConfig 分页加载的信息
     * @return 查询到的收藏资源信息
     */
    Observable<List<CollectResourceInfo>> loadMoreData(CollectConfig collectConfig);


    /**
     * 保存/收藏资源组
     *
     * @param requestBean 保存/收藏资源组请求体
     * @return 请求结果Observable
     */
    Observable<BaseResponseBean<String>> saveFavGroup(SaveFavGroupRequestBean requestBean);

    /**
     * 收藏资源
     *
     * @param userIndexCode 用户id
     * @param groupIndex    收藏资源组id
     * @param resourceIds   资源id列表
     * @return 请求结果Observable
     */
    Observable<BaseResponseBean<String>> batchSaveResId(String groupIndex, String userIndexCode, String[] resourceIds);

    /**
     * 取消收藏资源
     *
     * @param userIndexCode 用户id
     * @param groupIndex    收藏资源组id
     * @param resourceIds   资源id列表
     * @return 请求结果Observable
     */
    Observable<BaseResponseBean<String>> batchDeleteByResId(String groupIndex, String userIndexCode, String[] resourceIds);

    /**
     * 更新资源组
     *
     * @param groupIndex 要更新的收藏资源组id
     * @param name       收藏资源组名称
     * @return 请求结果Observable
     */
    Observable<BaseResponseBean<String>> updateFavGroup(String groupIndex, String name);

    /**
     * 删除收藏资源组
     *
     * @param groupIndex 要删除的收藏资源组id
     * @return 请求结果Observable
     */
    Observable<BaseResponseBean<String>> deleteFavGroup(String groupIndex);


    /**
     * isPlayback is a boxed Boolean, so null is a legal argument. It must not be unboxed without a
     * null check.
     */
    public Observable<CameraInfo> requestCameraDetailInfoSync(String cameraId, Boolean isPlayback);
}
