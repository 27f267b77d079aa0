package hik.business.ga.video.realplay.model.intf;

/**
 * PTZ操作回调
 */
public interface IPTZModelCallBack
{
    /**
     * ptz操作回调
     *
     * @param type 操作类型，缩放、方向、镜头类型判断
     * @param data 命令返回的数据对象
     */
    public void ptzCallBack(int type, Object data);
}
