/*
 * Tells whether a delete acts on a favorite camera or a favorite group.
 */
package hik.business.ga.video.resource.collectpackage.bean;

/**
 * <p>描述功能</p>
 */
public enum DeleteResourceType {

    CAMERA_INFO_TYPE,
    GROUP_INFO_TYPE,
}
