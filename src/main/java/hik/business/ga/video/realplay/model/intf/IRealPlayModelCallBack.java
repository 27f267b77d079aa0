package hik.business.ga.video.realplay.model.intf;

import android.view.SurfaceHolder;

/**
 * 播放状态通知接口
 */
public interface IRealPlayModelCallBack
{
    /**
     * 码流切换
     */
    public void displayCallBack();
    /**
     * 播放状态回调
     *
     * @param errorType 错误类型，包括播放状态，画面状态等，比如开始连接，连接超时等等
     * @param data 当前码流区分，原子能力回调或者setimary回调，区分是哪一个回调走进来
     */
    public void callback(int errorType, Object data);

    /**
     * 流量统计回调接口
     *
     * @param streamId 码流id
     * @param nFlowInfo 总的流量单位:byte
     */
    public void totalFlowCallback(int streamId, String nFlowInfo);

    /**
     * 当前流量统计回调接口
     *
     * @param streamId 码流id
     * @param nCurFlow 当前的流量,单位:byte
     */
    public void currentFlowCallback(int streamId, String nCurFlow);

    /**
     * 消息通知
     *
     * @param errorType 错误码类型
     */
    public void messageCallBack(int errorType);

    /**
     * surface改变回调
     *
     * @param holder 承载surface的holder
     * @param format surface的格式
     */
    public void surfaceChanged(SurfaceHolder holder, int format);
}
