/*
 * Defines the contract for starting live preview on a given surface and stopping it.
 */
package hik.business.ga.video.realplay.presenter.intf;

import android.view.SurfaceHolder;

public interface IRealPlayPresenter {
    //开始预览
    void startRealplay(SurfaceHolder holder, int id);

    //结束预览
    void stopRealplay();
}
