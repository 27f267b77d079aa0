/*
 * Drives one playback window. Each start or replay call sets the camera resource and record
 * position, then query fetches the full record parameters for a time range and starts the player
 * on the view's surface. Results go out through two LiveData holders and an optional
 * OnRecordParamListener, and failures go to onQueryFailed. The last range and URL are kept, so
 * seekPlayback and againPlay can restart playback without new input. LiveData.setValue is called
 * directly, so the start methods must run on the main thread, and request results are observed
 * there for the same reason.
 */
package hik.common.isms.vmslogic.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.isms.corewrapper.HikApiException;
import hik.common.isms.corewrapper.utils.HikTimeUtils;
import hik.common.isms.corewrapper.utils.HikUtils;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.RecordQueryCondition;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * <p>回放窗口的 Presenter: 按查询条件取回放参数(录像片段、地址、权限)，在窗口上播放录像流；定位、暂停、剪辑</p>
 * The record position is 0 for centre storage and 1 for device storage.
 */
public class PlaybackWindowPresenter extends WindowPresenterBase implements PlaybackWindowContract.Presenter {

    private final PlaybackWindowContract.View mView;
    /**
     * Holds the last query's response, set to null after a failed request.
     */
    private final MutableLiveData<RecordParam> mRecordInfo = new MutableLiveData<>();
    /**
     * Set at the start of each query, before the request returns, so observers see the new range
     * even if the request later fails.
     */
    private final MutableLiveData<RecordQueryCondition> mQueryCondition = new MutableLiveData<>();
    /**
     * Optional; it is notified right after mRecordInfo changes, with null on failure.
     */
    private OnRecordParamListener mRecordParamListener;
    private int mPlaybackSpeed = 1;
    /**
     * Either 0 or 1, parsed from a location or a token. It is sent with each query and kept
     * between queries unless a start call changes it.
     */
    private int mRecordPos;
    /**
     * The range of the last query in milliseconds. seekPlayback accepts only times inside it, and
     * playback always runs to mEndTime.
     */
    private long mBeginTime;
    private long mEndTime;
    private String mEzvizVerifyCode;

    public PlaybackWindowPresenter(PlaybackWindowContract.View view) {
        // The presenter registers itself with the view immediately, so the view can reach it
        // before any start call.
        mView = HikUtils.checkNotNull(view, "view is null");
        mView.setPresenter(this);
    }

    @Override
    SurfaceTexture getSurface() {
        // Read afresh at each start, so a texture that the view swapped in is used on the next
        // start.
        return mView.getSurfaceTexture();
    }

    @Override
    public LiveData<ISMSState> getPlaybackState() {
        return mPlayState;
    }

    @Override
    public LiveData<RecordParam> getRecordInfo() {
        return mRecordInfo;
    }

    @Override
    public LiveData<RecordQueryCondition> getRecordQueryCondition() {
        return mQueryCondition;
    }

    @Override
    public void setRecordParamListener(OnRecordParamListener listener) {
        mRecordParamListener = listener;
    }

    @Override
    public void setPlaybackSpeed(int speed) {
        mPlaybackSpeed = speed;
    }

    @Override
    public int getPlaybackSpeed() {
        return mPlaybackSpeed;
    }

    @Override
    public void setEzvizVerifyCode(String ezvizVerifyCode) {
        mEzvizVerifyCode = ezvizVerifyCode;
    }

    /**
     * Plays today's recordings of the camera.
     */
    @Override
    public void startPlay(@NonNull ResourceBean resourceInfo) {
        // Keeps the full resource, so its recLocations decide the position: "1,0" gives 1 from the
        // first entry, and no locations give 0.
        mResource = resourceInfo;
        List<String> locations = recLocations();
        mRecordPos = locations.isEmpty() ? 0 : parsePosition(locations.get(0));
        Calendar start = HikTimeUtils.getDefaultStartCalendar();
        query(start.getTimeInMillis(), HikTimeUtils.getDayEndTime(start.getTimeInMillis()), null);
    }

    @Override
    public void startPlayByIndexCode(String indexCode) {
        // A resource with the same code is kept along with its locations. Otherwise a bare
        // resource holding only the code replaces it, and mRecordPos keeps its previous value.
        if (mResource == null || !TextUtils.equals(mResource.getIndexCode(), indexCode)) {
            ResourceBean resource = new ResourceBean();
            resource.setIndexCode(indexCode);
            mResource = resource;
        }
        Calendar start = HikTimeUtils.getDefaultStartCalendar();
        query(start.getTimeInMillis(), HikTimeUtils.getDayEndTime(start.getTimeInMillis()), null);
    }

    /**
     * Queries the camera now played again with a new condition.
     *
     * @param recordPos the record position the callers pass here ("0" centre, "1" device)
     * @param protocol  where to start within the range (null: at its beginning)
     */
    @Override
    public void setQueryConditionAndPlay(String recordPos, @NonNull Long beginTime, @NonNull Long endTime,
                                         Long protocol) {
        // Requires an earlier start call; with no resource set, the call does nothing.
        if (mResource == null) {
            return;
        }
        try {
            // Integer.parseInt also throws NumberFormatException on null, so a null recordPos
            // likewise keeps the current position.
            mRecordPos = Integer.parseInt(recordPos);
        } catch (NumberFormatException e) {
            // not a position: the current one stays
        }
        query(beginTime, endTime, protocol);
    }

    @Override
    public void startPlay(@NonNull String cameraIndexCode, @NonNull String typeId, int streamId,
                          @NonNull String parentCode, int fetchType, @Nullable String token,
                          @NonNull Long beginTime, @NonNull Long endTime, Long protocol) {
        // Delegates to the seven-argument form; parentCode and fetchType are not passed on.
        startPlay(cameraIndexCode, typeId, streamId, token, beginTime, endTime, protocol);
    }

    /**
     * @param typeId   the camera's decode tag
     * @param streamId the camera's transport type
     * @param token    the record position ("0" centre, "1" device)
     * @param protocol where to start within the range (null: at its beginning)
     */
    @Override
    public void startPlay(@NonNull String cameraIndexCode, @NonNull String typeId, int streamId,
                          @Nullable String token, @NonNull Long beginTime, @NonNull Long endTime, Long protocol) {
        ResourceBean resource = new ResourceBean();
        resource.setIndexCode(cameraIndexCode);
        resource.setDecodeTag(typeId);
        // streamId is stored in decimal form; for example, 2 becomes "2".
        resource.setTransType(String.valueOf(streamId));
        mResource = resource;
        // Any token other than "1", including null, selects position 0.
        mRecordPos = "1".equals(token) ? 1 : 0;
        query(beginTime, endTime, protocol);
    }

    private void query(long beginTime, long endTime, final Long seekTime) {
        // Calls stopPlay before any field is reset for the new range.
        stopPlay();
        final String indexCode = mResource.getIndexCode();
        mBeginTime = beginTime;
        mEndTime = endTime;
        // Cleared so that seekPlayback returns false until this query's result arrives.
        mUrl = null;
        // Each query gets a fresh trace id, which is sent with the request; a second fresh UUID is
        // passed alongside it.
        mTraceId = HikUtils.UUID();
        mPlayerStatus = PlayerStatus.LOADING;

        // Built from the range start: a beginTime at 08:00 gives a Calendar at 08:00 in the
        // device's default time zone.
        RecordQueryCondition condition = new RecordQueryCondition();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(beginTime);
        condition.setCurrCalendar(calendar);
        condition.setRecordPos(mRecordPos);
        condition.setRecLocation(recLocations());
        // Uses setValue rather than postValue, so this line must run on the main thread.
        mQueryCondition.setValue(condition);

        // The request runs asynchronously and its disposable is kept in mDisposables. Results come
        // back on the main thread because both consumers call setValue.
        mDisposables.add(mRemoteDataSource.getFullRecordParam(indexCode, mRecordPos, transMode(),
                isoTime(beginTime), isoTime(endTime), null, mTraceId, HikUtils.UUID())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RecordParam>() {
                    @Override
                    public void accept(RecordParam param) {
                        // The privilege and URL are stored before the checks, so they reflect even
                        // a response that cannot be played.
                        mPrivilege = param.getResourcePrivilege();
                        mUrl = param.getUrl();
                        // Observers and the listener receive the response before the emptiness
                        // check, so they also see a response whose segment list is empty.
                        mRecordInfo.setValue(param);
                        if (mRecordParamListener != null) {
                            mRecordParamListener.onChange(param);
                        }
                        // An empty URL, or a null or empty segment list, ends here as a query
                        // failure with ERROR_QUERY_PARAM, and the player is not started.
                        if (TextUtils.isEmpty(mUrl) || param.getSegmentList() == null || param.getSegmentList().isEmpty()) {
                            onQueryFailed(new HikApiException(ERROR_QUERY_PARAM, "no recordings"));
                            return;
                        }
                        // The seek time is used only when it lies strictly inside the range. With
                        // begin 1000 and end 5000, a seek of 3000 starts at 3000, while 1000, 5000
                        // or null start at 1000.
                        long start = seekTime != null && seekTime > mBeginTime && seekTime < mEndTime ? seekTime : mBeginTime;
                        // Plays from the chosen start to the end of the queried range.
                        mPlayer.startPlayback(PlaybackWindowPresenter.this, mUrl, start, mEndTime, getSurface());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On a failed request the record info becomes null, so observers can clear
                        // segments left from the previous query.
                        mRecordInfo.setValue(null);
                        if (mRecordParamListener != null) {
                            mRecordParamListener.onChange(null);
                        }
                        onQueryFailed(throwable);
                    }
                }));
    }

    /**
     * Splits on commas without trimming, so "0, 1" gives "0" and " 1". A missing resource or an
     * empty string gives an empty mutable list.
     */
    private List<String> recLocations() {
        if (mResource == null || TextUtils.isEmpty(mResource.getRecLocations())) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(mResource.getRecLocations().split(",")));
    }

    private static int parsePosition(String location) {
        try {
            // Trims before parsing, so " 1" gives 1; any text that is not an int gives 0.
            return Integer.parseInt(location.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String isoTime(long time) {
        Calendar calendar = Calendar.getInstance();
        // The instant is formatted in the default time zone, using the HikTimeUtils pattern that
        // the request is sent with.
        calendar.setTimeInMillis(time);
        return HikTimeUtils.calendar2yyyy_MM_dd_T_HHmmssSSSZ(calendar);
    }

    @Override
    public boolean setVideoWindow(SurfaceTexture texture) {
        mPlayer.setVideoWindow(texture);
        // Returns true regardless of what the player does with the texture.
        return true;
    }

    /**
     * Restarts the recorded stream at seekTime; the next success state carries extra code 1.
     */
    @Override
    public boolean seekPlayback(Long seekTime) {
        // Refused when no URL is held (before a query succeeds or while one is loading), when
        // seekTime is null, or when it falls outside the last range. Unlike the seek inside query,
        // the range ends themselves are allowed here.
        if (TextUtils.isEmpty(mUrl) || seekTime == null || seekTime < mBeginTime || seekTime > mEndTime) {
            return false;
        }
        // Stops the video first, then marks the next state, then restarts from seekTime to
        // mEndTime on the same URL without running a new query.
        mPlayer.stopVideo();
        mNextExtraCode = 1;
        mPlayerStatus = PlayerStatus.LOADING;
        return mPlayer.startPlayback(this, mUrl, seekTime, mEndTime, getSurface());
    }

    @Override
    public boolean resume() {
        return mPlayer.resume();
    }

    @Override
    public boolean pause() {
        return mPlayer.pause();
    }

    @Override
    public long getSystemTime() {
        // Reads the time from the player on each call rather than from a stored value.
        return mPlayer.getOSDTime();
    }

    @Override
    public boolean startEditing(Context context) {
        // Editing maps directly onto the inherited startRecord and stopRecord.
        return startRecord(context);
    }

    @Nullable
    @Override
    public HiMediaFile stopEditing() {
        return stopRecord();
    }

    @Override
    public void againPlay() {
        // Repeats the last range with no seek, so playback restarts at mBeginTime; the call is
        // ignored before any resource is set.
        if (mResource != null) {
            query(mBeginTime, mEndTime, null);
        }
    }
}
