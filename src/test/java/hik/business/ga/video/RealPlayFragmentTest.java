package hik.business.ga.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import hik.business.ga.video.bean.PresetPointInfo;
import hik.business.ga.video.realplay.view.RealPlayFragment;
import hik.business.ga.video.realplay.view.SingleViewPanel;
import hik.business.ga.video.realplay.view.customviews.PTZController;
import hik.business.ga.video.realplay.view.customviews.WheelAdapterNew;
import hik.business.ga.video.realplay.view.customviews.WheelView;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.common.hi.core.function.utils.AppUtils;
import hik.common.hi.framework.module.utils.SdCardUtils;
import stubs.ServerRule;

/** The main screen's live view picks a camera, plays it and turns it by PTZ; a camera off line does not play. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class RealPlayFragmentTest {
    @Rule
    public final ServerRule rule = new ServerRule(VideoTestSupport.INPUT.substring(0, VideoTestSupport.INPUT.length() - 1)
            + ", \"presets\": [{\"cameraIndexCode\": \"c-1\", \"num\": 1, \"name\": \"Gate\", \"indexCode\": \"p-1\"}]}");

    private TabMainActivity activity;
    private RealPlayFragment fragment;

    @Before
    public void setUp() {
        // Signed in to a system other than "isee": the main screen's video tab holds this module's live view.
        activity = VideoTestSupport.mainScreen(RuntimeEnvironment.getApplication(), rule.server(), "vera");
        VideoTestSupport.freeMemory(RuntimeEnvironment.getApplication());
        fragment = VideoTestSupport.videoTab(activity, RealPlayFragment.class);
    }

    private SingleViewPanel pick(String camera) throws Exception {
        // The resource button opens the camera picker (android:onClick goes through the activity).
        return pick(R.id.realplay_resource_rl, camera);
    }

    /** Opens the camera picker with the control {@code opener} (the first window's, if each window has one). */
    private SingleViewPanel pick(int opener, String camera) throws Exception {
        // The windows are added on the live view's first layout.
        VideoTestSupport.await("the opener", () -> activity.findViewById(opener) != null);
        VideoTestSupport.press(activity.findViewById(opener));
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        VideoTestSupport.pick(fragment.mCameraSelectWindow, root, "City", "Harbour", camera);
        return (SingleViewPanel) activity.findViewById(R.id.single_surface_view).getTag();
    }

    @Test
    public void pickedCameraPlaysAndTurns() throws Exception {
        SingleViewPanel panel = pick("Pier gate");
        VideoTestSupport.await("live stream", panel::isPreviewStream);
        // The start is kept in the server's operation log as the user's, on that camera.
        VideoTestSupport.await("play logged", () -> VideoTestSupport.where(rule.server(), "operationLogs", "objectId", "c-1").size() == 1);
        JsonObject log = VideoTestSupport.where(rule.server(), "operationLogs", "objectId", "c-1").get(0);
        assertEquals("vera", log.get("userId").getAsString());
        assertEquals(1, log.get("result").getAsInt());

        // Capture shows the picture's thumbnail, and the thumbnail opens the file manager.
        VideoTestSupport.press(activity.findViewById(R.id.realplay_function_capture_rl));
        View thumbnail = activity.findViewById(R.id.realplay_preview_img);
        VideoTestSupport.await("capture thumbnail", () -> thumbnail.isShown());
        VideoTestSupport.press(thumbnail);
        VideoTestSupport.await("file manager", () -> {
            android.content.Intent next = org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().endsWith("FilesManagerActivity");
        });

        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        VideoTestSupport.press(activity.findViewById(R.id.realplay_function_ptz_rl));
        PTZController controller = activity.findViewById(R.id.realplay_ptz_direction_controller);
        VideoTestSupport.await("PTZ panel laid out", () -> controller.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        float y = controller.getHeight() / 2f;
        controller.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, controller.getWidth() * 0.4f, y, 0));
        controller.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, controller.getWidth() * 0.4f, y, 0));
        // Left of the centre is the "left" direction (23): started on the press, stopped on the lift.
        VideoTestSupport.await("PTZ start and stop on the server", () -> sent("23", "0") && sent("23", "1"));

        // Presets: the list comes from the server, and "call" sends the preset shown on the wheel.
        VideoTestSupport.press(activity.findViewById(R.id.realplay_ptz_preset_switch_btn));
        View presets = activity.findViewById(R.id.realplay_ptz_preset_dialog_layout);
        VideoTestSupport.await("preset dialog", presets::isShown);
        assertEquals("Gate", ((android.widget.TextView) activity.findViewById(R.id.presetPointName)).getText().toString());
        VideoTestSupport.press(activity.findViewById(R.id.realplay_ptz_control_preset_dialog_call_txt));
        VideoTestSupport.await("preset called", () -> {
            for (JsonObject c : VideoTestSupport.where(rule.server(), "ptzCommands", "cameraIndexCode", "c-1")) {
                if (c.get("path").getAsString().endsWith("gotoPreset") && "1".equals(c.get("presetIndex").getAsString())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** A press on the PTZ controller that a parent takes over (cancelled) stops the camera as a lift does. */
    @Test
    public void cancelledPTZPressStopsTheCamera() throws Exception {
        SingleViewPanel panel = pick("Pier gate");
        VideoTestSupport.await("live stream", panel::isPreviewStream);
        VideoTestSupport.press(activity.findViewById(R.id.realplay_function_ptz_rl));
        PTZController controller = activity.findViewById(R.id.realplay_ptz_direction_controller);
        VideoTestSupport.await("PTZ panel laid out", () -> controller.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        float y = controller.getHeight() / 2f;
        controller.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, controller.getWidth() * 0.4f, y, 0));
        controller.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_CANCEL, controller.getWidth() * 0.4f, y, 0));
        VideoTestSupport.await("PTZ start and stop on the server", () -> sent("23", "0") && sent("23", "1"));
    }

    /** Recording starts and stops on the playing window and leaves its cover picture. */
    @Test
    public void recordStartsAndStops() throws Exception {
        SingleViewPanel panel = pick("Pier gate");
        VideoTestSupport.await("live stream", panel::isPreviewStream);
        VideoTestSupport.press(activity.findViewById(R.id.realplay_function_record_rl));
        VideoTestSupport.await("recording", panel::isRecording);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        VideoTestSupport.press(activity.findViewById(R.id.realplay_function_record_rl));
        View thumbnail = activity.findViewById(R.id.realplay_preview_img);
        VideoTestSupport.await("record stopped with its picture", () -> !panel.isRecording() && thumbnail.isShown());
    }

    /** Talk opens and closes on the playing window, and its wait dialog goes away each time. */
    @Test
    public void talkStartsAndStops() throws Exception {
        SingleViewPanel panel = pick("Pier gate");
        VideoTestSupport.await("live stream", panel::isPreviewStream);
        VideoTestSupport.press(activity.findViewById(R.id.realplay_function_talk_rl));
        VideoTestSupport.await("talking", () -> panel.isTalking() && !ShadowDialog.getLatestDialog().isShowing());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        VideoTestSupport.press(activity.findViewById(R.id.realplay_function_talk_rl));
        VideoTestSupport.await("talk closed", () -> !panel.isTalking() && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** HIGH from the quality pop-up plays the main stream on the standby surface and takes. */
    @Test
    public void highQualityTakes() throws Exception {
        SingleViewPanel panel = pick("Pier gate");
        VideoTestSupport.await("live stream", panel::isPreviewStream);
        VideoTestSupport.press(activity.findViewById(R.id.realplay_control_mode_txt));
        android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        VideoTestSupport.press(pop.getContentView().findViewById(R.id.realplay_mode_high_txt));
        VideoTestSupport.await("HIGH taken", () -> panel.getCurrentMode() == hik.business.ga.video.realplay.bean.StreamTypeEnum.HIGH
                && panel.isPreviewStream());
        assertEquals(activity.getString(R.string.ga_video_realplay_mode_high),
                ((android.widget.TextView) activity.findViewById(R.id.realplay_control_mode_txt)).getText().toString());
    }

    /** Full screen: its title and bars lie over the window, its capture writes a picture and its back returns to portrait. */
    @Test
    public void fullScreenCapturesAndReturns() throws Exception {
        SingleViewPanel panel = pick("Pier gate");
        VideoTestSupport.await("live stream", panel::isPreviewStream);
        VideoTestSupport.press(activity.findViewById(R.id.realplay_control_to_land_img_btn));
        VideoTestSupport.await("landscape asked", () -> activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        VideoTestSupport.turn(activity, "+land");
        // The title lies over the window's top: a tap on it puts it away.
        View title = activity.findViewById(R.id.realplay_full_title_rl);
        VideoTestSupport.press(title);
        VideoTestSupport.await("title put away", () -> !title.isShown());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        // The picture goes under the card's private folder of the app, where the file manager reads it.
        android.app.Application app = RuntimeEnvironment.getApplication();
        File pictures = new File(SdCardUtils.getSdCardPrivateDirPath(app) + File.separator + AppUtils.getAppName(app)
                + File.separator + "media" + File.separator + "HiFrame" + File.separator + "picture");
        int before = VideoTestSupport.jpegs(pictures);
        VideoTestSupport.press(activity.findViewById(R.id.realplay_full_control_capture_img_btn));
        VideoTestSupport.await("picture written", () -> VideoTestSupport.jpegs(pictures) > before);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        VideoTestSupport.press(activity.findViewById(R.id.realplay_full_control_to_portrait_img_btn));
        VideoTestSupport.await("portrait asked", () -> activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        VideoTestSupport.turn(activity, "+port");
        // Portrait's controls below the window take a finger again.
        VideoTestSupport.press(activity.findViewById(R.id.realplay_resource_rl));
    }

    /** A cyclic preset wheel over fewer than nine presets draws and turns through just those. */
    @Test
    public void presetWheelOfFewPresetsDraws() {
        List<PresetPointInfo> presets = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            PresetPointInfo preset = new PresetPointInfo();
            preset.num = i;
            preset.name = "Preset " + i;
            presets.add(preset);
        }
        WheelView wheel = new WheelView(activity);
        wheel.setAdapter(new WheelAdapterNew(presets, "%d"));
        wheel.setCyclic(true);
        wheel.layout(0, 0, 300, 150);
        wheel.draw(new Canvas(Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888)));
        wheel.setCurrentItem(3);
        assertEquals(1, wheel.getCurrentItem());
    }

    private boolean sent(String command, String action) {
        for (JsonObject c : VideoTestSupport.where(rule.server(), "ptzCommands", "cameraIndexCode", "c-1")) {
            if (command.equals(c.get("command").getAsString()) && action.equals(c.get("action").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void offlineCameraDoesNotPlay() throws Exception {
        // The empty window's add opens the picker too.
        SingleViewPanel panel = pick(R.id.realplay_add_img_btn, "Crane yard");
        VideoTestSupport.await("error toast", () -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertFalse(panel.isPreviewStream());
    }
}
