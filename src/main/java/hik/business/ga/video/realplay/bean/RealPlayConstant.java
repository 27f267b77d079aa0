package hik.business.ga.video.realplay.bean;

/**
 * <p>
 * Desc:实况常量
 */
public class RealPlayConstant {
    /**
     * 操作状态码基数
     */
    private static final int BASE_CODE = 1000;

    /**
     * 实况播放发生错误，播放失败
     */
    public final static int REALPLAY_START_HIGH_FAIL = 2;
    /**
     * 实况播放发生错误，播放失败
     */
    public final static int REALPLAY_START_NORMAL_FAIL = 1;
    /**
     * rtsp开流异常
     */
    public final static int RTSP_START_FAILED = BASE_CODE + 30;
    /**
     * 实况播放启动超时，播放失败
     */
    public final static int REALPLAY_START_TIMEOUT = 4;
    /**
     * 实况播放在启动后，长时间没有数据，播放超时，播放失败
     */
    public final static int REALPLAY_TIMEOUT = 5;
    /**
     * 实况播放已经完成开始线程
     */
    public final static int REALPLAY_START_FINISH = 6;
    /**
     * 实况播放已经失败
     */
    public final static int REALPLAY_START_FAILED = 7;
    /**
     * 实况播放停止已经开始
     */
    public final static int PLAYER_STOP_BEGINING = 8;
    /**
     * 实况播放停止完成
     */
    public final static int REALPLAY_STOP_FINISH = 9;
    /**
     * 发送云台控制失败
     */
    public final static int REALPLAY_SEND_PTZ_COMMAND_FAIL = BASE_CODE + 8;
    /**
     * 恢复实况播放成功
     */
    public final static int REALPLAY_RESUME_SUCCESS = 11;
    /**
     * 恢复实况播放失败
     */
    public final static int REALPLAY_RESUME_FAIL = 12;
    /**
     * 抓拍成功
     */
    public final static int PLAYER_CAPTURE_SUCCESS = BASE_CODE + 12;
    /**
     * 抓拍错误
     */
    public final static int PLAYER_CAPTURE_FAIL = BASE_CODE + 11;
    /**
     * 开始录像失败
     */
    public final static int PLAYER_START_RECORD_FAIL = BASE_CODE + 13;
    /**
     * 开始录像成功
     */
    public final static int PLAYER_START_RECORD_SUCCESS = BASE_CODE + 14;
    /**
     * 更新录像时间成功
     */
    public final static int PLAYER_UPDATE_RECORD_SUCCESS = BASE_CODE + 15;
    /**
     * 停止录像失败
     */
    public final static int PLAYER_STOP_RECORD_FAIL = BASE_CODE + 16;
    /**
     * 停止录像成功
     */
    public final static int PLAYER_STOP_RECORD_SUCCESS = BASE_CODE + 17;
    /**
     * 开启语音对讲失败
     */
    public final static int TALK_START_FAIL = BASE_CODE + 18;
    /**
     * 开启语音对讲可能失败
     */
    public final static int TALK_START_FAIL_NO_NEED = BASE_CODE + 19;
    /**
     * 开启语音对讲成功
     */
    public final static int TALK_START_SUCCESS = BASE_CODE + 20;
    /**
     * 停止语音对讲失败
     */
    public final static int TALK_STOP_FAIL = BASE_CODE + 21;
    /**
     * 停止语音对讲成功
     */
    public final static int TALK_STOP_SUCCESS = BASE_CODE + 22;
    /**
     * 启动数码放大失败
     */
    public final static int PLAYER_DIGITAL_ZOOM_FAIL = BASE_CODE + 23;
    /**
     * 启动数码放大成功
     */
    public final static int PLAYER_DIGITAL_ZOOM_SUCCESS = BASE_CODE + 24;
    /**
     * 启动数码放大成功
     */
    public final static int PLAYER_START_TASK = BASE_CODE + 25;
    /**
     * 关闭数码放大成功
     */
    public final static int PLAYER_STOP_TASK = BASE_CODE + 26;
    /**
     * 实况
     */
    public final static int LIVE_VIEW = BASE_CODE + 27;
    /**
     * 服务器信息或者camera信息为NULL
     */
    public final static int REALPLAY_SERVERINFO_OR_CAMERAINFO_NULL = BASE_CODE + 28;
    /**
     * 数码放大的时候内存不够
     */
    public final static int REALPLAY_NO_ENOUGH_MEMORY = BASE_CODE + 29;
    /**
     * rtsp参数为空
     */
    public final static int RTSP_MESSAGE_258 = 258;
    /**
     * 实况约定的流量更新
     */
    public final static int REALPLAY_CURRENT_FLOW = BASE_CODE + 31;

    /**
     * 实况约定的流量更新
     */
    public final static int REALPLAY_TOTAL_FLOW = BASE_CODE + 32;


    /**
     * 启动声音失败
     */
    public final static int PLAYER_START_SOUND_FAIL = BASE_CODE + 33;

    /**
     * 停止声音失败
     */
    public final static int PLAYER_STOP_SOUND_FAIL = BASE_CODE + 34;
    /**
     * 停止声音成功
     */
    public final static int PLAYER_STOP_SOUND_SUCCESS = BASE_CODE + 35;
    /**
     * 切换实况模式失败
     */
    public final static int REALPLAY_MODE_CHANGE_FAIL = BASE_CODE + 36;

    /**
     * 切换实况模式成功
     */
    public final static int REALPLAY_MODE_CHANGE_SUCCESS = BASE_CODE + 37;

    /**
     * 拉取最近播放列表成功
     */
    public final static int REALPLAY_GET_RECENT_PLAY_SUCCESS = BASE_CODE + 38;

    /**
     * 拉取最近播放列表失败
     */
    public final static int REALPLAY_GET_RECENT_PLAY_FAIL = BASE_CODE + 39;

    /**
     * 实况抓拍成功
     */
    public final static int PLAYER_CAPTURE_OF_RECENT_SUCCESS = BASE_CODE + 40;
    /**
     * 实况抓拍失败
     */
    public final static int PLAYER_CAPTURE_OF_RECENT_FAIL = BASE_CODE + 41;
    /**
     * 实况取消收藏失败
     */
    public final static int REALPLAY_CANCEL_COLLECT_CAMERA_FAIL = BASE_CODE + 42;

    /**
     * 实况取消收藏成功
     */
    public final static int REALPLAY_CANCEL_COLLECT_CAMERA_SUCCESS = BASE_CODE + 43;
    /**
     * 实况切换模式时碰到surface状态无效
     */
    public final static int REALPLAY_MODE_CHANGE_SURFACE_INVALID = BASE_CODE + 44;
    /**
     * 录像流获取失败
     */
    public final static int RECORD_INPUT_STREAM_FAIL = BASE_CODE + 45;
    /**
     * 横屏模式云台向上，提示语id
     */
    public final static String IS_FIRST_LAND_PTZ = "is_first_land_ptz";
    /**
     * 横屏模式数码放大提示id
     */
    public final static String IS_FIRST_DIGITAL = "is_first_digital";
    /**
     * 保存抓拍文件类型为图片
     */
    public final static int PLAYER_FILE_PICTURE = 10;
}
