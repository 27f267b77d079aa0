/*
 * A 24dp square view that shows a single centered icon for a checked state and hides it when
 * unchecked. The initial state and both drawables can come from XML attributes, with built-in
 * defaults. setChecked and setResId redraw at once, and onLayout redraws again from the same
 * fields.
 */
package hik.hui.radiobox.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hik.hui.radiobox.R;
import hik.hui.radiobox.util.DeviceUtils;

public class HuiRadioIcon extends RelativeLayout {


    private final String TAG = "HuiRadioIcon-->";
    private Context mContext;
    private boolean mChecked;
    /**
     * Drawable shown while checked; unSelectResId is loaded when unchecked, but the image is
     * hidden in that state.
     */
    private int resId = R.mipmap.hui_radiobox_icon_nomal_selected;
    private int unSelectResId = R.mipmap.hui_radiobox_icon_nomal_unselected;
    private ImageView img;



    public HuiRadioIcon(Context context) {
        this(context, null);
    }

    public HuiRadioIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuiRadioIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.hui_radioicon);
        mChecked = typedArray.getBoolean(R.styleable.hui_radioicon_huiChecked, false);
        // Missing attributes fall back to the same defaults as the field initializers.
        resId = typedArray.getResourceId(R.styleable.hui_radioicon_huiCheckedResId, R.mipmap.hui_radiobox_icon_nomal_selected);
        unSelectResId = typedArray.getResourceId(R.styleable.hui_radioicon_huiUnCheckedResId, R.mipmap.hui_radiobox_icon_nomal_unselected);

        typedArray.recycle();
        init();
    }

    private void init() {
        // The image is built once here and reused, so img is never null after construction.
        img = new ImageView(mContext);
        img.setImageResource(resId);
        LayoutParams ll = new   LayoutParams(DeviceUtils.dip2px(mContext, 24.0F), DeviceUtils.dip2px(mContext, 24.0F));
        ll.addRule(CENTER_IN_PARENT);
        img.setLayoutParams(ll);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.addView(img);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes the 24dp pixel size as both measure arguments instead of the specs from the
        // parent.
        super.onMeasure(DeviceUtils.dip2px(mContext, 24.0F), DeviceUtils.dip2px(mContext, 24.0F));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateUI();
    }

    private void updateUI() {
        if (img==null){
            return;
        }
        if (mChecked) {
            img.setVisibility(View.VISIBLE);
            img.setImageResource(resId);
        } else {
            // INVISIBLE keeps the 24dp space, so unchecking does not move neighbouring views.
            img.setVisibility(View.INVISIBLE);
            img.setImageResource(unSelectResId);
        }
    }


    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Sets the view to a checked or unchecked state
     *
     * @param checked
     */
    public void setChecked(boolean checked) {
        // Redraws immediately and does not notify any listener.
        this.mChecked = checked;
        updateUI();
    }

    /**
     * Set the icon resource id
     *
     * @param resId
     * @param unSelectResId
     */
    public void setResId(int resId, int unSelectResId) {
        // Both drawables are replaced together, and the one matching the current state shows at
        // once.
        this.resId = resId;
        this.unSelectResId = unSelectResId;
        updateUI();
    }
}
