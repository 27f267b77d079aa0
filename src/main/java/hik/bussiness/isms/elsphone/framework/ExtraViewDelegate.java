/*
 * Supplies the extra view shown with the module's menu. For the key elsphone_event it inflates the
 * search layout and makes a click on it open the message search screen. For any other key, empty
 * or null included, it returns null.
 */
package hik.bussiness.isms.elsphone.framework;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Keep;

import hik.bussiness.isms.elsphone.R;
import hik.bussiness.isms.elsphone.search.MessageSearchActivity;
import hik.common.hi.framework.menu.interfaces.IHiMenuExtraViewDelegate;

@Keep
public class ExtraViewDelegate implements IHiMenuExtraViewDelegate {
    @Override
    public View getMenuExtraView(Context context, String menuKey) {
        if (TextUtils.isEmpty(menuKey)) {
            return null;
        }
        if (TextUtils.equals(menuKey, "elsphone_event")) {
            View extraView = LayoutInflater.from(context)
                .inflate(R.layout.elsphone_menu_search_layout, null);
            extraView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MessageSearchActivity.class);
                    context.startActivity(intent);
                }
            });
            return extraView;
        }
        return null;
    }
}
