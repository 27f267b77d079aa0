package hik.business.ga.video.bean;

/**
 *	修改预置点名称请求数据体
 */
public class UpdatePresetPointRequestBean {
	/**
	 * Public fields with no checks. The caller must keep type within 1 to 3 and num within range.
	 */
	public int type; // 请求类型，1为增加，2为删除，3为修改
	public String name; // 预置点名称
	public int num; // 预置点标识预置点编号，最大不能超过255    【注意车台传过来的编号和服务器是相差1的】
	public String cameraIndexCode; // 监控点的indexCode	
}
