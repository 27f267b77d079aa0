/*
 * Checks the live view's controls on cameras playing in the main screen's windows. setUp edits the
 * shared input so that Gate east allows talk and PTZ and Gate west has only the preview right, and
 * adds c-3 and c-4 so four cameras can fill four windows. play picks a camera in the region tree,
 * waits until it plays and closes the picker. Touches are built as raw MotionEvents and the main
 * looper is idled by hand. PTZ results are read back from the commands and presets the stub server
 * has kept. fullScreenWithPtz sets the landscape state that the swipe tests need.
 */
package hik.bussiness.isms.vmsphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import hik.business.ga.video.VideoTestSupport;
import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.bussiness.isms.vmsphone.preview.PreviewWindowView;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.hi.core.function.media.manager.HiMediaManager;
import hik.common.isms.player.bean.StreamType;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.hui.edittext.HuiCornerEditText;
import stubs.server.StubServer;

/** The live controls capture, record, talk, switch quality, turn the camera by the PTZ knob and save a preset; in full screen a swipe turns the camera; PTZ is refused where the camera does not grant it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class LiveControlsTest {

    private PortalTestEnv env;
    private TabMainActivity main;
    private View root;

    @Before
    public void setUp() throws Exception {
        // The replace calls only change the input when INPUT holds these exact strings. The second
        // one closes Gate west's object early and adds Gate south and Gate north to the same
        // region r-2.
        env = PortalTestEnv.start(VmsTestSupport.INPUT.replace("\"name\": \"Gate east\",", "\"name\": \"Gate east\", \"talk\": true, \"capabilitySet\": \"@vss@ptz@\",").replace(
                "\"name\": \"Gate west\", \"regionIndexCode\": \"r-2\"",
                "\"name\": \"Gate west\", \"regionIndexCode\": \"r-2\", \"auths\": [\"preview\"]},"
                + " {\"indexCode\": \"c-3\", \"name\": \"Gate south\", \"regionIndexCode\": \"r-2\"},"
                + " {\"indexCode\": \"c-4\", \"name\": \"Gate north\", \"regionIndexCode\": \"r-2\""));
        main = VmsTestSupport.signIn(env);
        root = VmsTestSupport.liveView(main);
    }

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    /**
     * The wait comes before the picker is closed, so the window returned is already playing.
     */
    private PreviewWindowView play(String camera) throws Exception {
        VmsTestSupport.pick(root, "Campus", "North gate", camera);
        PreviewWindowView window = (PreviewWindowView) VmsTestSupport.window(root);
        VideoTestSupport.await("playing", () -> window.getPlayerStatus() == PlayerStatus.PLAYING);
        VmsTestSupport.closePicker(root);
        return window;
    }

    /** On a phone's screen, where the portrait PTZ panel with its knob fits below the window. */
    @Test
    public void controlsOfThePlayingCamera() throws Exception {
        PreviewWindowView window = play("Gate east");
        VideoTestSupport.press(root.findViewById(R.id.isms_video_preview_capture_view));
        HiMediaManager media = HiMediaManager.getInstance();
        media.loadMediaFiles();
        // Sums the sizes of every list in the media map, so this counts one file in total across
        // all groups.
        assertEquals(1, media.getMediaFiles().values().stream().mapToLong(List::size).sum());

        View record = root.findViewById(R.id.isms_video_preview_record_view);
        VideoTestSupport.press(record);
        assertTrue(window.isRecording());
        assertTrue(record.isSelected());
        VideoTestSupport.press(record);
        assertFalse(window.isRecording());

        VideoTestSupport.press(root.findViewById(R.id.isms_video_preview_talk_view));
        // Status 1 is taken as talking; the second press must bring it to anything else.
        VideoTestSupport.await("talking", () -> window.getVoiceTalkStatus() == 1);
        VideoTestSupport.press(root.findViewById(R.id.isms_video_preview_talk_view));
        VideoTestSupport.await("talk ended", () -> window.getVoiceTalkStatus() != 1);

        // the window's control bar, shown afresh by a tap on the window (a first tap hides it where
        // it is still up, as it stays ten seconds after the last press), switches the quality
        View swap = root.findViewById(R.id.isms_video_preview_swap_stream_view);
        if (swap.isShown()) {
            VmsTestSupport.tap(window);
        }
        VmsTestSupport.tap(window);
        VideoTestSupport.press(swap);
        VideoTestSupport.press(root.findViewById(R.id.quality_high_layout));
        VideoTestSupport.await("high quality", () -> window.getStreamType() == StreamType.MAIN_STREAM_HIGH
                && window.getPlayerStatus() == PlayerStatus.PLAYING);

        // PTZ: the knob, and a preset saved on the camera under a name
        VideoTestSupport.await("rights", () -> window.queryHaveControl("ptzControl"));
        VideoTestSupport.press(root.findViewById(R.id.isms_video_preview_ptz_view));
        assertTrue(window.isPtzVisible());
        View panel = root.findViewById(R.id.isms_video_layout_ptz_control_view);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // the knob, dragged from its centre up to the ring, draws in the panel with its up arrow selected,
        // turns the camera up (21) and stops it after the lift
        View knob = root.findViewById(R.id.isms_video_ptz_handshake_view);
        // Until layout, the knob's size and location are zero and the touch points below would be
        // wrong.
        VideoTestSupport.await("knob laid out", () -> knob.getHeight() > 0);
        // a finger on the screen: the touches go through the whole window to whatever lies on top
        View screen = knob.getRootView();
        // Positions are in window coordinates, so events sent to the root view reach the knob
        // through normal hit testing. x is the knob's horizontal centre.
        int[] at = new int[2];
        knob.getLocationInWindow(at);
        float x = at[0] + knob.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, at[1] + knob.getHeight() / 2f, 0));
        // The move ends at the knob's top edge straight above its centre, which is a drag upward.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, at[1], 0));
        // Idling runs work posted by the move, such as the redraw, before the panel is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap drawn = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
        panel.draw(new Canvas(drawn));
        // The shadow bitmap records what was drawn on it, so its description names the drawable
        // resources used.
        assertTrue(shadowOf(drawn).getDescription().contains("arrow_up_black_sel"));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, at[1], 0));
        // Action 0 is start and 1 is stop, as the ptz helper takes them; both must exist for
        // command 21.
        VideoTestSupport.await("up started and stopped", () -> ptz(0, 21) && ptz(1, 21));
        VideoTestSupport.press(root.findViewById(R.id.ptz_preset_point_button));
        VideoTestSupport.await("presets", () -> root.findViewById(R.id.ptz_pop_preset_set).isShown());
        VideoTestSupport.press(root.findViewById(R.id.ptz_pop_preset_set));
        HuiCornerEditText name = root.findViewById(R.id.input_preset_name_edit);
        name.getEditText().setText("Door");
        VideoTestSupport.press(root.findViewById(R.id.confirm_text));
        // The preset is read from the stub server's presets list by its name, not from the screen.
        VideoTestSupport.await("preset kept", () -> env.server.find("presets", "name", "Door") != null);
        assertEquals("c-1", StubServer.text(env.server.find("presets", "name", "Door"), "cameraIndexCode"));
    }

    /** Whether the server got a PTZ command with this action (0 start, 1 stop) and command. */
    private boolean ptz(int action, int command) {
        // The list is read while holding env.server's monitor, which serialises this loop with any
        // code that synchronises on the same server.
        synchronized (env.server) {
            for (JsonElement e : env.server.list("ptzCommands")) {
                // Each entry's params object must have integer action and command fields, or
                // getAsInt fails.
                JsonObject p = e.getAsJsonObject().getAsJsonObject("params");
                if (p.get("action").getAsInt() == action && p.get("command").getAsInt() == command) {
                    return true;
                }
            }
        }
        return false;
    }

    /** PTZ shows its window alone; back at four windows, the other three play again. */
    @Test
    public void otherWindowsPlayAgainAfterPtz() throws Exception {
        WindowGroup group = root.findViewById(R.id.window_group);
        List<WindowItemView> windows = group.getWindowGroupAdapter().getWindowItemStructAllList();
        String[] cameras = {"Gate south", "Gate north", "Gate west", "Gate east"};
        // Filling from the last window to the first leaves window 0 selected and playing Gate
        // east, the camera with PTZ. Each play must land in the window just tapped.
        for (int i = 3; i >= 0; i--) {
            VmsTestSupport.tap(windows.get(i));
            assertEquals(windows.get(i), play(cameras[i]));
        }
        PreviewWindowView first = (PreviewWindowView) windows.get(0);
        VideoTestSupport.await("rights", () -> first.queryHaveControl("ptzControl"));
        VideoTestSupport.press(root.findViewById(R.id.isms_video_preview_ptz_view));
        // Only windows 1 to 3 are checked; window 0 keeps its camera for PTZ.
        VideoTestSupport.await("others stopped", () -> status(windows, PlayerStatus.STOPPED));
        // Closing PTZ and then choosing the four-window layout is the path back; the others must
        // reach PLAYING again.
        VideoTestSupport.press(root.findViewById(R.id.isms_image_cancel));
        VideoTestSupport.press(root.findViewById(R.id.isms_video_preview_model_four_view));
        VideoTestSupport.await("others play again", () -> status(windows, PlayerStatus.PLAYING));
    }

    /** Full screen with PTZ on: a swipe to the right on the window turns the camera right, and its arrow runs. */
    @Test
    public void fullScreenSwipeTurnsTheCamera() throws Exception {
        PreviewWindowView window = play("Gate east");
        fullScreenWithPtz(window);

        long t = SystemClock.uptimeMillis();
        // The swipe starts a quarter of the way across at mid height and moves 100 px right, so it
        // stays inside the window.
        float x = window.getWidth() / 4f;
        float y = window.getHeight() / 2f;
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + 100, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + 100, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The right arrow's background is an AnimationDrawable, and it must be running once the
        // looper has idled after the lift.
        assertTrue(((AnimationDrawable) window.findViewById(R.id.arrow_right).getBackground()).isRunning());
        VideoTestSupport.await("the turn", () -> env.server.find("ptzCommands", "cameraIndexCode", "c-1") != null);
        // The first command stored for c-1 must be 24, the value this test expects for a turn to
        // the right.
        assertEquals(24, env.server.find("ptzCommands", "cameraIndexCode", "c-1").getAsJsonObject("params").get("command").getAsInt());
    }

    /**
     * True only when windows 1, 2 and 3 all have the given status; window 0 is never looked at.
     * The list needs at least four entries.
     */
    private static boolean status(List<WindowItemView> windows, int status) {
        for (int i = 1; i < 4; i++) {
            if (((PreviewWindowView) windows.get(i)).getPlayerStatus() != status) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void ptzRefusedWithoutRight() throws Exception {
        PreviewWindowView window = play("Gate west");
        // Waiting for the preview right means the rights have loaded, so a refusal comes from the
        // missing ptzControl right rather than from rights not yet known.
        VideoTestSupport.await("rights", () -> window.queryHaveControl("preview"));
        VideoTestSupport.press(root.findViewById(R.id.isms_video_preview_ptz_view));
        assertFalse(window.isPtzVisible());
        assertEquals(View.GONE, root.findViewById(R.id.isms_video_layout_ptz_control_view).getVisibility());
    }

    /** Two quick drags on the PTZ knob, up and then right before the first stop is sent: each is stopped in its own direction. */
    @Test
    public void quickSecondDragOnTheKnobStopsEachDirection() throws Exception {
        PreviewWindowView window = play("Gate east");
        VideoTestSupport.await("rights", () -> window.queryHaveControl("ptzControl"));
        VideoTestSupport.press(root.findViewById(R.id.isms_video_preview_ptz_view));
        View knob = root.findViewById(R.id.isms_video_ptz_handshake_view);
        VideoTestSupport.await("knob laid out", () -> knob.getHeight() > 0);
        View screen = knob.getRootView();
        int[] at = new int[2];
        knob.getLocationInWindow(at);
        float x = at[0] + knob.getWidth() / 2f;
        float y = at[1] + knob.getHeight() / 2f;
        // Two ends from the knob's centre: the top edge for up, and one pixel inside the right
        // edge at centre height for right.
        float[][] ends = {{x, at[1]}, {at[0] + knob.getWidth() - 1, y}};
        long t = SystemClock.uptimeMillis();
        for (float[] end : ends) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, end[0], end[1], 0));
            // The looper idles only between move and lift, so the first lift's stop is still
            // pending when the second drag begins.
            shadowOf(Looper.getMainLooper()).idle();
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, end[0], end[1], 0));
        }
        VideoTestSupport.await("up and right stopped", () -> ptz(1, 21) && ptz(1, 24));
        // No stop may carry command 0; each stop must name its own direction, 21 or 24.
        assertFalse(ptz(1, 0));
    }

    /** Full screen with PTZ on: a two-finger touch the system cancels leaves the next one-finger swipe turning the camera. */
    @Test
    public void swipeAfterCancelledTwoFingerTouchTurnsTheCamera() throws Exception {
        PreviewWindowView window = play("Gate east");
        fullScreenWithPtz(window);

        long t = SystemClock.uptimeMillis();
        float x = window.getWidth() / 4f;
        float y = window.getHeight() / 2f;
        // Two pointers with ids 0 and 1, the second 200 px to the right of the first at the same
        // height.
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            fingers[i].id = i;
            at[i].x = x + 200 * i;
            at[i].y = y;
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The pointer-down carries pointer index 1 in its action bits, so this marks the second
        // finger going down.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_CANCEL, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // Moving t on by 100 ms starts the next gesture after the cancelled one, with fresh
        // timestamps.
        t += 100;
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + 100, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + 100, y, 0));
        // Waits for a start (action 0) of command 24, the right turn.
        VideoTestSupport.await("the turn", () -> ptz(0, 24));
    }

    /** The window's full-screen button, then its PTZ button in landscape. */
    private void fullScreenWithPtz(PreviewWindowView window) throws Exception {
        VmsTestSupport.tap(window);
        VideoTestSupport.press(root.findViewById(R.id.isms_video_preview_landscape_view));
        // The button only requests landscape; env.turn then applies the landscape configuration,
        // before the landscape PTZ button is looked up.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        env.turn(main, "+land");
        VideoTestSupport.await("rights", () -> window.queryHaveControl("ptzControl"));
        VideoTestSupport.press(root.findViewById(R.id.isms_video_land_preview_ptz_view));
        // Idling lets the PTZ switch finish before the caller sends touches.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
