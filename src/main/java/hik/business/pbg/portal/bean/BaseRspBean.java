package hik.business.pbg.portal.bean;

/**
 * Envelope of the portal server's JSON answers: code "0" is success.
 */
public class BaseRspBean<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
