/*
 * Groups a rules bean, a level list bean and a version string into one value. The constructor
 * stores its version argument as elsVersion, and toString prints all three with the version in
 * quotes.
 */
package hik.bussiness.isms.elsphone.data.bean;

import androidx.annotation.Keep;

@Keep
public class EventRulesAndLevels {
    public EventRulesAndLevels(MessageRulesBean messageRulesBean,
                               MessageLevelListBean messageLevelListBean,
                               String eventLevelsVersion) {
        this.messageRulesBean = messageRulesBean;
        this.messageLevelListBean = messageLevelListBean;
        this.elsVersion = eventLevelsVersion;
    }

    public MessageRulesBean messageRulesBean;
    public MessageLevelListBean messageLevelListBean;
    public String elsVersion;

    @Override
    public String toString() {
        return "EventRulesAndLevels{" +
                "messageRulesBean=" + messageRulesBean +
                ", messageLevelListBean=" + messageLevelListBean +
                ", elsVersion='" + elsVersion + '\'' +
                '}';
    }
}
