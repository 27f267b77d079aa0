package hik.hui.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HUIPrimaryButtonTest {

    @Test
    public void disabledButtonShowsTheDisabledColour() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HUIPrimaryButton button = new HUIPrimaryButton(activity, Robolectric.buildAttributeSet().build());
        final int[] clicks = {0};
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        assertEquals(Color.WHITE, button.getCurrentTextColor());
        int enabledBackground = backgroundColor(button);

        button.setEnabled(false);
        assertNotEquals(enabledBackground, backgroundColor(button));

        button.setEnabled(true);
        button.performClick();
        assertEquals(1, clicks[0]);
        assertEquals(enabledBackground, backgroundColor(button));
    }

    private static int backgroundColor(View view) {
        return ((android.graphics.drawable.GradientDrawable) view.getBackground().getCurrent()).getColor().getDefaultColor();
    }
}
