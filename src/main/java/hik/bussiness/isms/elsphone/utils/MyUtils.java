/*
 * Static helpers that mask an identifier, format seconds as mm:ss, and switch a window into or out
 * of immersive fullscreen; hideSystemUI and showSystemUI are paired, each changing both the decor
 * view flags and the window fullscreen flag.
 */
package hik.bussiness.isms.elsphone.utils;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.StringUtils;

import java.text.DecimalFormat;

public class MyUtils {
    public static String encryptId(String id) {
        if (StringUtils.isEmpty(id)) {
            return "";
        }
        // Shorter strings come back unmasked; longer ones keep only characters 0–5 and 14–17,
        // dropping anything past 18, e.g. ABCDEFGHIJKLMNOPQR gives ABCDEF********OPQR.
        if (id.length() < 18) {
            return id;
        }
        String idHeader= id.substring(0, 6);
        String idFooter=id.substring(14,18);
        return idHeader+"********"+idFooter;
    }

    public static String changeSecondToMinSec(int seconds) {
        int min = seconds / 60;
        int sec = seconds % 60;
        // Each part is padded to two digits, e.g. 125 gives 02:05; minutes are not capped, so 6000
        // gives 100:00.
        DecimalFormat decimalFormat = new DecimalFormat("00");
        return decimalFormat.format(min) + ":" + decimalFormat.format(sec);
    }

    /**
     * 进入沉浸式全屏（隐藏状态栏）
     */
    public static void hideSystemUI(Window window) {
        //设置全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //低调模式，隐藏状态栏，并保持沉浸式
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 恢复显示系统栏，退出全屏
     */
    public static void showSystemUI(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


}
