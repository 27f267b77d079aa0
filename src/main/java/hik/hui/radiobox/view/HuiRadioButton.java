/*
 * Builds a fixed 48dp-tall row that works as a radio item, a checkbox item or a centered bordered
 * label, depending on the value passed to setType. Colors and font sizes come first from the
 * common SDK's theme objects, and XML attributes can override them. setType then adds the
 * children: a left text and a right icon for types 0 and 1, or one centered text for type 2. A
 * touch release flips isSelect and notifies both listeners. Icons, text colors and backgrounds are
 * redrawn from isSelect and status on every onLayout pass, so setType must run before layout for
 * anything to appear.
 */
package hik.hui.radiobox.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsabex.huicommon.HuiCommonSDK;

import hik.hui.radiobox.R;
import hik.hui.radiobox.enums.SelectStatus;
import hik.hui.radiobox.util.DeviceUtils;

public class HuiRadioButton extends RelativeLayout {
    private final String TAG = "HuiRadioButton-->";
    /**
     * Drives only the row background in updataSelectStatus; it is changed in the constructor and
     * in setEnabled, never by a touch toggle.
     */
    private SelectStatus status = SelectStatus.NOMAL;
    private boolean isSelect = false;
    /**
     * Set to true while the listeners run, so a touch handled inside a callback cannot toggle
     * isSelect a second time.
     */
    private boolean isActionOk = false;
    private Context mContext;
    /**
     * 0 means radio, 1 means checkbox and 2 means centered text, as set by setType; any other
     * value adds no children, so nothing is drawn.
     */
    private int mType = 0;
    /**
     * Fraction of the width given to the left text, with the icon at the right edge in the
     * remaining space.
     */
    private float wScan = 0.65f;
    private ImageView img;
    private TextView tv;
    private TextView textCenter;
    private String text;
    private int bgSelectColor;
    private int bgColor;
    private int selectTextColor;
    private int unSelectTextColor;
    private int textColorForCheckBox;
    /**
     * Both font sizes pass through dip2px before use, so they are treated as dp values.
     */
    private int textSize_16;
    private int textSize_14;
    /**
     * Icon shown only when a radio row (type 0) is selected; checked_resId and unchecked_resId are
     * the pair swapped for a checkbox row (type 1).
     */
    private int resId;
    private int checked_resId;
    private int unchecked_resId;
    /**
     * Background drawables swapped on the type-2 centered label by updataSelectBG.
     */
    private int selectBorder;
    private int unSelectBorder;


    /**
     * Hook for a containing group, set through the protected setter; it is called after the public
     * listener on each toggle.
     */
    protected interface OnChildCheckedChangeListener {
        void onCheckedChanged(HuiRadioButton radioButton, boolean checked);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(HuiRadioButton radioButton, boolean checked);
    }


    private OnCheckedChangeListener onCheckedChangeListener;
    private OnChildCheckedChangeListener onChildCheckedChangeListener;


    public HuiRadioButton(Context context) {
        this(context, null);
    }

    public HuiRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuiRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        bgSelectColor = Color.parseColor(HuiCommonSDK.getInstance().getColorObject(mContext).getNeutral9());
        bgColor = Color.parseColor(HuiCommonSDK.getInstance().getColorObject(mContext).getNeutralf());
        selectTextColor = Color.parseColor(HuiCommonSDK.getInstance().getColorObject(mContext).getUrgent());
        unSelectTextColor = Color.parseColor(HuiCommonSDK.getInstance().getColorObject(mContext).getNeutral2());
        textColorForCheckBox = Color.parseColor(HuiCommonSDK.getInstance().getColorObject(mContext).getNeutral2());
        textSize_16 = HuiCommonSDK.getInstance().getFontObject(mContext).getMajorTextTitle();
        textSize_14 = HuiCommonSDK.getInstance().getFontObject(mContext).getMinorTextTitle();
        resId = R.mipmap.hui_radiobox_icon_nomal_checked;
        checked_resId = R.mipmap.hui_radiobox_icon_nomal_selected;
        unchecked_resId = R.mipmap.hui_radiobox_icon_nomal_unselected;
        selectBorder = R.mipmap.hui_radiobutton_border;
        unSelectBorder = R.mipmap.hui_radiobutton_border_unchecked;
        text = "";

        // Theme defaults are read before this point, so each attribute that is absent keeps the
        // SDK value.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.hui_radiobutton);
        this.text = typedArray.getString(R.styleable.hui_radiobutton_huiText);
        if (this.text == null) {
            this.text = "";
        }
        selectTextColor = typedArray.getColor(R.styleable.hui_radiobutton_huiSelectedTextColor, selectTextColor);
        unSelectTextColor = typedArray.getColor(R.styleable.hui_radiobutton_huiTextColor, unSelectTextColor);
        // The one huiTextColor attribute sets both the unselected radio color and the checkbox
        // color.
        textColorForCheckBox = typedArray.getColor(R.styleable.hui_radiobutton_huiTextColor, textColorForCheckBox);
        isSelect = typedArray.getBoolean(R.styleable.hui_radiobutton_huiChecked, false);
        // A row checked in XML starts in SELECTED status, so setEnabled(true) later keeps it
        // SELECTED.
        if (isSelect) {
            status = SelectStatus.SELECTED;
        }
        typedArray.recycle();
        init();
    }

    private void init() {
        // Without this, the row would not be treated as clickable and the touch handling below
        // would not behave as a button.
        setClickable(true);
    }

    /**
     * Each call adds new children without removing old ones, so it is meant to be called once per
     * row.
     */
    protected void setType(int type, int column) {
        mType = type;

        if (mType == 2) {
            addCenterTextView();//Center text
        } else if (mType == 0) {
            addLeftTextView(0);//Radio
            addRightImageView(resId);
        } else if (mType == 1) {
            addLeftTextView(0);//CheckBox
            addRightImageView(unchecked_resId);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's height spec and forces exactly 48dp, while the width follows the
        // parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DeviceUtils.dip2px(mContext, 48.0F), MeasureSpec.EXACTLY));
        Log.e(TAG, "HuiRadioButton onMeasure width = " + widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes the left text width from the real row width; for example w = 1000 px gives
        // 650 px at the 0.65 scale.
        if (tv != null && (mType == 0 || mType == 1)) {
            ViewGroup.LayoutParams parapms = tv.getLayoutParams();
            parapms.width = (int) (w * wScan);
            tv.setLayoutParams(parapms);
        } else if (textCenter != null && mType == 2) {
            ViewGroup.LayoutParams parapms = textCenter.getLayoutParams();
            textCenter.setLayoutParams(parapms);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Status sets the row background first, then icon and text colors, then the type-2 border,
        // so every layout pass brings the visuals in line with the current flags.
        updataSelectStatus();
        updataSelectIcon();
        updataSelectBG();
        Log.e(TAG, "HuiRadioButton onLayout");
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    protected void setOnChildCheckedChangeListener(OnChildCheckedChangeListener onChildCheckedChangeListener) {
        this.onChildCheckedChangeListener = onChildCheckedChangeListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the status field is updated; the visible change waits for the next onLayout, and a
        // DISABLE status makes onTouchEvent ignore touches.
        if (!enabled) {
            status = SelectStatus.DISABLE;
        } else if (isSelect) {
            status = SelectStatus.SELECTED;
        } else {
            status = SelectStatus.NOMAL;
        }
    }


    private void addCenterTextView() {
        // The label fills the whole row, and its text is cut with an ellipsis at the end on a
        // single line.
        LayoutParams lpSelContent = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textCenter = new TextView(mContext);
        textCenter.getPaint().setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        textCenter.getPaint().setTextSize(DeviceUtils.dip2px(mContext, textSize_14));
        textCenter.setText(text);
        textCenter.setPadding(DeviceUtils.dip2px(mContext, 14.0F), 0, DeviceUtils.dip2px(mContext, 14.0F), 0);
        textCenter.setMaxLines(1);
        textCenter.setSingleLine();
        textCenter.setEllipsize(TextUtils.TruncateAt.END);
        textCenter.setGravity(Gravity.CENTER);
        textCenter.setLayoutParams(lpSelContent);
        textCenter.setBackgroundResource(unSelectBorder);
        this.addView(textCenter);
    }

    public String getText() {
        return text == null ? "" : text;
    }

    /**
     * With width 0, the text width is estimated from the screen width until onSizeChanged corrects
     * it; a 1080 px screen gives 702 px.
     */
    private void addLeftTextView(int width) {
        tv = new TextView(mContext);
        tv.setText(text);
        tv.setMaxLines(1);
        if (width <= 0) {
            width = DeviceUtils.getScreenWidth(mContext);
        }
        LayoutParams lp = new LayoutParams((int) (width * wScan), LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        tv.setLayoutParams(lp);
        tv.getPaint().setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        tv.getPaint().setTextSize(DeviceUtils.dip2px(mContext, textSize_16));
        // addRightImageView sets the same padding, so the row ends with 16dp sides and 12dp top
        // and bottom whichever adds last.
        setPadding(DeviceUtils.dip2px(mContext, 16.0F),
                DeviceUtils.dip2px(mContext, 12.0F),
                DeviceUtils.dip2px(mContext, 16.0F),
                DeviceUtils.dip2px(mContext, 12.0F));
        this.addView(tv);
    }

    private void addRightImageView(int resId) {
        img = new ImageView(mContext);
        img.setImageResource(resId);
        // The icon is a fixed 24dp square pinned to the right edge, inside the row padding.
        LayoutParams ll = new LayoutParams(DeviceUtils.dip2px(mContext, 24.0F), DeviceUtils.dip2px(mContext, 24.0F));
        ll.addRule(ALIGN_PARENT_RIGHT);
        img.setLayoutParams(ll);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setPadding(DeviceUtils.dip2px(mContext, 16.0F),
                DeviceUtils.dip2px(mContext, 12.0F),
                DeviceUtils.dip2px(mContext, 16.0F),
                DeviceUtils.dip2px(mContext, 12.0F));
        this.addView(img);
    }

    /**
     * Stores the flag without redrawing or notifying listeners; the icon and colors follow on the
     * next layout pass.
     */
    protected void setSelect(boolean select) {
        Log.e(TAG, "setSelect isSelect = " + select);
        isSelect = select;
    }

    @Override
    public boolean isSelected() {
        return this.isSelect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A disabled row still consumes the touch, so the parent does not get it, but nothing
        // toggles.
        if (status == SelectStatus.DISABLE) return true;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float anchorX = event.getRawX();
            float anchorY = event.getRawY();
            // Pressed feedback: types 0 and 1 show the highlight color while the finger is down,
            // and the type-2 label is left unchanged.
            if (mType == 0 || mType == 1) setBackgroundColor(bgSelectColor);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float moveX = event.getRawX();
            float moveY = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Restores the normal background on release before the toggle.
            if (mType == 0 || mType == 1) setBackgroundColor(bgColor);
            if (Math.abs(0.0F) < 50.0F && Math.abs(0.0F) < 50.0F) {
                if (!isActionOk) {
                    isActionOk = true;
                    // Each release flips the state, so a selected radio row is unselected by a
                    // second tap unless a listener sets it back.
                    isSelect = !isSelect;
                    // The public listener runs before the group listener, and both get the
                    // already-flipped value.
                    if (onCheckedChangeListener != null) onCheckedChangeListener.onCheckedChanged(this, isSelect);
                    if (onChildCheckedChangeListener != null) onChildCheckedChangeListener.onCheckedChanged(this, isSelect);
                    isActionOk = false;
                }
            }
        }

        // Returning true for every action keeps the DOWN, MOVE and UP events of one gesture coming
        // to this view.
        return true;
    }

    protected void updataSelectStatus() {
        // NOMAL and SELECTED share the plain background; only DISABLE uses the highlight color,
        // which makes a disabled row look pressed.
        if (status == SelectStatus.NOMAL) {
            setBackgroundColor(bgColor);
        } else if (status == SelectStatus.SELECTED) {
            setBackgroundColor(bgColor);
        } else if (status == SelectStatus.DISABLE) {
            setBackgroundColor(bgSelectColor);
        }
    }

    protected void updataSelectIcon() {
        // Type-2 rows have neither child, so they leave here and updataSelectBG styles them
        // instead.
        if (img == null || tv == null) return;
        img.setVisibility(View.VISIBLE);

        if (mType == 0) {
            if (isSelect) {
                img.setImageResource(resId);
                tv.setTextColor(selectTextColor);
            } else {
                // INVISIBLE rather than GONE keeps the 24dp slot, so the text width does not shift
                // when selection changes.
                img.setVisibility(View.INVISIBLE);
                tv.setTextColor(unSelectTextColor);
            }
        } else if (mType == 1) {
            if (isSelect) {
                img.setImageResource(checked_resId);
                // Checkbox text keeps one color in both states, and only the icon changes.
                tv.setTextColor(textColorForCheckBox);
            } else {
                img.setImageResource(unchecked_resId);
                tv.setTextColor(textColorForCheckBox);
            }
        }
    }

    protected void updataSelectBG() {
        // Runs only for type 2; rows of the other types have no centered text.
        if (textCenter == null) return;
        if (isSelect) {
            textCenter.setBackgroundResource(selectBorder);
            textCenter.setTextColor(selectTextColor);
        } else {
            textCenter.setBackgroundResource(unSelectBorder);
            textCenter.setTextColor(unSelectTextColor);
        }
    }

    public int getSelectTextColor() {
        return selectTextColor;
    }

    /**
     * The protected setters only store values; they show up on the next onLayout, and setResId
     * affects the icon only when updataSelectIcon next runs.
     */
    protected void setSelectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
    }

    public int getUnSelectTextColor() {
        return unSelectTextColor;
    }

    protected void setUnSelectTextColor(int unSelectTextColor) {
        this.unSelectTextColor = unSelectTextColor;
    }

    public int getTextColorForCheckBox() {
        return textColorForCheckBox;
    }

    protected void setTextColorForCheckBox(int textColorForCheckBox) {
        this.textColorForCheckBox = textColorForCheckBox;
    }

    public int getResId() {
        return resId;
    }

    protected void setResId(int resId) {
        this.resId = resId;
    }

    public int getUnchecked_resId() {
        return unchecked_resId;
    }

    protected void setUnchecked_resId(int unchecked_resId) {
        this.unchecked_resId = unchecked_resId;
    }

    public int getChecked_resId() {
        return checked_resId;
    }

    protected void setChecked_resId(int checked_resId) {
        this.checked_resId = checked_resId;
    }

    public int getSelectBorder() {
        return selectBorder;
    }

    protected void setSelectBorder(int selectBorder) {
        this.selectBorder = selectBorder;
    }

    public int getUnSelectBorder() {
        return unSelectBorder;
    }

    protected void setUnSelectBorder(int unSelectBorder) {
        this.unSelectBorder = unSelectBorder;
    }
}
