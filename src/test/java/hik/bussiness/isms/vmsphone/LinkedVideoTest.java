/*
 * Drives an alarm's detail screen into its linked video screens. alarmDetail writes the server
 * input with one alarm whose createTime each test chooses, signs in, opens the detail from the
 * alarm list and brings its video row on screen. The tests then press the live or playback button,
 * take the intent the detail started and open VideoActivity from it themselves. env is set inside
 * alarmDetail, so every test must call it first for tearDown to have a server to stop.
 */
package hik.bussiness.isms.vmsphone;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import hik.business.ga.video.VideoTestSupport;
import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.view.alarm_info.AlarmInfoActivity;
import hik.business.pbg.portal.view.alarm_info.VideoActivity;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.bussiness.isms.vmsphone.playback.PlaybackWindowView;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;

/**
 * An alarm's linked video: from the alarm list, the detail's playback plays the alarm's camera from the alarm's time;
 * a linked live view or playback the server does not answer ends its waiting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class LinkedVideoTest {
    /**
     * The xxx part prints the zone offset with a colon, and SSS prints milliseconds, for the
     * record's beginTime and endTime strings in the JSON input.
     */
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx");
    /**
     * Today at 02:00:00.000 in the default zone, fixed once per class. With the alarm at DAY plus
     * 10 minutes (02:10) and the record from 02:00 to 03:00, the alarm's time falls inside the
     * record.
     */
    private static final ZonedDateTime DAY = ZonedDateTime.now().withHour(2).withMinute(0).withSecond(0).withNano(0);

    private PortalTestEnv env;

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    @Test
    public void alarmCameraPlaysBackFromTheAlarmsTime() throws Exception {
        long start = DAY.plusMinutes(10).toInstant().toEpochMilli();
        // The extra text starts with a comma because alarmDetail appends it after the alarms
        // array, which adds a records array holding c-1's single hour.
        AlarmInfoActivity info = alarmDetail(start, ", \"records\": [{\"cameraIndexCode\": \"c-1\", \"beginTime\": \""
                + DAY.format(ISO) + "\", \"endTime\": \"" + DAY.plusHours(1).format(ISO) + "\"}]");
        VideoTestSupport.press(info.findViewById(hik.business.pbg.portal.R.id.tv_playback));
        // The detail only starts the intent; the check on its class comes before it is opened by
        // hand.
        Intent video = PortalTestEnv.nextStarted(info);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());

        VideoActivity activity = env.open(VideoActivity.class, video);
        PlaybackWindowView window = (PlaybackWindowView) VmsTestSupport.window(activity.getWindow().getDecorView());
        VideoTestSupport.await("playing", () -> window.getPlayerStatus() == PlayerStatus.PLAYING);
        assertEquals("c-1", window.getResourceBean().getIndexCode());
        // Passes once the window's playback clock is within 60000 ms, or one minute, of 02:10 on
        // either side.
        VideoTestSupport.await("seek to start", () -> Math.abs(window.getSystemTime() - start) < 60_000);
    }

    @Test
    public void alarmVideoTheServerDoesNotAnswerEndsItsWait() throws Exception {
        // No records are added here; the test needs only the two intents, not playable video.
        AlarmInfoActivity info = alarmDetail(DAY.toInstant().toEpochMilli(), "");
        VideoTestSupport.press(info.findViewById(hik.business.pbg.portal.R.id.tv_live));
        Intent live = PortalTestEnv.nextStarted(info);
        // Both intents are taken while the server still answers, so the detail's own requests are
        // not the ones cut off.
        VideoTestSupport.press(info.findViewById(hik.business.pbg.portal.R.id.tv_playback));
        Intent playback = PortalTestEnv.nextStarted(info);

        // the server stops answering: the live view and the playback each end their waiting
        env.server.stop();
        // Each intent is opened in turn, and the dialog shown last is taken as that screen's
        // waiting dialog.
        for (Intent video : new Intent[] {live, playback}) {
            env.open(VideoActivity.class, video);
            Dialog waiting = ShadowDialog.getLatestDialog();
            VideoTestSupport.await("the waiting dialog closed", () -> !waiting.isShowing());
        }
    }

    /** Signs in with one alarm on camera c-1 (and the input's further entries), opens its detail and scrolls to its video buttons. */
    private AlarmInfoActivity alarmDetail(long createTime, String more) throws Exception {
        // The alarm is tied to camera c-1. The more text is appended after the alarms array, so it
        // must be empty or begin with a comma.
        env = PortalTestEnv.start(VmsTestSupport.INPUT + ", \"alarms\": [{\"alarmId\": \"a1\", \"cameraId\": \"c-1\","
                + " \"eventName\": \"Smoke at the gate\", \"createTime\": " + createTime + ", \"latitude\": \"30.1\","
                + " \"longitude\": \"120.1\", \"action\": \"2\", \"status\": 0}]" + more);
        TabMainActivity main = VmsTestSupport.signIn(env);
        View screen = main.getWindow().getDecorView();
        VideoTestSupport.await("the alarm", () -> VmsTestSupport.shown(screen, "Smoke at the gate"));
        VmsTestSupport.click(screen, "Smoke at the gate");
        // Clicking the alarm only starts the detail's intent; env.open brings the activity up from
        // it.
        AlarmInfoActivity info = env.open(AlarmInfoActivity.class, PortalTestEnv.nextStarted(main));
        View videoRow = info.findViewById(hik.business.pbg.portal.R.id.lay_video_operate);
        VideoTestSupport.await("the video row", videoRow::isShown);
        // the finger scrolls the detail down to its video buttons
        videoRow.requestRectangleOnScreen(new android.graphics.Rect(0, 0, videoRow.getWidth(), videoRow.getHeight()), true);
        return info;
    }
}
