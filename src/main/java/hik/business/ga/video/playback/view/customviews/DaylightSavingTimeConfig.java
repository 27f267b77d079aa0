package hik.business.ga.video.playback.view.customviews;

/**
 * 夏令时配置信息
 */
public class DaylightSavingTimeConfig {

    /**
     * 夏令时类型  0:特殊日期  1:西方国家日期
     */
    public int timeType = 0;
    /**
     * 特殊时间小时数
     */
    public int specialTimeHour = 02;
    /**
     * 特殊时间分钟数
     */
    public int specialTimeMinute = 45;
    /**
     * 是否开启夏令时
     */
    public boolean daylightSavingTimeFlag = true;
    /**
     * 是否开启夏令时跳变
     */
    public boolean daylightSavingTimeHop = true;
    /**
     * 时区偏差小时数
     */
    public int timeZoneDeviation = 12;
    /**
     * 时区偏差分钟
     */
    public int timeZoneDeviationMinute = 30;
    /**
     * 夏令时偏差
     */
    public int daylightSavingTimeDeviation = 30;

}
