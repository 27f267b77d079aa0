package hik.business.ga.video.realplay.model.intf;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import hik.business.ga.common.net.BaseNetCallback;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.PresetPointInfo;
import hik.business.ga.video.bean.ServerInfo;
import hik.business.ga.video.bean.UpdatePresetPointRequestBean;
import hik.business.ga.video.bean.UpdatePresetPointResponse;
import hik.business.ga.video.database.RecentPlayDao;
import hik.business.ga.video.realplay.bean.ActivityStatusEnum;
import hik.business.ga.video.realplay.bean.RealplayStatusEnum;
import hik.business.ga.video.realplay.bean.StreamTypeEnum;
import hik.business.ga.video.realplay.view.customviews.CustomRect;

import java.util.List;

/**
 * 实况业务层接口
 */
public interface IRealPlayModel
{
    /**
     * 获取监控点播放状态
     */
    public RealplayStatusEnum getCurrentPlayStatus();

    /**
     * 设置监控点播放状态
     */
    public void setCurrentPlayStatus(RealplayStatusEnum currentPlayStatus);

    /**
     * 获取界面显示模式
     */
    public ActivityStatusEnum getCurrentStatus();

    /**
     * 设置界面显示模式，比如全屏、半屏
     */
    public void setCurrentStatus(ActivityStatusEnum currentStatus);

    /**
     * 保存服务端信息
     */
    public void setServerInfo(ServerInfo serverInfo);

    /**
     * 获取相机信息
     */
    public CameraInfo getCameraInfo();

    /**
     * 更新相机信息
     */
    public void setCameraInfo(CameraInfo cameraInfo);

    /**
     * 播放实况
     *
     * @param surfaceHolder 播放surface
     * @param defination 码流类型，包括标清、高清
     * @param startTime 播放启动时间
     * @param isNeedStartSound 是否播放声音
     * @param traceId 链路追踪id
     */
    public boolean startLive(SurfaceHolder surfaceHolder, StreamTypeEnum defination, long startTime,
                             boolean isNeedStartSound, String traceId);

    /**
     * 停止播放
     * @return 停止结果,true:成功;false:失败
     */
    public boolean stopLive(boolean stopHardMediaCodecDecoder);

    /**
     * 启动码流切换
     *
     * @param defination 码流类型，包括标清、高清
     */
  boolean startModeChange(StreamTypeEnum defination, long startTime, String traceId);

    /**
     * 启动码流切换
     *
     * @param surfaceHolder 播放surface
     * @param defination 码流类型，包括标清、高清
     * @param startTime 码流切换启动时间
     */
  boolean restartLive(SurfaceHolder surfaceHolder, StreamTypeEnum defination, long startTime, String traceId);

    /**
     * 播放器软解重启实况
     * @param surfaceHolder 播放surface
     * @param startTime 启动时间
     */
    boolean restartHighLive(SurfaceHolder surfaceHolder, long startTime, String traceId);

    /**
     * 开启声音
     */
    public void startSound();

    /**
     * 关闭声音
     */
    public void stopSound();

    /**
     * 抓拍
     *
     * @param context
     * @param fileFolder 录像文件夹
     * @param isNeedEncrypt 当前监控点是否加密
     */
    public void capture(Context context, String fileFolder, boolean isNeedEncrypt);

    /**
     * 开始录像
     *
     * @param context
     * @param fileName 录像文件名，路径
     */
    public void startRecord(Context context, String fileName);

    /**
     * 停止录像
     *
     * @param isNeedEncrypt 当前监控点是否加密
     */
    public void stopRecord(boolean isNeedEncrypt);

    /**
     * 开始对讲
     */
    public void startTalk();

    /**
     * 停止对讲
     *
     * @param stopHardMediaCodecDecoder
     */
    public void stopTalk(boolean stopHardMediaCodecDecoder);

    /**
     * 取消收藏
     */
    public boolean cancelCollectCamera();

    /**
     * StartTimeOut
     *
     * @param time
     */
    public void startTimeOut(int time);

    /**
     * cancel time out
     */
  void cancelTimeOut();

    /**
     * 获取监控点分享链接
     *
     * @return 分享链接
     */
    public String getCameraShareURL();

    /**
     * 获取所有的历史播放摄像机信息
     */
    public void getAllRecentPlayResource();

    /**
     * 保存历史播放摄像机信息
     *
     * @param recentPlayDao 待保存的历史播放摄像机信息
     */
    public void saveRecentPlayResource(RecentPlayDao recentPlayDao);

    /**
     * 开始下发ptz命令
     *
     * @param command
     */
    public void startPTZCmd(int command);

    /**
     * 停止下发ptz命令
     *
     * @param command
     */
    public void stopPTZCmd(int command);

    /**
     * 下发预置点ptz命令
     *
     * @param command
     * @param point   预置点
     */
    public void sendPresetPTZCmd(int command, int point);

    /**
     * 下发3D定位命令
     *
     * @param x1   水平方向上的起点
     * @param y1   垂直方向上的起点
     * @param x2   水平方向上的终点
     * @param y2   垂直方向上的终点
     * @param zoom 是否是拉近
     */
    public void send3DPTZCmd(int x1, int y1, int x2, int y2, int zoom);

    /**
     * 开启数字缩放
     *
     * @param startZoom 是否开启数字缩放
     * @param orgRect   屏内的自定义rect
     * @param dstRect   裁剪后的rect
     */
    public void startDigitalZoom(boolean startZoom, CustomRect orgRect, CustomRect dstRect);

    /**
     * 监控点是否用硬解
     *
     * @return true:硬解
     */
    public boolean isHardDecode();

    /**
     * 通过监控点id获取预置点信息
     *
     * @param cameraCode
     * @param decodeTag
     * @param RequestCallback 网络请求回调
     */
    public void findPresetPoints(String cameraCode, int decodeTag, BaseNetCallback<List<PresetPointInfo>> RequestCallback);

    /**
     * 添加或者修改摄像机的预置点
     *
     * @param requestBean
     * @param RequestCallback 网络请求回调
     */
    public void saveOrUpdatePresetPoint(UpdatePresetPointRequestBean requestBean, BaseNetCallback<UpdatePresetPointResponse> RequestCallback);

	/**
	 * Takes the holder of a newly created play surface.
	 */
	public void surfaceCreate(SurfaceHolder holder);

    /**
     * The format is a surface pixel format, as in SurfaceHolder.Callback; width and height are not
     * passed.
     */
    public void surfaceChanged(SurfaceHolder holder ,int format);

	/**
	 * Unlike the two calls above, this takes no holder.
	 */
	public void surfaceDestroyed();

    /**
     * Paired with cancelFlow below.
     */
    public void startFlow();

    public void cancelFlow();

    /**
     * Takes a flag for current flow, the quantity that IRealPlayModelCallBack.currentFlowCallback
     * reports in bytes.
     */
    public void setNeedCurFlow(boolean curFlow);


    /**
     * switch
     */
    public void closeChangeMode();

    /**
     * 动态设置播放采集之Alph通道值
     *
     * @param Alph 透明度
     */
    public void setPlayerAlph(float Alph);

    /**
     * 设置临时播放surface容器view
     *
     * @param playSurfaces
     */
    public void setSurfaceTmpContainer(ViewGroup[] playSurfaces);


    /** 暂停播放
     */
    public void pausePlay();

    /** 恢复播放
     */
    public void resumePlay();
}
