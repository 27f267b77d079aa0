/*
 * A mutable event filled through setters and read by subscribers such as MultiPlaybackFragment,
 * which checks eventId and resourceType before acting on it.
 */
package hik.bussiness.isms.vmsphone.event;

import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import java.util.List;

/**
 * Asks the screen to show the collect picker (id 4099) for the given resources.
 */
public class ShowCollectEvent {

    /**
     * Compared with the show-collect event id; MultiPlaybackFragment ignores an event with any
     * other id.
     */
    private int eventId;
    private String resourceType;
    /**
     * Chooses which list is read: true uses localResourceList and false uses resourceList.
     * MultiPlaybackFragment drops the event when the chosen list is null or empty, whatever the
     * other list holds.
     */
    private boolean collectLocal;
    private List<ResourceBean> resourceList;
    private List<LocalResource> localResourceList;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public boolean isCollectLocal() {
        return collectLocal;
    }

    public void setCollectLocal(boolean collectLocal) {
        this.collectLocal = collectLocal;
    }

    public List<ResourceBean> getResourceList() {
        return resourceList;
    }

    public void setResourceList(List<ResourceBean> resourceList) {
        this.resourceList = resourceList;
    }

    public List<LocalResource> getLocalResourceList() {
        return localResourceList;
    }

    public void setLocalResourceList(List<LocalResource> localResourceList) {
        this.localResourceList = localResourceList;
    }
}
