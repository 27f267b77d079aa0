package hik.business.ga.video.bean;

/**
 * 获取收藏组还是组里的所有摄像机信息.
 * <p>
 */

public enum CollectInfoType {
    /**
     * 释义: 上送类型标志设置 收藏组
     */
    GROUP__TYPE,
    /**
     * 释义: 上送类型标志设置 摄像机
     */
    CAMERA__TYPE
}
