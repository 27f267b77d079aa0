/*
 * Shows one of three states inside a vertical, centred panel: a loading spinner, an error image
 * with text, or an empty-data image with text. The constructor inflates the child views and reads
 * the images, texts and starting state from XML attributes, falling back to default drawables and
 * strings when they are absent. Each show method first hides every child through hideAll and then
 * reveals one group, so only one state is visible at a time, and it also makes the panel itself
 * visible. isShowing reports the panel's own visibility, while isLoading reads only the spinner.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import hik.common.isms.basic.R;
import hik.common.isms.basic.utils.ISMSUtils;

public class ISMSEmptyView extends LinearLayout {

    /**
     * Spinner shown alone in the loading state; isLoading reads its visibility.
     */
    private ProgressBar mLoadingView;

    private ImageView mErrorImageView;

    private TextView mErrorTextView;

    private ImageView mEmptyImageView;

    private TextView mEmptyTextView;


    public ISMSEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public ISMSEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ISMSEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        // init must run first because the attribute values below are applied straight to the child
        // views it looks up.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ISMSEmptyView);
        int ismsErrorSrcId = typedArray.getResourceId(R.styleable.ISMSEmptyView_isms_error_src, R.drawable.isms_default_error_md);
        String ismsErrorText = typedArray.getString(R.styleable.ISMSEmptyView_isms_error_text);
        int ismsEmptySrcId = typedArray.getResourceId(R.styleable.ISMSEmptyView_isms_empty_src, R.drawable.isms_default_no_data_md);
        String ismsEmptyText = typedArray.getString(R.styleable.ISMSEmptyView_isms_empty_text);
        // The starting state is chosen by comparing isms_show against Gravity constants: TOP
        // selects loading, BOTTOM selects error, and FILL_VERTICAL or any other value selects
        // empty, which is also what a missing attribute gives.
        int ismsSrc = typedArray.getInteger(R.styleable.ISMSEmptyView_isms_show, Gravity.FILL_VERTICAL);
        typedArray.recycle();
        mErrorImageView.setImageResource(ismsErrorSrcId);
        // An empty or missing error text falls back to the partly coloured message built by
        // getErrorContent.
        mErrorTextView.setText(TextUtils.isEmpty(ismsErrorText) ? getErrorContent() : ismsErrorText);
        mEmptyImageView.setImageResource(ismsEmptySrcId);
        mEmptyTextView.setText(TextUtils.isEmpty(ismsEmptyText) ? ISMSUtils.getString(R.string.isms_no_data) : ismsEmptyText);
        switch (ismsSrc) {
            case Gravity.TOP:
                hideAll();
                mLoadingView.setVisibility(VISIBLE);
                break;
            case Gravity.BOTTOM:
                hideAll();
                mErrorImageView.setVisibility(VISIBLE);
                mErrorTextView.setVisibility(VISIBLE);
                break;

            case Gravity.FILL_VERTICAL:
                hideAll();
                mEmptyImageView.setVisibility(VISIBLE);
                mEmptyTextView.setVisibility(VISIBLE);
                break;
            default:
                hideAll();
                mEmptyImageView.setVisibility(VISIBLE);
                mEmptyTextView.setVisibility(VISIBLE);
                break;
        }

    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflating with this as the root attaches the layout's children directly to the panel, so
        // the findViewById calls below find them.
        inflate(getContext(), R.layout.isms_layout_empty_failed_view, this);
        mLoadingView = findViewById(R.id.loading_progress);
        mErrorImageView = findViewById(R.id.loaded_error_image);
        mErrorTextView = findViewById(R.id.error_text);
        mEmptyImageView = findViewById(R.id.loaded_empty_image);
        mEmptyTextView = findViewById(R.id.empty_text);
    }

    private void hideAll() {
        mLoadingView.setVisibility(GONE);
        mErrorImageView.setVisibility(GONE);
        mErrorTextView.setVisibility(GONE);
        mEmptyImageView.setVisibility(GONE);
        mEmptyTextView.setVisibility(GONE);
    }

    public void showLoading() {
        hideAll();
        mLoadingView.setVisibility(VISIBLE);
        // The panel itself is made visible too, because a caller may have hidden it and hideAll
        // only touches the children.
        setVisibility(VISIBLE);
    }

    public void showEmptyView() {
        hideAll();
        mEmptyImageView.setVisibility(VISIBLE);
        mEmptyTextView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void showErrorView() {
        hideAll();
        mErrorImageView.setVisibility(VISIBLE);
        mErrorTextView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void setEmptyImageRes(int resId) {
        mEmptyImageView.setImageResource(resId);
    }

    public void setEmptyText(int emptyResId) {
        mEmptyTextView.setText(emptyResId);
    }

    /**
     * @return boolean 是否显示中
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * True while the loading state is selected, even if the panel itself is currently hidden.
     */
    public boolean isLoading() {
        return mLoadingView.getVisibility() == VISIBLE;
    }

    /**
     * Only the error text receives the listener; the error image does not.
     */
    public void setErrorTextClickListener(@Nullable View.OnClickListener onClickListener) {
        mErrorTextView.setOnClickListener(onClickListener);
    }

    /**
     * Builds the error message with the resume phrase coloured. The phrase is located inside the
     * full message, the text before and after it stays plain, and the phrase is wrapped in a font
     * tag carrying the info colour. For example, with message "ABxyCD" and phrase "xy", index is 2
     * and length 2, so startStr is "AB", the coloured part is "xy" and lastStr is "CD". The phrase
     * must occur in the message, since index goes straight into substring.
     */
    private Spanned getErrorContent() {
        String errorContent = getContext().getString(R.string.isms_load_error_resume);
        String errorResume = getContext().getString(R.string.isms_resume);
        int index = errorContent.indexOf(errorResume);
        int length = errorResume.length();
        String startStr = errorContent.substring(0, index);
        int infoColor = ContextCompat.getColor(getContext(), R.color.hui_info);
        String lastStr = errorContent.substring(index + length);
        return Html.fromHtml(startStr + "<font color=" + infoColor + ">" + errorContent.substring(index, index + length) + "</font>" + lastStr);
    }
}
