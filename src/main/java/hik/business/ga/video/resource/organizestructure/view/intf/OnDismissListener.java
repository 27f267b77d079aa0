/*
 * Single callback fired when a dialog closes.
 */
package hik.business.ga.video.resource.organizestructure.view.intf;

public interface OnDismissListener {
    /**
     * dialog 关闭时调用
     */
    void onDialogDismissListener();
}
