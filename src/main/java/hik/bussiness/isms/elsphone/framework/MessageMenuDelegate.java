/*
 * Gives the framework the fragment for this module's menu: a new MessageCenterFragment for the key
 * elsphone_event and null for any other key. startMenuActivity returns false for every key and
 * starts nothing.
 */
package hik.bussiness.isms.elsphone.framework;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import hik.bussiness.isms.elsphone.center.MessageCenterFragment;
import hik.common.hi.framework.menu.interfaces.IHiMenuDelegate;

/**
 *@Description: 菜单栏打开delegate
 */
@Keep
public class MessageMenuDelegate implements IHiMenuDelegate {
    public MessageMenuDelegate() {
    }

    @Override
    public Fragment getMenuFragment(String menuKey) {
        Fragment portalFragment = null;
        if (TextUtils.equals(menuKey, "elsphone_event")) {
            portalFragment = MessageCenterFragment.newInstance();
        }
        return portalFragment;
    }

    @Override
    public boolean startMenuActivity(Context context, String menuKey) {
        return false;
    }
}
