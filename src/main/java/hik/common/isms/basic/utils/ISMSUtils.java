/*
 * Reads strings, colors and pixel sizes through the application taken from Utils.getApp. It also
 * finds the Activity behind a view or a context by unwrapping context wrappers.
 */
package hik.common.isms.basic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

/**
 * <p>资源与上下文工具</p>
 */
public class ISMSUtils {

    private ISMSUtils() {
    }

    private static Context context() {
        return Utils.getApp();
    }

    public static String getString(@StringRes int resId) {
        return context().getString(resId);
    }

    public static int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(context(), resId);
    }

    public static int getDimensionPixelSize(@DimenRes int resId) {
        return context().getResources().getDimensionPixelSize(resId);
    }

    /**
     * A null view gives null rather than throwing.
     */
    public static Activity getActivity(View view) {
        return view == null ? null : getActivity(view.getContext());
    }

    /**
     * Unwraps ContextWrappers until an Activity is found; null if there is none.
     */
    public static Activity getActivity(Context context) {
        // Walks down getBaseContext. A theme wrapper around an Activity yields that Activity after
        // one step. A chain that ends in a context which is not a wrapper returns null.
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
