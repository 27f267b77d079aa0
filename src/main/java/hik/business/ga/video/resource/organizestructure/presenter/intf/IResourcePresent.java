/*
 * Declares an empty interface with no methods or constants.
 */
package hik.business.ga.video.resource.organizestructure.presenter.intf;

public interface IResourcePresent {
}
