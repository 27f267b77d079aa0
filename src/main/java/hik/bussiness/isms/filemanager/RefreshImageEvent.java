package hik.bussiness.isms.filemanager;

import hik.bussiness.isms.filemanager.data.bean.LocalPicture;

/**
 * EventBus message: the local files changed; id 4102 carries the newest file.
 */
public class RefreshImageEvent {

    private int eventId;
    private LocalPicture addImage;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public LocalPicture getAddImage() {
        return addImage;
    }

    public void setAddImage(LocalPicture addImage) {
        this.addImage = addImage;
    }
}
