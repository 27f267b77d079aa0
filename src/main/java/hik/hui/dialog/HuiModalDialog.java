/*
 * Builds a modal dialog from a Build object in one pass. The constructor inflates a fixed layout
 * and fills the title, content, optional child view and button texts. It then hides the parts that
 * have no value. Button clicks default to dismiss, and setOnButtonClickListener can replace either
 * one later. The Build fields are read only in the constructor, so changing the builder afterwards
 * does not touch dialogs that already exist.
 */
package hik.hui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Modal confirm dialog: an optional title, a content text or a child view, and two buttons. The
 * right button has the id hui_dialog_layout2_button2. Until a listener is set, a button dismisses
 * the dialog.
 */
public class HuiModalDialog extends Dialog {

    private final TextView mTitleView;
    private final TextView mContentView;
    private final FrameLayout mChildContainer;
    private final TextView mLeftButton;
    private final TextView mRightButton;

    /**
     * Private, so instances come only from Build.build().
     */
    private HuiModalDialog(Build build) {
        super(build.context);
        // Must run before setContentView; Android throws once content has been added to the
        // window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hui_dialog_layout2);
        Window window = getWindow();
        if (window != null) {
            // The window's default background is replaced with transparent, so only the layout's
            // own drawing shows around the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mTitleView = findViewById(R.id.hui_dialog_layout2_title);
        mContentView = findViewById(R.id.hui_dialog_layout2_content);
        mChildContainer = findViewById(R.id.hui_dialog_layout2_child_container);
        mLeftButton = findViewById(R.id.hui_dialog_layout2_button1);
        mRightButton = findViewById(R.id.hui_dialog_layout2_button2);

        mTitleView.setText(build.title);
        // A null or empty title hides the title row with GONE, so it takes no space.
        mTitleView.setVisibility(TextUtils.isEmpty(build.title) ? View.GONE : View.VISIBLE);
        mContentView.setText(build.contentText);
        mContentView.setVisibility(TextUtils.isEmpty(build.contentText) ? View.GONE : View.VISIBLE);
        if (build.childView != null) {
            // The child is first removed from any earlier parent, because ViewGroup.addView throws
            // IllegalStateException for a view that already has a parent. This also means building
            // a second dialog with the same Build moves the child into the new dialog.
            if (build.childView.getParent() instanceof ViewGroup) {
                ((ViewGroup) build.childView.getParent()).removeView(build.childView);
            }
            mChildContainer.addView(build.childView);
            mChildContainer.setVisibility(View.VISIBLE);
        } else {
            mChildContainer.setVisibility(View.GONE);
        }
        // A null button text leaves the text from the layout in place.
        if (build.leftButtonText != null) {
            mLeftButton.setText(build.leftButtonText);
        }
        if (build.rightButtonText != null) {
            mRightButton.setText(build.rightButtonText);
        }
        setCancelable(build.cancelable);
        setCanceledOnTouchOutside(build.canceledOnTouchOutside);
        // Installs dismiss on both buttons, so a dialog that is shown without listeners can still
        // be closed.
        setOnButtonClickListener(null, null);
    }

    /**
     * Sets the listeners of the left and the right button; a null listener dismisses the dialog.
     */
    public void setOnButtonClickListener(View.OnClickListener left, View.OnClickListener right) {
        // A new dismiss listener is made on every call and is used for whichever side is given
        // null.
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        mLeftButton.setOnClickListener(left != null ? left : dismiss);
        mRightButton.setOnClickListener(right != null ? right : dismiss);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getContentView() {
        return mContentView;
    }

    /**
     * Collects settings for the dialog. Every setter returns this so calls can be chained, and all
     * fields are optional apart from the context.
     */
    public static class Build {
        private final Context context;
        private String title;
        private String contentText;
        private String leftButtonText;
        private String rightButtonText;
        /**
         * Both cancel flags default to true, so back and an outside touch close the dialog unless
         * turned off.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private View childView;

        public Build(Context context) {
            this.context = context;
        }

        public Build setTitle(String title) {
            this.title = title;
            return this;
        }

        public Build setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        /**
         * Either text may be null to keep the layout's text for that button.
         */
        public Build setButtonText(String left, String right) {
            this.leftButtonText = left;
            this.rightButtonText = right;
            return this;
        }

        public Build setCancleable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Build setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Build setChildView(View childView) {
            this.childView = childView;
            return this;
        }

        /**
         * Each call makes a new dialog from the current fields.
         */
        public HuiModalDialog build() {
            return new HuiModalDialog(this);
        }
    }
}
