/*
 * Draws one small dot per page and marks the current page by stretching its dot into a wider pill
 * in the selected colour. The dots are built once in the constructor from counts.
 * setSelectPosition then repaints every dot, so colour changes made through the setters show only
 * at the next selection.
 */
package com.dalsabex.hui.paginationview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * <p>
 * 分页控件小圆点
 */
public class CirclePaginationView extends BasePaginationView {
    private Context context;

    public String getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(String selectColor) {
        this.selectColor = selectColor;
    }

    public String getUnSelectColor() {
        return unSelectColor;
    }

    /**
     * Colours are strings passed to Color.parseColor, such as "#666666"; a string it cannot parse
     * throws when setSelectPosition runs.
     */
    public void setUnSelectColor(String unSelectColor) {
        this.unSelectColor = unSelectColor;
    }

    private String selectColor = "#e10601";
    private String unSelectColor = "#666666";

    public CirclePaginationView(Context context) {
        super(context);
        this.context = context;
        setView();
    }

    public CirclePaginationView(Context context, AttributeSet attrs) throws PaginationException {
        super(context, attrs);
        this.context = context;
        setView();

    }

    public CirclePaginationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * 设置小点的样式
     */
    private void setView() {
        // Each dot starts as a 6dp square with an 8dp left gap and the circle drawable, until the
        // first selection replaces the backgrounds.
        for (int i = 0; i < counts; i++) {
            TextView textView = new TextView(context);
            textView.setWidth(dp2px(getContext(), 6));
            textView.setHeight(dp2px(getContext(), 6));
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = dp2px(getContext(), 8);
            textView.setLayoutParams(layoutParams);
            textView.setBackground(getContext().getResources().getDrawable(R.drawable.circle));
            addView(textView);
        }
    }

    /**
     * 记录数据变化，动态改变position序号的颜色
     *
     * @param position
     */
    @Override
    public void setSelectPosition(int position) {
        // This wraps the index into the dot range; with 3 dots, position 4 selects dot 1.
        int pos = position % counts;
        for (int i = 0; i < counts; i++) {
            TextView textView = (TextView) getChildAt(i);
            if (i == pos) {
                // The selected dot widens to 24dp while the others go back to 6dp, so only one
                // pill shows at a time.
                textView.setWidth(dp2px(getContext(), 24));
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(dp2px(getContext(), 5));
                drawable.setColor(Color.parseColor(selectColor));
                textView.setBackground(drawable);
            } else {
                textView.setWidth(dp2px(getContext(), 6));
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(dp2px(getContext(), 5));
                drawable.setColor(Color.parseColor(unSelectColor));
                textView.setBackground(drawable);
            }
        }
    }

    /**
     * 转换px大小
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; at density 2.75, 6dp is 16.5 +
        // 0.5 = 17px.
        return (int) (dpValue * scale + 0.5f);
    }

}
