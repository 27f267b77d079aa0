package hik.common.isms.vmslogic;

/**
 * <p>视频模块共用常量(由各业务模块的 Constants 继承)</p>
 */
public interface VMSConstants {
}
