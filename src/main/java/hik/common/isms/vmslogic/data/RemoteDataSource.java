/*
 * Declares the remote queries and commands for video: region and camera paging and search, device
 * details, privileges, stream parameters for talk, live view and playback, service addresses, PTZ
 * commands and presets, and captured-picture queries. Results come back in three shapes: a Single
 * to subscribe to, an InfoCallback on a void method, or an InfoCallback plus a Disposable returned
 * to the caller. An implementation is obtained through VMSLogicInjection.provideRemoteDataSource.
 */
package hik.common.isms.vmslogic.data;

import hik.bussiness.isms.elsphone.data.InfoCallback;
import java.util.Calendar;

import hik.common.isms.vmslogic.data.bean.CapturePictureList;
import hik.common.isms.vmslogic.data.bean.CaptureResourceList;
import hik.common.isms.vmslogic.data.bean.CascadeType;
import hik.common.isms.vmslogic.data.bean.CurrentPlatformTime;
import hik.common.isms.vmslogic.data.bean.DeviceInfoList;
import hik.common.isms.vmslogic.data.bean.EzvizConfig;
import hik.common.isms.vmslogic.data.bean.PreviewParam;
import hik.common.isms.vmslogic.data.bean.PtzPresets;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.RegionList;
import hik.common.isms.vmslogic.data.bean.ResourceList;
import hik.common.isms.vmslogic.data.bean.ResourcePrivilege;
import hik.common.isms.vmslogic.data.bean.TalkParam;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

/**
 * <p>视频远程数据源: 区域、监控点、取流参数、权限、云台、萤石、抓图查询</p>
 */
public interface RemoteDataSource {

    Single<String> getMGCServiceVersion();

    /**
     * Callback form: the result or error goes to callback, and the void return gives the caller
     * nothing with which to cancel the request.
     */
    void getRootRegions(String controlType, InfoCallback<RegionList> callback);

    void getRegionsByParent(String parentRegionCode, int curPage, String controlType, InfoCallback<RegionList> callback);

    /**
     * Looks cameras up by an array of index codes instead of by region; getPlaybackCamsByCodes has
     * the same shape for playback.
     */
    Single<ResourceList> getResListByIndexCodes(String[] indexList, String controlType);

    Single<ResourceList> getPlaybackCamsByCodes(String[] indexList, String controlType);

    Single<ResourceList> getPreviewResources(String regionCode, int curPage, String controlType);

    Single<ResourceList> getPlaybackResources(String regionCode, int curPage, String controlType);

    /**
     * Same queries as the three-argument forms above, but with no controlType argument.
     */
    Single<ResourceList> getPreviewResources(String regionCode, int curPage);

    Single<ResourceList> getPlaybackResources(String regionCode, int curPage);

    /**
     * Callback counterpart of the paged resource queries, taking the same region code, page and
     * controlType.
     */
    void getResourceList(String regionCode, int curPage, String controlType, InfoCallback<ResourceList> callback);

    Single<ResourceList> searchPreviewResources(int page, String keyWord, String controlType);

    Single<ResourceList> searchPlaybackResources(int page, String keyWord, String controlType);

    void searchResources(int page, String keyWord, String controlType, InfoCallback<ResourceList> callback);

    Single<EzvizConfig> getEzvizConfig();

    Single<String> getEzvizValidateCode(String cameraIndexCode);

    Single<DeviceInfoList> getDeviceDetails(String deviceIndexCode);

    Single<DeviceInfoList> getFullDeviceDetails(String resourceIndexCode, String deviceIndexCode);

    Single<DeviceInfoList> getEzvizDeviceDetails(String deviceIndexCode, String resourceIndexCode, boolean containPrivilege);

    Single<ResourcePrivilege> getResourcePrivilege(String resourceIndexCode, String traceID, String spanID);

    Single<ResourcePrivilege> getDevicePrivilege(String deviceCode, String traceID, String spanID);

    Single<TalkParam> getTalkParams(String cameraIndexCode, String talkIndexCode, int transmode, String talkTraceID, String spanID);

    /**
     * The Full and AndVerifyCode variants below take the same arguments, and the AndVerifyCode
     * form adds containPrivilege.
     */
    Single<PreviewParam> getPreviewParam(String indexCode, int streamType, int transmode, String expand, String traceID, String spanID);

    /**
     * startTime and endTime are strings here. By contrast, getEZRecordParam below takes Calendar
     * values, plus a device serial number and channel in place of an index code.
     */
    Single<RecordParam> getRecordParam(String indexCode, int recordStyle, int transmode, String startTime, String endTime, String expand, String traceID, String spanID);

    Single<RecordParam> getEZRecordParam(int recordStyle, String deviceSerialNum, int channelNum, Calendar startTime, Calendar endTime);

    Single<PreviewParam> getFullPreviewParam(String indexCode, int streamType, int transmode, String expand, String traceID, String spanID);

    Single<PreviewParam> getPreviewParamAndVerifyCode(String indexCode, int streamType, int transmode, String expand, String traceID, String spanID, boolean containPrivilege);

    Single<RecordParam> getFullRecordParam(String indexCode, int recordStyle, int transmode, String startTime, String endTime, String expand, String traceID, String spanID);

    Single<RecordParam> getRecordParamAndVerifyCode(String indexCode, int recordStyle, int transmode, String startTime, String endTime, String expand, String traceID, String spanID, boolean containPrivilege);

    Single<RecordParam> getFullEZRecordParam(int recordStyle, String resourceIndexCode, String deviceSerialNum, int channelNum, Calendar startTime, Calendar endTime);

    Single<String> getDASAddress(String indexCode);

    Single<String> getNCGSubServiceAddress(String indexCode);

    /**
     * PTZ commands return nothing, so the caller learns of neither success nor failure. The int
     * cascadeType forms and the boolean cascade forms are separate overloads, chosen by the
     * argument type at compile time.
     */
    void sendPtzControl(String indexCode, int action, int command, int speed, int cascadeType, String cameraName);

    void sendPtzPreset(String indexCode, int presetCmd, int presetIndex, int cascadeType);

    void sendPtzSelZoom(String indexCode, int startX, int startY, int endX, int endY, int cascadeType);

    void sendPtzControl(String indexCode, int action, int command, int speed, boolean cascade, String cameraName);

    void sendPtzPreset(String indexCode, int presetCmd, int presetIndex, boolean cascade);

    void sendPtzSelZoom(String indexCode, int startX, int startY, int endX, int endY, boolean cascade);

    /**
     * Reads return the PtzPresets list, while update and delete report their outcome as a Single
     * of Boolean.
     */
    Single<PtzPresets> getPresetPoints(String cameraIndexCode);

    Single<Boolean> updatePresetPoint(String cameraIndexCode, String presetPointName, int presetPointIndex);

    Single<Boolean> deletePresetPoint(String cameraIndexCode, int presetPointIndex);

    /**
     * RemoteVideoDataResource answers this at once with onError(-1, ...), so a data source needs
     * its own override to return regions.
     */
    void getRegionsByParentV140(CascadeType isCascade, String parentIndexCode, int curPage, String multiRouteId, InfoCallback<RegionList> callback);

    /**
     * In RemoteVideoDataResource, onError fires before an already-disposed Disposable is returned,
     * so the callback can run before the caller holds the return value.
     */
    Disposable getCaptureResource(String regionIndexCode, int pageNo, InfoCallback<CaptureResourceList> callback);

    Disposable searchCaptureResource(String name, int pageNo, InfoCallback<CaptureResourceList> callback);

    /**
     * The same query in two forms, callback with Disposable or Single on the next line, and the
     * base class fails both.
     */
    Disposable getCurrentPlatformTime(InfoCallback<CurrentPlatformTime> callback);

    Single<CurrentPlatformTime> getCurrentPlatformTime();

    /**
     * cameraIndexCodes selects the cameras, sort the order and pageNo the page; the time bounds
     * are passed as strings.
     */
    Disposable getCapturePicture(String startTime, String endTime, String[] cameraIndexCodes, int sort, int pageNo, InfoCallback<CapturePictureList> callback);
}
