package hik.business.ga.common.bean;

/**
 * Rx订阅类型定义
 *
 */
public class RxBusConstants {

    /**
     * 消息跳转搜索
     */
    public static final int RX_BUS_CODE_MSG_TO_SEARCH = 10001;

}
