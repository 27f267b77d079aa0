/*
 * Exercises the seek bars in a Robolectric activity: drag and release callbacks, drawing with and
 * without a thumb attribute, whether a dragged thumb keeps its place when the bar is measured
 * again, whether a cancelled drag still reports a release, the height a new thumb gives the bar,
 * and the text colours of the video bar. measureAndDraw measures a bar at 600 by 60, lays it out
 * and renders it into a bitmap that the pixel tests read. Those tests run in native graphics mode,
 * so the bitmap holds real paint. Touch events are dispatched directly, all with the same
 * timestamp.
 */
package hik.hui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import hik.com.hui.huiseekbar.HuiDiscreteSeekBar;
import hik.com.hui.huiseekbar.HuiIntervalSeekBar;
import hik.com.hui.huiseekbar.HuiSeekBar;
import hik.com.hui.huiseekbar.HuiVideoSeekBar;
import hik.com.hui.huiseekbar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HuiVideoSeekBarTest {

    @Test
    public void dragReportsProgressAndRelease() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Built with a thumb image from the progressDrawable attribute. The text space, the range
        // 0 to 100 and the two time labels are set before the first measure.
        HuiVideoSeekBar seekBar = new HuiVideoSeekBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.progressDrawable, "@mipmap/hui_seek_current_node").build());
        seekBar.setTextWidthSpace(100);
        seekBar.setMinValue(0);
        seekBar.setMaxValue(100);
        seekBar.setText("00:00", "01:40");
        final List<Integer> progress = new ArrayList<>();
        final int[] released = {0};
        seekBar.setProcessCallBack(new HuiVideoSeekBar.ProcessCallBack() {
            @Override
            public void scrollTo(int currentPosition, int barWidth) {
            }

            @Override
            public void process(int process) {
                progress.add(process);
            }

            @Override
            public void release() {
                released[0]++;
            }
        });
        // Measuring and laying out at 600 px wide fixes the line edges that the touch positions
        // below are computed from.
        seekBar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        seekBar.layout(0, 0, 600, 60);
        // middle is the centre of the track between the two edges. For any edge e, e + (600 - 2e)
        // / 2 = 300, so the down event lands at 50 of the 0 to 100 range.
        int edge = seekBar.getLineEdges();
        int middle = edge + (600 - 2 * edge) / 2;

        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, middle, 30, 0));
        // x 10000 is far past the right edge, so the move clamps to the maximum of 100.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10000, 30, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10000, 30, 0));

        // The first report comes from the down event at the centre and the second from the clamped
        // move. Only these two indexes are checked, so whatever the up event adds beyond its
        // single release is not constrained.
        assertEquals(Integer.valueOf(50), progress.get(0));
        assertEquals(Integer.valueOf(100), progress.get(1));
        assertEquals(1, released[0]);
    }

    /**
     * requestLayout before measuring forces a real measure even when the specs are unchanged from
     * an earlier measure. The thumb-position tests need this when they draw a second time.
     */
    private static Bitmap measureAndDraw(View bar) {
        bar.requestLayout();
        bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        // The bitmap is sized from the measured dimensions rather than from the 600 by 60 specs,
        // because a bar may set its own height. The discrete test reads y 90, which exists only if
        // that bar measures taller than 60.
        Bitmap picture = Bitmap.createBitmap(bar.getMeasuredWidth(), bar.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(picture));
        return picture;
    }

    @Test
    public void barsWithoutTheThumbAttributeDraw() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AttributeSet noThumb = Robolectric.buildAttributeSet().build();
        measureAndDraw(new HuiSeekBar(activity, noThumb));
        measureAndDraw(new HuiVideoSeekBar(activity, noThumb));
        measureAndDraw(new HuiIntervalSeekBar(activity, noThumb));
    }

    @Test
    public void barsMadeInCodeDraw() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        measureAndDraw(new HuiDiscreteSeekBar(activity));
        measureAndDraw(new HuiIntervalSeekBar(activity));
        HuiVideoSeekBar video = new HuiVideoSeekBar(activity);
        video.setText("00:00", "01:40");
        measureAndDraw(video);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDraggedThumbStaysWhereItWasLeftAfterAMeasure() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AttributeSet thumb = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.progressDrawable, "@mipmap/hui_seek_current_node").build();
        // Both bars get the same thumb. Down and up at x 600, the right end, move the thumb there,
        // and the second measureAndDraw remeasures before the pixel at x 300 is read. If the
        // measure reset the thumb, that pixel would not show the overlay colour.
        for (View bar : new View[]{new HuiSeekBar(activity, thumb), new HuiVideoSeekBar(activity, thumb)}) {
            measureAndDraw(bar);
            long now = SystemClock.uptimeMillis();
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, 30, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 600, 30, 0));
            Bitmap picture = measureAndDraw(bar);
            // the track left of the thumb, halfway along, has the overlay colour
            assertEquals(Color.RED, picture.getPixel(300, picture.getHeight() / 2));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDiscreteThumbStaysOnItsNodeAfterAMeasure() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HuiDiscreteSeekBar bar = new HuiDiscreteSeekBar(activity);
        measureAndDraw(bar);
        long now = SystemClock.uptimeMillis();
        // Down and up at x 350, with no move in between, release the thumb between nodes rather
        // than on one.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 350, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 350, 30, 0));
        Bitmap picture = measureAndDraw(bar);
        // let go nearest the node 50 (x 300), the thumb stays there: the track right of it keeps
        // the default colour
        assertEquals(Color.parseColor("#CCCCCC"), picture.getPixel(325, 90));
    }

    @Test
    public void aDragThatAParentTakesEndsWithARelease() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final int[] released = {0};
        HuiSeekBar bar = new HuiSeekBar(activity);
        bar.setProcessCallBack(new HuiSeekBar.ProcessCallBack() {
            @Override
            public void scrollTo(int touchX, int barWidth) {
            }

            @Override
            public void release() {
                released[0]++;
            }

            @Override
            public void process(int process) {
            }
        });
        HuiVideoSeekBar video = new HuiVideoSeekBar(activity);
        video.setProcessCallBack(new HuiVideoSeekBar.ProcessCallBack() {
            @Override
            public void scrollTo(int currentPosition, int barWidth) {
            }

            @Override
            public void process(int process) {
            }

            @Override
            public void release() {
                released[0]++;
            }
        });
        // Each bar gets a down at 300 and a move to 400, which start a drag, and then
        // ACTION_CANCEL instead of ACTION_UP. One release per bar makes the expected two.
        for (View seekBar : new View[]{bar, video}) {
            measureAndDraw(seekBar);
            long now = SystemClock.uptimeMillis();
            seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 30, 0));
            seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 400, 30, 0));
            seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 400, 30, 0));
        }
        assertEquals(2, released[0]);
    }

    @Test
    public void aNewVideoThumbSizesTheBar() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HuiVideoSeekBar bar = new HuiVideoSeekBar(activity);
        // Swaps in a different thumb and disabled image after construction. The following measure
        // with an unspecified height then shows whether the bar's height follows the new thumb.
        bar.setDrawableRes(R.mipmap.hui_seek_msg, R.mipmap.hui_seek_point_disable);
        bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // the new thumb is 32 px tall (the old one 24), and the bar adds 30 px of room
        assertEquals(62, bar.getMeasuredHeight());
    }

    /**
     * Scans the left 100 columns, where the left label sits, for a pixel of the given colour.
     * OR-ing in full alpha matches on RGB alone, so antialiased text pixels with partial alpha
     * still count.
     */
    private static boolean drawsIn(Bitmap picture, int color) {
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                if ((picture.getPixel(x, y) | 0xFF000000) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void videoTextTakesTheColoursSetAfterConstruction() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HuiVideoSeekBar bar = new HuiVideoSeekBar(activity);
        bar.setText("00:00", "01:40");
        // The colours are set after construction and after the text. The enabled bar must draw its
        // left label in the normal colour, and once disabled the next draw must use the disabled
        // colour.
        bar.setTextColorNormal(Color.GREEN);
        bar.setTextColorDisable(Color.BLUE);
        // the left text, drawn from x 10, is in the set colour
        assertTrue(drawsIn(measureAndDraw(bar), Color.GREEN));
        bar.setEnabled(false);
        assertTrue(drawsIn(measureAndDraw(bar), Color.BLUE));
    }
}
