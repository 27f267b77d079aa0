/*
 * Exercises the settings drawer of the main screen and the push path against the server seeded
 * with MainScreenTest's alarms. setUp signs in as admin, opens TabMainActivity and waits for the
 * settings layout, so every test starts with main pointing at that screen and the drawer rows in
 * place. Rows are tapped through opens, which returns the intent the tap started; the tests then
 * open that intent themselves. Results are read back from preferences, the caches, the server's
 * stored lists, or the latest toast and dialog.
 */
package hik.business.pbg.portal.view;

import static hik.business.pbg.portal.PortalTestEnv.nextStarted;
import static hik.business.pbg.portal.PortalTestEnv.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;


import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Base64;
import java.util.zip.ZipInputStream;

import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.bean.AlarmItemBean;
import hik.business.pbg.portal.config.PortalInfoCache;
import hik.business.pbg.portal.view.alarm_info.AlarmInfoActivity;
import hik.business.pbg.portal.view.main.NoticationClickActivity;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.business.pbg.portal.view.setting.VideoCodeSelectActivity;
import hik.business.pbg.portal.view.setting.VideoSettingActivity;
import hik.business.pbg.portal.view.setting.about.AboutSettingActivity;
import hik.business.pbg.portal.view.splash.SplashActivity;
import hik.bussiness.isms.vmsphone.VMSInfoCache;
import hik.common.hi.core.function.msg.business.HiMessagePushManager;
import hik.common.hi.framework.module.utils.SdCardUtils;

/** The settings drawer's rows, push type and log upload; a push notification opens its alarm. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndPushTest {
    private PortalTestEnv env;
    private TabMainActivity main;

    @Before
    public void setUp() throws Exception {
        env = PortalTestEnv.start(MainScreenTest.ALARMS);
        Intent intent = env.signIn("admin", "Admin12345");
        main = env.open(TabMainActivity.class, intent);
        waitUntil("the settings", () -> main.findViewById(R.id.pgb_portal_setting_account) != null);
    }

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    /**
     * Taps the row with the given id and returns the next intent the main screen started, for the
     * caller to open with env.open.
     */
    private Intent opens(int row) {
        main.findViewById(row).performClick();
        return nextStarted(main);
    }

    @Test
    public void aboutShowsTheAppsVersion() {
        AboutSettingActivity about = env.open(AboutSettingActivity.class, opens(R.id.pgb_portal_setting_about));
        // The expected label ends with the app's version name 1.0 and, in parentheses, its version
        // code 1.
        assertEquals("版本：1.0(1)", ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());
    }

    @Test
    public void theDecodingChosenShowsInTheVideoSettings() {
        VideoSettingActivity video = env.open(VideoSettingActivity.class, opens(R.id.pgb_portal_setting_video));
        // The current mode is read first so the test taps the opposite choice and works whichever
        // mode the cache starts in.
        boolean hard = VMSInfoCache.getIns().isDecode();
        video.findViewById(R.id.pbg_portal_video_decode).performClick();
        Intent select = PortalTestEnv.nextStarted(video);
        VideoCodeSelectActivity codes = env.open(VideoCodeSelectActivity.class, select);
        // lay_soft is tapped when hard decoding is on and lay_hard otherwise, so the flag must
        // flip.
        codes.findViewById(hard ? R.id.lay_soft : R.id.lay_hard).performClick();
        assertEquals(!hard, VMSInfoCache.getIns().isDecode());
        // Choosing a mode finishes the selection screen at once.
        assertTrue(codes.isFinishing());
        // The video settings label must come to match the vmsphone string of the newly chosen
        // mode; the wait allows for the label changing after the selection screen closes.
        waitUntil("the label", () -> video.getString(hard ? hik.bussiness.isms.vmsphone.R.string.vmsphone_decode_soft
                : hik.bussiness.isms.vmsphone.R.string.vmsphone_decode_hard)
                .contentEquals(((TextView) video.findViewById(R.id.tv_video_code)).getText()));
    }

    @Test
    public void thePushSwitchIsKeptForTheUser() {
        CompoundButton push = main.findViewById(R.id.pbg_portal_message_push_open_switch);
        boolean before = push.isChecked();
        // One click flips the switch, and the new state must reach both the in-memory cache and
        // the openPush preference. The preference is read with the old state as its default, so a
        // key that was never written fails the check.
        push.performClick();
        assertEquals(!before, PortalInfoCache.getInstance().isMessagePushOpen());
        assertEquals(!before, SharePrefenceUtil.getValue(main, "openPush", before));
    }

    @Test
    public void eachPushTypeChosenLeavesTheChannelOpenAndIsKeptForTheNextStart() {
        CompoundButton push = main.findViewById(R.id.pbg_portal_message_push_open_switch);
        // Push is expected to be on after login, so the loop starts from an open channel.
        waitUntil("the channel opened at login", push::isChecked);
        for (String type : new String[] {"umeng", "WebSocket"}) {
            main.findViewById(R.id.pgb_portal_setting_push).performClick();
            // Tapping the push row shows a chooser, taken here as the most recent dialog.
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById("umeng".equals(type) ? R.id.lay_umeng : R.id.lay_websocket).performClick();
            waitUntil(type + " kept", () -> type.equals(SharePrefenceUtil.getValue(main, "CURRENT_PUSH_TYPE", "")));
            // Once the type is saved, the test waits a further 500 ms before checking the channel,
            // giving the switch from one push type to the other time to finish.
            long settled = System.currentTimeMillis() + 500;
            waitUntil("the channel to settle", () -> System.currentTimeMillis() > settled);
            assertTrue(type, HiMessagePushManager.getInstance().isReceivedAvaliable());
            assertTrue(type, push.isChecked());
        }
    }

    @Test
    public void theLogFilesUploadAndWithoutThemTheUploadFails() throws Exception {
        // started again from the launcher, the app writes its log files and signs in with its ticket
        SplashActivity splash = env.open(SplashActivity.class);
        // The splash signs in with the ticket kept from setUp's login and starts a fresh main
        // screen, which replaces main for the rest of the test.
        main = env.open(TabMainActivity.class, nextStarted(splash));
        waitUntil("the settings", () -> main.findViewById(R.id.pgb_portal_setting_log) != null);
        main.findViewById(R.id.pgb_portal_setting_log).performClick();
        waitUntil("the log settings", () -> main.findViewById(R.id.logs_open_switch) != null);
        ((CompoundButton) main.findViewById(R.id.logs_open_switch)).setChecked(true);

        // The upload is tried with logging switched on; its result lands in the server's
        // logUploads list.
        main.findViewById(R.id.logs_upload_text).performClick();
        String success = main.getString(R.string.pbg_portal_logs_upload_success);
        waitUntil("the success", () -> toastShows(success));
        // The upload sends its files as a Base64 zip in the zip field, and the first entry must be
        // a .log file.
        JsonObject upload = env.server.list("logUploads").get(0).getAsJsonObject();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(
                Base64.getDecoder().decode(upload.get("zip").getAsString())))) {
            assertTrue(zip.getNextEntry().getName().endsWith(".log"));
        }

        // no log files (nor crash reports) left on the phone
        deleteAll(new File(SdCardUtils.getSDCardBaseDir(), "ny"));
        main.findViewById(R.id.logs_upload_text).performClick();
        String failure = main.getString(R.string.pbg_portal_logs_upload_failed);
        waitUntil("the failure", () -> toastShows(failure));
        // The failing attempt adds nothing, so the server still holds only the first upload.
        assertEquals(1, env.server.list("logUploads").size());
    }

    private static boolean toastShows(String text) {
        // Only the most recent toast is checked. Its view is searched with AccountTest.withText
        // for a child showing the text, and a missing toast counts as not shown.
        Toast toast = ShadowToast.getLatestToast();
        return toast != null && AccountTest.withText(toast.getView(), text) != null;
    }

    private static void deleteAll(File file) {
        // listFiles gives null for a plain file or a folder it cannot read, and that case is
        // treated as having no children. The recursion therefore ends at files, and each folder's
        // children are deleted before the folder itself.
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            deleteAll(child);
        }
        file.delete();
    }

    @Test
    public void aPushNotificationOpensItsAlarmWhileTheMainScreenRuns() {
        // The IS_MAIN flag must already be true, which is what separates this case from the
        // closed-app path in StartFlowTest.
        assertTrue(SharePrefenceUtil.getValue(AppUtil.getContext(), "IS_MAIN", false));
        Intent click = env.tapPush("a2");
        assertEquals(NoticationClickActivity.class.getName(), click.getComponent().getClassName());
        // The notification's intent carries the alarm as a serialized AlarmItemBean; Ridge is the
        // place name the test expects for a2.
        assertEquals("Ridge", ((AlarmItemBean) click.getSerializableExtra("bean")).getPlaceName());
        // With the main screen running, the click screen goes straight to the alarm detail.
        Intent detail = nextStarted(env.open(NoticationClickActivity.class, click));
        assertEquals(AlarmInfoActivity.class.getName(), detail.getComponent().getClassName());
        env.open(AlarmInfoActivity.class, detail);
        JsonObject alarm = env.server.find("alarms", "alarmId", "a2");
        // Opening the detail must add the admin's user id u-admin to a2's readBy list on the
        // server.
        waitUntil("the alarm marked read", () -> String.valueOf(alarm.get("readBy")).contains("u-admin"));
    }
}
