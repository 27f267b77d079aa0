package hik.business.ga.common.bean;

/**
 * 公用接口返回的数据
 * 只有code、type、msg和data数据节点
 *
 */
public class BaseResponseBean<T> {

    /**
     * 返回码
     */
    public String code;

    /**
     * 类型
     */
    public Integer type;

    /**
     * 结果信息
     */
    public String msg;

    /**
     * 返回的数据
     */
    public T data;

}
