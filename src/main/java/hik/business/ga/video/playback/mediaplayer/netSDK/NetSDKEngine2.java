/*
 * Plays back recorded video through the shared GA_HPSClient. A caller sets a listener, then calls
 * playbackStartEx with a URI whose text before the first "&&" is the stream address and whose
 * parameters carry startTime and endTime in epoch milliseconds; after that it can pause, resume,
 * seek with playbackLocate, or stop. Starting parses the URI into fields, opens a session handle
 * with this object as the delegate, applies the saved token and requests the stream. The client
 * then calls hpsClientDelegate with stream data, which goes to the listener and to the recording
 * path, and calls hpsClientDelegateError with errors or the finish signal. mRtspEngineIndex is the
 * shared session state: -1 means no session is open, and pause, resume and both stop paths throw
 * when it is -1.
 */
package hik.business.ga.video.playback.mediaplayer.netSDK;

import android.net.Uri;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.common.utils.TracerHelper;
import hik.business.ga.hpsclient.jni.GA_ABSTime;
import hik.business.ga.hpsclient.jni.GA_HPSClient;
import hik.business.ga.hpsclient.jni.GA_HPSClientDelegate;
import hik.business.ga.video.playback.mediaplayer.exception.NetSDKException2;
import hik.business.ga.video.utils.TimeConvert;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 回放SdK.
 */
public class NetSDKEngine2 implements GA_HPSClientDelegate {
    private static final String TAG = "PNetSDKEngine";
    private final String DEVICE_NAME = "deviceName";
    private final String DEVICE_PASSWORD = "devicePassword";
    private final String ENDTIME = "endTime";
    /**
     * Error code passed with exceptions when a pause or resume call on the client returns
     * non-zero.
     */
    private final int ERROR_HANDLE = -1;
    protected final int MEDIAPLAYER_PAUSE_STATE = 2;
    private final int NETSDK_LIVE_START_STATE = 1;
    private final int NETSDK_LIVE_STOP_STATE = 2;
    /**
     * Value placed in mPlaybackPos when the client signals the end of playback, so
     * getPlaybackPosition reports 100.
     */
    private final int NETSDK_PLAYBACK_FINISH = 100;
    private final int NETSDK_PLAYBACK_INIT_POSITION = 0;
    private final int NETSDK_PLAYBACK_START_STATE = 3;
    private final int NETSDK_PLAYBACK_STOP_STATE = 4;
    private final String STARTTIME = "startTime";
    private DataAndMessageCallback2 mDataAndMessageListener = null;
    private String mDeviceName = "";
    private String mDevicePassword = "";
    private GA_ABSTime mEndTime = null;
    /**
     * In the code shown it is set to the start state after a successful start, to the playback
     * stop state after stopRtspEngineForPlayback, and to the live stop state after stopRtspEngine.
     * playbackLocate reads it to decide whether a running session must be closed first.
     */
    private int mNetSDKState = NETSDK_PLAYBACK_STOP_STATE;
    private boolean mIsOnPlay;
    private int mMediaPlayerState;
    /**
     * Stays 0 while streaming, is reset to 0 on stop, and becomes NETSDK_PLAYBACK_FINISH when the
     * finish signal arrives.
     */
    private int mPlaybackPos = NETSDK_PLAYBACK_INIT_POSITION;
    private File mRecordFile = null;
    private FileOutputStream mRecordFileOutputStream = null;
    private boolean mRecordMark = false;
    private GA_HPSClient mRtspClient = null;
    /**
     * Session handle from getSessionhandle; -1 means no open session and is restored on every stop
     * and on every failed start.
     */
    private int mRtspEngineIndex = -1;
    private GA_ABSTime mStartTime = null;
    /**
     * Holds a copy of the most recent data packet of type 1, replaced each time one arrives.
     */
    private ByteBuffer mStreamHeadDataBuffer = null;
    private String mUrl = "";
    private String mStartTimeEx = "";
    private String mEndTimeEx = "";
    private String traceKey;

    /**
     * Package-private, so instances are created only by code in this package.
     */
    NetSDKEngine2() {

    }

    /**
     * 初始化engine.
     */
    private void initialize() throws NetSDKException2 {
        // The client is a single shared instance; the null check lets start fail with a handle
        // error instead of failing later.
        mRtspClient = GA_HPSClient.getInstance();

        if (null == mRtspClient) {
            throw new NetSDKException2("initialize() RtspClinet is null!", NetSDKException2.ERROR_NETSDK_HANDLE_NULL);
        }
    }

    public void setDataAndMessageListener(DataAndMessageCallback2 listener) {
        mDataAndMessageListener = listener;
    }


    /**
     * Starts playback from a full URI. The client must be obtained before parsing, and the parse
     * must succeed before the Ex start, which reads mUrl, mStartTimeEx and mEndTimeEx set by the
     * parse.
     */
    public void playbackStartEx(Uri uri) throws NetSDKException2 {
        if (uri == null) {
            throw new NetSDKException2("PNetSDKEngine start failed!", NetSDKException2.ERROR_NETSDK_URI_NULL);
        }
        EFLog.d(TAG, "playbackStart(), uri:" + uri.toString());

        initialize();
        boolean result = parsePlaybackUrl(uri.toString());

        if (false == result) {
            throw new NetSDKException2("initialize(url) parse failed!", NetSDKException2.ERROR_NETSDK_URI_PARSE_FAIL);
        }

        startRtspEngineForPlaybackEx(mStartTimeEx, mEndTimeEx);
    }


    /**
     * 恢复回放.
     */
    public void playbackResume() throws NetSDKException2 {
        // The token is read from shared preferences under "SP_TOKEN" on each resume, with an empty
        // string if none is stored, so a refreshed token is used.
        Map<String, String> params = new HashMap<>(1);
        params.put("token", SharePrefenceUtil.getValue(AppUtil.getContext(), "SP_TOKEN", ""));

        if (null == mRtspClient) {
            throw new NetSDKException2("playbackResume() RtspClient is null!", NetSDKException2.ERROR_NETSDK_HANDLE_NULL);
        }

        if (-1 == mRtspEngineIndex) {
            throw new NetSDKException2("playbackResume() RtspClient is null!", NetSDKException2.ERROR_NETSDK_INDEX_INVALID);
        }

        // Only the session opened by the last successful start can be resumed; after a stop the
        // index is -1 and the check above throws instead.
        int result = mRtspClient.resumeGetStream(mRtspEngineIndex, params);

        if (0 != result) {
            throw new NetSDKException2("RtspClient resume failed!", ERROR_HANDLE);
        }
    }

    /**
     * 暂停回放.
     */
    public void playbackPause() throws NetSDKException2 {
        if (null == mRtspClient) {
            throw new NetSDKException2("playbackPause() RtspClient is null!", NetSDKException2.ERROR_NETSDK_HANDLE_NULL);
        }

        if (-1 == mRtspEngineIndex) {
            throw new NetSDKException2("playbackPause() RtspClient is null!", NetSDKException2.ERROR_NETSDK_INDEX_INVALID);
        }

        int result = mRtspClient.pauseGetStream(mRtspEngineIndex);

        if (0 != result) {
            throw new NetSDKException2("RtspClient pause failed!", ERROR_HANDLE);
        }
    }

    /**
     * 回放结束.
     */
    public void playbackStop() {
        // Exceptions are swallowed, so calling stop with no open session or no client only prints
        // a stack trace.
        try {
            stopRtspEngineForPlayback();
        } catch (NetSDKException2 e) {
            e.printStackTrace();
        }
    }

    /**
     * 回放定位.
     */
    public void playbackLocate(long pos, Uri uri) throws NetSDKException2 {
        // Seeking closes any running session and opens a new one that starts at the requested
        // offset. Unlike playbackStartEx, it uses the GA_ABSTime form of the start call and adds
        // no trace parameters to the URL. It needs a client from an earlier playbackStartEx;
        // without one, the start call throws a handle-null error.
        EFLog.d(TAG, "playbackLocate()");

        if (NETSDK_PLAYBACK_START_STATE == mNetSDKState) {
            EFLog.d(TAG, "playbackLocate() mNetSDKState == NETSDK_PLAYBACK_START_STATE");
            stopRtspEngineForPlayback();
        }

        boolean result = parsePlaybackUrl(uri.toString());

        if (false == result) {
            throw new NetSDKException2("initialize(url) parse failed!", NetSDKException2.ERROR_NETSDK_URI_PARSE_FAIL);
        }

        // The new session runs from start time plus pos up to the end time parsed from this uri.
        startRtspEngineForPlayback(getLocationTime(pos), mEndTime);
        mNetSDKState = NETSDK_PLAYBACK_START_STATE;
    }

    /**
     * Converts an offset in milliseconds into an absolute time. The field numbers are the Calendar
     * constants YEAR, MONTH, DATE, HOUR_OF_DAY, MINUTE and SECOND. The month is reduced by 1
     * because Calendar months start at 0 while GA_ABSTime months start at 1. Example: a start of
     * 10:00:00 with pos 90000 gives 10:01:30.
     */
    private GA_ABSTime getLocationTime(long pos) {
        Calendar calendar = Calendar.getInstance();

        calendar.set(1, mStartTime.getYear());
        calendar.set(2, mStartTime.getMonth() - 1);
        calendar.set(5, mStartTime.getDay());
        calendar.set(11, mStartTime.getHour());
        calendar.set(12, mStartTime.getMinute());
        calendar.set(13, mStartTime.getSecond());

        // Adding milliseconds to the epoch value lets Calendar carry overflow across minute, hour,
        // day and month boundaries.
        calendar.setTimeInMillis(calendar.getTimeInMillis() + pos);
        GA_ABSTime time = transformToAbs_TIME(calendar.getTimeInMillis());
        return time;
    }

    /**
     * 获取回放位置.
     */
    public int getPlaybackPosition() throws NetSDKException2 {
        return mPlaybackPos;
    }


    /**
     * Closes the session and clears the handle, the position and the state, so a later locate or
     * start begins from a clean state.
     */
    private void stopRtspEngineForPlayback() throws NetSDKException2 {
        if (mRtspClient == null) {
            throw new NetSDKException2("playbackStop() RtspClient is null!", NetSDKException2.ERROR_NETSDK_HANDLE_NULL);
        }

        if (-1 == mRtspEngineIndex) {
            throw new NetSDKException2("playbackStop() RtspClient is null!", NetSDKException2.ERROR_NETSDK_INDEX_INVALID);
        }

        mRtspClient.stopGetStream(mRtspEngineIndex);

        mRtspEngineIndex = -1;
        mPlaybackPos = 0;
        mNetSDKState = NETSDK_PLAYBACK_STOP_STATE;
    }

    /**
     * The URL is set on the shared client before the session handle is requested, and the handle
     * must exist before the token and the start call can be applied to it. A null start or end
     * time, which transformToAbs_TIME returns for non-positive input, is rejected as a parse
     * failure.
     */
    private void startRtspEngineForPlayback(GA_ABSTime startTime, GA_ABSTime endTime) throws NetSDKException2 {
        if (null == mUrl || mUrl.equals("") || startTime == null || endTime == null) {
            throw new NetSDKException2("startNetSDKPlayback() failed!", NetSDKException2.ERROR_NETSDK_URI_PARSE_FAIL);
        }

        if (null == mRtspClient) {
            throw new NetSDKException2("startRtspEnginePlayback() RtspClient is null!", NetSDKException2.ERROR_NETSDK_HANDLE_NULL);
        }

        mRtspClient.setStreamUrl(mUrl);
        mRtspEngineIndex = mRtspClient.getSessionhandle(NetSDKEngine2.this);
        EFLog.d("lh", "startRtspEngineForPlayback:mRtspEngineIndex = " + mRtspEngineIndex);

        if (-1 == mRtspEngineIndex) {
            throw new NetSDKException2("startRtspEnginePlayback() RtspClient is null!",
                    NetSDKException2.ERROR_NETSDK_INDEX_INVALID);
        }

        EFLog.d(TAG, "startRtspEngineForPlayback(), mUrl:" + mUrl);
        EFLog.d(TAG, "startRtspEngineForPlayback(), mDeviceName:" + mDeviceName);
        Map<String, String> params = new HashMap<>(1);
        params.put("token", SharePrefenceUtil.getValue(AppUtil.getContext(), "SP_TOKEN", ""));
        int result = mRtspClient.setSessionParams(mRtspEngineIndex, params);
        // When a step fails after the handle is obtained, the session is stopped and the index is
        // reset to -1, so later pause, resume or stop calls cannot reach a dead handle.
        if (0 != result) {
            mRtspClient.stopGetStream(mRtspEngineIndex);
            mRtspEngineIndex = -1;
            throw new NetSDKException2("RtspClient startRtspEnginePlayback failed!", result);
        }

        result = mRtspClient.startGetPlayBackStream(startTime, endTime, mRtspEngineIndex);
        EFLog.d(TAG, "startRtspEngineForPlayback(), result:" + result);

        if (0 != result) {
            mRtspClient.stopGetStream(mRtspEngineIndex);
            mRtspEngineIndex = -1;
            throw new NetSDKException2("RtspClient startRtspEnginePlayback failed!", result);
        }

        mNetSDKState = NETSDK_PLAYBACK_START_STATE;
    }


    /**
     * Same sequence as startRtspEngineForPlayback, but it takes the ISO time strings and appends
     * traceId and spanId from TracerHelper to the stream URL. mUrl itself stays unchanged.
     */
    private void startRtspEngineForPlaybackEx(String startTime, String endTime) throws NetSDKException2 {
        if (null == mUrl || mUrl.equals("") || startTime == null || endTime == null) {
            throw new NetSDKException2("startNetSDKPlayback() failed!", NetSDKException2.ERROR_NETSDK_URI_PARSE_FAIL);
        }

        if (null == mRtspClient) {
            throw new NetSDKException2("startRtspEnginePlayback() RtspClient is null!", NetSDKException2.ERROR_NETSDK_HANDLE_NULL);
        }

        // The trace id is looked up with the key from setTraceKey, which should therefore be set
        // before starting.
        mRtspClient.setStreamUrl(mUrl + "?traceId=" + TracerHelper.getInstance().getTraceId(traceKey) + "&spanId=" + TracerHelper.getInstance().getSpanId());
        mRtspEngineIndex = mRtspClient.getSessionhandle(NetSDKEngine2.this);
        EFLog.d("lh", "startRtspEngineForPlayback:mRtspEngineIndex = " + mRtspEngineIndex);

        if (-1 == mRtspEngineIndex) {
            throw new NetSDKException2("startRtspEnginePlayback() RtspClient is null!",
                    NetSDKException2.ERROR_NETSDK_INDEX_INVALID);
        }

        EFLog.d(TAG, "startRtspEngineForPlayback(), mUrl:" + mUrl);
        EFLog.d(TAG, "startRtspEngineForPlayback(), mDeviceName:" + mDeviceName);
        Map<String, String> params = new HashMap<>(1);
        params.put("token", SharePrefenceUtil.getValue(AppUtil.getContext(), "SP_TOKEN", ""));
        int result = mRtspClient.setSessionParams(mRtspEngineIndex, params);
        if (0 != result) {
            mRtspClient.stopGetStream(mRtspEngineIndex);
            mRtspEngineIndex = -1;
            throw new NetSDKException2("RtspClient startRtspEnginePlayback failed!", result);
        }

        result = mRtspClient.startGetPlayBackStreamEx(startTime, endTime, mRtspEngineIndex);
        EFLog.d(TAG, "startRtspEngineForPlayback(), result:" + result);

        if (0 != result) {
            mRtspClient.stopGetStream(mRtspEngineIndex);
            mRtspEngineIndex = -1;
            throw new NetSDKException2("RtspClient startRtspEnginePlayback failed!", result);
        }

        mNetSDKState = NETSDK_PLAYBACK_START_STATE;
    }


    /**
     * Example: "base&&startTime=1000&&endTime=2000" gives mUrl "base" and both time forms for 1000
     * and 2000 ms. A missing or non-numeric startTime or endTime makes Long.parseLong throw, and
     * the catch returns false. Fields assigned before the failure keep their new values.
     */
    private boolean parsePlaybackUrl(String url) {
        if (url == null || url.equals("")) {
            return false;
        }

        try {
            String[] strArr = url.split("&&");
            // An input made only of "&&" splits to an empty array, and an input beginning with
            // "&&" gives an empty first piece; both are rejected.
            if (strArr == null || strArr.length == 0 || strArr[0].equals("")) {
                return false;
            }
            mUrl = strArr[0];
            // Each time is kept in two forms: the ISO string for the Ex start call and the
            // GA_ABSTime used by seeking.
            mStartTimeEx = getValue(url, STARTTIME);
            mStartTimeEx = TimeConvert.UTCTimeToISOTime(Long.parseLong(mStartTimeEx), "");
            mEndTimeEx = getValue(url, ENDTIME);
            mEndTimeEx = TimeConvert.UTCTimeToISOTime(Long.parseLong(mEndTimeEx), "");
            mStartTime = getTime(url, STARTTIME);
            mEndTime = getTime(url, ENDTIME);

            mDeviceName = getValue(url, DEVICE_NAME);
            mDevicePassword = getValue(url, DEVICE_PASSWORD);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * An empty value becomes 0, which transformToAbs_TIME maps to null. Non-numeric text throws
     * NumberFormatException to the caller.
     */
    private GA_ABSTime getTime(String url, String key) {
        String startTime = getValue(url, key);
        long time = 0;

        if (startTime.equals("")) {
            time = 0;
        } else {
            time = Long.valueOf(startTime);
        }

        return transformToAbs_TIME(time);
    }

    /**
     * Returns null for zero or negative input. Otherwise it breaks the epoch milliseconds into
     * date and time fields in the default time zone, shifting the 0-based Calendar month to
     * 1-based.
     */
    private GA_ABSTime transformToAbs_TIME(long time) {
        if (time <= 0) {
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        GA_ABSTime gaTime = new GA_ABSTime();
        gaTime.setYear(calendar.get(1));
        gaTime.setMonth(calendar.get(2) + 1);
        gaTime.setDay(calendar.get(Calendar.DATE));
        gaTime.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        gaTime.setMinute(calendar.get(Calendar.MINUTE));
        gaTime.setSecond(calendar.get(Calendar.SECOND));
        return gaTime;
    }

    private String getValue(String url, String key) {
        if (url == null || key == null || url.length() == 0 || key.length() == 0) {
            return "";
        }

        String value = "";
        // Whitespace is dropped, then the text is split on '&', ';', '/' and '|'. A piece like "startTime=1000"
        // yields "1000". If a key appears more than once, the last match wins.
        url = url.replaceAll("\\s+", "");
        String[] subPic = url.split("[&;/|]");

        for (String s : subPic) {
            // The key goes into the pattern unescaped and is anchored at the start of each piece,
            // so "xstartTime=5" does not match. ".+" requires at least one character, so
            // "startTime=" with nothing after it leaves value unchanged.
            Matcher matcher = Pattern.compile("^" + key + "=.+", Pattern.DOTALL | Pattern.MULTILINE).matcher(s);

            if (matcher.find()) {
                int len = key.length() + 1;
                int len2 = matcher.group().length();
                // Skips the key and the '=' sign; anything after the first '=' is kept, so
                // "deviceName=a=b" yields "a=b".
                value = matcher.group().substring(len, len2);
            }
        }

        return value;
    }

    /**
     * Called by the client for each data packet on the session registered with
     * getSessionhandle(this); the listener sees the packet before the recording path handles it.
     */
    @Override
    public void hpsClientDelegate(int sessionhandle, int datatype, byte[] data, int datalen) {
        if (null != mDataAndMessageListener) {
            mDataAndMessageListener.onDataCallback(datatype, data, datalen);
        }

        EFLog.d(TAG, "streamClientDelegate(), sessionhandle:" + sessionhandle + " datatype:" + datatype + " datalen:"
                + datalen);
        processRecordData(sessionhandle, datatype, data, datalen);
    }

    /**
     * An error code of 256 is treated as the end of playback and only updates the position. Any
     * other code is passed to the listener as the first argument, with -1 as the message type and
     * a null message.
     */
    @Override
    public void hpsClientDelegateError(int sessionHandle, Integer error) {
        if (error.intValue() != 256) {
            if (mDataAndMessageListener != null) {
                mDataAndMessageListener.onMessageCallback(error, -1, null);
            }
            EFLog.e(getClass().getSimpleName(), " PLAYBACK_FINISH! " + mPlaybackPos);
            return;
        }
        mPlaybackPos = NETSDK_PLAYBACK_FINISH;
        EFLog.e(getClass().getSimpleName(), " PLAYBACK_FINISH! " + mPlaybackPos);
    }

    /**
     * Packets that are null or have zero length are ignored before any type is checked.
     */
    private void processRecordData(int sessionhandle, int datatype, byte[] data, int datalen) {
        //TODO 该段代码是录像相关数据处理，因为没有录像功能，默认mRecordMark为false，因此该方法并未处理什么东西
        if (data == null || datalen == 0) {
            return;
        }

        switch (datatype) {
            case 64:
                // A packet of type 64 is routed into the finish branch of hpsClientDelegateError,
                // so the end of playback is also detected from the data stream.
                hpsClientDelegateError(sessionhandle, Integer.valueOf(256));
                return;

            case 1:
                mStreamHeadDataBuffer = ByteBuffer.allocate(datalen);

                for (int i = 0; i < datalen; i++) {
                    mStreamHeadDataBuffer.put(data[i]);
                }
                return;
            case 2:

                // Data of type 2 is written only while recording is marked, the play flag is set
                // and the player is not in the pause state set through setMediaPlayerStatus.
                if (mRecordMark == true && mIsOnPlay == true && mMediaPlayerState != MEDIAPLAYER_PAUSE_STATE) {
                    writeStreamData(data, datalen);
                }

                return;
            default:
                break;
        }
    }

    /**
     * Returns false instead of throwing when there is no data, no length or no target file, or
     * when the write fails. The output stream is opened on the first write and stays open until
     * stopWriteStreamData.
     */
    private boolean writeStreamData(byte[] data, int datalen) {
        if (data == null) {
            return false;
        }

        if (datalen <= 0) {
            return false;
        }

        if (mRecordFile == null) {
            return false;
        }

        try {
            if (mRecordFileOutputStream == null) {
                mRecordFileOutputStream = new FileOutputStream(mRecordFile);
            }
            mRecordFileOutputStream.write(data, 0, datalen);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 结束录像.
     */
    public void stopRecord() {
        // Does nothing unless recording is marked; clearing the flag first stops packets of type 2
        // from reaching writeStreamData.
        if (mRecordMark == false) {
            return;
        }
        mRecordMark = false;

        stopWriteStreamData();
    }

    private void stopWriteStreamData() {
        if (mRecordFileOutputStream == null) {
            return;
        }

        try {
            mRecordFileOutputStream.flush();
            mRecordFileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both references are cleared even if flush or close fails, so the next recording
            // needs a new file and opens a new stream.
            mRecordFileOutputStream = null;
            mRecordFile = null;
        }
    }


    /**
     * Like playbackStop, this swallows the exception thrown when there is no client or no open
     * session.
     */
    public void liveStop() {
        try {
            stopRtspEngine();
        } catch (NetSDKException2 e) {
            e.printStackTrace();
        }

    }

    private void stopRtspEngine() throws NetSDKException2 {
        if (mRtspClient == null) {
            throw new NetSDKException2("stopRtspEngine() RtspClient is null!", NetSDKException2.ERROR_NETSDK_HANDLE_NULL);
        }

        if (-1 == mRtspEngineIndex) {
            throw new NetSDKException2("stopRtspEngine() RtspClient is null!", NetSDKException2.ERROR_NETSDK_INDEX_INVALID);
        }

        mRtspClient.stopGetStream(mRtspEngineIndex);

        mRtspEngineIndex = -1;
        // Unlike the playback stop, this leaves mPlaybackPos as it is and records the live stop
        // state.
        mNetSDKState = NETSDK_LIVE_STOP_STATE;
    }

    /**
     * Compared with MEDIAPLAYER_PAUSE_STATE when deciding whether to write stream data.
     */
    public void setMediaPlayerStatus(int status) {
        mMediaPlayerState = status;
    }

    public void setTraceKey(String traceKey) {
        this.traceKey = traceKey;
    }
}
