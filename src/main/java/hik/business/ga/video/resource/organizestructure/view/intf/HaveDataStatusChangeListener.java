/*
 * Callback pair telling a view whether it currently has data to show.
 */
package hik.business.ga.video.resource.organizestructure.view.intf;

public interface HaveDataStatusChangeListener {
    /**
     * 有数据
     */
    void haveDataStatus();

    /**
     * 无数据
     */
    void noDataStatus();
}
