/*
 * Shows the page as "current/total" text between left and right arrow areas. Its own counter
 * starts at 1, and the arrows step it down or up within 1..counts, relabelling the text each time.
 * setSelectPosition writes the given number straight into the label without changing that counter.
 */
package com.dalsabex.hui.paginationview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * <p>
 * 分页控件Text
 */
public class TextPaginationView extends BasePaginationView {

    private RelativeLayout rlLeft;
    private TextView tvText;
    private RelativeLayout rlRight;

    /**
     * The counter is one-based: at 1 the left arrow does nothing, and at counts the right arrow
     * does nothing.
     */
    private int position = 1;


    public TextPaginationView(Context context) {
        super(context);

    }

    public TextPaginationView(Context context, AttributeSet attrs) throws PaginationException {
        super(context, attrs);
        initView();
    }

    public TextPaginationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * This is called only from the attribute-set constructor, which also supplies counts. The
     * views used by setSelectPosition and setArrowVisiable come from here.
     */
    private void initView() {
        View view = View.inflate(getContext(), R.layout.text_pagination, null);
        rlLeft = view.findViewById(R.id.rl_left);
        tvText = view.findViewById(R.id.tv_text);
        rlRight = view.findViewById(R.id.rl_right);
        addView(view);
        tvText.setText(position + "/" + counts);
        rlLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position > 1) {
                    position--;
                    tvText.setText(position + "/" + counts);
                }
            }
        });
        rlRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position < counts){
                    position++;
                    tvText.setText(position + "/" + counts);
                }
            }
        });
    }

    @Override
    public void setSelectPosition(int selectPosition) {
        tvText.setText(selectPosition + "/" + counts);
    }

    /**
     * 设置箭头的可见性
     */
    public void setArrowVisiable(boolean visiable) {
        if (visiable) {
            rlLeft.setVisibility(VISIBLE);
            rlRight.setVisibility(VISIBLE);
        } else {
            // GONE is used rather than INVISIBLE, so the hidden arrows take no layout space.
            rlLeft.setVisibility(GONE);
            rlRight.setVisibility(GONE);
        }
    }
}
