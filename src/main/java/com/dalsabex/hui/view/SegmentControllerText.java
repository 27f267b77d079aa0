/*
 * Builds a segmented text control of two or three tabs and paints each tab's selected, unselected
 * and disabled look. The init*Tab overrides each create one TextView with its own
 * GradientDrawable, apply any initial selection flag and add the view to this layout. A tab click
 * first calls the listener, then resets every enabled tab and highlights the clicked one.
 * Selection, enable flags, tabCounts and the TAB_* indices come from the base class, and the
 * TextView and drawable fields are kept so later state changes can repaint the same objects.
 */
package com.dalsabex.hui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsabex.hui.utils.SCUtils;
import com.dalsabex.huicommon.HuiCommonSDK;

/**
 * 分段控制器
 * 1、初始化的时候判断是否为两段还是三段
 * 2、设置初始选中状态
 *
 */
public class SegmentControllerText extends BaseSegmentController {
    private String TAG = SegmentControllerText.class.getSimpleName();
    private TextView textViewleft;
    private TextView textViewMiddle;
    private TextView textViewRight;
    private GradientDrawable gradientDrawableLeft;
    private GradientDrawable gradientDrawableMiddle;
    private GradientDrawable gradientDrawableRight;
    /**
     * Default labels; the views show them until a setText* call replaces them, and resetAllstate
     * and setEnableState re-apply whatever is stored here.
     */
    private String textLeft = "分段1";
    private String textMiddle = "分段2";
    private String textRight = "分段3";
    private OnSelectListener onSelectListener;

    public TextView getTextviewLeft() {
        return textViewleft;
    }

    /**
     * Stores the label and writes it straight to the view, so the left tab must already be built.
     */
    public void setTextLeft(String textLeft) {
        this.textLeft = textLeft;
        textViewleft.setText(textLeft);
    }

    public TextView getTextviewMiddle() {
        return textViewMiddle;
    }

    public void setTextMiddle(String textMiddle) {
        this.textMiddle = textMiddle;
        // The middle view is only used when tabCounts is 3 elsewhere in this class, so it may not
        // exist and is checked before use.
        if (textViewMiddle != null) {
            textViewMiddle.setText(textMiddle);
        }
    }

    public TextView getTextviewRight() {
        return textViewRight;
    }

    /**
     * Like setTextLeft, this needs the right tab to be built already.
     */
    public void setTextRight(String textRight) {
        this.textRight = textRight;
        textViewRight.setText(textRight);
    }

    public SegmentControllerText(Context context) {
        super(context);
    }

    public SegmentControllerText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SegmentControllerText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Restores the unselected look: brand text on a neutralf fill with a 1dp brand stroke, 32dp
     * tall, single line cut off with an ellipsis at the end. Every tab gets weight 1.0f, so all
     * tabs get equal shares of the space. It never touches corner radii, so the radii set when a
     * tab was built survive each reset.
     */
    private void initTab(TextView textView, GradientDrawable gradientDrawable) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , getResources().getDimensionPixelSize(R.dimen.height_32dp), 1.0f);
        textView.setLayoutParams(params);
        textView.setTextColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getBrand()));
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        gradientDrawable.setColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutralf()));
        gradientDrawable.setStroke(SCUtils.dp2px(getContext(), 1.0f)
                , Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getBrand()));
        textView.setGravity(Gravity.CENTER);
    }

    @Override
    void initLeftTab() {
        textViewleft = new TextView(getContext());
        textViewleft.setText(textLeft);
        gradientDrawableLeft = new GradientDrawable();
        initTab(textViewleft, gradientDrawableLeft);
        // The array holds x/y pairs for top-left, top-right, bottom-right and bottom-left. Only
        // the top-left and bottom-left corners get the 4dp radius, which rounds the control's left
        // end.
        gradientDrawableLeft.setCornerRadii(new float[]{getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                getResources().getDimensionPixelSize(R.dimen.corner_4dp), 0, 0, 0, 0,
                getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                getResources().getDimensionPixelSize(R.dimen.corner_4dp)});

        // The initial selection recolours the same drawable that is wrapped below, so it shows
        // once the background is set.
        if (leftTabSelected) {
            setSelectedState(textViewleft, gradientDrawableLeft);
        }

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{gradientDrawableLeft});
        // A right inset of -1 pushes the border 1px past the right edge, so it overlaps the next
        // tab's border and the two strokes draw as one line.
        layerDrawable.setLayerInset(0, 0, 0, -1, 0);
        textViewleft.setBackground(layerDrawable);
        addView(textViewleft);
        textViewleft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing, not even the highlight.
                if (onSelectListener != null) {
                    onSelectListener.onSelectListener(textViewleft, TAB_LEFT);
                    Log.d(TAG, "onClick:left ");
                    // Every enabled tab is reset before this one is highlighted, so only the
                    // clicked tab ends up selected.
                    resetAllstate();
                    setSelectedState(textViewleft, gradientDrawableLeft);
                }
            }
        });
    }

    @Override
    void initMiddleTab() {
        // Set up by hand the same way initTab does it, except that no corner radii are set, so the
        // middle tab has square corners.
        textViewMiddle = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , getResources().getDimensionPixelSize(R.dimen.height_32dp), 1.0f);
        textViewMiddle.setLayoutParams(params);
        gradientDrawableMiddle = new GradientDrawable();
        gradientDrawableMiddle.setStroke(SCUtils.dp2px(getContext(), 1.0f)
                , Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getBrand()));
        gradientDrawableMiddle.setColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutralf()));
        textViewMiddle.setTextColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getBrand()));
        textViewMiddle.setText(textMiddle);
        textViewMiddle.setEllipsize(TextUtils.TruncateAt.END);
        textViewMiddle.setSingleLine();
        textViewMiddle.setGravity(Gravity.CENTER);

        if (middleTabSelected) {
            setSelectedState(textViewMiddle, gradientDrawableMiddle);
        }

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{gradientDrawableMiddle});
        // Insets of -1 on both sides overlap the middle tab's border with both neighbours.
        layerDrawable.setLayerInset(0, -1, 0, -1, 0);
        textViewMiddle.setBackground(layerDrawable);
        addView(textViewMiddle);
        textViewMiddle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null) {
                    onSelectListener.onSelectListener(textViewMiddle, TAB_MIDDLE);
                    Log.d(TAG, "onClick:middle ");
                    resetAllstate();
                    setSelectedState(textViewMiddle, gradientDrawableMiddle);
                }
            }
        });
    }

    @Override
    void initRightTab() {
        textViewRight = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , getResources().getDimensionPixelSize(R.dimen.height_32dp), 1.0f);
        textViewRight.setLayoutParams(params);
        gradientDrawableRight = new GradientDrawable();
        gradientDrawableRight.setStroke(SCUtils.dp2px(getContext(), 1.0f)
                , Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getBrand()));
        // Corner pairs run top-left, top-right, bottom-right, bottom-left, so only the right-hand
        // corners get the 4dp radius.
        gradientDrawableRight.setCornerRadii(new float[]{0, 0,
                getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                getResources().getDimensionPixelSize(R.dimen.corner_4dp), 0, 0});
        gradientDrawableRight.setColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutralf()));
        textViewRight.setTextColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getBrand()));
        textViewRight.setText(textRight);
        textViewRight.setGravity(Gravity.CENTER);

        // As with the other tabs, the selected colours go on the drawable before it is wrapped and
        // added.
        if (rightTabSelected) {
            setSelectedState(textViewRight, gradientDrawableRight);
        }

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{gradientDrawableRight});
        // Extends the border 1px past the left edge only; the right edge is the control's outer edge.
        layerDrawable.setLayerInset(0, -1, 0, 0, 0);
        textViewRight.setBackground(layerDrawable);
        addView(textViewRight);
        textViewRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null) {
                    onSelectListener.onSelectListener(textViewRight, TAB_RIGHT);
                    Log.d(TAG, "onClick:right ");
                    resetAllstate();
                    setSelectedState(textViewRight, gradientDrawableRight);
                }
            }
        });
    }

    /**
     * Swaps the colours: neutralf text on a brand fill. The stroke is left brand-coloured.
     */
    private void setSelectedState(TextView textView, GradientDrawable gradientDrawable) {
        textView.setTextColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutralf()));
        gradientDrawable.setColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getBrand()));
    }

    /**
     * Only enabled tabs return to the unselected look, so a disabled tab keeps its dimmed styling.
     * The middle tab is also skipped unless the control has three tabs.
     */
    private void resetAllstate() {
        if (leftTabEnable) {
            initTab(textViewleft, gradientDrawableLeft);
        }
        if (middleTabEnable && tabCounts == 3) {
            initTab(textViewMiddle, gradientDrawableMiddle);
            textViewMiddle.setText(textMiddle);
        }
        if (rightTabEnable) {
            initTab(textViewRight, gradientDrawableRight);
        }
        // The side labels are written again whatever their enable state.
        textViewleft.setText(textLeft);
        textViewRight.setText(textRight);
    }


    /**
     * Stores the flags for resetAllstate and dims every tab passed as false. Any tab being
     * disabled must already be built, because setEnableState uses its view.
     */
    @Override
    public void setSegmentEnable(boolean isLeftTabEnable, boolean isMiddleTabEnable, boolean isRightTabEnable) {
        leftTabEnable = isLeftTabEnable;
        middleTabEnable = isMiddleTabEnable;
        rightTabEnable = isRightTabEnable;
        setEnableState(isLeftTabEnable, gradientDrawableLeft, textViewleft, textLeft, leftTabSelected);
        // With two tabs there is no middle view, so it is skipped.
        if (tabCounts == 3) {
            setEnableState(isMiddleTabEnable, gradientDrawableMiddle, textViewMiddle, textMiddle, middleTabSelected);
        }
        setEnableState(isRightTabEnable, gradientDrawableRight, textViewRight, textRight, rightTabSelected);
    }

    /**
     * Acts only when the tab is disabled; passing true leaves the current look and enabled flag as
     * they are.
     */
    private void setEnableState(boolean isTabEnable, GradientDrawable gradientDrawable, TextView textView, String tabText, boolean tabSelected) {
        if (!isTabEnable) {
            // Brand colour with transparency, built by SCUtils.percentToARGB from a percentage of
            // 40.
            String appendTransARGB = SCUtils.percentToARGB(40, HuiCommonSDK.getInstance().getColorObject(getContext()).getBrand(), "");

            Log.d(TAG, "setSegmentEnable: " + gradientDrawable);
            textView.setText(tabText);
            textView.setGravity(Gravity.CENTER);
            // Replaces the LayerDrawable with the bare GradientDrawable, so the -1 border overlap
            // no longer applies to this tab.
            textView.setBackground(gradientDrawable);
            Log.d(TAG, "textView: " + textView.getBackground());
            if (textView.getBackground() != null) {
                // Alpha 40 out of 255 fades the fill and stroke of this tab's shared drawable.
                textView.getBackground().setAlpha(40);
            }

            // A selected tab keeps its neutralf text colour and only gets the faded background.
            if (!tabSelected) {
                textView.setTextColor(Color.parseColor(appendTransARGB));
            }
            // A disabled view does not deliver clicks, so this tab's click handler stops firing.
            textView.setEnabled(false);
        }
    }


    /**
     * 回调接口
     */
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * SelectedTextIndex is one of the TAB_LEFT, TAB_MIDDLE or TAB_RIGHT values passed by the click
     * handlers.
     */
    public interface OnSelectListener {
        void onSelectListener(TextView textView, int SelectedTextIndex);
    }
}
