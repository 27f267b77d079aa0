/*
 * Wraps a list of AddLogDataBean log entries under a single data field.
 */
package hik.business.ga.common.bean;

import java.util.List;

/**
 * 客户运维数据
 */
public class LogRequestBean {
    public List<AddLogDataBean> data;
}
