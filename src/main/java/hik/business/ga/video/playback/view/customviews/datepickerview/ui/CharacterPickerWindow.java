/*
 * All views are built in code: a vertical layout holding three equal-width NumberPicker wheels and
 * an OK button. setPicker fills the wheels and keeps the string lists, because each wheel's value
 * is only an index into its list. setSelectOptions picks indices and show places the window. The
 * OK button runs confirm, which reads the three indices back through the lists and hands strings
 * to the listener. setPicker should come before setSelectOptions, since each index is clamped to
 * the wheel's current range.
 */
package hik.business.ga.video.playback.view.customviews.datepickerview.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Pop-up with three wheels (year, month, day) and a confirm button, shown below a view.
 */
public class CharacterPickerWindow extends PopupWindow {

    private final Activity mActivity;

    private final NumberPicker mYearPicker;

    private final NumberPicker mMonthPicker;

    private final NumberPicker mDayPicker;

    /**
     * These start empty, so confirm before setPicker only dismisses the window.
     */
    private List<String> mYears = new ArrayList<>();

    private List<String> mMonths = new ArrayList<>();

    private List<String> mDays = new ArrayList<>();

    private OptionsWindowHelper.OnOptionsSelectListener mListener;

    private View mAnchor;

    public CharacterPickerWindow(Activity activity, Calendar calendar) {
        super(activity);
        mActivity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        mYearPicker = newPicker(wheels);
        mMonthPicker = newPicker(wheels);
        mDayPicker = newPicker(wheels);
        root.addView(wheels);
        Button confirm = new Button(activity);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        root.addView(confirm);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private NumberPicker newPicker(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(mActivity);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus, so the
        // values are only scrolled and never typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Width 0 with weight 1 gives each of the three wheels a third of the row.
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    void setOnOptionsSelectListener(OptionsWindowHelper.OnOptionsSelectListener listener) {
        mListener = listener;
    }

    void setPicker(List<String> years, List<String> months, List<String> days) {
        mYears = years;
        mMonths = months;
        mDays = days;
        fill(mYearPicker, years);
        fill(mMonthPicker, months);
        fill(mDayPicker, days);
    }

    private static void fill(NumberPicker picker, List<String> values) {
        // A null or empty list leaves that wheel as it was.
        if (values == null || values.isEmpty()) {
            return;
        }
        // Displayed values are cleared before the range changes, so a new range never meets an
        // older, shorter array. For 12 months the range becomes 0 to 11, one index per string.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.size() - 1);
        picker.setDisplayedValues(values.toArray(new String[0]));
    }

    /** The view the window shows below. */
    public void setHeight(View anchor) {
        // Overloads PopupWindow.setHeight(int) by parameter type; it only stores the anchor and
        // does not change the height.
        mAnchor = anchor;
    }

    public void setSelectOptions(int yearIndex, int monthIndex, int dayIndex) {
        // Each index is clamped into the wheel's range, so -1 becomes 0 and an index past the end
        // becomes the last item; day index 40 on 31 days becomes 30, which shows day 31.
        mYearPicker.setValue(Math.max(0, Math.min(yearIndex, mYearPicker.getMaxValue())));
        mMonthPicker.setValue(Math.max(0, Math.min(monthIndex, mMonthPicker.getMaxValue())));
        mDayPicker.setValue(Math.max(0, Math.min(dayIndex, mDayPicker.getMaxValue())));
    }

    public void show() {
        // Without an anchor the window sits at the bottom of the activity's decor view; with one
        // it drops down below the anchor.
        View anchor = mAnchor != null ? mAnchor : mActivity.getWindow().getDecorView();
        if (mAnchor != null) {
            showAsDropDown(anchor);
        } else {
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    /** Hands the picked date to the listener; a day past the month's end becomes its last day. */
    void confirm() {
        // An empty list leaves nothing to read, so the window just closes without calling the
        // listener.
        if (mYears.isEmpty() || mMonths.isEmpty() || mDays.isEmpty()) {
            dismiss();
            return;
        }
        String year = mYears.get(mYearPicker.getValue());
        String month = mMonths.get(mMonthPicker.getValue());
        int day = Integer.parseInt(mDays.get(mDayPicker.getValue()));
        Calendar c = Calendar.getInstance();
        // clear drops the current time, so only the picked year and month, with day 1, decide the
        // month's length. The month text is 1-based, while Calendar months are 0-based.
        c.clear();
        c.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
        // For example, February of a non-leap year has 28 days, so a picked 31 is sent as 28; year
        // and month go out as the wheel strings.
        day = Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        dismiss();
        if (mListener != null) {
            mListener.onOptionsSelect(year, month, String.valueOf(day));
        }
    }
}
