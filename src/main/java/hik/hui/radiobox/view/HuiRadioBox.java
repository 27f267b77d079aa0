/*
 * A LinearLayout-based choice group that takes HuiRadioButton children and arranges them in one of
 * three styles picked by huiType. Types 0 and 1 are a plain list, with an optional divider view
 * after each button when the box is vertical. Type 2 is a grid: buttons are packed into tagged
 * horizontal LinearLayout rows of `column` items. Every child passes through addView, which
 * configures each button and registers the box as that button's listener. Clicks come back through
 * onCheckedChanged, and check() selects from code. Both paths report to one
 * OnCheckedChangeListener. The first onLayout pass, once the width is known, sizes the dividers
 * and grid items.
 */
package hik.hui.radiobox.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.dalsabex.huicommon.HuiCommonSDK;

import hik.hui.radiobox.R;
import hik.hui.radiobox.util.DeviceUtils;

public class HuiRadioBox extends LinearLayout implements HuiRadioButton.OnChildCheckedChangeListener {

    /**
     * Prefix for the log lines written on every measure and layout pass.
     */
    final private String TAG = "HuiRadioBox-->";

    // 单选分割线的高度
    private float mDividerHeight = 0;

    //radiobox的横线tag值
    private String shortLineTag = "shortLineTag";
    /**
     * addDividerLine gives new dividers the long tag, and addView only lets through DividerLine
     * views with that tag. UpdateAllDividerLine switches the tag to the short one after resizing a
     * divider.
     */
    private String longLineTag = "longLineTag";

    //由于type2的选项个数是有限的，因此采取将其放在每一个linearlayout容器中进行排列，同时也作为每一行的分割标志
    private String LinearLayoutTag = "linearlayoutTag";

    /**
     * Field initializers run after the super constructor, so getContext() is usable here. The
     * constructor replaces this value with huiDivider when the box is vertical and of type 0 or 1.
     */
    private int lineColor = Color.parseColor(HuiCommonSDK.getInstance()
            .getColorObject(getContext()).getNeutral6());

    /**
     * Applied as the box background during the first onLayout pass.
     */
    private int bgColor = Color.parseColor(HuiCommonSDK.getInstance()
            .getColorObject(getContext()).getNeutralf());

    // 每行展示多少个单选按钮(可配置)
    private int column;

    // 选中的ID
    private int mCheckedId = -1;

    // 选择时改变控件属性
    private int selectResId;
    /**
     * Both are -1 when the attribute is absent. addView pushes them to type 0 and type 1 items
     * only, and only when selectResId is set.
     */
    private int unSelectResId;

    // UI类型
    private int type;

    /**
     * Kept for building rows and dividers and for converting dp sizes.
     */
    private Context mContext;

    /**
     * Notified by onCheckedChanged on clicks and by setCheckedId on programmatic checks.
     */
    private OnCheckedChangeListener mOnCheckedChangeListener;

    //onLayout是否已执行过的计数
    int count = 0;

    public HuiRadioBox(Context context) {
        this(context, null);
    }

    public HuiRadioBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the styled attributes once. Orientation is already known here, because the
     * LinearLayout super constructor has read it from the same attrs.
     */
    public HuiRadioBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.hui_radiobox);
        type = typedArray.getInteger(R.styleable.hui_radiobox_huiType, 0);
        // Any value outside 0..2 falls back to 0, so huiType=5 behaves like a plain single-choice
        // list.
        if (type != 0 && type != 1 && type != 2) {
            type = 0;
        }

        // Dividers only apply to vertical lists of type 0 or 1. A negative height is clamped to 0,
        // and a height of 0 means addDividerLine adds nothing.
        if (getOrientation() == VERTICAL && (type == 0 || type == 1)) {
            mDividerHeight = typedArray.getFloat(R.styleable.hui_radiobox_huiDividerHeight, 0);
            if (mDividerHeight < 0)
                mDividerHeight = 0;
            lineColor = typedArray.getColor(R.styleable.hui_radiobox_huiDivider,
                    Color.parseColor(HuiCommonSDK.getInstance().getColorObject(mContext).getNeutral6()));
        } else
            mDividerHeight = 0;

        // The column count is configurable only for type 2. A value of 0 or less becomes 2, which
        // keeps the width division in updataType2 from dividing by zero.
        if (type == 2) {
            column = typedArray.getInteger(R.styleable.hui_radiobox_huiColumn, 2);
            if (column <= 0)
                column = 2;
        } else {
            column = 2;
        }

        // A resource id of -1 marks the attribute as unset. updateItemIcon is only called when
        // these ids are not -1.
        selectResId = typedArray.getResourceId(R.styleable.hui_radiobox_huiCheckedResId, -1);
        unSelectResId = typedArray.getResourceId(R.styleable.hui_radiobox_huiUnCheckedResId, -1);

        // The TypedArray must be released once all values are copied into fields.
        typedArray.recycle();
    }

    /**
     * Width-dependent setup cannot run in the constructor, because getWidth() is 0 there. It runs
     * here on the first pass only, guarded by count. The requestLayout calls below trigger further
     * passes, which the guard keeps from repeating the work.
     */
    @SuppressLint({"DrawAllocation", "WrongCall"})
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (count == 0) {
            count++;

            // UpdateAllDividerLine needs the real width and only matters when dividers exist,
            // which is on vertical lists with a positive divider height.
            if (getOrientation() == VERTICAL && mDividerHeight > 0) {
                UpdateAllDividerLine();//强制更新所有分割线
                this.requestLayout();
                this.invalidate();
            }
            // updataType2 does nothing unless type is 2.
            this.setBackgroundColor(bgColor);
            //重新布置
            updataType2(getWidth());
        }

        Log.e(TAG, "HuiRadioBox onLayout");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.e(TAG, "HuiRadioBox onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The other ViewGroup.addView overloads end in this method, including the this.addView calls
     * inside this class. Row containers and dividers are therefore recognised by tag and added
     * directly, before the button handling below.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof LinearLayout && LinearLayoutTag.equals(child.getTag())) {
            super.addView(child, index, params);
            invalidate();
            return;
        } else if (child instanceof DividerLine && longLineTag.equals(child.getTag())) {
            super.addView(child, index, params);
            invalidate();
            return;
        } else if (!(child instanceof HuiRadioButton)) {
            return;
        }
        HuiRadioButton item = ((HuiRadioButton) child);
        // 更新type以及列宽
        item.setType(type, column);
        // A button that arrives already selected becomes the checked one through check(). Type 1
        // is skipped because check() ignores it.
        if ((type == 0 || type == 2) && item.isSelected()) {
            check(item.getId());
            mCheckedId = item.getId();
        }
        item.setOnChildCheckedChangeListener(this);

        // Type 2 buttons go into a row container, so the index and params given by the caller are
        // not used. Types 0 and 1 are added directly at the requested index.
        if (type == 2) {
            addRelativeLayoutForMoreThanOneColumn(item);
        } else {
            // The unselected icon is only applied when a selected icon is also set.
            if (selectResId != -1) {
                updateItemIcon(type, item, selectResId, true);
                if (unSelectResId != -1)
                    updateItemIcon(type, item, unSelectResId, false);
            }
            super.addView(child, index, params);
            // A divider follows every button, so a list with dividers ends with one.
            addDividerLine();
        }
    }

    /**
     * 每行有 N个单选框
     */
    private void addRelativeLayoutForMoreThanOneColumn(HuiRadioButton item) {
        // 拿到当前最后一个linearlayout
        if (getChildCount() <= 0) {
            //若当前radiobox为空 则新添加一个
            addNewItem(item);
        } else {
            View view = getChildAt(getChildCount() - 1);
            if (view instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) view;
                //若当前layout的单选框已满 则新添加一个LinearLayout
                if (linearLayout.getChildCount() >= column) {
                    addNewItem(item);
                } else {
                    //将新的单选框添加到原先未满的LinearLayout中
                    addItemToLinearLayout(item, linearLayout);
                }
            }
        }
    }

    //将单选框添加到linearlayout容器中
    private void addItemToLinearLayout(HuiRadioButton item, LinearLayout linearLayout) {
        // The row is already a child of the box, so the button only needs adding to the row.
        linearLayout.addView(item);
    }

    //当linearlayout置满或第一次加载时 新建linearlayout
    private void addNewItem(HuiRadioButton item) {

        //新建linearLayout
        LinearLayout linearLayout = new LinearLayout(mContext);
        // Each row is 32dp high, with a 12dp top margin to separate it from the row above. The box
        // padding set below is the same for every row.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DeviceUtils.dip2px(mContext, 32));
        linearLayoutParams.setMargins(0, DeviceUtils.dip2px(mContext, 12), 0, 0);
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setOrientation(HORIZONTAL);
        linearLayout.setTag(LinearLayoutTag);

        //radiobox添加padding
        this.setPadding(DeviceUtils.dip2px(mContext, 4), DeviceUtils.dip2px(mContext, 4)
                , DeviceUtils.dip2px(mContext, 16), DeviceUtils.dip2px(mContext, 16));

        //linearLayout添加单选框
        linearLayout.addView(item);

        //radiobox添加linearLayout容器
        this.addView(linearLayout);
    }

    /**
     * Only delegates. Grid sizing happens in onLayout.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 根据宽度重新设置单选项的宽高
     *
     * @param w
     */
    private void updataType2(int w) {
        // Gives each grid button a width that fits `column` items across the box. The formula
        // subtracts dip2px(32) of padding and (column - 1) gaps of dip2px(12), then divides by
        // column. Example: w=1000, dip2px(32)=96, dip2px(12)=36, column=3 gives (1000-96-72)/3 =
        // 277. A negative result is clamped to 0 on narrow boxes.
        try {
            // 仅在配置为多列的情况下，需要更新单选项的长宽
            if (type == 2) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child instanceof LinearLayout) {
                        int linearChildCount = ((LinearLayout) child).getChildCount();
                        for (int j = 0; j < linearChildCount; j++) {

                            View itemView = ((LinearLayout) child).getChildAt(j);
                            if (itemView instanceof HuiRadioButton) {

                                // The button's first child is taken as its text view. Width and
                                // height are only set when that child is a TextView.
                                View childTextView = ((HuiRadioButton) itemView).getChildAt(0);
                                // 需要更新列宽
                                if (childTextView instanceof TextView) {
                                    TextView item = (TextView) childTextView;

                                    ViewGroup.LayoutParams params = item.getLayoutParams();

                                    // 更新单项宽度，需要减去radiobox左右padding，以及各个单项之间的间隔
                                    int newWidth = (w - DeviceUtils.dip2px(mContext, 32) - (column - 1) * DeviceUtils.dip2px(mContext, 12)) / column;
                                    if (newWidth < 0)
                                        newWidth = 0;
                                    params.width = newWidth;
                                    params.height = DeviceUtils.dip2px(mContext, 32);
                                    item.setLayoutParams(params);
                                }

                                HuiRadioButton radioButton = (HuiRadioButton) itemView;
                                // Every button in a row, the first included, gets a 12dp left
                                // margin. These are the gaps that the width formula above
                                // subtracts.
                                if (radioButton.getLayoutParams() instanceof MarginLayoutParams) {
                                    MarginLayoutParams params = (MarginLayoutParams) radioButton.getLayoutParams();
                                    params.setMargins(DeviceUtils.dip2px(mContext, 12), 0, 0, 0);
                                    radioButton.setLayoutParams(params);
                                }
                            }
                        }
                    }
                }
                // New layout params only take effect after another layout pass.
                this.requestLayout();
                this.invalidate();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 更新选择状态
     *
     * @param id
     * @param checked
     */
    private void setCheckedStateForView(int id, boolean checked) {
        // findViewById searches all descendants, so it also finds type 2 buttons nested inside
        // rows.
        View checkedView = findViewById(id);
        if (checkedView != null && checkedView instanceof HuiRadioButton) {
            ((HuiRadioButton) checkedView).setSelect(checked);
        }
    }

    /**
     * 当单选框选中的时候
     *
     * @param id
     */
    private void setCheckedId(@IdRes int id) {
        // The listener is told even when id is -1, which means the selection was cleared.
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
        this.requestLayout();
        this.invalidate();
    }

    /**
     * The divider height is converted from the huiDividerHeight value with dip2px. Its color comes
     * from lineColor.
     */
    private void addDividerLine() {
        // 仅水平横向，并且type0,type1添加分割线
        if ((type == 0 || type == 1) && mDividerHeight > 0) {
            DividerLine divider = new DividerLine(mContext);
            divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(mContext, mDividerHeight)));
            divider.setTag(longLineTag);
            divider.setBackgroundColor(lineColor);
            this.addView(divider);
        }
    }

    /**
     * 强制更新所有分割线
     * 最后2个分割线保持全宽
     */
    private void UpdateAllDividerLine() {
        // Each divider is made dip2px(16) narrower than the box. Right gravity puts the gap on the
        // left, and a negative width becomes 0. The last two children are the exception and span
        // the full width. With children button, divider, button, divider, index 3 is last and is
        // full width, while index 2 is a button, so index 1 stays inset.
        int rdChildCount = this.getChildCount();
        for (int i = 0; i < rdChildCount; i++) {
            View child = this.getChildAt(i);

            if (child instanceof DividerLine) {
                ViewGroup.LayoutParams params = child.getLayoutParams();

                if (i == rdChildCount - 1 || i == rdChildCount - 2) {
                    params.width = this.getWidth();
                } else {
                    int newWidth = this.getWidth() - DeviceUtils.dip2px(mContext, 16);
                    params.width = newWidth;
                    if (newWidth < 0)
                        params.width = 0;
                }
                this.setGravity(Gravity.RIGHT);

                child.setLayoutParams(params);
                child.setTag(shortLineTag);
            }
        }
    }


    /**
     * 1.type1:当前选中的单选项checkbox置为选中状态
     * 2.其他配置：单选的时候,其他按钮全部取消选中状态
     */
    @Override
    public void onCheckedChanged(HuiRadioButton buttonView, boolean isChecked) {
        // Type 1 toggles only the clicked button and leaves the others alone, so several can be
        // selected at once. Types 0 and 2 first clear every button and then apply isChecked to the
        // clicked one. Type 2 walks the tagged rows, and type 0 walks the direct children.
        if (type == 1) {
            buttonView.setSelect(isChecked);
            buttonView.updataSelectIcon();
        } else if (type == 2) {
            mCheckedId = buttonView.getId();
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof LinearLayout&&LinearLayoutTag.equals(this.getChildAt(i).getTag())) {
                    for (int j = 0; j < ((LinearLayout) getChildAt(i)).getChildCount(); j++) {
                        // The cast assumes that each child of a tagged row is a HuiRadioButton.
                        // addNewItem and addItemToLinearLayout only ever put buttons there.
                        HuiRadioButton item = (HuiRadioButton) ((LinearLayout) getChildAt(i)).getChildAt(j);
                        item.setSelect(false);
                        item.updataSelectBG();
                    }
                }
            }
            buttonView.setSelect(isChecked);
            buttonView.updataSelectBG();
        } else {
            mCheckedId = buttonView.getId();
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof HuiRadioButton) {
                    HuiRadioButton item = (HuiRadioButton) getChildAt(i);
                    item.setSelect(false);
                    item.updataSelectIcon();
                }
            }
            buttonView.setSelect(isChecked);
            buttonView.updataSelectIcon();
        }

        // The clicked button's id is reported whether it became checked or unchecked.
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, buttonView.getId());
        }
    }


    /**
     * Type 1 has a single color setter and ignores isSelected. With setTextColor(selected,
     * unselected), the later unselected call therefore decides the final color.
     */
    private void updateTextColor(int type, HuiRadioButton view, int textColor, boolean isSelected) {
        if (type == 1) {
            view.setTextColorForCheckBox(textColor);
        } else {
            if (isSelected) {
                view.setSelectTextColor(textColor);
            } else {
                view.setUnSelectTextColor(textColor);
            }
        }
    }


    /**
     * Type 1 takes both icons. Type 0 only uses the selected icon, and type 2 uses neither, since
     * it shows selection through backgrounds.
     */
    private void updateItemIcon(int type, HuiRadioButton view, int resourceId, boolean isSelected) {
        if (type == 1) {
            if (isSelected) {
                view.setChecked_resId(resourceId);
            } else {
                view.setUnchecked_resId(resourceId);
            }
        } else if (type == 0) {
            if (isSelected) {
                view.setResId(resourceId);
            }
        }
    }


    /**
     * Borders exist only for the type 2 grid. Other types ignore the call.
     */
    private void updateItemBackgroundResource(int type, HuiRadioButton view, int resourceId, boolean isSelected) {
        if (type == 2) {
            if (isSelected) {
                view.setSelectBorder(resourceId);
            } else {
                view.setUnSelectBorder(resourceId);
            }
        }
    }

    // 更新文字
    private void setTextColor(int textColor, boolean isSelected) {
        // Types 0 and 1 keep buttons as direct children, while type 2 keeps them inside tagged
        // rows. Each branch walks the matching structure.
        if (type == 0 || type == 1) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof HuiRadioButton) {
                    updateTextColor(type, (HuiRadioButton) getChildAt(i), textColor, isSelected);
                }
            }
        } else if (type == 2) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof LinearLayout&&LinearLayoutTag.equals(this.getChildAt(i).getTag())) {
                    LinearLayout child = (LinearLayout) getChildAt(i);
                    for (int j = 0; j < child.getChildCount(); j++) {
                        updateTextColor(type, (HuiRadioButton) child.getChildAt(j), textColor, isSelected);
                    }
                }
            }
        }
    }

    //更新文字颜色
    private void setTextColor(String textColor, boolean isSelected) {
        // Color.parseColor throws on an unrecognised string. In that case the colors are left
        // unchanged rather than being set to -1.
        int textColorBe = -1;
        boolean parsed = false;
        try {
            textColorBe = Color.parseColor(textColor);
            parsed = true;
        } catch (Exception e) {
        }
        if (parsed)
            setTextColor(textColorBe, isSelected);
    }

    // 更新单选图标
    private void setSelectIcon(int resourceId, boolean isSelected) {
        // Uses the same two traversal shapes as setTextColor. updateItemIcon does nothing for type
        // 2 items.
        if (type == 0 || type == 1) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof HuiRadioButton) {
                    updateItemIcon(type, (HuiRadioButton) getChildAt(i), resourceId, isSelected);
                }
            }
        } else if (type == 2) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof LinearLayout&&LinearLayoutTag.equals(this.getChildAt(i).getTag())) {
                    LinearLayout child = (LinearLayout) getChildAt(i);
                    for (int j = 0; j < child.getChildCount(); j++) {
                        updateItemIcon(type, (HuiRadioButton) child.getChildAt(j), resourceId, isSelected);
                    }
                }
            }
        }
    }

    /**
     * Gives the zero-based position of the button whose id is mCheckedId. It returns -1 when
     * nothing is checked, when that id no longer finds a button, or for type 1. In a list, divider
     * children are not counted: with button, divider, button, divider, button and the last one
     * checked, i=4 minus 2 dividers gives 2. In a grid the rows are the only children, so row i
     * and slot j give i*column + j. For example, column=3, row 1, slot 2 gives 5.
     */
    protected int findIndexById(int id) {
        int index = -1;
        if (type == 0 || type == 2) {
            if (mCheckedId != -1) {
                View checkedView = findViewById(mCheckedId);
                if (checkedView != null && checkedView instanceof HuiRadioButton) {
                    int dividerCount = 0;
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (getChildAt(i) instanceof DividerLine) {
                            dividerCount++;
                        } else if (getChildAt(i) instanceof HuiRadioButton) {
                            if (checkedView == child) {
                                index = i - dividerCount;
                                break;
                            }
                        } else if (getChildAt(i) instanceof LinearLayout) {
                            for (int j = 0; j < ((LinearLayout) getChildAt(i)).getChildCount(); j++) {
                                if (((LinearLayout) getChildAt(i)).getChildAt(j) instanceof HuiRadioButton) {
                                    if (checkedView == ((LinearLayout) getChildAt(i)).getChildAt(j)) {
                                        index = i * column + j;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return index;
    }

    // 更新当前选中的背景 （只有在TYPE2的情况下适用）
    private void setSelectBackgroundResource(int resourceId, boolean isSelected) {
        // Only grid buttons have borders. Other types are left untouched.
        if (type == 2) {
            int radioboxCount = getChildCount();
            for (int i = 0; i < radioboxCount; i++) {
                if (getChildAt(i) instanceof LinearLayout&&LinearLayoutTag.equals(this.getChildAt(i).getTag())) {
                    LinearLayout child = (LinearLayout) getChildAt(i);
                    for (int j = 0; j < child.getChildCount(); j++) {
                        updateItemBackgroundResource(type, (HuiRadioButton) child.getChildAt(j), resourceId, isSelected);
                    }
                }
            }
        }
    }

    /**
     * 单选框选中
     *
     * @param id
     */
    public void check(@IdRes int id) {
        // don't even bother
        if (type != 0 && type != 2) {
            return;
        }

        // Checking the already checked id does nothing. check(-1) clears instead: the old button
        // is unselected and the listener receives -1.
        if (id != -1 && (id == mCheckedId)) {
            return;
        }

        // The previous button must be unselected first, otherwise two buttons would show as
        // selected.
        if (mCheckedId != -1) {
            setCheckedStateForView(mCheckedId, false);
        }

        if (id != -1) {
            setCheckedStateForView(id, true);
        }

        setCheckedId(id);
    }

    /********************
     * # # 公开接口部分
     ********************/

    /**
     * 单选框点击监听
     */
    public interface OnCheckedChangeListener {

        /**
         * This method is called when the selected radio button has changed.
         *
         * @param group     The group in which the checked radio button has changed.
         * @param checkedId The unique identifier of the selected radiobutton.
         */
        void onCheckedChanged(HuiRadioBox group, @IdRes int checkedId);
    }

    /**
     * Register a callback to be invoked when the checked radio button
     * changes in this radio box.
     *
     * @param listener The callback to invoke upon checked state change.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Only one listener is kept. A new call replaces it, and null stops notifications.
        mOnCheckedChangeListener = listener;
    }

    /**
     * @return the id of the selected radio button or -1 if no radio button is selected.
     */
    @IdRes
    public int getCheckedRadioButtonId() {
        // This holds the id last set by check(), by a click in type 0 or 2, or by a pre-selected
        // child. Type 1 clicks do not change it.
        return mCheckedId;
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Accessibility services identify this widget by its own class name.
        return HuiRadioBox.class.getName();
    }

    /**
     * The selected color is applied before the unselected one. For type 1 this means the
     * unselected color is what remains.
     */
    public void setTextColor(int selectedColor, int unselectedColor) {
        setTextColor(selectedColor, true);
        setTextColor(unselectedColor, false);
    }

    /**
     * A string that fails to parse only skips its own state. The other color is still applied.
     */
    public void setTextColor(String selectedColor, String unselectedColor) {
        setTextColor(selectedColor, true);
        setTextColor(unselectedColor, false);
    }

    /**
     * For a type 2 box both calls have no effect.
     */
    public void setSelectIcon(int selectedResId, int unselectedResId) {
        setSelectIcon(selectedResId, true);
        setSelectIcon(unselectedResId, false);
    }

    /**
     * Only a type 2 box has row buttons with borders, so other types do nothing.
     */
    public void setSelectBackgroundResource(int selectedResId, int unselectedResId) {
        setSelectBackgroundResource(selectedResId, true);
        setSelectBackgroundResource(unselectedResId, false);
    }

    /**
     * Inside this class, the name LayoutParams resolves to this nested type. addDividerLine's `new
     * LayoutParams(...)` therefore builds one of these.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {

        /**
         * {@inheritDoc}
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        /**
         * {@inheritDoc}
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * {@inheritDoc}
         */
        public LayoutParams(int width, int height, float weight) {
            super(width, height, weight);
        }

        /**
         * {@inheritDoc}
         */
        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        /**
         * {@inheritDoc}
         */
        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        /**
         * <p>Fixes the height and width by constraining the dimension to
         * a specific size</p>
         *
         * @param a          the styled attributes set
         * @param widthAttr  the width attribute to fetch
         * @param heightAttr the height attribute to fetch
         */
        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            //未设置宽高时默认为WRAP_CONTENT
            if (a.hasValue(widthAttr)) {
                // getLayoutDimension throws, naming the attribute, when no value is present. The
                // hasValue checks avoid that and default a missing size to WRAP_CONTENT.
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }
            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }

}
