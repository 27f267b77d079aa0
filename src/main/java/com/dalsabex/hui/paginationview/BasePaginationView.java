/*
 * Base for page indicators laid out as a LinearLayout. It holds the page count and a no-op
 * setSelectPosition that subclasses override to show the current page. Only the attribute-set
 * constructor reads the count, taking it from the counts attribute of paginationStyle.
 */
package com.dalsabex.hui.paginationview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * <p>
 * 分页控件逻辑封装类
 */
public class BasePaginationView extends LinearLayout {
    /**
     * 页数
     */
    protected int counts;

    public BasePaginationView(Context context) {
        super(context);

    }

    /**
     * 1、在这里就检测到错误，不是多态的问题
     * 2、在代码中new调用时，需要catch
     *
     * @param context
     * @param attrs
     * @throws PaginationException
     */
    public BasePaginationView(Context context, AttributeSet attrs) throws PaginationException {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.paginationStyle);
        // -1 marks the attribute as absent, so a layout without counts fails at inflation with
        // PaginationException rather than leaving the count unset.
        counts = typedArray.getInt(R.styleable.paginationStyle_counts, -1);
        typedArray.recycle();
        if (counts == -1) {
            throw new PaginationException("PaginationView未设置counts属性");
        }


    }

    public BasePaginationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * 子类实现该方法
     * 点击或滑动之后，提供外界接口切换界面
     *
     * @param position
     */
    protected void setSelectPosition(int position) {
    }
}
