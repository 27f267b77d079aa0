/*
 * Maps the three menu keys declared on ApplicationDelegate to new fragment instances for preview,
 * playback and picture query. Any other key yields null.
 */
package hik.bussiness.isms.vmsphone.framework;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import hik.bussiness.isms.vmsphone.picturequery.PictureQueryHomeFragment;
import hik.bussiness.isms.vmsphone.playback.MultiPlaybackFragment;
import hik.bussiness.isms.vmsphone.preview.MultiPreviewFragment;
import hik.common.hi.framework.menu.interfaces.IHiMenuDelegate;

/**
 * Description :菜单代理类
 */
@Keep
public class VideoMenuDelegate implements IHiMenuDelegate {
    @Override
    public Fragment getMenuFragment(String menuKey) {
        // TextUtils.equals accepts null, so a null key falls through every branch and returns null
        // instead of throwing.
        if(TextUtils.equals(menuKey, "vmsphone_preview")){
            return MultiPreviewFragment.newInstance();
        } else if(TextUtils.equals(menuKey, "vmsphone_replay")){
            return MultiPlaybackFragment.newInstance();
        }else if(TextUtils.equals(menuKey,"vmsphone_picture_query")){
            return PictureQueryHomeFragment.newInstance();
        }
        return null;
    }

    @Override
    public boolean startMenuActivity(Context context, String s) {
        // Always returns false, and no activity is started for any key.
        return false;
    }
}
