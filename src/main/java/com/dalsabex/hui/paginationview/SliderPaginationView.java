package com.dalsabex.hui.paginationview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

/**
 * <p>
 * 分页控件滑动条
 */
public class SliderPaginationView extends BasePaginationView {

    TextView textView;

    public SliderPaginationView(Context context) {
        super(context);
        initView();
    }

    public SliderPaginationView(Context context, AttributeSet attrs) throws PaginationException {
        super(context, attrs);
        initView();
    }

    public SliderPaginationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        textView = new TextView(getContext());
        textView.setWidth(dp2px(getContext(), 16));
        textView.setHeight(dp2px(getContext(), 6));
        textView.setBackground(getContext().getResources().getDrawable(R.drawable.circle_long));
        addView(textView);
    }


    @Override
    public void setSelectPosition(int position) {
        // Wraps the page index by counts; counts of 0 throws ArithmeticException.
        int pos = position % counts;
        //减去滑块的宽度16dp
        int total = getWidth() - dp2px(getContext(), 16);
        Log.e("SliderPagination", "setSelectPosition: " + total);
        // The free track is split into counts - 1 steps, e.g. 64px wide, 16px slider, counts 4: 48
        // / 3 = 16px per page. counts of 1 has no steps, so the slider stays put.
        int each = counts > 1 ? total / (counts - 1) : 0;
        Log.e("SliderPagination", "setSelectPosition:2 " + each);
        // A negative scroll shifts the content right, moving the slider one step per page.
        scrollTo(-each * pos, 0);
        postInvalidate();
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
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 重写测量函数，宽度为滑块宽度16dp乘以页数
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is forced to 16dp times counts, whatever width the parent offers.
        setMeasuredDimension(dp2px(getContext(), 16) * counts, getMeasuredHeight());
    }
}
