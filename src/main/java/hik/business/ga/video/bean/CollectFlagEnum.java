package hik.business.ga.video.bean;

/**
 * 收藏flag.
 * <p>
 */

public enum CollectFlagEnum {
    /**
     * 释义: 未收藏摄像机
     */
    NOT_COLLECT_CAMERA,
    /**
     * 释义: 收藏摄像机标志
     */
    COLLECT_CAMERA
}
