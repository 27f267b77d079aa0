/*
 * A title bar built by inflating widget_title_bar into this RelativeLayout. Each constructor runs
 * init, which caches the child views that every other method relies on, so the layout must contain
 * all of those ids. The three theme methods recolor the bar, the status strip, the title, the back
 * icon and the back text together. Back navigation goes through the left container, which can also
 * take extra views, and the right container takes extra views with their own click listeners.
 */
package hik.business.ga.common.widgets.bar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import hik.business.ga.common.R;

/**
 * 标题栏
 */
public class TitleBarView extends RelativeLayout {
    private RelativeLayout titleItem;
    /**
     * A separate strip inside the inflated layout, painted by each theme so it matches the title
     * row.
     */
    private View statusBar;
    private TextView titleText;
    private ImageView titleBackIcon;
    private TextView titleBackTv;
    private LinearLayout leftContainer;
    private LinearLayout rightContainer;

    public TitleBarView(Context context) {
        super(context);
        init();
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as root attaches the layout and returns this view, so looking views up on
        // view or on this gives the same result.
        View view = View.inflate(getContext(), R.layout.widget_title_bar, this);
        titleItem = view.findViewById(R.id.title_item_view);
        statusBar = view.findViewById(R.id.status_bar_view);
        titleText = view.findViewById(R.id.title_text);
        titleBackIcon = view.findViewById(R.id.title_back_icon);
        titleBackTv = view.findViewById(R.id.title_back_text);
        leftContainer = findViewById(R.id.container_left);
        rightContainer = findViewById(R.id.container_right);

    }

    /**
     * 应用模块常用的标题背景
     */
    public void setNormalTitleTheme() {
        // The title row and the status strip share one drawable, so they read as a single
        // background.
        titleItem.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ga_common_shape_bg_title));
        statusBar.setBackgroundResource(R.drawable.ga_common_shape_bg_title);
        titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        titleBackIcon.setImageResource(R.drawable.title_back_on_click);
        titleBackTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    /**
     * 应用模块常用的白色背景
     */
    public void setWhiteTitleTheme() {
        titleItem.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        // The white theme gives the status strip a fixed grey color, not the white used for the
        // row.
        statusBar.setBackgroundColor(Color.parseColor("#ff757575"));
        titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.black222222));
        titleBackIcon.setImageResource(R.drawable.common_title_back);
        titleBackTv.setTextColor(ContextCompat.getColor(getContext(), R.color.black222222));
    }

    /**
     * 应用模块常用的黑色背景
     */
    public void setBlackTitleTheme() {
        titleItem.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
        statusBar.setBackgroundResource(R.color.black);
        titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        titleBackIcon.setImageResource(R.drawable.title_back_on_click);
        titleBackTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    /**
     * This toggles the whole title_item_view, not just titleText, and GONE also frees its space.
     */
    public void isShowTitleText(boolean isShow) {
        titleItem.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setTitleText(@StringRes int resID) {
        titleText.setText(getContext().getString(resID));
    }

    /**
     * The back text stays in its layout default until this is first called, and after that it is
     * shown even for an empty string.
     */
    public void setTitleBackText(String text) {
        titleBackTv.setVisibility(VISIBLE);
        titleBackTv.setText(text);
    }

    /**
     * The left container has no click handling until this runs, and passing null makes a click
     * finish the hosting Activity instead.
     */
    public void setBackClickListener(final OnClickListener listener) {
        leftContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    // If the context is only a wrapper around an Activity, this check fails and
                    // the click does nothing.
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            }
        });
    }

    /**
     * 加入左侧 控件
     */
    public void addLeftView(View v,OnClickListener listener){
        // setOnClickListener makes the child clickable even when the listener is null, so taps on
        // it do not reach the container's back listener.
        v.setOnClickListener(listener);
        leftContainer.addView(v);
    }

    /**
     * 加入右侧 控件
     */
    public void addRightView(View v,OnClickListener listener){
        v.setOnClickListener(listener);
        rightContainer.addView(v);
    }

    /**
     * Exposed so callers can change the back image or its visibility directly, outside the theme
     * methods.
     */
    public ImageView getTitleBackIcon() {
        return titleBackIcon;
    }
}
