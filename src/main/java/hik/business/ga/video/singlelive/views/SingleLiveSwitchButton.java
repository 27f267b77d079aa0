/*
 * Shows a two-state image toggle whose picture depends on its on/off state and on whether a finger
 * is down on it. Touches only swap between the normal and pressed image of the current state. The
 * state itself changes only through the setButton* methods or the initial singleButtonState
 * attribute. Attributes are read and the touch listener installed only by the two-argument
 * constructor, which is the one XML layout inflation uses.
 */
package hik.business.ga.video.singlelive.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import hik.business.ga.video.R;

public class SingleLiveSwitchButton extends AppCompatImageView implements View.OnTouchListener {
    /**
     * There is a normal and a pressed ("stay") image for each state; handleTouch shows the pressed
     * one on ACTION_DOWN and restores the normal one on ACTION_UP or ACTION_CANCEL.
     */
    private Drawable mOnBgDrawable = null;
    private Drawable mOnStayBgDrawable = null;
    private Drawable mOffBgDrawable = null;
    private Drawable mOffStayBgDrawable = null;
    /**
     * Touches never change this; it stays as set until a setButton* method is called.
     */
    private boolean mButtonState = false;
    /**
     * Changed only by setEnabled and read by onTouch to let touches through or block them.
     */
    private boolean mIsEnable = true;
    /**
     * Shown while disabled; if no singleDisableBg attribute was given, disabling keeps whatever
     * image was showing.
     */
    private Drawable mDisableBgDrawable = null;


    public SingleLiveSwitchButton(Context context) {
        super(context);
    }


    public SingleLiveSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.SingleLiveSwitchButton);
            if (mTypedArray != null) {
                mOnBgDrawable = mTypedArray.getDrawable(R.styleable.SingleLiveSwitchButton_singleOnBg);
                mOnStayBgDrawable = mTypedArray.getDrawable(R.styleable.SingleLiveSwitchButton_singleOnStayBg);
                mOffBgDrawable = mTypedArray.getDrawable(R.styleable.SingleLiveSwitchButton_singleOffBg);
                mOffStayBgDrawable = mTypedArray.getDrawable(R.styleable.SingleLiveSwitchButton_singleOffStayBg);
                // The state defaults to off when the attribute is absent, and the matching normal
                // image is shown right away.
                mButtonState = mTypedArray.getBoolean(R.styleable.SingleLiveSwitchButton_singleButtonState, false);
                mDisableBgDrawable = mTypedArray.getDrawable(R.styleable.SingleLiveSwitchButton_singleDisableBg);
                if (mButtonState) {
                    setImageDrawable(mOnBgDrawable);
                    ColorFilter mColorFilter = new ColorFilter();
                    mOnBgDrawable.setColorFilter(mColorFilter);
                } else {
                    setImageDrawable(mOffBgDrawable);
                }
                mTypedArray.recycle();
            }
        } catch (Exception e) {
            // Any exception while reading attributes is printed and skipped, so init below still
            // installs the touch listener.
            e.printStackTrace();
        }
        init();
    }


    public SingleLiveSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    private void init() {
        setOnTouchListener(this);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the event go on to the view's own handling, so click listeners
        // still fire; returning true while disabled consumes it, so no click happens.
        if (mIsEnable) {
            handleTouch(v, event);
            return false;
        } else {
            return true;
        }
    }


    private void handleTouch(View v, MotionEvent event) {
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


    public void setButtonOn() {
        setImageDrawable(mOnBgDrawable);
        mButtonState = true;
    }


    public void setButtonOnBg(int resId) {
        mOnBgDrawable = getContext().getResources().getDrawable(resId);
        setImageDrawable(mOnBgDrawable);
        mButtonState = true;
    }


    /**
     * Also displays the pressed image and sets the state to on; that image stays until the next
     * touch-up or cancel puts the normal on image back.
     */
    public void setButtonOnStayBg(int resId) {
        mOnStayBgDrawable = getContext().getResources().getDrawable(resId);
        setImageDrawable(mOnStayBgDrawable);
        mButtonState = true;
    }


    public void setButtonOffBg(int resId) {
        mOffBgDrawable = getContext().getResources().getDrawable(resId);
        setImageDrawable(mOffBgDrawable);
        mButtonState = false;
    }


    /**
     * Displays the pressed off image and sets the state to off; the next touch-up or cancel
     * replaces it with the normal off image.
     */
    public void setButtonOffStayBg(int resId) {
        mOffStayBgDrawable = getContext().getResources().getDrawable(resId);
        setImageDrawable(mOffStayBgDrawable);
        mButtonState = false;
    }


    public boolean getButtonState() {
        return mButtonState;
    }


    public void setButtonOff() {
        setImageDrawable(mOffBgDrawable);
        mButtonState = false;
    }


    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled is not called, so blocking relies on mIsEnable in onTouch rather than
        // on the View's own enabled flag; re-enabling always restores the normal image for the
        // current state.
        mIsEnable = enabled;
        if (!mIsEnable && (mDisableBgDrawable != null)) {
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
