/*
 * Groups the parameters for starting live or playback video as public fields with no accessors.
 */
package hik.bussiness.isms.elsphone.data.bean;

public class PlayParams {
    public String indexCode;
    public int transType;
    public String decodeTag;//回放时的解码标识
    public String recordType;//回放时录像类型
    /**
     * Boxed Long, so it stays null until set.
     */
    public Long formTime;//回放开始时间
    public Long toTime;//回放结束时间
    public Long seekTime;//回放seek时间
}
