package hik.business.ga.video.bean;

/**
 * Result code and description shared by the beans that a request fills.
 */
public class BaseResult {

    private int resultCode;

    private String desc;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
