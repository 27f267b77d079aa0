package hik.business.ga.common.bean;

/**
 * 客户端运维日志bean
 *
 */
public class AddLogDataBean {
    //运行态配置的组件类型
    public String componentId;

    //服务ID
    public String serviceId;

    //用户ID
    public String userId;

    //操作对象ID
    public String objectId;

    //动作名
    public String action;

    //动作详情
    public String actionDetail;

    //IP地址
    public String ip;

    //物理Mac地址
    public String mac;

    //动作所属模块
    public String moduleId;

    //终端码
    public int terminalType;

    //操作结果
    public int result;

    //操作对象名称
    public String objectName;

    //操作时间
    public String operationTime;
}
