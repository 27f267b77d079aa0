package hik.business.ga.video.playback.model.queryRecordModel.data.remote.http.reqbean;

/**
 * Int fields left unset stay 0. That matches the recordStyle and lockType defaults, but dataType
 * must be set explicitly to send 1.
 */
public class PlaybackRequestBean {
    // indexCode	Y	监控点编号
    public String indexCode;

    // expand	X	预留字段，openApi接口取值expand :ios[]
    public String expand;

    // startTime	Y	开始时间
    public String startTime;

    // endTime	Y	结束时间
    public String endTime;

    // recordType	X	录像类型,null表示所有录像类型。1：定时录像 2：移动侦测录像 4：告警触发录像 16：手动录像
    public String recordType;

    // dataType	X	skp服务传0，cms、openapi传1，默认传1
    public int dataType;

    // netZoneCode	X	默认为空
    public String netZoneCode;

    // recordStyle	X	0：所有录像 1：全天录像 2：事件录像，默认为0
    public int recordStyle;

    // 推流方式 1:TCP 2:UDP
    public int transmode;

    //eurlExpand	X	预留字段，openApi接口取值eurlExpand:TLS[1]
    public String eurlExpand;

    //lockType 锁定类型 ，1：加锁录像 0：未加锁录像(默认)
    public int lockType;
}
