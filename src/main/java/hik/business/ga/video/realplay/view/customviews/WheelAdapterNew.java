/*
 * Feeds preset-point names to a wheel widget. Each item is the name of the preset at that
 * position, shortened when long, and the item count follows the list size, with a null list
 * counting as empty.
 */
package hik.business.ga.video.realplay.view.customviews;

import hik.business.ga.video.bean.PresetPointInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc:滚轮适配器
 */

public class WheelAdapterNew implements IWheelAdapter {

    public final static int DEFAULT_MAX_VALUE = 9;
    public final static int Default_ITEM_COUNT = 9;
    public static final int Default_MIN_VALUE = 1;

    private List<PresetPointInfo> data = new ArrayList<>();
    private String format;

    public WheelAdapterNew(List<PresetPointInfo> data, String format) {
        this.data = data;
        this.format = format;
    }

    @Override
    public String getItem(int position) {
        String result = null;
        if (data == null)
            return result;
        // Position must lie in 0..getItemsCount()-1, or List.get throws. Names over 14 characters
        // become the first 7, an ellipsis and the last 6, so a 20-character name shows as 16
        // characters.
        result = data.get(position).name;
        //给文字设置最大长度
        String name = result;
        if (name != null && name.length() > 14) {
            result = name.substring(0, 7) + "..." + name.substring(name.length() - 6);
        }
        return result;
    }

    @Override
    public int getMaximumLength() {
        //找出名字最长的字符串，返回最大字符数Default_ITEM_COUNT个
        int maxPosition = 0;
        for (int i = 0; data != null && i < data.size(); i++) {
            if (data.get(maxPosition).name.length() < data.get(i).name.length()) {
                maxPosition = i;
            }
        }
        // The returned width is always the fixed Default_ITEM_COUNT of 9, whatever the names'
        // lengths.
        return ((Default_ITEM_COUNT));
    }

    public PresetPointInfo getPresetPointInfo(int position) {
        if (data == null) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public int getItemsCount() {
        return data == null ? 0 : data.size();
    }
}
