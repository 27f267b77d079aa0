/*
 * Menu codes and menu names, each code paired with the name in the same position of the second
 * block; every field is a non-final static and can be reassigned at run time.
 */
package hik.business.ga.common.bean;

public class MenuTempConstants {

    //菜单编码
    public static String COMPONENT_NAME = "bmobile";//组件名称
    /**
     * Codes are full literals shaped as COMPONENT_NAME, "_bmobile" and two digits, for example
     * bmobile_bmobile01, but they are not built from COMPONENT_NAME, so changing that field leaves
     * them unchanged.
     */
    public static String MENU_MSG_CODE = "bmobile_bmobile01";//消息
    public static String MENU_REALPLAY_CODE = "bmobile_bmobile02";//实时预览
    public static String MENU_PLAYBACK_CODE = "bmobile_bmobile03";//视频回放
    public static String MENU_FACEDET_CODE = "bmobile_bmobile04";//人脸检测
    public static String MENU_FACECOM_CODE = "bmobile_bmobile05";//人脸比对
    public static String MENU_FACESEA_CODE = "bmobile_bmobile06";//人脸搜索
    public static String MENU_FILE_CODE = "bmobile_bmobile07";//视频文件
    public static String MENU_VIDEOBACK_CODE = "bmobile_bmobile08";//视频回传
    public static String MENU_MAP_CODE = "bmobile_bmobile09";//地图
    public static String MENU_OMOA_CODE = "bmobile_bmobile10";//协同办公
    public static String MENU_VEHICLE_CODE = "bmobile_bmobile11";//车辆信息
    public static String MENU_CAR_ANALYSIS_CODE = "bmobile_bmobile12";//车辆分析

    //菜单名称
    public static String MENU_MSG_NAME = "b-message";//消息
    public static String MENU_REALPLAY_NAME = "b-video-preview";//实时预览
    public static String MENU_PLAYBACK_NAME = "b-video-playback";//视频回放
    public static String MENU_FACEDET_NAME = "b-face-detect";//人脸检测
    public static String MENU_FACECOM_NAME = "b-face-compare";//人脸比对
    public static String MENU_FACESEA_NAME = "b-face-search";//人脸搜索
    public static String MENU_FILE_NAME = "b-video-file";//视频文件
    public static String MENU_VIDEOBACK_NAME = "b-videoback";//视频回传
    /**
     * Here the names switch from the b- prefix to webapp_ for the next three entries, then return
     * to b- for car analysis.
     */
    public static String MENU_MAP_NAME = "webapp_gis";//地图
    public static String MENU_OMOA_NAME = "webapp_omoa";//协同办公
    public static String MENU_VEHICLE_NAME = "webapp_bms";//车辆信息
    public static String MENU_CAR_ANALYSIS_NAME = "b-ga-car-analysis";//车辆分析

}
