/*
 * Implements the resource data interface on top of one remote source, and most methods forward
 * straight to it. firstLoadData builds four request observables and zips a subset chosen by
 * isFirst and page. For isFirst or page 0 it zips the two organization-tree lists with the camera
 * list; otherwise it zips the control-unit list with the camera list. refreshData reuses
 * firstLoadData with isFirst false, so page alone picks the branch there. requestCameraAuth and
 * requestCameraAuthSync both pass the returned string permission codes to covertAuths, which adds
 * numeric capability codes to the camera's own user-auth list.
 */
package hik.business.ga.video.resource.organizestructure.data.source;

import android.annotation.SuppressLint;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.ServerInfo;
import hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo;
import hik.business.ga.video.resource.organizestructure.bean.ResourceConfig;
import hik.business.ga.video.resource.organizestructure.bean.SearchConfig;
import hik.business.ga.video.resource.organizestructure.data.source.remote.ResourceOrgsRemoteDataSource;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 数据层管理器
 */
public class ResourceOrgsDataSource implements IResourceOrgsDataSource{
    private static final String TAG = "ResourceOrgsDataSource";
    /**
     * One remote source is created with each instance and is used by every request method here.
     */
    private final ResourceOrgsRemoteDataSource mResourceOrgsRemoteDataSource = new ResourceOrgsRemoteDataSource();

    public ResourceOrgsDataSource() {
    }

    /**
     * @param resourceConfig 资源配置信息
     * @return
     */
    @Override
    public Observable<List<ControlUnitInfo>> refreshData(ResourceConfig resourceConfig, int page, ServerInfo serverInfo) {
        // Passes isFirst false, so page 0 still gives the tree-list combination and any other page
        // gives control units plus cameras.
        return firstLoadData(false, page, resourceConfig, serverInfo);
    }

    /**
     *
     * @param config 资源配置信息
     * @return
     */
    @Override
    public Observable<List<ControlUnitInfo>> loadMoreData(ResourceConfig config, ServerInfo serverInfo) {
        // Loading more asks the remote source only for the camera list; no control-unit or tree
        // request is made here.
        return mResourceOrgsRemoteDataSource.getCameraInfoList(config, serverInfo);
    }

    /**
     *
     * @param config 资源配置信息
     * @return
     */
    @SuppressLint("CheckResult")
    @Override
    public Observable<List<ControlUnitInfo>> firstLoadData(final boolean isFirst, final int page,
                                                           final ResourceConfig config, ServerInfo serverInfo) {

        /*网络请求获取前端设备*/
        final Observable<List<ControlUnitInfo>> controlUnitInfoList = mResourceOrgsRemoteDataSource.getControlUnitInfoListV2(config, serverInfo);

        /*网络请求获取监控点*/
        final Observable<List<ControlUnitInfo>> cameraInfoList = mResourceOrgsRemoteDataSource.getCameraInfoList(config, serverInfo);

        /*网络请求获取 bvideo_basic_tree 组织树*/
        HashSet<String> ptzCapShortNames = new HashSet<>();
        ptzCapShortNames.add("bvideo_basic_tree");
        // Each tree request gets its own set holding one short name, so the bvideo_basic_tree and
        // basic_tree trees arrive as separate observables that the zip below can order.
        final Observable<List<ControlUnitInfo>> ptzCapCameras = mResourceOrgsRemoteDataSource.findOrgTreesList(config, serverInfo, ptzCapShortNames);

        /*网络请求获取 basic_tree 组织树*/
        HashSet<String> videoCapShortNames = new HashSet<>();
        videoCapShortNames.add("basic_tree");
        final Observable<List<ControlUnitInfo>> videoCapCameras = mResourceOrgsRemoteDataSource.findOrgTreesList(config, serverInfo, videoCapShortNames);

        // Chooses the combination. When isFirst is true or page is 0, the two organization-tree
        // lists are zipped with the camera list; otherwise the control-unit list is zipped with
        // the camera list. For example, refreshData with page 2 takes the else branch.
        if (isFirst || page == 0) {
            // zip waits for one emission from each source before calling the function, and if any
            // source errors, the zipped stream errors too.
            return Observable.zip(ptzCapCameras, cameraInfoList, videoCapCameras, new Function3<List<ControlUnitInfo>, List<ControlUnitInfo>, List<ControlUnitInfo>, List<ControlUnitInfo>>() {
                @Override
                public List<ControlUnitInfo> apply(@io.reactivex.annotations.NonNull List<ControlUnitInfo> ptzCapCamerasList, @io.reactivex.annotations.NonNull List<ControlUnitInfo> cameraInfoList, @io.reactivex.annotations.NonNull List<ControlUnitInfo> videoCapCamerasList) throws Exception {
                    if (videoCapCamerasList == null) {
                        EFLog.d(TAG, "firstLoadData()::controlUnitInfoList get fail");
                        return null;
                    }

                    // The merged list puts basic_tree nodes first, followed by bvideo_basic_tree
                    // nodes.
                    List<ControlUnitInfo> dataSourceList = new ArrayList<>();
                    dataSourceList.addAll(videoCapCamerasList);
                    dataSourceList.addAll(ptzCapCamerasList);

                    return dataSourceList;
                }
            });
        } else {
            return Observable.zip(controlUnitInfoList, cameraInfoList, new BiFunction<List<ControlUnitInfo>, List<ControlUnitInfo>, List<ControlUnitInfo>>() {
                @Override
                public List<ControlUnitInfo> apply(@io.reactivex.annotations.NonNull List<ControlUnitInfo> controlUnitInfoList,
                                                   @io.reactivex.annotations.NonNull List<ControlUnitInfo> cameraInfoList) throws Exception {
                    if (controlUnitInfoList == null) {
                        EFLog.d(TAG, "firstLoadData()::controlUnitInfoList get fail");
                        return null;
                    }

                    // Control units come first, then cameras. The order follows the two requests
                    // and no sorting is applied.
                    List<ControlUnitInfo> dataSourceList = new ArrayList<>();
                    dataSourceList.addAll(controlUnitInfoList);
                    dataSourceList.addAll(cameraInfoList);
                    return dataSourceList;
                }
            });
        }

    }

    /**
     * 输入关键字来搜索监控点
     * @param config
     * @return
     */
    @Override
    public Observable<List<ControlUnitInfo>> searchCameraByText(SearchConfig config, ServerInfo serverInfo) {
        // The search goes straight to the remote source, which receives the text and paging held
        // in config.
        return mResourceOrgsRemoteDataSource.searchCameraInfoList(config, serverInfo);
    }

    /**
     * 获取选中的摄像机的权限
     * @param camera
     * @param isRealPlay
     * @return
     */
    @Override
    public Observable<CameraInfo> requestCameraAuth(final CameraInfo camera, final Boolean isRealPlay) {
        // camera must be non-null because its ID is read before any request is made. The
        // capability request is subscribed on a new thread, and because observeOn comes before
        // map, the conversion into capability codes runs on the Android main thread.
        return mResourceOrgsRemoteDataSource
                .requestCameraCapability(camera.getId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<String[], CameraInfo>() {
                    @Override
                    public CameraInfo apply(String[] authCodes) throws Exception {
                        // covertAuths updates this same camera in place and returns it, or returns
                        // null when no codes arrive.
                        return covertAuths(camera, authCodes, isRealPlay);
                    }
                });
    }

    @Override
    public CameraInfo requestCameraAuthSync(CameraInfo selectCamera, Boolean isRealPlay, String whichCapability) {
        // whichCapability goes only to the remote request; the codes it returns are converted
        // exactly as in requestCameraAuth.
        String[] authCodes = mResourceOrgsRemoteDataSource.requestCameraCapabilitySync(selectCamera.getId(), whichCapability);
        return covertAuths(selectCamera, authCodes, isRealPlay);
    }

    /**
     * 解析摄像机的权限
     * 权限码：1 预览，2 回放，4 云台，6 抓图，7 录像，10 控制台配置
     * @param camera 选中的摄像头
     * @param authCodes 选中摄像头的权限
     * @param isPreview 是否预览
     * @return 选中的摄像机
     */
    private CameraInfo covertAuths(CameraInfo camera, String[] authCodes, Boolean isPreview) {
        /*权限列表如果为空则不进行处理*/
        if (authCodes == null || authCodes.length == 0) {
            // Returns null, not the camera, when the code list is null or empty; the camera's
            // existing capabilities are left untouched in that case.
            return null;
        }

        // Works on the camera's own list and attaches a new one if there is none. Codes added here
        // therefore stay on the CameraInfo, and repeated calls add to the list instead of
        // replacing it.
        List<Integer> caps = camera.getUserAuths();

        if (caps == null) {
            caps = new ArrayList<Integer>();
            camera.setUserAuths(caps);
        }

        /*先给摄像机添加权限 后续根据情况对权限进行处理*/
        if (isPreview != null) {
            /*当前是预览的情况下*/
            if (isPreview) {
                // In preview mode, previewCandidShot maps to 6 and previewRecord maps to 7; the
                // playback variants of those two match no branch and are skipped. For example,
                // {"preview","playbackRecord"} on an empty list gives [1].
                for (String auth : authCodes) {
                        /*完全权限 所有功能都有*/
                    if (auth.equals("admin")) {
                        // admin grants codes 1 through 7 plus 10. Each add is guarded by contains,
                        // so duplicate codes in the input or repeated calls never create duplicate
                        // entries.
                        if (!caps.contains(1)) {
                            caps.add(1);
                        }

                        if (!caps.contains(2)) {
                            caps.add(2);
                        }

                        if (!caps.contains(3)) {
                            caps.add(3);
                        }

                        if (!caps.contains(4)) {
                            caps.add(4);
                        }

                        if (!caps.contains(5)) {
                            caps.add(5);
                        }

                        if (!caps.contains(6)) {
                            caps.add(6);
                        }

                        if (!caps.contains(7)) {
                            caps.add(7);
                        }

                        if (!caps.contains(10)) {
                            caps.add(10);
                        }
                    }

                        /*具有预览权限*/
                    else if (auth.equals("preview")){
                        // Every non-admin code adds exactly one capability, and a string that
                        // matches no branch adds nothing.
                        if (!caps.contains(1)) {
                            caps.add(1);
                        }
                    }
                    else if (auth.equals("playback")){
                        if (!caps.contains(2)) {
                            caps.add(2);
                        }

                    }
                    else if (auth.equals("ptzControl")){
                        if (!caps.contains(4)) {
                            caps.add(4);
                        }

                    }
                    else if (auth.equals("previewCandidShot")){
                        if (!caps.contains(6)) {
                            caps.add(6);
                        }

                    }
                    else if (auth.equals("previewRecord")){
                        if (!caps.contains(7)) {
                            caps.add(7);
                        }
                    }
                    else if (auth.equals("consoleConf")) {
                        if (!caps.contains(10)) {
                            caps.add(10);
                        }
                    }
                }
            }

            /*当前是回放的情况下*/
            else{
                // In playback mode the mapping mirrors the preview branch, except that
                // playbackCandidShot maps to 6 and playbackRecord to 7, while the preview variants
                // are skipped.
                for (String auth : authCodes) {
                        /*完全权限 所有功能都有*/
                    if (auth.equals("admin")) {
                        if (!caps.contains(1)) {
                            caps.add(1);
                        }

                        if (!caps.contains(2)) {
                            caps.add(2);
                        }

                        if (!caps.contains(3)) {
                            caps.add(3);
                        }

                        if (!caps.contains(4)) {
                            caps.add(4);
                        }

                        if (!caps.contains(5)) {
                            caps.add(5);
                        }

                        if (!caps.contains(6)) {
                            caps.add(6);
                        }

                        if (!caps.contains(7)) {
                            caps.add(7);
                        }

                        if (!caps.contains(10)) {
                            caps.add(10);
                        }
                    }

                        /*具有预览权限*/
                    else if (auth.equals("preview")) {
                        if (!caps.contains(1)) {
                            caps.add(1);
                        }
                    }
                    else if (auth.equals("playback")) {
                        if (!caps.contains(2)) {
                            caps.add(2);
                        }
                    }
                    else if (auth.equals("ptzControl")) {
                        if (!caps.contains(4)) {
                            caps.add(4);
                        }

                    }
                    else if (auth.equals("playbackCandidShot")){
                        if (!caps.contains(6)) {
                            caps.add(6);
                        }

                    }
                    else if (auth.equals("playbackRecord")){
                        if (!caps.contains(7)) {
                            caps.add(7);
                        }
                    }
                    /*控制台配置*/
                    else if (auth.equals("consoleConf")) {
                        if (!caps.contains(10)) {
                            caps.add(10);
                        }
                    }
                }
            }
        }

        else{
            // When isPreview is null, both preview and playback variants of the snapshot and
            // record codes are accepted. For example, {"preview","playbackRecord"} on an empty
            // list gives [1, 7].
            for (String auth : authCodes) {
                        /*完全权限 所有功能都有*/
                if (auth.equals("admin")) {
                    if (!caps.contains(1)) {
                        caps.add(1);
                    }

                    if (!caps.contains(2)) {
                        caps.add(2);
                    }

                    if (!caps.contains(3)) {
                        caps.add(3);
                    }

                    if (!caps.contains(4)) {
                        caps.add(4);
                    }

                    if (!caps.contains(5)) {
                        caps.add(5);
                    }

                    if (!caps.contains(6)) {
                        caps.add(6);
                    }

                    if (!caps.contains(7)) {
                        caps.add(7);
                    }

                    if (!caps.contains(10)) {
                        caps.add(10);
                    }
                }

                        /*具有预览权限*/
                else if (auth.equals("preview")){
                    if (!caps.contains(1)) {
                        caps.add(1);
                    }
                }

                else if (auth.equals("playback")){
                    if (!caps.contains(2)) {
                        caps.add(2);
                    }

                }

                else if (auth.equals("ptzControl")){
                    if (!caps.contains(4)) {
                        caps.add(4);
                    }

                }

                else if (auth.equals("previewCandidShot") ||
                        auth.equals("playbackCandidShot")){
                    // Either snapshot variant maps to 6 here, and either record variant maps to 7
                    // in the next branch.
                    if (!caps.contains(6)) {
                        caps.add(6);
                    }

                }

                else if (auth.equals("previewRecord") ||
                        auth.equals("playbackRecord")){
                    if (!caps.contains(7)) {
                        caps.add(7);
                    }
                }
                /*控制台配置*/
                else if (auth.equals("consoleConf")) {
                    if (!caps.contains(10)) {
                        caps.add(10);
                    }
                }
            }
        }

        // Returns the same camera object that was passed in, now carrying the merged capability
        // list.
        return camera;
    }

    /**
     * Detail lookups, single, observable and batch, are forwarded unchanged to the remote source.
     */
    @Override
    public CameraInfo requestCameraDetailInfoSync(String strID, boolean isPlayBackOperation) {
        return mResourceOrgsRemoteDataSource.requestCameraDetailInfoSync(strID, isPlayBackOperation);
    }

    @Override
    public Observable<CameraInfo> requestCameraDetailInfo(String strID, boolean isPlayBackOperation) {
        return mResourceOrgsRemoteDataSource.requestCameraDetailInfo(strID, isPlayBackOperation);
    }

    @Override
    public Observable<ArrayList<CameraInfo>> requestCameraDetailInfos(String[] strIDs, boolean isPlayBackOperation) {
        return mResourceOrgsRemoteDataSource.requestCameraDetailInfos(strIDs, isPlayBackOperation);
    }
}
