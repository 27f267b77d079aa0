/*
 * Wraps one PlayM4 `Player` port to play a live stream on an Android surface. `startPlayer` takes
 * a port, sets real-time stream mode and binds the surface and display callback.
 * `processStreamHeader` then opens the stream and starts decoding, `processStreamData` feeds each
 * frame, and `stopPlayer` undoes the setup. `mPlayerPort` equal to -1 means no port is held, and
 * most methods then do nothing or record error 3001. The `openStreamSuccess` and `playSuccess`
 * flags tell `stopPlayer` which steps to undo. Audio, capture, recording and digital zoom act on
 * the same port, and recorded bytes pass through `VideoRecordUtil`.
 */
package hik.business.ga.video.realplay.model;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.video.realplay.bean.StreamTypeEnum;
import hik.business.ga.video.realplay.view.customviews.CustomRect;
import hik.business.ga.video.utils.VideoCaptureUtil;
import hik.business.ga.video.utils.VideoRecordUtil;

import java.io.File;
import java.util.concurrent.Executors;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

/**
 * 描述:SDK包装类
 */
public class PlayerModel {
    private static final String TAG = "PlayerModel";

    /**
     * Preference key read by `getSPMode`: stored 0 maps to HIGH, and 1 (the default) maps to
     * NORMAL.
     */
    public static final String VIDEO_QUALITY_TYPE = "VIDEO_QUALITY_TYPE";//存储视频质量的key
    /**
     * Preference key read by `startPlayer` into `openHardDecode` (default 0), which `startPlay`
     * later hands to `setHardDecode`.
     */
    public static final String VIDEO_DECODE_TYPE = "VIDEO_DECODE_TYPE";//视频解码类型key

    /**
     * Receives decoded frames. `startPlayer` fails with 3001 when it is null, `surfaceCreate` can
     * register it again, and `surfaceDestroyed` unregisters it from the port.
     */
    private PlayerCallBack.PlayerDisplayCB mPlayerDisplayCB = null;
    private Player mPlayerHandler = null;
    /**
     * -1 means no port is held. `startPlayer` sets it, its own failure paths reset it, and
     * `stopPlayer` resets it after `freePort`.
     */
    private int mPlayerPort = -1;
    private SurfaceHolder mSurfaceHolder = null;
    private Context mContext;
    private VideoRecordUtil recordUtil;
    /**
     * Holds the error from the last failure. It is never cleared on success, so it is only
     * meaningful right after a method returns false, null or an empty path. 3001 marks a
     * precondition failure; other values come from `getLastError` or the utility classes.
     */
    private int errorCode = 0;
    private String errorDesc = "";
    private int openHardDecode;//0 软解，1 硬解
    /**
     * Both flags are set by `startPlay` and cleared by `stopPlayer`, so `stop` and `closeStream`
     * run only for steps that succeeded.
     */
    private boolean openStreamSuccess = false;
    private boolean playSuccess = false;

    /**
     * Only fetches the shared `Player`; no port is taken until `startPlayer` runs. `recordUtil` is
     * still null here, so a new `VideoRecordUtil` is always created.
     */
    public PlayerModel(Context context,  PlayerCallBack.PlayerDisplayCB playerDisplayCB) {
        mPlayerDisplayCB = playerDisplayCB;
        mContext = context;
        mPlayerHandler = Player.getInstance();
        if (null == recordUtil) {
            recordUtil = new VideoRecordUtil();
        }
    }

    private void setErrorCode(int error) {
        errorCode = error;
    }

    public int getErrorCode() {
        return errorCode;
    }

    private void setErrorDesc(String desc) {
        errorDesc = desc;
    }

    public String getErrorDesc() {
        return errorDesc;
    }


    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        mSurfaceHolder = surfaceHolder;
    }

    /**
     * A decoder type of 1 counts as hardware decoding; with no port held the answer is false.
     */
    public boolean isHardDecode() {
        if (mPlayerHandler != null && mPlayerPort != -1) {
            int decoderType = mPlayerHandler.getDecoderType(mPlayerPort);

            return decoderType == 1?true:false;
        }
        return false;
    }

    /**
     * Applies the IS_OPEN_VMD_TAG preference as flag 1 or 0 to private-data types 1 and 2
     * separately. A failure on the first still lets the second run, and failures are only logged.
     * `surfaceCreate` calls this from a background thread.
     */
    public void setRenderPrivateData() {
        if (mPlayerHandler != null && mPlayerPort != -1) {
            int lPlayPort = mPlayerPort;

            int flag = SharePrefenceUtil.getValue(mContext, "IS_OPEN_VMD_TAG", false) ? 1 : 0;

            boolean ret;
            ret = mPlayerHandler.renderPrivateData(lPlayPort, 1, flag);
            if (!ret) {
                EFLog.i(TAG, "renderPrivateData code-1 ret:" + ret + "  errorCode:" + mPlayerHandler.getLastError(lPlayPort));
            }
            ret = mPlayerHandler.renderPrivateData(lPlayPort, 2, flag);
            if (!ret) {
                EFLog.i(TAG, "renderPrivateData code-2 ret:" + ret + "  errorCode:" + mPlayerHandler.getLastError(lPlayPort));
            }
        }
    }

    //获取预览码流端口号
    public int getPlayerPort() {
        return mPlayerPort;
    }


    /**
     * A failure is only logged; the caller gets no result and `errorCode` is not touched.
     */
    public void setPlayerAlph(float alph) {
        if(mPlayerHandler != null && -1 != mPlayerPort){
            if (!mPlayerHandler.setWindowTransparency(mPlayerPort, alph)) {
                EFLog.i(TAG,  "setPlayerAlph set player alph error." + mPlayerHandler.getLastError(mPlayerPort));
            }else{
                EFLog.i(TAG, "setPlayerAlph set alph success. alph:" + alph);

            }
        }
    }


    /**
     * 初始化解码库
     */
    public boolean startPlayer() {
        // Order matters: take a port, set transparency, set stream mode, read the decode
        // preference, bind the surface, then register the callback. Failures in stream mode or
        // callback setup free the port and reset it to -1, so a later call starts over.
        EFLog.d(TAG, "startPlayer()::init player");
        Player mPlayer;
        if (null == mPlayerHandler) {
            setErrorCode(3001);
            setErrorDesc("");
            return false;
        }
        if (null == mPlayerDisplayCB) {
            setErrorCode(3001);
            setErrorDesc("");
            return false;
        }
        // Returns at once when a port is already held, without binding the surface again.
        if (mPlayerPort != -1) {
            return true;
        }
        mPlayer = mPlayerHandler;
        // `getPort` gives -1 when no port could be allocated, which is reported as 3001.
        mPlayerPort = mPlayer.getPort();
        EFLog.e(TAG, "startPlayer::player port is : " + mPlayerPort);
        if (-1 == mPlayerPort) {
            setErrorCode(3001);
            setErrorDesc("");
            return false;
        }

        // Each new port starts at 0.5 transparency; a failure here is only logged and startup
        // continues.
        float transparency = 0.5f;
        if (!mPlayerHandler.setWindowTransparency(mPlayerPort, transparency)) {
            EFLog.i(TAG,  "setPlayerAlph set player alph error." + mPlayerHandler.getLastError(mPlayerPort));
        }else{
            EFLog.i(TAG,  "setPlayerAlph set alph success.");
        }

        //实时流模式
        boolean ret = mPlayer.setStreamOpenMode(mPlayerPort, 0);
        // `getLastError` is read before `freePort`, so the recorded code belongs to the failed
        // call.
        if (!ret) {
            setErrorCode(mPlayer.getLastError(mPlayerPort));
            setErrorDesc("");
            EFLog.e(TAG, " startPlayer()::setStreamOpenMode(), Error is " + mPlayer.getLastError(mPlayerPort));
            mPlayer.freePort(mPlayerPort);
            mPlayerPort = -1;
            return false;
        }
        // Only read here; the value is applied in `startPlay`, after the stream is opened.
        openHardDecode = SharePrefenceUtil.getValue(mContext, VIDEO_DECODE_TYPE, 0);

        // The return values of these two binding calls are not checked.
        mPlayer.setVideoWindow(mPlayerPort, 0, mSurfaceHolder);
        mPlayer.setDisplayRegion(mPlayerPort, 0, null, mSurfaceHolder, 1);

        //设置解码的数据回调
        if (!mPlayer.setDisplayCB(mPlayerPort, mPlayerDisplayCB)) {
            EFLog.e(TAG, "startPlayer()::setDisplayCB fail");
            setErrorCode(mPlayer.getLastError(mPlayerPort));
            setErrorDesc("");
            mPlayer.freePort(mPlayerPort);
            mPlayerPort = -1;
            return false;
        }

        // This failure keeps the port, unlike the earlier ones. `mPlayerPort` stays set, so the
        // next `startPlayer` call returns true at the early check.
        if(mSurfaceHolder == null){
            EFLog.e(TAG, "startPlayer()::mPlayer mSurfaceHolder is null!");
            setErrorCode(3001);
            setErrorDesc("");
            return false;
        }
        return true;
    }

    //获取码流类型
    public StreamTypeEnum getSPMode() {
        // A missing preference reads as 1 (NORMAL); any value other than 0 or 1 also ends up
        // NORMAL.
        int steamType = SharePrefenceUtil.getValue(mContext, VIDEO_QUALITY_TYPE, 1);
        StreamTypeEnum temp = StreamTypeEnum.NORMAL;
        switch (steamType) {
            case 0:
                temp = StreamTypeEnum.HIGH;
                break;
            case 1:
                temp = StreamTypeEnum.NORMAL;
                break;
            default:
                break;
        }
        return temp;
    }


    /**
     * 开始播放
     */
    public boolean startPlay(byte[] pHeadData, int headSize) {
        // Does not check the port; it relies on `startPlayer` having taken one first.
        EFLog.d(TAG, "len:" +headSize +",mPlayerPort:"+mPlayerPort);
        if (pHeadData == null) {
            EFLog.d(TAG, "data:null,data.length:" + 0);
        } else {
            String pb = "";
            for (int i = 0; i < pHeadData.length; i++) {
                pb = pb + pHeadData[i];
            }
            EFLog.i(TAG, "data.length:" + pHeadData.length);
        }
         // Opens the stream with the header bytes and a 2 * 1024 * 1024 = 2,097,152-byte source
         // buffer.
         boolean ok =mPlayerHandler.openStream(mPlayerPort, pHeadData, headSize, 2 * 1024 * 1024);
        Log.e("zcy", "startPlay: openStream mPlayerPort "+mPlayerPort + " ok "+ok );
        if (!ok) {
            EFLog.e(TAG, "startPlayer()::mPlayerHandler.openStream failed!Port: " + mPlayerPort + "ErrorCode is P " + mPlayerHandler.getLastError(mPlayerPort));
            setErrorCode(mPlayerHandler.getLastError(mPlayerPort));
            setErrorDesc("");
            openStreamSuccess = false;
            return false;
        } else {
            openStreamSuccess = true;
        }
        EFLog.i(TAG, "setPlayer harDecode:" + openHardDecode + "  port:" + mPlayerPort);
        // The decode mode is set between `openStream` and `play`; its result is not checked.
        mPlayerHandler.setHardDecode(mPlayerPort,openHardDecode);
        ok =mPlayerHandler.play(mPlayerPort, mSurfaceHolder);
        Log.e("zcy", "startPlay: play mPlayerPort "+mPlayerPort + " ok "+ok );
        // If `play` fails, the stream stays open and `openStreamSuccess` stays true, so
        // `stopPlayer` still closes it.
        if (!ok) {
            EFLog.e("zcy", "startPlayer()::mPlayerHandler.play failed!Port: " + mPlayerPort + "PlayView Surface: " + mSurfaceHolder + "errorCode is P" + mPlayerHandler.getLastError(mPlayerPort));
            setErrorCode(mPlayerHandler.getLastError(mPlayerPort));
            setErrorDesc("");
            playSuccess = false;
            return false;
        } else {
            playSuccess = true;
        }
        EFLog.d(TAG, "startPlay success");
        return true;
    }
    public SurfaceHolder getSurfaceHolder() {
        return mSurfaceHolder;
    }

    /**
     * Binds a new surface to the existing port and calls `play` again, without checking the port
     * or the results. A fresh cached thread pool applies private-data rendering after a 100 ms
     * sleep, so that step finishes after this method returns. `isSetCB` chooses whether to
     * register the display callback again after `surfaceDestroyed` removed it.
     */
    public void surfaceCreate( SurfaceHolder holder,boolean isSetCB) {
        mSurfaceHolder = holder;
        if(mPlayerHandler == null){
            mPlayerHandler = Player.getInstance();
        }
        mPlayerHandler.setVideoWindow(mPlayerPort, 0, mSurfaceHolder);
        mPlayerHandler.setDisplayRegion(mPlayerPort, 0, null, mSurfaceHolder, 1);
        mPlayerHandler.play(mPlayerPort, mSurfaceHolder);

        //稍后在其他线程中设置私有数据渲染
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(100);
                setRenderPrivateData();
            }
        });
        if(isSetCB){
            mPlayerHandler.setDisplayCB(mPlayerPort, mPlayerDisplayCB);

        }
    }



    public void surfaceChanged(SurfaceHolder holder, int format) {
        if(mPlayerHandler != null){
            // First detaches window index 0, then attaches the new holder at index 1.
            mPlayerHandler.setVideoWindow(mPlayerPort, 0, null);
            mPlayerHandler.setVideoWindow(mPlayerPort, 1, holder);
        }

    }

    /**
     * Unbinds the window, display region and callback but keeps the port and stream open, so
     * `surfaceCreate` can bind again.
     */
    public void surfaceDestroyed() {
        if(checkPlayerHandler()){
            mPlayerHandler.setVideoWindow(mPlayerPort, 0, null);
            mPlayerHandler.setDisplayRegion(mPlayerPort, 0, null, null, 1);
            mPlayerHandler.setDisplayCB(mPlayerPort, null);
        }
    }

    public void playPause() {
        if(checkPlayerHandler()){
            // The second argument 1 pauses; `playResume` passes 0 to continue.
            mPlayerHandler.pause(mPlayerPort, 1);
        }

    }

    public void playResume() {
        if(checkPlayerHandler()){
            mPlayerHandler.pause(mPlayerPort, 0);
        }
    }

    /**
     *
     * 停止播放
     */
    public boolean stopPlayer() {
        // Teardown order: reset decoding to mode 0, unbind the display, stop if `play` succeeded,
        // close the stream if it was opened, then free the port. Errors in these steps are only
        // logged; state is still reset and true returned. False comes only when no port is held.
        Player mPlayer = mPlayerHandler;

        if(!checkPlayerHandler()){
            return false;
        }
        mPlayer.setHardDecode(mPlayerPort,0);
        EFLog.e(TAG, "stopPlayer()::mPlaerPort is " + mPlayerPort);
        // 清空显示
        mPlayer.setVideoWindow(mPlayerPort, 0, null);
        // 清空显示区
        mPlayer.setDisplayRegion(mPlayerPort, 0, null, null, 1);
        // 停止解码

        if (playSuccess) {
            if (!mPlayer.stop(mPlayerPort)) {
                EFLog.e(TAG, "stopPlayer()::stop port ErrorCode is " + mPlayer.getLastError(mPlayerPort));
            }
        }
        if (openStreamSuccess) {
            if (!mPlayer.closeStream(mPlayerPort)) {
                EFLog.e(TAG, "stopPlayer()::closeStream ErrorCode is " + mPlayer.getLastError(mPlayerPort));
            }
        }

        if (!mPlayer.freePort(mPlayerPort)) {
            EFLog.e(TAG, "stopPlayer()::freePort ErrorCode is " + mPlayer.getLastError(mPlayerPort));
        }
        mPlayerPort = -1;
        playSuccess = false;
        openStreamSuccess = false;
        EFLog.d(TAG, "stopPlayer success");
        return true;
    }

    /**
     * 检查播放库是否可用
     */
    private boolean checkPlayerHandler() {
        if ((mPlayerHandler == null) || (-1 == mPlayerPort)) {
            EFLog.e(TAG, "checkPlayerHandle() RealPlay mPlayerHandle is null or RealPlay mPlayerHandle error: -1");
            return false;
        }
        return true;
    }


    //**************************开启|停止声音********************************
    /**
     * 开始播放声音
     */
    public boolean startAudio() {
        if (mPlayerHandler != null && -1 != mPlayerPort) {
            EFLog.d(TAG, "startAudio：port：" + mPlayerPort);
            // `playSound` is tied to the port, while `stopAudio` calls `stopSound` without one.
            boolean ret = mPlayerHandler.playSound(mPlayerPort);
            if (!ret) {
                EFLog.d(TAG, "startAudio fail：" + mPlayerHandler.getLastError(mPlayerPort));
                setErrorCode(mPlayerHandler.getLastError(mPlayerPort));
                setErrorDesc("");
            }
            return ret;
        } else {
            setErrorCode(3001);
            setErrorDesc("");
            return false;
        }
    }

    /**
     * 停止播放声音
     */
    public boolean stopAudio() {
        if (mPlayerHandler != null && -1 != mPlayerPort) {
            boolean ret = mPlayerHandler.stopSound();
            if (!ret) {
                setErrorCode(mPlayerHandler.getLastError(mPlayerPort));
                setErrorDesc("");
            }
            return ret;
        } else {
            setErrorCode(3001);
            setErrorDesc("");
            return false;
        }
    }
    //******************************开启|停止声音*******************************

    //************************capture start***********************************
    public String capture(Context context,String path,boolean asycn) {
        // Needs a context, a non-empty path and a held port, otherwise 3001 and null. The work is
        // delegated to `VideoCaptureUtil` with the async flag passed through; an empty result
        // copies that utility's error code.
        if (context == null || TextUtils.isEmpty(path) || mPlayerHandler == null || -1 == mPlayerPort) {
            setErrorCode(3001);
            setErrorDesc("");
            return null;
        }
        EFLog.i(TAG, "now use hard decode:"+mPlayerHandler.getDecoderType(mPlayerPort));
        String capturePath = VideoCaptureUtil.capture(mPlayerHandler, mPlayerPort, path, context, asycn);
        if (TextUtils.isEmpty(capturePath)) {
            setErrorCode(VideoCaptureUtil.getErrorCode());
            setErrorDesc("");
            return null;
        }
        return capturePath;
    }
    //************************capture end***********************************

    //************************record start***********************************

    /**
     * <p>
     * 描述：开始录像
     * <p>
     *
     * @param context
     * @param prePath
     * @return
     */
    public boolean startRecord(Context context, String prePath,PlayerCallBack.PlayerPreRecordCBEx preRecordCBEx) {
        // Missing inputs or no port give 3001. `recordUtil.startRecord` writes the output path
        // into the builder. On failure any partial file is deleted, and `errorCode` is left
        // unchanged by this method.
        if (null == context
                || TextUtils.isEmpty(prePath)
                || null == mPlayerHandler
                || -1 == mPlayerPort) {
            setErrorCode(3001);
            setErrorDesc("");
            return false;
        }
        boolean ret = true;
        StringBuilder path = new StringBuilder();
        ret = recordUtil.startRecord(mPlayerHandler, mPlayerPort, prePath, context, path);
        if(!ret){
            File file = new File(path.toString());
            if (file.exists()) {
                file.delete();
            }
            return false;
        }

        EFLog.d("lh","recordFilePath = " + path);
        if (mPlayerHandler != null && mPlayerPort != -1) {
            // After the file starts, pre-recording is enabled and the callback registered. Each
            // failure undoes what came before, down to stopping the file.
            if (!mPlayerHandler.setPreRecordFlag(mPlayerPort, true)) {
                EFLog.i(TAG, "startRecord error. setPreRecordFlag fail.");
                setErrorCode(mPlayerHandler.getLastError(mPlayerPort));
                setErrorDesc("");
                recordUtil.stopRecord();
                return false;
            }

            ret = mPlayerHandler.setPreRecordCallBackEx(mPlayerPort, preRecordCBEx);
            if (!ret) {
                EFLog.i(TAG, "startRecord error. setPreRecordCallBack fail.");
                setErrorCode(mPlayerHandler.getLastError(mPlayerPort));
                setErrorDesc("");
                mPlayerHandler.setPreRecordFlag(mPlayerPort, false);
                recordUtil.stopRecord();
                return false;
            }
        }


        if (!ret) {
            setErrorCode(recordUtil.getErrorCode());
            setErrorDesc("");
        }
        return ret;
    }

    /**
     * <p>
     * 描述：关闭录像
     * <p>
     *
     * @return
     */
    public String stopRecord() {
        //关闭回调预录制
        if(mPlayerHandler != null && mPlayerPort != -1){
            // Clears the callback and flag before `recordUtil.stopRecord`, so no more pre-record
            // data arrives while the file closes.
            mPlayerHandler.setPreRecordCallBack(mPlayerPort, null);
            mPlayerHandler.setPreRecordFlag(mPlayerPort, false);
        }
        String path = "";
        path = recordUtil.stopRecord();
        // An empty path means stopping failed, and the error code is copied from `recordUtil`.
        if (TextUtils.isEmpty(path)) {
            setErrorCode(recordUtil.getErrorCode());
            setErrorDesc("");
        }
        return path;
    }

    /**
     * 录像相关
     *
     * @param headDatebuffer sdk回调的流
     */
    public void inPutHeader(byte[] headDatebuffer) {

        // `recordUtil` is set in the constructor, so this branch always forwards the header.
        if(recordUtil != null){
            recordUtil.inPutHeader(headDatebuffer);
        }else{
            EFLog.i(TAG, "input record media hearder error. the recordUtil is null.");
        }

    }

    /**
     * 将从sdk回调的每一帧流数据导入录像工具
     *
     * @param streamDatebuffer
     * @param streamType
     */
    public boolean inPutStream(byte[] streamDatebuffer, int dataBufferSize,int streamType) {
        if(recordUtil != null){
            // Returns the utility's result; false comes only from the utility, or when
            // `recordUtil` is null.
            return recordUtil.inPutStream(streamDatebuffer, dataBufferSize,streamType);
        }else{
            return false;
        }

    }

    //************************record end***********************************

    //**************************电子放大**********************************

    /**
     * 描述：电子放大
     *
     * @param isOpen
     * @param viewRect
     * @param windowRect
     */
    public boolean startDigitalZoom(boolean isOpen, CustomRect viewRect, CustomRect windowRect) {
        boolean ret = true;
        // `isOpen` false resets to the full picture; true maps `viewRect` inside `windowRect` onto
        // picture pixels. A missing rect gives 3001.
        if (!checkPlayerHandler()) {
            setErrorCode(3001);
            setErrorDesc("");
            return false;
        }
        if (!isOpen) {
            // A null rectangle restores the whole picture.
            ret = mPlayerHandler.setDisplayRegion(mPlayerPort, 0, null, mSurfaceHolder, 1);
            if (!ret) {
                EFLog.d(TAG, "startDigitalZoom reset fail:" + mPlayerHandler.getLastError(mPlayerPort));
                setErrorCode(mPlayerHandler.getLastError(mPlayerPort));
                setErrorDesc("");

            }
            return ret;
        }
        if (null != viewRect && null != windowRect) {
            Player.MPInteger width = new Player.MPInteger();
            Player.MPInteger height = new Player.MPInteger();
            //1.得到图片的width，height
            ret = mPlayerHandler.getPictureSize(mPlayerPort, width, height);
            if (!ret) {
                setErrorCode(mPlayerHandler.getLastError(mPlayerPort));
                setErrorDesc("");
                return ret;
            }
            //2.得到缩放宽、高比例
            float scaleW = (float) (viewRect.getWidth() * 1.0 / windowRect.getWidth());
            float zoomW = scaleW * width.value;

            float scaleH = (float) (viewRect.getHeight() * 1.0 / windowRect.getHeight());
            float zoomH = scaleH * height.value;

            //开始点
            float startW = (float) (width.value * Math.abs(windowRect.getLeft() - viewRect.getLeft()) * 1.0 / windowRect.getWidth());
            float startH = (float) (height.value * Math.abs(windowRect.getTop() - viewRect.getTop()) * 1.0 / windowRect.getHeight());

            //画面大小
            Player.MPRect totalRect = new Player.MPRect();
            totalRect.left = 0;
            totalRect.top = 0;
            totalRect.right = width.value;
            totalRect.bottom = height.value;

            Player.MPRect zoomViewRect = new Player.MPRect();
            // Casting to int truncates the float coordinates toward zero.
            zoomViewRect.left = (int) startW;
            zoomViewRect.top = (int) startH;
            zoomViewRect.right = (int) (zoomW + startW);
            zoomViewRect.bottom = (int) (zoomH + startH);

            ret = mPlayerHandler.setDisplayRegion(mPlayerPort, 0, zoomViewRect, mSurfaceHolder, 1);
            if (!ret) {
                EFLog.d(TAG, "startDigitalZoom fail：" + mPlayerHandler.getLastError(mPlayerPort));
                setErrorCode(mPlayerHandler.getLastError(mPlayerPort));
                setErrorDesc("");
                return ret;
            }

        } else {
            setErrorCode(3001);
            setErrorDesc("");
            ret = false;

        }
        return ret;
    }



    /**
     * 用码流头开启播放
     * @param dataBufferSize
     */
    public boolean processStreamHeader(byte[] headBuffer, int dataBufferSize) {
      // Uses the stream header to open the stream and start playback on the port taken by
      // `startPlayer`.
      return  startPlay(headBuffer,dataBufferSize);
    }

    /**
     * 将从sdk的每一帧流数据送入播放库
     *
     * @param buffer
     * @param length
     */
    public void processStreamData(byte[] buffer, int length) {
        // Null or zero-length chunks are dropped before any player call.
        if ((null == buffer) || (0 == length)) {
            EFLog.d(TAG, "processStreamData()::Stream data is null or len is 0");
            return;
        }
        // Takes a port on demand. If `startPlayer` fails, the port stays -1 and is still passed to
        // `inputData`.
        if (-1 == mPlayerPort) {
            startPlayer();
        }
        EFLog.d(TAG, "processStreamData()::mPlayerPort is :" + mPlayerPort+",len:"+length);
        if (null != mPlayerHandler) {
            if(!mPlayerHandler.inputData(mPlayerPort, buffer, length)){
                EFLog.d(TAG, "processStreamData()::errorCode is :" + mPlayerHandler.getLastError(mPlayerPort) +"mPlayerPort is :" + mPlayerPort);
                // A rejected chunk is not retried; the thread waits 10 ms and the data is dropped.
                SystemClock.sleep(10);
            }
        }
    }

    public void openSound() {
        // Unlike `startAudio`, the result is ignored and `errorCode` is not touched.
        if(mPlayerHandler != null && -1 != mPlayerPort){
            mPlayerHandler.playSound(mPlayerPort);
        }
    }

    public void closeSound() {
        if (mPlayerHandler != null && -1 != mPlayerPort) {
            mPlayerHandler.stopSound();
        }
    }

    /**
     * 是否开启硬解
     * @return
     */
    public boolean isUseHardDecord() {
        // Same test as `isHardDecode`: decoder type 1 means hardware decoding.
        if (mPlayerHandler != null && mPlayerPort != -1) {
            int decoderType = mPlayerHandler.getDecoderType(mPlayerPort);

            return decoderType == 1?true:false;
        }
        return false;

    }
}
