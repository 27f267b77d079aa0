/*
 * Wraps one boolean flag, set at construction and changeable by its setter.
 */
package hik.business.pbg.portal.bean;

public class MessageFlagEvent {
    private boolean flag;

    public MessageFlagEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
