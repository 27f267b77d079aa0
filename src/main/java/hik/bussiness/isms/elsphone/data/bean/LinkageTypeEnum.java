/*
 * Names the three linkage kinds: capture, video and live.
 */
package hik.bussiness.isms.elsphone.data.bean;

public enum LinkageTypeEnum {

    /**
     * 抓图
     */
    CAPTURE,
    /**
     * 录像
     */
    VIDEO,

    /**
     * 实况
     */
    LIVE
}
