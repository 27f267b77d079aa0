/*
 * ImageView that acts as an on/off switch purely by swapping drawables: one each for on,
 * on-pressed, off, off-pressed and disabled. The attribute constructor loads these from XML
 * styleable attributes and registers the view as its own touch listener. Touch down shows the
 * pressed image for the current state, and up or cancel restores the normal image. Touches never
 * change mButtonState; callers change it through setButtonOn, setButtonOff or the background
 * setters and read it with getButtonState, while setEnabled decides whether touches are handled at
 * all.
 */
package hik.business.ga.video.playback.view.customviews;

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
 * 自定义开关
 */
public class SwitchButton extends ImageView implements View.OnTouchListener {

    /**
     * 开启状态背景
     */
    private Drawable mOnBgDrawable = null;

    /**
     * 开启压住背景
     */
    private Drawable mOnStayBgDrawable = null;

    /**
     * 关闭
     */
    private Drawable mOffBgDrawable = null;

    /**
     * 关闭压住背景
     */
    private Drawable mOffStayBgDrawable = null;

    /**
     * 当前按钮的状态标识
     */
    private boolean mButtonState = false;

    /**
     * 是否判断点击事件状态
     */
    private boolean mIsEnable = true;

    /**
     * 灰色disable状态的背景
     */
    private Drawable mDisableBgDrawable = null;

    /**
     * 默认构造函数
     *
     * @param context  上下文引用
     */
    public SwitchButton(Context context) {
        super(context);
    }

    /**
     * 使用属性加载函数
     *
     * @param context 上下文的引用
     * @param attrs   属性的配置
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any exception while reading the attributes is printed and swallowed; init still runs
        // afterwards, so the touch listener is registered either way.
        try {
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
            if (t != null) {
                mOnBgDrawable = t.getDrawable(R.styleable.SwitchButton_onBg);
                mOnStayBgDrawable = t.getDrawable(R.styleable.SwitchButton_onStayBg);
                mOffBgDrawable = t.getDrawable(R.styleable.SwitchButton_offBg);
                mOffStayBgDrawable = t.getDrawable(R.styleable.SwitchButton_offStayBg);
                // Defaults to false, so a switch without this attribute starts in the off state.
                mButtonState = t.getBoolean(R.styleable.SwitchButton_buttonState, false);
                mDisableBgDrawable = t.getDrawable(R.styleable.SwitchButton_disableBg);
                if (mButtonState) {
                    setImageDrawable(mOnBgDrawable);
                    mOnBgDrawable.setColorFilter(new ColorFilter());
                } else {
                    setImageDrawable(mOffBgDrawable);
                }
                t.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
    }

    /**
     * 使用属性加载函数
     *
     * @param context      上下文的引用
     * @param attrs        属性的配置
     * @param defStyleAttr int
     */
    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化使用
     */
    private void init() {
        setOnTouchListener(this);
    }

    //****************************************交互函数接口******************************************//

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When disabled, returning true consumes the touch so nothing else reacts to it; when
        // enabled, returning false leaves the event for the view's normal click handling.
        if (mIsEnable) {
            handleTouch(v, event);
        } else {
            return true;
        }
        return false;
    }


    /**
     * 根据按钮状态处理事件
     *
     * @param v     控件对象
     * @param event 触屏事件
     */
    private void handleTouch(View v, MotionEvent event) {
        // Example: in the off state, finger down shows the off-pressed image and lifting shows the
        // off image again, with the state still off; switching the state is left to code outside
        // this class.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mButtonState) {
                    setImageDrawable(mOnStayBgDrawable);
                } else {
                    setImageDrawable(mOffStayBgDrawable);
                }
                break;
            // Cancel is handled like up so that the pressed image does not stay on screen when the
            // gesture is taken away from the view.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mButtonState) {
                    setImageDrawable(mOnBgDrawable);
                } else {
                    setImageDrawable(mOffBgDrawable);
                }
                break;
            default:
                break;
        }
    }
    //****************************************交互函数接口******************************************//

    //****************************************处理处理函数******************************************//

    /**
     * 设置当前状态
     */
    public void setButtonOn() {
        setImageDrawable(mOnBgDrawable);
        mButtonState = true;
    }

    /**
     * 设置开启状态背景
     *
     * @param resId 背景id
     */
    public void setButtonOnBg(int resId) {
        // Each background setter also displays its new image at once and sets the state to match
        // it: the on setters set true, the off setters set false.
        mOnBgDrawable = getContext().getResources().getDrawable(resId);
        setImageDrawable(mOnBgDrawable);
        mButtonState = true;
    }

    /**
     * 设置开启状态按下的背景
     *
     * @param resId 背景id
     */
    public void setButtonOnStayBg(int resId) {
        mOnStayBgDrawable = getContext().getResources().getDrawable(resId);
        // The pressed image is shown right away even though no finger is down; the next up or
        // cancel replaces it with the normal image.
        setImageDrawable(mOnStayBgDrawable);
        mButtonState = true;
    }

    /**
     * 设置关闭状态的背景
     *
     * @param resId 背景id
     */
    public void setButtonOffBg(int resId) {
        mOffBgDrawable = getContext().getResources().getDrawable(resId);
        setImageDrawable(mOffBgDrawable);
        mButtonState = false;
    }

    /**
     * 设置关闭状态按下的背景
     *
     * @param resId 背景id
     */
    public void setButtonOffStayBg(int resId) {
        mOffStayBgDrawable = getContext().getResources().getDrawable(resId);
        setImageDrawable(mOffStayBgDrawable);
        mButtonState = false;
    }

    /**
     * 获取按钮状态
     *
     * @return true on false off
     */
    public boolean getButtonState() {
        return mButtonState;
    }

    /**
     * 设置状态关闭
     */
    public void setButtonOff() {
        setImageDrawable(mOffBgDrawable);
        mButtonState = false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        mIsEnable = enabled;
        // Disabling without a disabled drawable keeps whatever image is showing; enabling always
        // restores the plain on or off image for the current state.
        if (!mIsEnable && null != mDisableBgDrawable) {
            setImageDrawable(mDisableBgDrawable);
        } else if (mIsEnable) {
            if (mButtonState) {
                setImageDrawable(mOnBgDrawable);
            } else {
                setImageDrawable(mOffBgDrawable);
            }
        }
    }
    //****************************************处理处理函数******************************************//
}
