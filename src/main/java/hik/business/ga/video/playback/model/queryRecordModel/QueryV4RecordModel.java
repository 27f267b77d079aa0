/*
 * Queries the server synchronously for one camera's recordings over the time range held by the
 * base class, then builds a playback URL from the result. queryRecord fills a request from the
 * camera, range and storage type, runs it on the calling thread, and keeps the returned list in
 * mRecordList. On each failure it records a code and description, and it logs success or failure
 * through AddLogsModel. generatePlaybackUrl reads that stored list, so it returns null until a
 * query has produced one.
 */
package hik.business.ga.video.playback.model.queryRecordModel;

import android.text.TextUtils;

import hik.business.ga.common.bean.BaseResponseBean;
import hik.business.ga.common.bean.BaseServer;
import hik.business.ga.common.net.AddLogsModel;
import hik.business.ga.common.net.retrofit.RetrofitCreateHelper;
import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.common.utils.TracerHelper;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.ServerInfo;
import hik.business.ga.video.playback.model.queryRecordModel.data.remote.bean.RecordList;
import hik.business.ga.video.playback.model.queryRecordModel.data.remote.http.RecordService;
import hik.business.ga.video.playback.model.queryRecordModel.data.remote.http.reqbean.PlaybackRequestBean;
import hik.business.ga.video.playback.model.queryRecordModel.intf.QueryRecordModel;
import hik.business.ga.video.utils.DateUtil;
import hik.business.ga.video.utils.TimeConvert;

import java.io.IOException;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Response;

public class QueryV4RecordModel extends QueryRecordModel {
    private static final String TAG = "QueryNcgRecordModel";
    private final RecordService mRecordService;
    private RecordList mRecordList;
    private Calendar mStartQueryTime;
    private Calendar mEndQueryTime;
    private CameraInfo mCameraInfo;
    // 录像存储类型
    private final int mPlaybackSaveType;

    /**
     * 回放 区分录像存储类型
     */
    public QueryV4RecordModel(CameraInfo cameraInfo,
                              Calendar beginTime,
                              ServerInfo serverInfo, int playbackSaveType) {
        super(cameraInfo, beginTime, serverInfo);
        mCameraInfo = cameraInfo;
        mPlaybackSaveType = playbackSaveType;
        // Built once per model against the fixed server address; the service's calls run
        // synchronously.
        mRecordService = RetrofitCreateHelper.createJsonApiWithSync(
                BaseServer.SERVER_IP + ":" + BaseServer.SERVER_PORT,
                RecordService.class);
    }

    /**
     * 同步获取数据
     */
    @Override
    public RecordList queryRecord(String traceId) {
        // Re-read from the base class on every query so a changed range is picked up.
        mStartQueryTime = super.getStartTimeCalendar();
        mEndQueryTime = super.getEndTimeCalendar();
        if (mStartQueryTime == null
                || mEndQueryTime == null) {
            EFLog.d(TAG, "queryRecord() mStartQueryTime"
                    + " or mEndQueryTime is null");
            // A missing bound fails locally with code 1001 and no request is sent.
            mErrorCode = "1001";
            AddLogsModel.addLogs(AddLogsModel.COMPONENT_VIDEO,
                    AddLogsModel.DO_FAILED,
                    AddLogsModel.ACTION_PLAY_BACK,
                    mCameraInfo.getId(), mCameraInfo.getName());
            return null;
        }

        PlaybackRequestBean playbackParam = new PlaybackRequestBean();
        // Only a camera whose decode tag equals the fixed tag asks for transcoding to H.264; every
        // other camera gets the PS stream-form option.
        String expand = TextUtils.equals("dahua", mCameraInfo.getDecodeTag())
                ? "transcode=1&videotype=h264" : "streamform=ps";
        // Storage type given to the constructor, sent unchanged.
        playbackParam.recordStyle = mPlaybackSaveType;
        playbackParam.indexCode = getCameraId();
        playbackParam.recordType = 0 + "|" + 1 + "|" + 2 + "|" + 6;
        playbackParam.dataType = 0;
        playbackParam.startTime = DateUtil.getTimeString(mStartQueryTime.getTime());
        playbackParam.endTime = DateUtil.getTimeString(mEndQueryTime.getTime());
        playbackParam.expand = expand;
        playbackParam.eurlExpand = "?streamform=ps";
        // Transport mode is set only when the camera has one; otherwise the bean's default is
        // sent.
        if (!TextUtils.isEmpty(mCameraInfo.getTransType())) {
            playbackParam.transmode = Integer.valueOf(mCameraInfo.getTransType());
        }

        // Cleared so a failed query also makes generatePlaybackUrl return null.
        mRecordList = null;
        Call<BaseResponseBean<RecordList>> call = mRecordService.getPlaybackParam(
                TracerHelper.getInstance().getTraceId(traceId),
                TracerHelper.getInstance().getSpanId(),
                playbackParam);

        try {
            // Blocks the calling thread until the HTTP exchange ends.
            Response<BaseResponseBean<RecordList>> response = call.execute();
            // Non-2xx replies store the HTTP status and message as the error.
            if (!response.isSuccessful()) {
                mErrorCode = String.valueOf(response.code());
                mErrorDes = response.message();
                AddLogsModel.addLogs(AddLogsModel.COMPONENT_VIDEO,
                        AddLogsModel.DO_FAILED,
                        AddLogsModel.ACTION_PLAY_BACK,
                        mCameraInfo.getId(), mCameraInfo.getName());

                return null;
            }
            BaseResponseBean<RecordList> bodyBean = response.body();
            // A null body is not treated as a failure: mRecordList stays null and falls to the
            // no-record case below.
            if (bodyBean != null) {
                if ("0".equals(bodyBean.code)) {
                    mRecordList = bodyBean.data;
                } else {
                    mErrorCode = bodyBean.code;
                    mErrorDes = bodyBean.msg;
                    EFLog.d(TAG, "queryRecord()::response is fail");
                    AddLogsModel.addLogs(AddLogsModel.COMPONENT_VIDEO,
                            AddLogsModel.DO_FAILED,
                            AddLogsModel.ACTION_PLAY_BACK,
                            mCameraInfo.getId(), mCameraInfo.getName());

                    return null;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            mErrorDes = e.getMessage();
            AddLogsModel.addLogs(AddLogsModel.COMPONENT_VIDEO,
                    AddLogsModel.DO_FAILED,
                    AddLogsModel.ACTION_PLAY_BACK,
                    mCameraInfo.getId(), mCameraInfo.getName());
            return null;
        }

        // No records still counts as a successful query: the empty or null list is returned with
        // code -1 and "no record".
        if (mRecordList == null || mRecordList.list == null || mRecordList.list.size() == 0) {
            mErrorCode = "-1";
            mErrorDes = "no record";
        }

        AddLogsModel.addLogs(AddLogsModel.COMPONENT_VIDEO,
                AddLogsModel.DO_SUCCESS,
                AddLogsModel.ACTION_PLAY_BACK,
                mCameraInfo.getId(), mCameraInfo.getName());

        return mRecordList;
    }

    @Override
    public String generatePlaybackUrl(long startTime) {
        if(mRecordList == null){
            return null;
        }
        // Playback ends at the earlier of the last recording's end and the range end; for example,
        // if records run to 18:00 but the range ends at 17:30, the URL carries the 17:30 value in
        // milliseconds.
        long lastEndTime = TimeConvert.ISOTimeToUTCTime(mRecordList.getLastEndTime());
        long tmpEndTime = super.getEndTimeCalendar().getTime().getTime();
        //如果解析出来的结束时间大于用户在时间轴上选择的结束时间，那么就取时间轴上的结束时间
        if (lastEndTime > tmpEndTime) {
            lastEndTime = super.getEndTimeCalendar().getTime().getTime();
        }
        // The server-supplied prefix gets both times appended as "&&startTime=…&&endTime=…";
        // startTime is passed through as the caller gave it.
        String prefix = mRecordList.prefix;
        prefix += "&&startTime=" + startTime;
        prefix += "&&endTime=" + lastEndTime;
        return prefix;
    }

}
