/*
 * A mutable event carrying what to play. The receiver reads resource for the single-play id and
 * resources for the multi-play id, and ignores the event when that field is null.
 */
package hik.bussiness.isms.vmsphone.event;

import hik.common.isms.vmslogic.data.bean.ResourceBean;
import java.util.List;

/**
 * Resources picked to play: id 8193 one resource, 8194 a list; resourceType "preview" or "playback".
 */
public class VideoPlayEvent {

    private int eventId;
    /**
     * Compared as exact text by MultiPlaybackFragment, which acts only on "playback"; that handler
     * skips any other value.
     */
    private String resourceType;
    private ResourceBean resource;
    private List<ResourceBean> resources;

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

    public ResourceBean getResource() {
        return resource;
    }

    public void setResource(ResourceBean resource) {
        this.resource = resource;
    }

    public List<ResourceBean> getResources() {
        return resources;
    }

    public void setResources(List<ResourceBean> resources) {
        this.resources = resources;
    }
}
