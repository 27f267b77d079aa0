/*
 * Checks the HUI buttons in a Robolectric activity: the primary button's text and background
 * colours across disable and enable, and the icon button's measuring, ellipsizing, text drawing
 * and label paint. The helpers build an icon button with a 48 px icon and a given alignment, make
 * AT_MOST measure specs, and read the colour of the background's current drawable. Text checks
 * draw the view on an anonymous Canvas whose drawText only records its arguments, so they see what
 * the view asked to draw rather than pixels.
 */
package hik.hui.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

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
        // The enabled background colour is recorded so it can be compared after the state changes.
        assertEquals(Color.WHITE, button.getCurrentTextColor());
        int enabledBackground = backgroundColor(button);

        // Disabling must change the colour of the background's current drawable. Re-enabling must
        // bring back the exact recorded colour, and a click on the re-enabled button must reach
        // the listener once.
        button.setEnabled(false);
        assertNotEquals(enabledBackground, backgroundColor(button));

        button.setEnabled(true);
        button.performClick();
        assertEquals(1, clicks[0]);
        assertEquals(enabledBackground, backgroundColor(button));
    }

    @Test
    public void iconButtonWrapsItsContentWithinTheParent() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HUIIconButton sideBySide = iconButton(activity, "3", "Scan");
        sideBySide.measure(atMost(1000), atMost(1000));
        Paint paint = new Paint();
        paint.setTextSize(sideBySide.getTextSize());
        // Under AT_MOST 1000 the button wraps its content. Its height is the larger of the 48 px
        // icon and the text line height (descent minus ascent at the button's text size), plus
        // vertical padding. For example, with a 20 px line the icon wins, giving 48 plus padding.
        int textHeight = (int) (paint.descent() - paint.ascent());
        assertEquals(Math.max(48, textHeight) + sideBySide.getPaddingTop() + sideBySide.getPaddingBottom(),
                sideBySide.getMeasuredHeight());

        String label = "A label far too long for a narrow slot";
        // limit is half the label's natural width, so the label cannot fit. The button must take
        // exactly that width and draw a first string ending in an ellipsis.
        int limit = (int) paint.measureText(label) / 2;
        HUIIconButton stacked = iconButton(activity, "0", label);
        // The icon bitmap is set in code before measuring, so the constrained measure includes it.
        stacked.setIcon(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        stacked.measure(atMost(limit), atMost(1000));
        stacked.layout(0, 0, stacked.getMeasuredWidth(), stacked.getMeasuredHeight());
        assertEquals(limit, stacked.getMeasuredWidth());
        assertTrue(drawnText(stacked).get(0).endsWith("..."));
    }

    @Test
    public void iconSetInCodeBringsTheTextWithIt() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HUIIconButton button = iconButton(activity, "0", "Scan");
        // The button is attached and laid out before setIcon, then idled again. Drawing must still
        // yield the label exactly once, so the later icon change neither drops the text nor draws
        // it twice.
        activity.setContentView(button);
        shadowOf(Looper.getMainLooper()).idle();

        button.setIcon(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[Scan]", drawnText(button).toString());
    }

    @Test
    public void iconButtonLabelIsFilledInTheColourSet() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The icon comes from the attribute set, and the colour is set only after layout. The
        // first drawText call must use a fill paint in that colour.
        HUIIconButton button = new HUIIconButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.btn_icon, "@drawable/elsphone_img_alarm").build());
        button.setText("Scan");
        activity.setContentView(button);
        shadowOf(Looper.getMainLooper()).idle();
        button.setPrimaryTextColor(Color.BLUE);

        final List<Paint> paints = new ArrayList<>();
        button.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // A copy keeps the style and colour as they were at this call, even if the view
                // changes the same Paint afterwards.
                paints.add(new Paint(paint));
            }
        });
        assertEquals(Paint.Style.FILL, paints.get(0).getStyle());
        assertEquals(Color.BLUE, paints.get(0).getColor());
    }

    private static HUIIconButton iconButton(AppCompatActivity activity, String align, String text) {
        HUIIconButton button = new HUIIconButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.btn_iconWidth, "48px")
                .addAttribute(R.attr.btn_iconHeight, "48px")
                .addAttribute(R.attr.btn_textAlign, align)
                .build());
        button.setText(text);
        return button;
    }

    private static int atMost(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST);
    }

    /**
     * Draws onto a 200 by 200 canvas whose drawText only records the string, so the list holds
     * every text the view draws, in call order.
     */
    private static List<String> drawnText(View view) {
        final List<String> texts = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    /**
     * Expects the background's current drawable to be a GradientDrawable, since the cast fails
     * otherwise. Only the default colour of its colour list is compared.
     */
    private static int backgroundColor(View view) {
        return ((android.graphics.drawable.GradientDrawable) view.getBackground().getCurrent()).getColor().getDefaultColor();
    }
}
