package hik.bussiness.isms.elsphone.data.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The event levels the event service answers with, and the version of that service.
 */
@Keep
public class MessageLevelListBean {
    private List<MessageLevelBean> list;
    private String version;

    public List<MessageLevelBean> getList() {
        return list;
    }

    public void setList(List<MessageLevelBean> list) {
        this.list = list;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
