/*
 * Abstract horizontal container for a segmented control of two or three tabs. The two-argument
 * constructor reads the tab count and the initial selection from XML attributes, sets one of the
 * three selection flags, and then builds the tabs through initView. Subclasses build each tab and
 * handle enabling, reading and updating the shared selection and enable flags.
 */
package com.dalsabex.hui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

abstract class BaseSegmentController extends LinearLayout {
    /**
     * Only the values 2 and 3 build tabs in initView; any other count leaves the control empty.
     */
    protected int tabCounts = 2;
    protected int selectedPosition;

    protected boolean leftTabSelected = true;
    protected boolean middleTabSelected = false;
    protected boolean rightTabSelected = false;

    protected boolean leftTabEnable = true;
    protected boolean middleTabEnable = true;
    protected boolean rightTabEnable = true;

    protected static final int TAB_LEFT = 0;
    protected static final int TAB_MIDDLE = 1;
    protected static final int TAB_RIGHT = 2;


    public BaseSegmentController(Context context) {
        super(context);
    }

    public BaseSegmentController(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta =getContext().obtainStyledAttributes(attrs, R.styleable.SegmentController);
        tabCounts = ta.getInt(R.styleable.SegmentController_tab_counts, 2);
        selectedPosition = ta.getInt(R.styleable.SegmentController_tab_selected_position, -1);
        ta.recycle();
        // -1 means the attribute was absent, so left stays selected. Any other value first clears
        // the default left selection. For position 5 the flag is cleared here and then set again
        // by the default branch below, so left ends up selected.
        if(selectedPosition != -1){
            leftTabSelected = false;
        }
        switch (selectedPosition){
            case TAB_LEFT:leftTabSelected = true;break;
            case TAB_MIDDLE:middleTabSelected = true;break;
            case TAB_RIGHT:rightTabSelected = true;break;
            default:leftTabSelected = true;Log.d("BaseSegmentController","SegmentControllerIcon: tab数目大于3或者小于0");break;
        }
        // Only this constructor builds tabs; the other two constructors leave the control without
        // children.
        initView();
    }

    public BaseSegmentController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    protected void initView() {
        switch (tabCounts) {
            case 2:
                initTwoTabs();
                break;
            case 3:
                initThreeTabs();
                break;
            default: break;
        }
        // This runs after the tabs exist so that subclasses can dim the tab views. All three
        // enable flags start true.
        setSegmentEnable(leftTabEnable, middleTabEnable, rightTabEnable);
    }

    abstract void setSegmentEnable(boolean leftTabEnable, boolean middleTabEnable, boolean rightTabEnable);

    abstract void initRightTab();
    abstract void initMiddleTab();
    abstract void initLeftTab();

    /**
     * 2个控件
     */
    protected void initTwoTabs() {
        initLeftTab();
        initRightTab();
    }

    /**
     * 3个控件
     */
    protected void initThreeTabs() {
        initLeftTab();
        initMiddleTab();
        initRightTab();
    }
}
