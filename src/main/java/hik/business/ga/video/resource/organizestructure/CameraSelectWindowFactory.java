/*
 * Builds a CameraSelectWindow that is ready to use: it constructs the window, wires the item-click
 * listener and the preview flag, then creates its dialog.
 */
package hik.business.ga.video.resource.organizestructure;

import android.content.Context;

import hik.business.ga.video.resource.organizestructure.view.CameraSelectWindow;
import hik.business.ga.video.resource.organizestructure.view.intf.OnResourceClickListener;

/**
 * 选择窗口创建者
 */
public class CameraSelectWindowFactory {

    public static CameraSelectWindow build(Context context, OnResourceClickListener onResourceClickListener,
                                           boolean isPreview){
        CameraSelectWindow selectWindow = new CameraSelectWindow(context);

        selectWindow.setOnResourceClickListener(onResourceClickListener);//设置列表项点击事件

        selectWindow.setIsRealPlay(isPreview);//设置是否预览
        // This runs after both setters, so the dialog is created with the listener and the preview
        // flag already in place.
        selectWindow.createDialog();//创建窗口

        return selectWindow;
    }
}
