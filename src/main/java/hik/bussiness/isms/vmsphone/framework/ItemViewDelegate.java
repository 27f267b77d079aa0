/*
 * Supplies this module's entries for the host's Me and Settings pages. The Me page gets no views.
 * The Settings page for the module "b-isms-vmsphone" gets one inflated row that opens
 * VideoSetActivity when tapped.
 */
package hik.bussiness.isms.vmsphone.framework;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Keep;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.setting.VideoSetActivity;
import hik.common.hi.framework.itemview.interfaces.IHiItemViewDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :渲染自己模块中me页面和设置页面的代理类（在设置页面中添加视频设置的Item）
 */
@Keep
public class ItemViewDelegate implements IHiItemViewDelegate {
    @Override
    public List<View> getMeItemViewsOfModule(Context context, String s, List<String> list) {
        // Returns null for every input, so no Me-page view is ever built.
        return null;
    }

    @Override
    public List<View> getSettingItemViewsOfModule(Context context, String moduleName, List<String> list) {
        List<View> itemViewList = new ArrayList<>();
        // A null or empty name returns null, and so does any name other than the module's own.
        // Only "b-isms-vmsphone" gets the one-element list.
        if(TextUtils.isEmpty(moduleName)) {
            //moduleName is empty
            return null;
        }
        if (!moduleName.equals("b-isms-vmsphone")) {
            //the module name is error!
            return null;
        } else {
            itemViewList.add(createView(context));
        }
        return itemViewList;
    }

    private View createView(Context context){
        // The row is inflated with a null parent, so the layout_* attributes on its root are
        // ignored by this inflation.
        View convertView = LayoutInflater.from(context).inflate(R.layout.vmsphone_item_table_video_set_layout, null);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoSetActivity.class);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
