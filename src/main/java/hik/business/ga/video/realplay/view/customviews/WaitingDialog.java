/*
 * Builds a loading dialog that can't be cancelled, whose layout shows an animated image and a
 * message supplied by the caller.
 */
package hik.business.ga.video.realplay.view.customviews;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.business.ga.video.R;

/**
 * @desc:等待对话框
 */

public class WaitingDialog {

    /**
     * The animation is started on the image before the dialog is shown. The caller must call
     * show() and later dismiss() itself, since setCancelable(false) stops the back key from
     * closing it.
     */
    public static Dialog createWaitingDialog(Context context, String content) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.ga_video_realplay_wait_dialog, null);// 得到加载view
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.realplay_wait_dialog_rl);// 加载布局
        ImageView imageView = (ImageView) v
                .findViewById(R.id.realplay_wait_dialog_img);
        TextView textView = (TextView) v.findViewById(R.id.realplay_wait_dialog_tv);
        // 加载动画
        Animation loadAnimation = AnimationUtils.loadAnimation(context,
                R.anim.ga_video_realplay_wait_animation);

        imageView.startAnimation(loadAnimation);
        textView.setText(content);
        Dialog loadingDialog = new Dialog(context,
                R.style.ga_video_realplay_wait_dialog_style);// 创建自定义样式dialog
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        // The content is the RelativeLayout found inside the inflated view, which was inflated
        // with no parent.
        loadingDialog.setContentView(layout);
        return loadingDialog;

    }
}
