/*
 * Checks two HUI widgets in a Robolectric activity. HUISwitch must report each real change of its
 * checked state, whether it comes from setChecked or a click. HuiRadioButton must lay out at a
 * fixed height of 48 dp converted to pixels.
 */
package hik.hui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsabex.hui.huiwitch.HUISwitch;

import hik.hui.radiobox.util.DeviceUtils;
import hik.hui.radiobox.view.HuiRadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HUISwitchTest {

    @Test
    public void tapTogglesAndEveryChangeIsReported() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HUISwitch sw = new HUISwitch(activity);
        activity.setContentView(sw);
        final List<Boolean> reported = new ArrayList<>();
        sw.setOnCheckedChangeListener(new HUISwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(HUISwitch buttonView, boolean isChecked) {
                reported.add(isChecked);
            }
        });

        // Setting true twice must produce one report, because the second call changes nothing. The
        // click that follows toggles back to false, so there are two reports in all.
        sw.setChecked(true);
        sw.setChecked(true);
        sw.performClick();

        assertEquals(2, reported.size());
        assertTrue(reported.get(0));
        assertEquals(false, reported.get(1));
        assertEquals(false, sw.isChecked());
    }

    @Test
    public void radioRowKeepsItsFixedHeight() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HuiRadioButton row = new HuiRadioButton(activity);
        activity.setContentView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Idling the main looper lets the pending layout pass run, so getHeight has a value.
        shadowOf(Looper.getMainLooper()).idle();

        // The row is given wrap_content, so a height equal to dip2px(48) comes from the row's own
        // measuring.
        assertEquals(DeviceUtils.dip2px(activity, 48), row.getHeight());
    }
}
