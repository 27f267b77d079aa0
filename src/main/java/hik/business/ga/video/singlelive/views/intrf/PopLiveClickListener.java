/*
 * Callback interface with one method for closing a live dialog.
 */
package hik.business.ga.video.singlelive.views.intrf;

public interface PopLiveClickListener {
    void colseLiveDialog();
}
