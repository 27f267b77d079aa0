package hik.business.pbg.portal.view;

import static hik.business.pbg.portal.PortalTestEnv.type;
import static hik.business.pbg.portal.PortalTestEnv.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import hik.business.ga.common.utils.AppUtil;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.bean.AlarmItemBean;
import hik.business.pbg.portal.view.alarm_info.AlarmInfoActivity;
import hik.business.pbg.portal.view.alarm_info.DealActivity;
import hik.business.pbg.portal.view.alarm_info.DealSelectPeopleActivity;
import hik.business.pbg.portal.view.alarm_info.FeedbackAlarmActivity;
import hik.business.pbg.portal.view.alarm_info.VideoActivity;
import stubs.server.StubServer;

/** P5 detail, P6 decide and sign, P7 dispatch, P8 feedback, P9 close: each act moves the alarm on the server. */
@RunWith(RobolectricTestRunner.class)
public class AlarmFlowTest {
    private PortalTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = PortalTestEnv.start(MainScreenTest.ALARMS);
    }

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    private void signIn(String user, String password, boolean supervisor) {
        env.signIn(user, password);
        waitUntil("the supervisor flag", () ->
                SharePrefenceUtil.getValue(AppUtil.getContext(), "SP_IS_SUPERVISOR", !supervisor) == supervisor);
    }

    private static Intent with(String alarmId, String action) {
        AlarmItemBean bean = new AlarmItemBean();
        bean.setAlarmId(alarmId);
        bean.setId(alarmId);
        bean.setAction(action);
        bean.setLatitude("30.1");
        bean.setLongitude("120.1");
        return new Intent().putExtra("bean", bean);
    }

    private String action(String alarmId) {
        synchronized (env.server) {
            return StubServer.text(env.server.find("alarms", "alarmId", alarmId), "action");
        }
    }

    @Test
    public void aPlainUserReadsTheDetailButCannotDecide() {
        signIn("zhang", "Zhang12345", false);
        AlarmInfoActivity info = env.open(AlarmInfoActivity.class, with("a1", "1"));
        JsonObject alarm = env.server.find("alarms", "alarmId", "a1");
        waitUntil("the alarm marked read", () -> String.valueOf(alarm.get("readBy")).contains("u-zhang"));
        TextView main = info.findViewById(R.id.btnMainOperate);
        waitUntil("the detail", () -> "当前用户不是研判员".contentEquals(main.getText()));
        assertFalse(main.isEnabled());
        assertEquals(View.GONE, info.findViewById(R.id.lay_deal_btn).getVisibility());
    }

    @Test
    public void aSupervisorMarksARepeatAndTheSignedAlarmMovesOn() {
        signIn("admin", "Admin12345", true);
        AlarmInfoActivity decide = env.open(AlarmInfoActivity.class, with("a1", "1"));
        waitUntil("the decision buttons", () -> decide.findViewById(R.id.lay_deal_btn).getVisibility() == View.VISIBLE);
        decide.findViewById(R.id.btn_repeat).performClick();
        waitUntil("the repeat to be kept", () -> "4".equals(action("a1")));
        TextView label = decide.findViewById(R.id.tv_alarmSign);
        waitUntil("the repeat label", () -> label.getVisibility() == View.VISIBLE && "重复火情".contentEquals(label.getText()));

        AlarmInfoActivity sign = env.open(AlarmInfoActivity.class, with("a2", "2"));
        TextView main = sign.findViewById(R.id.btnMainOperate);
        waitUntil("the sign button", () -> "签收".contentEquals(main.getText()));
        main.performClick();
        waitUntil("the signed alarm", () -> "3".equals(action("a2")));
    }

    @Test
    public void aSupervisorPicksTheFireTypeAndGoesOnToThePeople() {
        signIn("admin", "Admin12345", true);
        AlarmInfoActivity decide = env.open(AlarmInfoActivity.class, with("a1", "1"));
        waitUntil("the decision buttons", () -> decide.findViewById(R.id.lay_deal_btn).getVisibility() == View.VISIBLE);
        decide.findViewById(R.id.btn_fire_type).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        RecyclerView list = types.findViewById(R.id.listView);
        waitUntil("the fire types", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                && list.findViewHolderForAdapterPosition(0) != null);
        types.findViewById(R.id.btn_next).performClick();
        Intent people = PortalTestEnv.nextStarted(decide);
        assertEquals(DealSelectPeopleActivity.class.getName(), people.getComponent().getClassName());
        assertEquals("f1", people.getStringExtra("fireType"));
        assertEquals("a1", people.getStringExtra("alarmId"));
    }

    @Test
    public void theAlarmsCameraPlaysLiveAndFromTheAlarmsTime() {
        signIn("zhang", "Zhang12345", false);
        AlarmInfoActivity info = env.open(AlarmInfoActivity.class, with("a2", "2"));
        waitUntil("the video row", () -> info.findViewById(R.id.lay_video_operate).getVisibility() == View.VISIBLE);

        info.findViewById(R.id.tv_live).performClick();
        Intent live = PortalTestEnv.nextStarted(info);
        assertEquals(VideoActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(0, live.getIntExtra("type", -1));
        VideoActivity liveScreen = env.open(VideoActivity.class, live);
        Fragment preview = liveScreen.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("cam-1", preview.getArguments().getString("camera_id"));

        info.findViewById(R.id.tv_playback).performClick();
        Intent playback = PortalTestEnv.nextStarted(info);
        assertEquals(1, playback.getIntExtra("type", -1));
        VideoActivity playbackScreen = env.open(VideoActivity.class, playback);
        Fragment replay = playbackScreen.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(1700000200000L, replay.getArguments().getLong("start_time"));
    }

    @Test
    public void aDispatchSendsTheAlarmToThePeoplePicked() {
        signIn("admin", "Admin12345", true);
        Intent intent = new Intent().putExtra("fireType", "f1").putExtra("alarmId", "a1");
        DealSelectPeopleActivity pick = env.open(DealSelectPeopleActivity.class, intent);
        RecyclerView people = pick.findViewById(R.id.mUserRecyclerView);
        waitUntil("the people of the place", () -> people.getAdapter() != null && people.getAdapter().getItemCount() == 2
                && people.findViewHolderForAdapterPosition(1) != null);
        people.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name).performClick();
        pick.findViewById(R.id.btn_push).performClick();
        waitUntil("the dispatch", () -> "2".equals(action("a1")));
        assertTrue(StubServer.text(env.server.find("alarms", "alarmId", "a1"), "assignees").contains("u-zhang"));
    }

    @Test
    public void feedbackWithoutTextIsRefusedAndWithTextIsListed() {
        signIn("zhang", "Zhang12345", false);
        FeedbackAlarmActivity feedback = env.open(FeedbackAlarmActivity.class, with("a3", "3"));
        feedback.findViewById(R.id.btn_feedback).performClick();
        waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(String.valueOf(env.server.find("alarms", "alarmId", "a3").get("feedback")).contains("Zhang"));

        type(feedback, R.id.tv_content, "Fire is spreading to the ridge");
        feedback.findViewById(R.id.btn_feedback).performClick();
        waitUntil("the feedback", () -> String.valueOf(env.server.find("alarms", "alarmId", "a3").get("feedback"))
                .contains("Fire is spreading to the ridge"));
        waitUntil("the screen to close", feedback::isFinishing);
    }

    @Test
    public void closingAnAlarmKeepsItsReport() {
        signIn("zhang", "Zhang12345", false);
        DealActivity deal = env.open(DealActivity.class, with("a3", "3"));
        RadioGroup reasons = deal.findViewById(R.id.gr_group);
        waitUntil("the fire reasons", () -> reasons.getChildCount() > 0);
        type(deal, R.id.et_area, "120");
        type(deal, R.id.et_content, "Put out with water");
        deal.findViewById(R.id.btn_finish).performClick();
        waitUntil("the closed alarm", () -> "4".equals(action("a3")));
        JsonObject alarm = env.server.find("alarms", "alarmId", "a3");
        assertEquals("120", StubServer.text(alarm, "fireArea"));
        assertEquals("Put out with water", StubServer.text(alarm, "handleContent"));
    }
}
