/*
 * Message object carrying one event id; @Keep keeps code shrinking from removing or renaming it.
 */
package hik.bussiness.isms.elsphone.data.eventbus;

import androidx.annotation.Keep;

@Keep
public class RefreshListBus {
    public String eventId;

    public RefreshListBus(String eventId) {
        this.eventId = eventId;
    }
}
