package hik.business.ga.video.playback.view.intf;

import hik.business.ga.video.database.RecentPlayDao;
import hik.business.ga.video.playback.model.queryRecordModel.data.remote.bean.RecordList;

import java.util.Calendar;
import java.util.List;

/**
 * <p>
 * Desc:回放view接口
 */
public interface IPlaybackView {
    /**
     * 设置回放存储类型是否可点击
     */
    public void setPlaybackSaveTypeCanClick(int type);

    /**
     * 添加时间轴数据
     */
    public void addTimeSliceData(int dayOfWeek, Calendar dateTime, Calendar time, int timeType);


    /**
     * 清除时间列表数据
     */
    public void cleanTimeSlice();

    /**
     * 更新状态回调
     *
     * @param streamType 流类型
     * @param status     状态
     */
    public void updateStreamInfo(String streamType, String status);

    /**
     * 历史回放成功
     */
    public void playbackSuccess(int errorCode, String errorMsg);

    /**
     * 回放完成
     */
    public void playbackFinished();

    /**
     * 查询录像成功回调
     */
    public void queryRecordSuccess(RecordList list);

    /**
     * 启动录像失败
     */
    public void startRecordFail();

    /**
     * 获取当前状态
     */
    public int getPlaybackStatus();

    /**
     * 截图失败回调
     */
    public void capturePictureFail();

    /**
     * 更新最近播放列表
     */
    public void queryRecentPlayInfoSuccess(List<RecentPlayDao> list);

    /**
     * 无网络
     */
    public void updateNoNetWorkView();

    /**
     * 更新最近列表
     */
    public void updateRecentInfo();

    /**
     * 收藏回调
     */
    public void collectOrCancleSuccess(int optionType);

    /**
     * 获取分组名称
     */
    public String getCollectGroupName();


    /**
     * 更新消息提示框
     */
    void viewMessageCallback(int code, String title, String msg);
}
