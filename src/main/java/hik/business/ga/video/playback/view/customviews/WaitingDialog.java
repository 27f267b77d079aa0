/*
 * Static factory for a modal loading dialog. It inflates the wait layout, starts the rotation
 * animation on its image, sets the message text and puts the layout's RelativeLayout into a styled
 * Dialog that the back key cannot cancel.
 */
package hik.business.ga.video.playback.view.customviews;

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

public class WaitingDialog {
    /**
     * 创建等待Dialog
     *
     * @param context 上下文对象
     * @param msg     提示信息
     * @return 创建后的dialog
     */
    public static Dialog createWaitingDialog(Context context, String msg) {
        // 获取设计好的对话框布局文件
        View v = LayoutInflater.from(context).inflate(R.layout.ga_video_realplay_wait_dialog, null);

        // 获取布局文件各个控件
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.realplay_wait_dialog_rl);
        ImageView imgView = (ImageView) v.findViewById(R.id.realplay_wait_dialog_img);
        TextView tv = (TextView) v.findViewById(R.id.realplay_wait_dialog_tv);

        // 加载旋转动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.ga_video_realplay_wait_animation);

        // 为ImageView添加动画效果
        imgView.startAnimation(animation);
        tv.setText(msg);

        // 创建自定义样式Dialog
        Dialog loadingDialog = new Dialog(context, R.style.ga_video_realplay_wait_dialog_style);
        // 设置是否可以按退回键取消
        loadingDialog.setCancelable(false);
        // 设置布局
        loadingDialog.setContentView(layout);
        // Returned without being shown; the caller calls show and later dismiss, since the back
        // key cannot close it.
        return loadingDialog;
    }
}
