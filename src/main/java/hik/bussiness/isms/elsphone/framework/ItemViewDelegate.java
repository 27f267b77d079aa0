/*
 * Contributes no views to the host's "me" and settings pages: both callbacks return null for any
 * arguments.
 */
package hik.bussiness.isms.elsphone.framework;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import hik.common.hi.framework.itemview.interfaces.IHiItemViewDelegate;

import java.util.List;

@Keep
public class ItemViewDelegate implements IHiItemViewDelegate {
    public ItemViewDelegate() {
    }

    @Override
    public List<View> getMeItemViewsOfModule(Context appContext, String s, List<String> arrayList) {
        return null;
    }

    @Override
    public List<View> getSettingItemViewsOfModule(Context appContext, String s, List<String> list) {
        return null;
    }

}
