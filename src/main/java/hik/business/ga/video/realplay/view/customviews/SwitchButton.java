/*
 * Image button that shows one of four drawables for on/off and pressed/released, plus an optional
 * disabled image. The on/off flag is changed only by the setter methods, never by a touch; touches
 * just swap between the normal and pressed image of the current state. The drawables come either
 * from XML attributes in the two-argument constructor or from resource ids passed to the setters.
 * setEnabled decides whether touches are handled or swallowed.
 */
package hik.business.ga.video.realplay.view.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import hik.business.ga.video.R;

/**
 * 自定义开关按钮
 */
public class SwitchButton extends ImageView implements View.OnTouchListener {
    /** 打开状态的背景控件 **/
    private Drawable mOnBgDrawable = null;
    /** 打开时点击的背景控件 **/
    private Drawable mOnStayBgDrawable = null;
    /** 关闭状态的背景控件 **/
    private Drawable mOffBgDrawable = null;
    /** 关闭时点击的背景控件 **/
    private Drawable mOffStayBgDrawable = null;

    /** 记录按钮当前的状态 **/
    private boolean mButtonState = false;
    /** 如果为true, 则button是可以点击的，否则button是不可点击的，默认值是true **/
    private boolean mIsEnable = true;
    /** 禁用button的背景 **/
    private Drawable mDisableBgDrawable = null;

    public SwitchButton(Context context) {
        super(context);
    }

    /**
     * Only this constructor calls init, so only buttons built from XML attributes install the
     * touch listener that swaps images.
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any exception while reading attributes is caught and printed, so construction still
        // finishes and init still runs. Drawables not read by then stay null.
        try {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.SwitchButton);
            if (typedArray != null) {
                mOnBgDrawable = typedArray
                        .getDrawable(R.styleable.SwitchButton_onBg);
                mOnStayBgDrawable = typedArray
                        .getDrawable(R.styleable.SwitchButton_onStayBg);
                mOffBgDrawable = typedArray
                        .getDrawable(R.styleable.SwitchButton_offBg);
                mOffStayBgDrawable = typedArray
                        .getDrawable(R.styleable.SwitchButton_offStayBg);
                mButtonState = typedArray.getBoolean(
                        R.styleable.SwitchButton_buttonState, false);
                mDisableBgDrawable = typedArray
                        .getDrawable(R.styleable.SwitchButton_disableBg);
                // The initial image follows the buttonState attribute, which defaults to off.
                if (mButtonState) {
                    setImageDrawable(mOnBgDrawable);
                    mOnBgDrawable.setColorFilter(new ColorFilter());
                } else {
                    setImageDrawable(mOffBgDrawable);
                }
                typedArray.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init() {
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (mIsEnable) {
            handleTouch(view, event);
            return false;
        }
        return true;
    }

    private void handleTouch(View view, MotionEvent event) {
        // Down shows the pressed image of the current state; up or cancel restores its normal
        // image. A move is ignored, so the pressed image stays until the finger lifts.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mButtonState) {
                    setImageDrawable(mOnStayBgDrawable);
                } else {
                    setImageDrawable(mOffStayBgDrawable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mButtonState) {
                    setImageDrawable(mOnBgDrawable);
                } else {
                    setImageDrawable(mOffBgDrawable);
                }
                break;
        }
    }

    /**
     * 设置按钮为打开状态
     */
    public void setButtonOn() {
        setImageDrawable(mOnBgDrawable);
        mButtonState = true;
    }

    /**
     * 设置打开状态的背景
     *
     * @param on_background int
     */
    public void setButtonOnBg(int on_background) {
        // Besides storing the drawable, this shows it and forces the state to on, so calling it
        // changes the state as well as the look. setButtonOnStayBg likewise forces on while
        // showing the pressed image.
        mOnBgDrawable = getContext().getResources().getDrawable(
                on_background);
        setImageDrawable(mOnBgDrawable);
        mButtonState = true;
    }

    /**
     * 设置打开时点击的背景
     *
     * @param id int
     */
    public void setButtonOnStayBg(int id) {
        mOnStayBgDrawable = getContext().getResources().getDrawable(id);
        setImageDrawable(mOnStayBgDrawable);
        mButtonState = true;
    }

    /**
     * 设置关闭状态的背景
     *
     * @param off_background int
     */
    public void setButtonOffBg(int off_background) {
        // Mirror of setButtonOnBg: stores and shows the drawable and forces the state to off;
        // setButtonOffStayBg does the same with the pressed image.
        mOffBgDrawable = getContext().getResources().getDrawable(
                off_background);
        setImageDrawable(mOffBgDrawable);
        mButtonState = false;
    }

    /**
     * 设置关闭时点击的背景
     *
     * @param imageResourceId int
     */
    public void setButtonOffStayBg(int imageResourceId) {
        mOffStayBgDrawable = getContext().getResources().getDrawable(
                imageResourceId);
        setImageDrawable(mOffStayBgDrawable);
        mButtonState = false;
    }

    /**
     * 获取按钮当前的状态
     *
     * @return mButtonState boolean
     */
    public boolean getButtonState() {
        return mButtonState;
    }

    /**
     * 设置按钮为关闭状态
     */
    public void setButtonOff() {
        setImageDrawable(mOffBgDrawable);
        mButtonState = false;
    }

    /**
     * 设置button的可点击状态
     */
    @Override
    public void setEnabled(boolean enabled) {
        // When disabling without a disabled drawable, the current image is kept. Re-enabling
        // always shows the normal image of the current state, replacing any disabled or pressed
        // image.
        mIsEnable = enabled;
        if (!mIsEnable && mDisableBgDrawable != null) {
            setImageDrawable(mDisableBgDrawable);
        } else if (mIsEnable) {
            if (mButtonState) {
                setImageDrawable(mOnBgDrawable);
            } else {
                setImageDrawable(mOffBgDrawable);
            }
        }
    }
}
