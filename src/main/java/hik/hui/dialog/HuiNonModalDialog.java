/*
 * Shows a fixed-height bar with a tip label and an icon-plus-text button, styled from XML
 * attributes or the public setters, and can hide itself after a delay. The constructors load
 * attributes, inflate the layout and apply the style in that order, because styling needs both the
 * loaded values and the inflated views. Auto-dismiss runs through one lazily made Handler.
 * setVisibility(VISIBLE), setAutoDismiss and the first draw after a change to VISIBLE each post a
 * delayed setVisibility(GONE). setVisibility, clearAutoDismiss and a refused setAutoDismiss call
 * drop every pending post. The bar swallows all touches, and only the button receives clicks.
 */
package hik.hui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

/**
 * 非模态对话框
 * 1. 高度44dp
 * 2. 支持设置tip文本, 按钮文本以及icon
 * 3. 支持设置按钮点击事件OnClickListener
 * 4. 支持自动dismiss
 * <p>
 * 5. 对于setVisibility，setAutoDismiss，clearAutoDismiss业务接口，需要业务方自己手动管理显示/隐藏/autoDismiss的时机
 */

public class HuiNonModalDialog extends RelativeLayout {

  private TextView mTipTextView;
  private TextView mButtonView;

  // style
  private String mTipTextStr;
  private int mTipTextColor;
  private String mButtonTextStr;
  private int mButtonTextColor;
  private Drawable mButtonDrawable;

  /**
   * Auto-dismiss delay in seconds, where 0 or less means none. clearAutoDismiss and any refused
   * setAutoDismiss call reset it to 0, so a later show does not restart the timer.
   */
  private int mAutoDismissTime;
  /**
   * Created on first use in setAutoDismiss, on the calling thread's Looper. Nothing else is posted
   * to it, so removeCallbacksAndMessages(null) cancels every pending dismiss.
   */
  private Handler mHandler;

  /**
   * Visibility seen at the last draw. Starting at GONE makes the first draw of an already VISIBLE
   * dialog count as a change, so a time set in XML starts counting then.
   */
  private int mOldViewStatus = View.GONE;

  public HuiNonModalDialog(Context context) {
    this(context, null);
  }

  public HuiNonModalDialog(Context context, AttributeSet attrs) {
    super(context, attrs);

    init(attrs);
  }

  public HuiNonModalDialog(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    init(attrs);
  }

  private void init(AttributeSet attrs) {
    loadAttribute(attrs);
    initDialogView();
    setViewStyle();
  }

  private void loadAttribute(AttributeSet attrs) {
    TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.HuiNonModalDialog);

    mTipTextStr = array.getString(R.styleable.HuiNonModalDialog_hui_dialog_tip_text);
    mTipTextColor = array.getColor(R.styleable.HuiNonModalDialog_hui_dialog_tip_text_color, ContextCompat.getColor(getContext(), R.color.hui_dialog_90_f));

    mButtonTextStr = array.getString(R.styleable.HuiNonModalDialog_hui_dialog_button_text);
    mButtonTextColor = array.getColor(R.styleable.HuiNonModalDialog_hui_dialog_button_text_color, ContextCompat.getColor(getContext(), R.color.hui_dialog_90_f));

    mButtonDrawable = array.getDrawable(R.styleable.HuiNonModalDialog_hui_dialog_button_ic);

    // Defaults to 0, so a dialog inflated without this attribute never hides itself.
    mAutoDismissTime = array.getInt(R.styleable.HuiNonModalDialog_hui_dialog_auto_dismiss_time, 0);

    array.recycle();

    setDrawableBounds(mButtonDrawable);
  }

  @SuppressLint("WrongConstant")
  private void initDialogView() {
    LayoutInflater.from(getContext()).inflate(R.layout.hui_dialog_nonmodal_layout, this, true);
    mTipTextView = findViewById(R.id.hui_dialog_nonmodal_tip_view);
    mButtonView = findViewById(R.id.hui_dialog_nonmodal_button_view);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Height is forced to the hui_dialog_44dp dimension with EXACTLY, whatever the layout params
    // ask; the width follows the parent's spec unchanged.
    super.onMeasure(widthMeasureSpec,
        MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.hui_dialog_44dp),
            MeasureSpec.EXACTLY));
  }

  private void setViewStyle() {
    mTipTextView.setTextColor(mTipTextColor);
    mTipTextView.setText(mTipTextStr);

    mButtonView.setTextColor(mButtonTextColor);
    mButtonView.setText(mButtonTextStr);

    mButtonView.setCompoundDrawablesWithIntrinsicBounds(mButtonDrawable, null, null, null);
    setButtonViewStyle();
  }

  private void setButtonViewStyle() {
    // With no button text the icon stands alone, so the icon-to-text gap drops to 0 and no empty
    // space is added beside it. With text, the gap is the hui_dialog_4dp dimension.
    if (TextUtils.isEmpty(mButtonTextStr)) {
      mButtonView.setCompoundDrawablePadding(0);
    } else {
      mButtonView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.hui_dialog_4dp));
    }
  }

  private void setDrawableBounds(Drawable drawable) {
    if (drawable != null) {
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);

    // A pending dismiss is cancelled on every visibility change, and only a change to VISIBLE
    // re-arms it with the stored time, so re-showing restarts the countdown from the full delay.
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
    }

    if (visibility == View.VISIBLE) {
      setAutoDismiss(mAutoDismissTime);
    }
  }

  /**
   * 在显示的时候，调用此函数可设置自动dismiss
   *
   * @param autoDismissTime 传入0, 表示不自动dimiss, 传入N (N > 0), N单位为s
   */
  public void setAutoDismiss(int autoDismissTime) {
    mAutoDismissTime = autoDismissTime;

    // The call is refused when the time is 0 or less or the view is not VISIBLE, and
    // clearAutoDismiss then also zeroes the stored time. For example, setAutoDismiss(3) on a GONE
    // dialog leaves it with no auto-dismiss when it is shown later.
    if (mAutoDismissTime <= 0 || getVisibility() != VISIBLE) {
      clearAutoDismiss();
      return;
    }

    if (mHandler == null) {
      mHandler = new Handler();
    }

    // The posted task hides the view through setVisibility(GONE), which clears the Handler and
    // does not re-arm. The delay is in milliseconds, so 3 seconds becomes 3000.
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        setVisibility(GONE);
      }
    }, autoDismissTime * 1000);
  }

  /**
   * 取消自动dismiss
   */
  public void clearAutoDismiss() {
    mAutoDismissTime = 0;
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * 动态设置tip文本
   */
  public void setTipTextStr(String tipTextStr) {
    mTipTextStr = tipTextStr;
    mTipTextView.setText(mTipTextStr);
  }

  /**
   * 动态设置tip文本颜色
   */
  public void setTipTextColor(@ColorInt int tipTextColor) {
    mTipTextColor = tipTextColor;
    mTipTextView.setTextColor(mTipTextColor);
  }

  /**
   * 动态设置按钮文本
   */
  public void setButtonTextStr(String buttonTextStr) {
    mButtonTextStr = buttonTextStr;
    mButtonView.setText(mButtonTextStr);
    setButtonViewStyle();
  }

  /**
   * 动态设置按钮文本颜色
   */
  public void setButtonTextColor(@ColorInt int buttonTextColor) {
    mButtonTextColor = buttonTextColor;
    mButtonView.setTextColor(mButtonTextColor);
  }

  /**
   * 动态设置按钮icon
   */
  public void setButtonDrawable(Drawable buttonDrawable) {
    mButtonDrawable = buttonDrawable;

    setButtonViewStyle();
    setDrawableBounds(mButtonDrawable);
    mButtonView.setCompoundDrawablesWithIntrinsicBounds(mButtonDrawable, null, null, null);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // 可见性变为VISIBLE时(未经过setVisibility)，重新开始自动dismiss计时
    int viewStatus = getVisibility();
    // Only a change to VISIBLE restarts the timer; redraws while the view stays visible leave a
    // running countdown alone.
    if (mOldViewStatus != viewStatus && viewStatus == View.VISIBLE) {
      setAutoDismiss(mAutoDismissTime);
    }
    mOldViewStatus = viewStatus;
  }

  @Override
  public void setOnClickListener(OnClickListener listener) {
    // Clicks go to the button only, and the bar itself never gets this listener.
    mButtonView.setOnClickListener(listener);
  }

  /**
   * Returning true keeps touches on the bar from falling through to views underneath it.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // 消耗所有触摸事件
    return true;
  }
}
