/*
 * Walks alarms from the main screen's list into their detail and through each action the detail
 * offers, with the server loaded from USERS plus MainScreenTest.ALARMS. detail signs in, waits
 * until the supervisor flag is written, and taps the alarm's row. Each later step clicks a button,
 * opens the screen the click started, and polls the server's alarm record until the change is
 * there. Screens started for a result get their result back through receiveResult, from the code
 * and intent the finished screen recorded. The test reads or alters server data under a lock on
 * the server object.
 */
package hik.business.pbg.portal.view;

import static hik.business.pbg.portal.PortalTestEnv.type;
import static hik.business.pbg.portal.PortalTestEnv.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import hik.business.ga.common.utils.AppUtil;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.view.adapter.RegionUserItemAdapter;
import hik.business.pbg.portal.view.alarm_info.AlarmInfoActivity;
import hik.business.pbg.portal.view.alarm_info.DealActivity;
import hik.business.pbg.portal.view.alarm_info.DealSelectPeopleActivity;
import hik.business.pbg.portal.view.alarm_info.FeedbackAlarmActivity;
import hik.business.pbg.portal.view.alarm_info.VideoActivity;
import hik.business.pbg.portal.view.main.TabMainActivity;
import stubs.server.StubServer;

/** An alarm's detail, decision and signing, dispatch, feedback and closing: each act moves the alarm on the server. */
@RunWith(RobolectricTestRunner.class)
public class AlarmFlowTest {
    /**
     * Rebuilt for each test from the same input, so every test begins with the alarms in their
     * starting state.
     */
    private PortalTestEnv env;

    @Before
    public void setUp() throws Exception {
        // The alarm ids the tests use (a1, a2, a3) come from this extra input.
        env = PortalTestEnv.start(MainScreenTest.ALARMS);
    }

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    /** Signs in from the launcher and opens the alarm's detail from the main screen's list. */
    private AlarmInfoActivity detail(String user, String password, boolean supervisor, String alarmId) {
        // Signs in through the launcher and login form and opens the main screen from the intent
        // login started.
        TabMainActivity main = env.open(TabMainActivity.class, env.signIn(user, password));
        // The default is the opposite of the expected flag, so the wait ends only once the app has
        // written SP_IS_SUPERVISOR. For zhang it waits for false, while a missing key reads true.
        waitUntil("the supervisor flag", () ->
                SharePrefenceUtil.getValue(AppUtil.getContext(), "SP_IS_SUPERVISOR", !supervisor) == supervisor);
        // openAlarm scrolls the list of all until the row has a view, clicks it, and opens the
        // detail it starts.
        return env.openAlarm(main, alarmId);
    }

    /** Taps the detail's feedback button once it shows and opens the feedback screen it starts. */
    private FeedbackAlarmActivity openFeedback(AlarmInfoActivity info) {
        TextView other = info.findViewById(R.id.btnOtherOperate);
        // The button serves more than one action, so the wait checks both that it shows and that
        // it carries the feedback label before clicking.
        waitUntil("the feedback button", () -> other.isShown() && "反馈火情".contentEquals(other.getText()));
        other.performClick();
        return env.open(FeedbackAlarmActivity.class, PortalTestEnv.nextStarted(info));
    }

    private String action(String alarmId) {
        // The lock keeps this read from interleaving with other code that changes the server's
        // records under the same lock.
        synchronized (env.server) {
            // Returns the alarm's action field as text; the tests compare it with the code each
            // step leaves, e.g. "2" after dispatch and "3" after signing.
            return StubServer.text(env.server.find("alarms", "alarmId", alarmId), "action");
        }
    }

    @Test
    public void aPlainUserReadsTheDetailButCannotDecide() {
        AlarmInfoActivity info = detail("zhang", "Zhang12345", false, "a1");
        JsonObject alarm = env.server.find("alarms", "alarmId", "a1");
        // Opening the detail is enough to record the reader. readBy is turned into a string whole,
        // so the check is a substring match on u-zhang.
        waitUntil("the alarm marked read", () -> String.valueOf(alarm.get("readBy")).contains("u-zhang"));
        TextView main = info.findViewById(R.id.btnMainOperate);
        // Waits for the label a user who cannot decide gets on the main button. The button must
        // then be disabled and the decision row gone.
        waitUntil("the detail", () -> "当前用户不是研判员".contentEquals(main.getText()));
        assertFalse(main.isEnabled());
        assertEquals(View.GONE, info.findViewById(R.id.lay_deal_btn).getVisibility());
    }

    @Test
    public void aSupervisorMarksARepeat() {
        AlarmInfoActivity decide = detail("admin", "Admin12345", true, "a1");
        // The decision row shows only for a supervisor, once the detail has loaded.
        waitUntil("the decision buttons", () -> decide.findViewById(R.id.lay_deal_btn).getVisibility() == View.VISIBLE);
        decide.findViewById(R.id.btn_repeat).performClick();
        // Marking a repeat leaves action "4" on the server, and after that the detail shows the
        // repeat label.
        waitUntil("the repeat to be kept", () -> "4".equals(action("a1")));
        TextView label = decide.findViewById(R.id.tv_alarmSign);
        waitUntil("the repeat label", () -> label.getVisibility() == View.VISIBLE && "重复火情".contentEquals(label.getText()));
    }

    @Test
    public void aFireDispatchedToThePeoplePickedGoesOnToBeSigned() {
        AlarmInfoActivity decide = detail("admin", "Admin12345", true, "a1");
        waitUntil("the decision buttons", () -> decide.findViewById(R.id.lay_deal_btn).getVisibility() == View.VISIBLE);
        decide.findViewById(R.id.btn_fire_type).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        RecyclerView list = types.findViewById(R.id.listView);
        // A count of 1 matches the single entry under fire in USERS (f1). The first row's holder
        // being laid out shows the list is ready before btn_next is pressed.
        waitUntil("the fire types", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                && list.findViewHolderForAdapterPosition(0) != null);
        types.findViewById(R.id.btn_next).performClick();
        // The picker is started for a result, so it is taken from the for-result record rather
        // than from nextStarted.
        ShadowActivity.IntentForResult next = shadowOf(decide).getNextStartedActivityForResult();
        assertEquals(DealSelectPeopleActivity.class.getName(), next.intent.getComponent().getClassName());

        DealSelectPeopleActivity pick = env.open(DealSelectPeopleActivity.class, next.intent);
        RecyclerView people = pick.findViewById(R.id.mUserRecyclerView);
        waitUntil("the people of the place", () -> people.getAdapter() != null && people.getAdapter().getItemCount() == 2
                && people.findViewHolderForAdapterPosition(1) != null);
        // Taps the second person's name; the dispatch below is then checked to include u-zhang
        // among the assignees.
        people.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name).performClick();
        pick.findViewById(R.id.btn_push).performClick();
        // The dispatch leaves action "2" and keeps the fire type picked in the dialog, f1.
        waitUntil("the dispatch", () -> "2".equals(action("a1")));
        JsonObject alarm = env.server.find("alarms", "alarmId", "a1");
        assertEquals("f1", StubServer.text(alarm, "alarmTypeCode"));
        assertTrue(StubServer.text(alarm, "assignees").contains("u-zhang"));
        waitUntil("the picker to close", pick::isFinishing);
        // Delivers the picker's recorded result code and intent to the detail, as a return from
        // the picker would.
        shadowOf(decide).receiveResult(next.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

        // the detail shows the dispatched alarm to sign, and signing moves it on
        TextView main = decide.findViewById(R.id.btnMainOperate);
        // After the result, the main button carries the sign label, and clicking it moves the
        // action to "3".
        waitUntil("the sign button", () -> "签收".contentEquals(main.getText()));
        main.performClick();
        waitUntil("the signed alarm", () -> "3".equals(action("a1")));
    }

    @Test
    public void theAlarmsCameraPlaysLiveAndFromTheAlarmsTime() {
        AlarmInfoActivity info = detail("zhang", "Zhang12345", false, "a2");
        // The video row shows only once the detail has loaded the alarm.
        waitUntil("the video row", () -> info.findViewById(R.id.lay_video_operate).getVisibility() == View.VISIBLE);

        info.findViewById(R.id.tv_live).performClick();
        Intent live = PortalTestEnv.nextStarted(info);
        assertEquals(VideoActivity.class.getName(), live.getComponent().getClassName());
        // The live intent carries type 0 and the playback intent type 1; -1 as default makes a
        // missing extra fail.
        assertEquals(0, live.getIntExtra("type", -1));
        VideoActivity liveScreen = env.open(VideoActivity.class, live);
        Fragment preview = liveScreen.getSupportFragmentManager().findFragmentById(R.id.container);
        // The video screen hands the alarm's camera id on to the fragment in its container.
        assertEquals("cam-1", preview.getArguments().getString("camera_id"));

        info.findViewById(R.id.tv_playback).performClick();
        Intent playback = PortalTestEnv.nextStarted(info);
        assertEquals(1, playback.getIntExtra("type", -1));
        VideoActivity playbackScreen = env.open(VideoActivity.class, playback);
        Fragment replay = playbackScreen.getSupportFragmentManager().findFragmentById(R.id.container);
        // Playback gets its start time in the fragment's arguments; the expected value has to
        // match what alarm a2 carries in the input.
        assertEquals(1700000200000L, replay.getArguments().getLong("start_time"));
    }

    @Test
    public void feedbackWithoutTextIsRefusedAndWithTextIsListed() {
        AlarmInfoActivity info = detail("zhang", "Zhang12345", false, "a3");
        FeedbackAlarmActivity feedback = openFeedback(info);
        // Submitting with empty text shows a toast and sends nothing, so the alarm's feedback
        // gains no entry naming Zhang.
        feedback.findViewById(R.id.btn_feedback).performClick();
        waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(String.valueOf(env.server.find("alarms", "alarmId", "a3").get("feedback")).contains("Zhang"));

        type(feedback, R.id.tv_content, "Fire is spreading to the ridge");
        feedback.findViewById(R.id.btn_feedback).performClick();
        waitUntil("the feedback", () -> String.valueOf(env.server.find("alarms", "alarmId", "a3").get("feedback"))
                .contains("Fire is spreading to the ridge"));
        // An accepted feedback closes its screen once the server has stored it.
        waitUntil("the screen to close", feedback::isFinishing);
    }

    @Test
    public void feedbackAnsweredAfterItsScreenIsLeftLeavesTheDetailAlone() {
        AlarmInfoActivity info = detail("zhang", "Zhang12345", false, "a3");
        FeedbackAlarmActivity feedback = openFeedback(info);
        type(feedback, R.id.tv_content, "Fire is spreading to the ridge");
        // Counts toasts before submitting, so the end can check that the late answer added none.
        int toasts = ShadowToast.shownToastCount();
        feedback.findViewById(R.id.btn_feedback).performClick();
        // the user goes back to the detail before the answer and starts signing there
        feedback.finish();
        env.close(feedback);
        // A loading dialog on the detail stands in for the signing the user starts, so the test
        // can see whether the late answer touches it.
        info.showLoading(R.string.istrawphone_loadingtext_signing);
        Dialog signing = ShadowDialog.getLatestDialog();
        waitUntil("the feedback", () -> String.valueOf(env.server.find("alarms", "alarmId", "a3").get("feedback"))
                .contains("Fire is spreading to the ridge"));
        // After the server has stored the feedback, one more second of real time, with the looper
        // running, lets the answer reach the app.
        long settled = System.currentTimeMillis() + 1000;
        waitUntil("the answer", () -> System.currentTimeMillis() > settled);
        // The detail's dialog must still show and no toast may be added: the answer of a closed
        // screen leaves the detail alone.
        assertTrue(signing.isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void morePeopleOfAPlaceComeAfterThoseShownAndKeepThePicked() {
        synchronized (env.server) {
            // Adds 21 more people at p-town straight into the server's users list, under its lock,
            // so the place has more people than one page holds.
            for (int i = 0; i < 21; i++) {
                JsonObject user = new JsonObject();
                user.addProperty("userId", "u-w" + i);
                user.addProperty("personName", "Warden " + i);
                user.addProperty("placeCode", "p-town");
                env.server.list("users").add(user);
            }
        }
        // Signing in only sets up the session; the picker is then opened directly with an alarm id
        // and a fire type.
        env.signIn("admin", "Admin12345");
        DealSelectPeopleActivity pick = env.open(DealSelectPeopleActivity.class,
                new Intent().putExtra("alarmId", "a1").putExtra("fireType", "f1"));
        RecyclerView people = pick.findViewById(R.id.mUserRecyclerView);
        // The first page holds 20 people, and the wait needs the first row's holder so it can be
        // tapped.
        waitUntil("the first page", () -> people.getAdapter() != null && people.getAdapter().getItemCount() == 20
                && people.findViewHolderForAdapterPosition(0) != null);
        // Picks a person before loading more, to check that the pick survives the next page.
        people.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name).performClick();
        AlarmListTest.pullUp(people);
        // The second page brings the total to 23, and the selection still holds exactly the one
        // person picked.
        waitUntil("the second page", () -> people.getAdapter().getItemCount() == 23);
        assertEquals(1, ((RegionUserItemAdapter) people.getAdapter()).getSelectData().size());

        // past the last page nothing more is asked for: no page comes back empty
        int toasts = ShadowToast.shownToastCount();
        // One more pull past the last page must add no rows and show no toast.
        AlarmListTest.pullUp(people);
        long settled = System.currentTimeMillis() + 1000;
        // Gives any request the pull might have sent a second of real time to come back before the
        // checks.
        waitUntil("the pull to end", () -> System.currentTimeMillis() > settled);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(23, people.getAdapter().getItemCount());
    }

    @Test
    public void closingAnAlarmKeepsItsReport() {
        AlarmInfoActivity info = detail("zhang", "Zhang12345", false, "a3");
        TextView main = info.findViewById(R.id.btnMainOperate);
        // For zhang on a3 the main button carries the close label once the detail has loaded.
        waitUntil("the close button", () -> "处置完成".contentEquals(main.getText()));
        main.performClick();
        // The close form is started for a result, so it is taken from the for-result record.
        ShadowActivity.IntentForResult next = shadowOf(info).getNextStartedActivityForResult();
        DealActivity deal = env.open(DealActivity.class, next.intent);
        RadioGroup reasons = deal.findViewById(R.id.gr_group);
        // Waits for the fire reasons from the server to fill the radio group; the test itself
        // picks none.
        waitUntil("the fire reasons", () -> reasons.getChildCount() > 0);
        type(deal, R.id.et_area, "120");
        type(deal, R.id.et_content, "Put out with water");
        deal.findViewById(R.id.btn_finish).performClick();
        // Closing leaves action "4" and stores the area and content exactly as typed, as text.
        waitUntil("the closed alarm", () -> "4".equals(action("a3")));
        JsonObject alarm = env.server.find("alarms", "alarmId", "a3");
        assertEquals("120", StubServer.text(alarm, "fireArea"));
        assertEquals("Put out with water", StubServer.text(alarm, "handleContent"));

        // handed back, the detail shows the alarm closed: nothing left to do
        waitUntil("the form to close", deal::isFinishing);
        shadowOf(info).receiveResult(next.intent, shadowOf(deal).getResultCode(), shadowOf(deal).getResultIntent());
        // Once the detail gets the form's result, its whole operate row is hidden.
        waitUntil("the closed detail", () -> info.findViewById(R.id.lay_operate).getVisibility() == View.GONE);
    }

    @Test
    public void closingWithNoFireReasonsToPickKeepsTheFormOpen() {
        synchronized (env.server) {
            // Replaces the input's fire reasons with an empty array, under the server's lock,
            // before sign-in, so the close form has no reason to pick.
            env.server.object("alarmTypes").add("fireReason", new JsonArray());
        }
        AlarmInfoActivity info = detail("zhang", "Zhang12345", false, "a3");
        TextView main = info.findViewById(R.id.btnMainOperate);
        waitUntil("the close button", () -> "处置完成".contentEquals(main.getText()));
        main.performClick();
        DealActivity deal = env.open(DealActivity.class, shadowOf(info).getNextStartedActivityForResult().intent);
        type(deal, R.id.et_area, "120");
        type(deal, R.id.et_content, "Put out with water");
        deal.findViewById(R.id.btn_finish).performClick();
        // Waits for the refusal toast with this exact text; the alarm then stays at action "3" and
        // the form stays open.
        waitUntil("the refusal", () -> "请选择火情原因".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("3", action("a3"));
        assertFalse(deal.isFinishing());
    }
}
