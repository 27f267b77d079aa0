/*
 * Carries the camera index code that a preset point name update returns.
 */
package hik.business.ga.video.bean;

/**
 *	修改预置点名称响应数据体
 */
public class UpdatePresetPointResponse{
	public String indexCode;//监控点的indexCode
}
