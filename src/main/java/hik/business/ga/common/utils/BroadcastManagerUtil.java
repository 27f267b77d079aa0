/*
 * Sends an Intent through LocalBroadcastManager, so only receivers registered with it in the same
 * process get it.
 */
package hik.business.ga.common.utils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class BroadcastManagerUtil {

    private BroadcastManagerUtil() {
    }

    public static void sendBroadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
