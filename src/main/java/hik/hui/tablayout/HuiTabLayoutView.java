/*
 * Wraps a Material TabLayout, inflated from a layout, in a FrameLayout. Each tab uses a custom
 * view made of a text view, an image view and a bottom line view that serves as the indicator.
 * Styling values are read once from XML attributes, and callers can change them later through
 * setters. An inner listener restyles tabs as they are selected and unselected, moves an attached
 * ViewPager and forwards every event to the caller's listener. A page-change listener selects the
 * matching tab when the pager moves, so each side drives the other. mSelectPosition records the
 * current tab, and the setters use it to restyle that tab.
 */
package hik.hui.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.util.List;

public class HuiTabLayoutView extends FrameLayout {

    /**
     * 选中tab标签字体颜色
     */
    @ColorInt
    private int mTabTextSelectedColor;
    /**
     * 选中tab标签字体大小
     */
    private float mTabTextSelectedSize;
    /**
     * 是否加粗
     */
    private boolean mTabTextSelectedBold;

    /**
     * 默认状态tab标签字体颜色
     */
    @ColorInt
    private int mTabTextNormalColor;
    /**
     * 默认状态tab标签字体大小
     */
    private float mTabTextNormalSize;
    /**
     * tab下指示器颜色
     */
    @ColorInt
    private int mTabIndicatorColor;
    /**
     * tab下指示器高度
     */
    private int mTabIndicatorHeight;
    /**
     * tab下指示器宽度
     */
    private int mTabIndicatorWidth;
    /**
     * 图片tab的状态集合
     */
    private int[][] states;
    /**
     * tab 位置
     */
    private int mTabGravity;
    /**
     * tab 最小宽度
     */
    private int mTabMinWidth;
    /**
     * tab mode
     */
    private int mTabMode;

    /**
     * tab左右padding
     */
    private int mTabPaddingStart;
    /**
     * Left and right padding of each tab's text or image view. It is applied only when a tab view
     * is created, so changing it later does not affect existing tabs.
     */
    private int mTabPaddingEnd;

    /**
     * Index of the last tab reported by onTabSelected. The style setters restyle only this tab,
     * and it stays 0 until a selection event arrives.
     */
    private int mSelectPosition;

    private TabLayout mTabLayout;

    /**
     * Caller's listener. It receives selected, unselected and reselected events after the internal
     * styling has run, and it may be null.
     */
    private TabLayout.OnTabSelectedListener mOnTabSelectedListener;


    /**
     * With no XML attributes, every attribute takes the fallback value given in loadAttributeSet.
     */
    public HuiTabLayoutView(@NonNull Context context) {
        this(context, null);
    }

    public HuiTabLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Attributes must be loaded before initView, because initView reads mTabMode and mTabGravity.
     */
    private void init(AttributeSet attrs) {
        loadAttributeSet(attrs);
        initView();
    }

    /**
     * 初始化设置参数
     */
    private void loadAttributeSet(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HuiTabLayoutView);
        mTabTextSelectedColor = typedArray.
                getColor(R.styleable.HuiTabLayoutView_tab_text_selected_color,
                        ContextCompat.getColor(getContext(), R.color.hui_brand));
        // Text sizes are read as plain floats, not dimensions, and are later passed to
        // TextView.setTextSize, which treats them as sp. The default is 16.
        mTabTextSelectedSize = typedArray.getFloat(R.styleable.HuiTabLayoutView_tab_text_selected_size, 16);

        mTabTextSelectedBold = typedArray.getBoolean(R.styleable.HuiTabLayoutView_tab_text_selected_bold, false);

        mTabTextNormalColor = typedArray.getColor(R.styleable.HuiTabLayoutView_tab_text_normal_color,
                ContextCompat.getColor(getContext(), R.color.hui_neutral_70));

        mTabTextNormalSize = typedArray.getFloat(R.styleable.HuiTabLayoutView_tab_text_normal_size, 16);
        mTabIndicatorColor = typedArray.getColor(R.styleable.HuiTabLayoutView_tab_indicator_color,
                ContextCompat.getColor(getContext(), R.color.hui_brand));
        // The fallback is 1.5dp, and dpToPx truncates it, so at density 3 the 4.5 becomes 4px. A
        // height of 0 or less turns off indicator drawing in setTabSelectedStyle.
        mTabIndicatorHeight = typedArray.getDimensionPixelSize(R.styleable.HuiTabLayoutView_tab_indicator_height, dpToPx(1.5f));
        // -1 means the indicator matches the width of the tab content, and a positive value fixes
        // its width. See setIndicatorStyle.
        mTabIndicatorWidth = typedArray.getDimensionPixelOffset(R.styleable.HuiTabLayoutView_tab_indicator_width, -1);
        // 0 aligns the tabs to the start, 1 centres them and 2 aligns them to the end. These
        // values are mapped in setGravity.
        mTabGravity = typedArray.getInt(R.styleable.HuiTabLayoutView_tab_gravity, 0);
        mTabMinWidth = typedArray.getDimensionPixelOffset(R.styleable.HuiTabLayoutView_tab_minWidth, dpToPx(48));
        // Only 1 selects fixed mode. 0, the default, and any other value give scrollable tabs.
        mTabMode = typedArray.getInt(R.styleable.HuiTabLayoutView_tab_mode, 0);
        mTabPaddingStart = typedArray.getDimensionPixelSize(R.styleable.HuiTabLayoutView_tab_padding_start,
                getResources().getDimensionPixelSize(R.dimen.hui_margin));

        mTabPaddingEnd = typedArray.getDimensionPixelOffset(R.styleable.HuiTabLayoutView_tab_padding_end,
                getResources().getDimensionPixelSize(R.dimen.hui_margin));
        typedArray.recycle();

        // 设置默认样式
        states = new int[3][];
        // State sets for image tabs, used in order by getStateListDrawable. The empty set at index
        // 2 matches any state, so it must stay last or it would hide the other two.
        states[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_selected};
        states[2] = new int[]{};
    }

    private void initView() {
        // Attaches the inflated layout to this view. findViewById then finds the TabLayout inside
        // it.
        LayoutInflater.from(getContext()).inflate(R.layout.hui_tablayout_tabs_layout, this, true);
        mTabLayout = findViewById(R.id.hui_tablayout_tablayout);
        // Installs the internal listener without a pager, so selection styling works even if
        // setupWithViewPager is never called. setupWithViewPager replaces it.
        mTabLayout.setOnTabSelectedListener(new ViewPagerOnTabSelectedListener(null, this));
        mTabLayout.setTabMode(mTabMode == 1 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        setGravity(mTabGravity);
    }

    public void setGravity(int gravity) {

        // The cast assumes the TabLayout's direct parent is a FrameLayout, which is this view.
        LayoutParams params = (LayoutParams) mTabLayout.getLayoutParams();
        //设置 左对齐
        if (gravity == 0) {
            params.gravity = Gravity.START;
            //设置 居中对齐
        } else if (gravity == 1) {
            params.gravity = Gravity.CENTER_HORIZONTAL;
            //设置 右对齐
        } else if (gravity == 2) {
            params.gravity = Gravity.END;
        }
        mTabLayout.setLayoutParams(params);
    }

    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        // Replaces the internal listener with one that also moves the given pager. Passing null
        // keeps styling but drops any pager link.
        mTabLayout.setOnTabSelectedListener(new ViewPagerOnTabSelectedListener(viewPager, this));
        if (viewPager != null) {
            // Removing first means repeated calls with the same pager register the page listener
            // only once.
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
    }
    public void addTab(String...contents){
        // Only the first tab added to an empty layout is selected. For example, addTab("A", "B")
        // on an empty layout selects A and adds B unselected. An empty argument list adds nothing.
        for (String content : contents) {
            addTab(content,mTabLayout.getTabCount() == 0);
        }
    }
    public void addTab( List<String> contents){
        for (String content : contents) {
            addTab(content,mTabLayout.getTabCount() == 0);
        }
    }
    public void addTab(String content,int position){
        // The tab is selected only if it is the first tab in the layout, whatever position is
        // given.
        addTab(content,position,mTabLayout.getTabCount() == 0);
    }
    public void  addTab(String content, boolean isSelected){
        // New text tabs start in normal colour and size. The selected style is applied later by
        // the listener when the tab is selected.
        View tabView = getTabView(getContext(), content, mTabTextNormalColor, mTabTextNormalSize);
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabView), isSelected);
    }
    public void  addTab(String content,int position, boolean isSelected){
        View tabView = getTabView(getContext(), content, mTabTextNormalColor, mTabTextNormalSize);
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabView),position, isSelected);
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }
    public void resetAllTabs(String...contents){
        resetAllTabs();
        addTab(contents);
    }

    public void resetAllTabs(){
        mTabLayout.removeAllTabs();
    }
    public void resetTab(String content,int position){
        // Positions at or beyond the tab count are ignored. Otherwise the tab is rebuilt in place,
        // and the replacement is selected only if removal left the layout empty.
        if (position>=mTabLayout.getTabCount())return;
        mTabLayout.removeTabAt(position);
        addTab(content,position);
    }
    public void resetTab(@DrawableRes int drawableId,int position){
        if (position>=mTabLayout.getTabCount())return;
        mTabLayout.removeTabAt(position);
        // Builds a single-drawable image tab. It has no selected-state variant, unlike the
        // two-drawable addTab.
        View tabView = getTabView(getContext(), ContextCompat.getDrawable(getContext(),drawableId));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabView), position);

    }
    public HuiTabLayoutView  addTab(@DrawableRes int content){
        return addTab(content,mTabLayout.getTabCount() == 0);
    }
    public HuiTabLayoutView  addTab(@DrawableRes int content, boolean isSelected){
        View tabView = getTabView(getContext(), ContextCompat.getDrawable(getContext(),content));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabView), isSelected);
        return this;
    }
    public HuiTabLayoutView  addTab(@DrawableRes int idNormal, @DrawableRes int idSelect){
        return addTab(idNormal,idSelect,mTabLayout.getTabCount() == 0);
    }
    public HuiTabLayoutView  addTab(@DrawableRes int idNormal, @DrawableRes int idSelect, boolean isSelected){
        // The state list shows idSelect while the image view is pressed or selected, and idNormal
        // otherwise. setTabSelectedStyle and setTabUnSelectedStyle toggle those two flags.
        StateListDrawable stateListDrawable = getStateListDrawable(idNormal, idSelect);
        View tabView = getTabView(getContext(), stateListDrawable);
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabView), isSelected);
        return this;
    }

    /**
     * Each style setter restyles only the tab at mSelectPosition. Other tabs take the new normal
     * values when they are next unselected or created.
     */
    public void setTabTextSelectedColor(int mTabTextSelectedColor) {
        this.mTabTextSelectedColor = mTabTextSelectedColor;
        setTabSelectedStyle(mTabLayout.getTabAt(mSelectPosition), this);
    }

    public void setTabTextSelectedSize(float mTabTextSelectedSize) {
        this.mTabTextSelectedSize = mTabTextSelectedSize;
        setTabSelectedStyle(mTabLayout.getTabAt(mSelectPosition), this);
    }

    public void setTabTextSelectedBold(boolean mTabTextSelectedBold) {
        this.mTabTextSelectedBold = mTabTextSelectedBold;
        setTabSelectedStyle(mTabLayout.getTabAt(mSelectPosition), this);
    }

    public void setTabTextNormalColor(int mTabTextNormalColor) {
        this.mTabTextNormalColor = mTabTextNormalColor;
        setTabSelectedStyle(mTabLayout.getTabAt(mSelectPosition), this);
    }

    public void setTabTextNormalSize(float mTabTextNormalSize) {
        this.mTabTextNormalSize = mTabTextNormalSize;
        setTabSelectedStyle(mTabLayout.getTabAt(mSelectPosition), this);
    }

    public void setTabIndicatorColor(int mTabIndicatorColor) {
        this.mTabIndicatorColor = mTabIndicatorColor;
        setTabSelectedStyle(mTabLayout.getTabAt(mSelectPosition), this);
    }

    public void setTabIndicatorHeight(int mTabIndicatorHeight) {
        this.mTabIndicatorHeight = mTabIndicatorHeight;
        setTabSelectedStyle(mTabLayout.getTabAt(mSelectPosition), this);
    }

    public void setTabIndicatorWidth(@Dimension int mTabIndicatorWidth) {
        // Unlike setTabIndicatorHeight, this takes dp and converts it. For example, 20 at density
        // 2 becomes 40px. Passing 0 stores 0, which leaves the line view's layout width as it is.
        this.mTabIndicatorWidth = dpToPx(mTabIndicatorWidth);
        setTabSelectedStyle(mTabLayout.getTabAt(mSelectPosition), this);
    }

    public void setTabMode(int mTabMode) {
        this.mTabMode = mTabMode;
        // Same mapping as in initView: 1 is fixed, and anything else is scrollable.
        mTabLayout.setTabMode(mTabMode == 1 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
    }

    public void setOnTabSelectedListener(TabLayout.OnTabSelectedListener mOnTabSelectedListener) {
        this.mOnTabSelectedListener = mOnTabSelectedListener;
    }

    /**
     * Inner listener that links tab selection to styling, the optional pager and the caller's
     * listener. It reaches the outer view through a weak reference and stops early once that view
     * has been collected.
     */
    private class ViewPagerOnTabSelectedListener implements TabLayout.BaseOnTabSelectedListener {

        private final ViewPager mViewPager;
        private final WeakReference<HuiTabLayoutView> mTabLayoutRef;

        ViewPagerOnTabSelectedListener(ViewPager viewPager, HuiTabLayoutView tabHuiTabLayoutView) {
            this.mViewPager = viewPager;
            this.mTabLayoutRef = new WeakReference<>(tabHuiTabLayoutView);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The position is recorded before the pager moves or any early return, so the setters
            // always target the newly selected tab.
            mSelectPosition = tab.getPosition();
            if (mViewPager != null) {
                // Moving the pager fires onPageSelected in pageChangeListener, which calls
                // select() on this same tab.
                mViewPager.setCurrentItem(tab.getPosition());
            }
            HuiTabLayoutView tabHuiTabLayoutView = mTabLayoutRef.get();
            if (tabHuiTabLayoutView == null) {
                return;
            }
            setTabSelectedStyle(tab, tabHuiTabLayoutView);

            if (tabHuiTabLayoutView.mOnTabSelectedListener != null) {
                tabHuiTabLayoutView.mOnTabSelectedListener.onTabSelected(tab);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View tabView = tab.getCustomView();
            // Tabs without a custom view are skipped. Every tab added by this class has one.
            if (tabView == null) {
                return;
            }
            HuiTabLayoutView tabHuiTabLayoutView = mTabLayoutRef.get();
            if (tabHuiTabLayoutView == null) {
                return;
            }
            setTabUnSelectedStyle(tabView, tabHuiTabLayoutView);

            if (tabHuiTabLayoutView.mOnTabSelectedListener != null) {
                tabHuiTabLayoutView.mOnTabSelectedListener.onTabUnselected(tab);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            HuiTabLayoutView tabHuiTabLayoutView = mTabLayoutRef.get();
            if (tabHuiTabLayoutView == null) {
                return;
            }
            if (tabHuiTabLayoutView.mOnTabSelectedListener != null) {
                tabHuiTabLayoutView.mOnTabSelectedListener.onTabReselected(tab);
            }
        }
    }
    /**
     * 监听页面切换
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // getTabAt returns null for pages with no matching tab, so those pages leave the
            // selection unchanged.
            TabLayout.Tab tabAt = mTabLayout.getTabAt(position);
            if (tabAt != null) {
                tabAt.select();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private View getTabView(Context context, String content, int textColor, float textSize) {
        // Tab item inflated without a parent. The caller attaches it as the tab's custom view.
        View view = LayoutInflater.from(context).inflate(R.layout.hui_tablayout_tab_item_layout, null);
        TextView contentView = view.findViewById(R.id.hui_tablayout_content_view);
        contentView.setPadding(mTabPaddingStart, view.getPaddingTop(), mTabPaddingEnd, view.getPaddingBottom());
        // textSize is in sp.
        contentView.setTextSize(textSize);
        contentView.setTextColor(textColor);
        contentView.setText(content);
        // Caps text width at two thirds of the screen width minus 32dp. For example, a 1080px-wide
        // screen at density 3 gives 720 - 96 = 624px.
        contentView.setMaxWidth((getResources().getDisplayMetrics().widthPixels * 2) / 3 - dpToPx(32));
        contentView.setMinWidth(mTabMinWidth);
        return view;
    }

    private View getTabView(Context context, Drawable selector) {
        View view = LayoutInflater.from(context).inflate(R.layout.hui_tablayout_tab_item_layout, null);
        TextView contentView = view.findViewById(R.id.hui_tablayout_content_view);
        // The hidden text view is how the styling methods tell an image tab from a text tab.
        contentView.setVisibility(View.GONE);
        ImageView imgView = view.findViewById(R.id.hui_tablayout_img_view);
        imgView.setImageDrawable(selector);
        imgView.setVisibility(View.VISIBLE);
        // The same start and end padding as text tabs keeps tab spacing consistent between the two
        // kinds.
        imgView.setPadding(mTabPaddingStart, imgView.getPaddingTop(), mTabPaddingEnd, imgView.getPaddingBottom());
        imgView.setMinimumWidth(mTabMinWidth);
        return view;
    }

    public StateListDrawable getStateListDrawable(@DrawableRes int idNormal, @DrawableRes int idSelect) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so pressed and selected both show
        // idSelect, and any other state falls through to idNormal.
        stateListDrawable.addState(states[0], ContextCompat.getDrawable(getContext(), idSelect));
        stateListDrawable.addState(states[1], ContextCompat.getDrawable(getContext(), idSelect));
        stateListDrawable.addState(states[2], ContextCompat.getDrawable(getContext(), idNormal));
        return stateListDrawable;
    }

    private int dpToPx(float dpValue) {
        // The cast truncates toward zero, so fractional pixel results are rounded down.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getContext().getResources().getDisplayMetrics());
    }

    private void setTabUnSelectedStyle(View tabView, HuiTabLayoutView tabHuiTabLayoutView) {
        ImageView imgView = tabView.findViewById(R.id.hui_tablayout_img_view);
        // Clearing both flags makes a state-list image fall back to its idNormal drawable.
        imgView.setSelected(false);
        imgView.setPressed(false);
        TextView contentView = tabView.findViewById(R.id.hui_tablayout_content_view);
        View lineView = tabView.findViewById(R.id.hui_tablayout_bottom_line);
        lineView.setVisibility(View.INVISIBLE);
        // Image tabs stop here after hiding the line, because they have no text style to reset.
        if (contentView.getVisibility() != View.VISIBLE) {
            return;
        }
        // Clears any fake bold applied by setTabSelectedStyle.
        contentView.getPaint().setFakeBoldText(false);
        contentView.setTextColor(tabHuiTabLayoutView.mTabTextNormalColor);
        contentView.setTextSize(tabHuiTabLayoutView.mTabTextNormalSize);
    }

    private void setTabSelectedStyle(@Nullable TabLayout.Tab tab, HuiTabLayoutView tabHuiTabLayoutView) {
        if (tab == null) {
            return;
        }
        View tabView = tab.getCustomView();
        if (tabView == null) {
            return;
        }
        TextView contentView = tabView.findViewById(R.id.hui_tablayout_content_view);
        // 文本 TAB
        if (contentView.getVisibility() == View.VISIBLE) {
            contentView.setTextColor(tabHuiTabLayoutView.mTabTextSelectedColor);
            contentView.setTextSize(tabHuiTabLayoutView.mTabTextSelectedSize);
            // The paint already carries the selected text size set just above, so the width
            // measured below matches the text as drawn.
            TextPaint paint = contentView.getPaint();
            if (tabHuiTabLayoutView.mTabTextSelectedBold) {
                //加粗字体
                paint.setFakeBoldText(true);
            }
            if (tabHuiTabLayoutView.mTabIndicatorHeight <= 0) {
                return;
            }
            // The indicator is sized to the measured text. If the text reaches the view's maximum
            // width, for example 700px against a cap of 624px with 48px padding on each side, the
            // width becomes 624 - 48 - 48 = 528px.
            int textWidth = (int) paint.measureText(contentView.getText().toString());
            int maxWidth = contentView.getMaxWidth();
            if (textWidth >= maxWidth) {
                textWidth = maxWidth - mTabPaddingStart - mTabPaddingEnd;
            }
            setIndicatorStyle(tabView, tabHuiTabLayoutView, textWidth);
            return;
        }
        ImageView imgView = tabView.findViewById(R.id.hui_tablayout_img_view);
        // Setting both flags switches a state-list image to its idSelect drawable.
        imgView.setPressed(true);
        imgView.setSelected(true);

        // 图片Tab
        if (tabHuiTabLayoutView.mTabIndicatorHeight <= 0) {
            return;
        }
        Drawable drawable = imgView.getBackground();
        // Without a background there is no width to size the indicator from, so the line is left
        // as it is.
        if (drawable == null) {
            return;
        }
        int width = drawable.getIntrinsicWidth();
        setIndicatorStyle(tabView, tabHuiTabLayoutView, width);
    }

    private void setIndicatorStyle(View tabView, HuiTabLayoutView tabHuiTabLayoutView, int width) {

        View lineView = tabView.findViewById(R.id.hui_tablayout_bottom_line);
        lineView.setVisibility(View.VISIBLE);
        // The line view is shown in the indicator colour, and its size is set below.
        lineView.setBackgroundColor(tabHuiTabLayoutView.mTabIndicatorColor);

        // The cast requires the line view to sit inside a RelativeLayout in the tab item layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
        // A negative configured width follows the content width passed in, a positive one is used
        // as given, and 0 keeps the existing layout width.
        if (tabHuiTabLayoutView.mTabIndicatorWidth < 0) {
            layoutParams.width = width;
        } else if (tabHuiTabLayoutView.mTabIndicatorWidth > 0) {
            layoutParams.width = tabHuiTabLayoutView.mTabIndicatorWidth;
        }

        // The height is always applied. Callers return before reaching here when the height is 0
        // or less.
        layoutParams.height = tabHuiTabLayoutView.mTabIndicatorHeight;
        lineView.setLayoutParams(layoutParams);
    }
}
