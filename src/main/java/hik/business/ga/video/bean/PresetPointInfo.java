package hik.business.ga.video.bean;

/**
 * 标题：预置点信息.
 * <p>
 */

public class PresetPointInfo {
    /**
     * Equals the value for a standard preset point in the type field below. Direction preset
     * points use 2.
     */
    public static final int TYPE = 1;
    /**
     * 预置点编号
     */
    public int num;
    /**
     * 摄像机编号
     */
    public String cameraIndexCode;
    /**
     * 预置点名称
     */
    public String name;
    /**
     * 预置点的id
     */
    public String indexCode;
    /**
     * 预置点类型(标准预置点 1， 方位预置点 2)
     */
    public int type;

}
