/*
 * Segmented control whose tabs each show an image on a rounded, brand-coloured background. During
 * the base constructor, each initXTab method builds a centred, equally weighted LinearLayout
 * holding an ImageView, paints it selected or unselected from the shared flags, and wires a click
 * handler. A click first calls the registered listener. It then resets every enabled tab to the
 * neutral look with its unselected image, paints the clicked tab with the brand colour and its
 * selected image, and sets that tab's flag. The public setters store image resource ids per state
 * and update the visible image when the tab is in the matching state.
 */
package com.dalsabex.hui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalsabex.hui.utils.SCUtils;
import com.dalsabex.huicommon.HuiCommonSDK;

public class SegmentControllerIcon extends BaseSegmentController {
    private String TAG = "SegmentControllerIcon";
    private int imageLeftUnSelected;
    private int imageLeftSelected;
    private int imageMiddleUnSelected;
    private int imageMiddleSelected;
    private int imageRightUnSelected;
    private int imageRightSelected;
    /**
     * One shape drawable is kept per tab so that clicks can recolour its fill and stroke in place
     * without rebuilding the backgrounds.
     */
    GradientDrawable gradientDrawableLeft;
    GradientDrawable gradientDrawableMiddle;
    GradientDrawable gradientDrawableRight;
    ImageView imageViewLeft;
    ImageView imageViewMiddle;
    ImageView imageViewRight;
    LinearLayout llLeft;
    LinearLayout llMiddle;
    LinearLayout llRight;
    private OnSelectListener onSelectListener;


    public SegmentControllerIcon(Context context) {
        super(context);
    }

    public SegmentControllerIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SegmentControllerIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Requires the tabs to be built. The id is shown now only if left is selected; otherwise it is
     * applied on the tab's next selection.
     */
    public void setImageLeftSelected(int imageLeftSelected){
        this.imageLeftSelected = imageLeftSelected;
        if(isLeftTabSelected()) {
            imageViewLeft.setImageResource(imageLeftSelected);
        }
    }

    public void setImageLeftUnSelected(int imageLeftUnSelected) {
        this.imageLeftUnSelected = imageLeftUnSelected;
        if(!isLeftTabSelected()) {
            imageViewLeft.setImageResource(imageLeftUnSelected);
        }
    }

    public void setImageMiddleSelected(int imageMiddleSelected){
        this.imageMiddleSelected =imageMiddleSelected;
        // The null check covers two-tab controls, where no middle image view is created.
        if(isMiddleTabSelected()&&imageViewMiddle!=null) {
            imageViewMiddle.setImageResource(imageMiddleSelected);
        }
    }

    public void setImageMiddleUnSelected(int imageMiddleUnSelected) {
        this.imageMiddleUnSelected = imageMiddleUnSelected;
        if(!isMiddleTabSelected()&&imageViewMiddle!=null) {
            imageViewMiddle.setImageResource(imageMiddleUnSelected);
        }
    }
    public void setImageRightSelected(int imageRightSelected){
        this.imageRightSelected =imageRightSelected;
        if(isRightTabSelected()) {
            imageViewRight.setImageResource(imageRightSelected);
        }
    }

    public void setImageRightUnSelected(int imageRightUnSelected) {
        this.imageRightUnSelected = imageRightUnSelected;
        if(!isRightTabSelected()) {
            imageViewRight.setImageResource(imageRightUnSelected);
        }
    }

    /**
     * Returns the selected-state id whatever the current selection is.
     */
    public int getImageLeft() {
        return imageLeftSelected;
    }

    /**
     * Stores the id under whichever state the left tab is in now and shows it immediately. With
     * left unselected, the id becomes the unselected image.
     */
    public void setImageLeft(int imageLeftSelected) {
        if(isLeftTabSelected()) {
            this.imageLeftSelected = imageLeftSelected;
        }else{
            this.imageLeftUnSelected=imageLeftSelected;
        }
        imageViewLeft.setImageResource(imageLeftSelected);
    }

    public int getImageMiddle() {
        return imageMiddleSelected;
    }

    public void setImageMiddle(int imageMiddleSelected) {
        if(isMiddleTabSelected()) {
            this.imageMiddleSelected = imageMiddleSelected;
        }
        imageViewMiddle.setImageResource(imageMiddleSelected);

    }

    public int getImageRight() {
        return imageRightSelected;
    }

    /**
     * Stores the id as the selected image and shows it whatever the current state is.
     */
    public void setImageRight(int imageRightSelected) {
        this.imageRightSelected = imageRightSelected;
        imageViewRight.setImageResource(imageRightSelected);
    }

    public boolean isLeftTabSelected() {
        return leftTabSelected;
    }

    public boolean isMiddleTabSelected() {
        return middleTabSelected;
    }

    public boolean isRightTabSelected() {
        return rightTabSelected;
    }

    @Override
    void initLeftTab() {
        // This runs from the base constructor, before any setter can be called, so the image id
        // fields are still zero here. The proper images appear once the setters run.
        llLeft = initLayout(llLeft);
        gradientDrawableLeft = new GradientDrawable();
        Log.e(TAG, "initLeftTab: "+leftTabSelected );
        imageViewLeft= new ImageView(getContext());
        setImage(leftTabSelected,gradientDrawableLeft,imageViewLeft,imageLeftSelected,imageLeftUnSelected);
        // GradientDrawable takes eight radii as x/y pairs for top-left, top-right, bottom-right
        // and bottom-left. Only the two left corners are rounded, forming the outer edge of the
        // control.
        gradientDrawableLeft.setCornerRadii(new float[]{
                getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                0,
                0,
                0,
                0,
                getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                getResources().getDimensionPixelSize(R.dimen.corner_4dp),

        });
        LayerDrawable background = new LayerDrawable(new Drawable[]{gradientDrawableLeft});
        // The negative right inset pushes the shape 1 pixel past the tab's right edge, moving that
        // side of its stroke toward the neighbouring tab.
        background.setLayerInset(0, 0, 0, -1, 0);
        llLeft.setBackground(background);
        llLeft.addView(imageViewLeft);
        addView(llLeft);
        llLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a registered listener, clicks change nothing at all.
                if (onSelectListener != null) {
                    // The listener is called before the state changes, so inside it the
                    // isXTabSelected getters still report the previous selection.
                    onSelectListener.onSelectListener(llLeft, TAB_LEFT);
                    Log.d(TAG, "onClick:left ");
                    // The reset must come before painting the clicked tab, or the neutral fill
                    // would overwrite its brand colour. The flag is set last because the reset
                    // clears it.
                    resetAllstate();
                    setSelectedState(llLeft,gradientDrawableLeft,TAB_LEFT);
                    leftTabSelected = true;
                }
            }
        });

    }


    @Override
    void initMiddleTab() {
        llMiddle = initLayout(llMiddle);
        gradientDrawableMiddle = new GradientDrawable();
        imageViewMiddle= new ImageView(getContext());
        setImage(middleTabSelected,gradientDrawableMiddle,imageViewMiddle,imageMiddleSelected,imageMiddleUnSelected);
        LayerDrawable background = new LayerDrawable(new Drawable[]{gradientDrawableMiddle});
        // Both side insets are negative because a middle tab has neighbours on both sides. No
        // corner radii are set, so its corners stay square.
        background.setLayerInset(0, -1, 0, -1, 0);
        llMiddle.setBackground(background);
        llMiddle.addView(imageViewMiddle);
        addView(llMiddle);
        llMiddle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSelectListener != null) {
                    onSelectListener.onSelectListener(llMiddle, TAB_MIDDLE);
                    Log.d(TAG, "onClick:middle ");
                    resetAllstate();
                    setSelectedState(llMiddle,gradientDrawableMiddle,TAB_MIDDLE);
                    middleTabSelected = true;
                }
            }
        });
    }

    private LinearLayout initLayout(LinearLayout linearLayout) {
        linearLayout = new LinearLayout(getContext());
        // Weight 1 shares the spare width equally among the tabs. The passed layout is ignored and
        // a new one is always returned.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.height_32dp), 1);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER);
        return linearLayout;
    }

    @Override
    void initRightTab() {
        llRight = initLayout(llRight);
        gradientDrawableRight = new GradientDrawable();
        imageViewRight= new ImageView(getContext());
        setImage(rightTabSelected,gradientDrawableRight,imageViewRight,imageRightSelected,imageRightUnSelected);
        // Mirror of the left tab: only the top-right and bottom-right corners are rounded.
        gradientDrawableRight.setCornerRadii(new float[]{
                0,
                0,
                getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                0,
                0,
        });
        LayerDrawable background = new LayerDrawable(new Drawable[]{gradientDrawableRight});
        background.setLayerInset(0, -1, 0, 0, 0);
        llRight.setBackground(background);
        llRight.addView(imageViewRight);
        addView(llRight);
        llRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSelectListener != null) {
                    onSelectListener.onSelectListener(llRight, TAB_RIGHT);
                    resetAllstate();
                    Log.d(TAG, "onClick:right ");
                    setSelectedState(llRight,gradientDrawableRight,TAB_RIGHT);
                    rightTabSelected = true;
                }
            }
        });
    }

    private void setImage(boolean tabSelected,GradientDrawable gradientDrawable,ImageView imageView,int imageSelected,int imageUnSelected) {
        // A selected tab gets a brand fill. An unselected tab keeps the fresh drawable's unset
        // fill, so only the 1dp brand stroke shows.
        if (tabSelected) {
//          tab被选中
            gradientDrawable.setColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getBrand()));
            imageView.setImageResource(imageSelected);
            gradientDrawable.setStroke(SCUtils.dp2px(getContext(),1),Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getBrand()));
        } else {
            imageView.setImageResource(imageUnSelected);
            gradientDrawable.setStroke(SCUtils.dp2px(getContext(),1), Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getBrand()));
        }
    }

    @Override
    public void setSegmentEnable(boolean leftTabEnable, boolean middleTabEnable, boolean rightTabEnable) {
        this.leftTabEnable = leftTabEnable;
        this.middleTabEnable = middleTabEnable;
        this.rightTabEnable = rightTabEnable;
        // Only false values have an effect. A disabled tab drops its background alpha to 40 of 255
        // and its image alpha to 0.4, and stops taking clicks. Passing true later does not undo
        // this. The middle tab is skipped for two tabs because its views were never created.
        setEnableState(leftTabEnable,llLeft, imageViewLeft);
        if(tabCounts == 3){
            setEnableState(middleTabEnable,llMiddle, imageViewMiddle);
        }
        setEnableState(rightTabEnable,llRight, imageViewRight);
    }

    private void setEnableState(boolean tabEnable,LinearLayout linearLayout, ImageView imageView) {
        if (!tabEnable) {
            if(linearLayout.getBackground()!=null) {
                linearLayout.getBackground().setAlpha(40);
                imageView.setAlpha(0.4f);
            }
            linearLayout.setEnabled(false);
        }
    }

    public interface OnSelectListener {

        /**
         * Receives the clicked tab's layout and its position: TAB_LEFT 0, TAB_MIDDLE 1 or
         * TAB_RIGHT 2.
         */
        void onSelectListener(LinearLayout linearLayout, int position);

    }
    /**
     * Disabled tabs are skipped, so their look and flag stay unchanged. The middle flag is cleared
     * even on a two-tab control, where it is never used for drawing.
     */
    private void resetAllstate() {
        if(leftTabEnable) {
            initTab(llLeft, gradientDrawableLeft);
            imageViewLeft.setImageResource(imageLeftUnSelected);
            leftTabSelected = false;
        }
        if(middleTabEnable) {
            if(tabCounts == 3) {
                initTab(llMiddle, gradientDrawableMiddle);
                imageViewMiddle.setImageResource(imageMiddleUnSelected);
            }
            middleTabSelected = false;
        }
        if(rightTabEnable) {
            initTab(llRight,gradientDrawableRight);
            imageViewRight.setImageResource(imageRightUnSelected);
            rightTabSelected = false;
        }
    }

    private void initTab(LinearLayout linearLayout, GradientDrawable gradientDrawable) {
        Log.d(TAG, "initTab: +textView");
        // This is the unselected look: a neutral fill with the same brand stroke as the selected
        // look.
        gradientDrawable.setColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutralf()));
        gradientDrawable.setStroke(SCUtils.dp2px(getContext(),1), Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getBrand()));
        linearLayout.setGravity(Gravity.CENTER);
    }

    private void setSelectedState(LinearLayout linearLayout, GradientDrawable gradientDrawable, int position) {
        gradientDrawable.setColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getBrand()));
        // The image view is the layout's only child, added in initXTab, and the position chooses
        // which selected id to show.
        if(position == TAB_LEFT){
            ((ImageView)linearLayout.getChildAt(0)).setImageResource(imageLeftSelected);
        }
        else if(position == TAB_MIDDLE){
        ((ImageView)linearLayout.getChildAt(0)).setImageResource(imageMiddleSelected);
        }
        else if(position == TAB_RIGHT){
        ((ImageView)linearLayout.getChildAt(0)).setImageResource(imageRightSelected);
        }

    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
}
