/*
 * Drives the main tab screen under Robolectric against a test server seeded with three alarms, of
 * which only a3 is already read by u-admin. Each test starts the environment in setUp and stops it
 * in tearDown. Server data added inside a test, such as the update answer from offerUpdate, must
 * therefore be in place before the screen opens. The first test checks the tab bar, the title and
 * fire reasons from the server, the unread badge and the drawer. The other two steer the version
 * check through the status the server answers with.
 */
package hik.business.pbg.portal.view;

import static hik.business.pbg.portal.PortalTestEnv.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.common.widgets.dialog.VersionDialog;
import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.view.main.TabMainActivity;

/** The main screen after login: its tabs, the drawer, the title and alarm types from the server, the unread badge, the update check. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * JSON fragment for the server's alarms, which SettingsAndPushTest also uses. Only a3 lists
     * u-admin in readBy, so an admin has two unread alarms (a1 and a2), which is the badge value 2
     * asserted below. Only a2 carries a cameraId.
     */
    static final String ALARMS = "\"alarms\": ["
            + "{\"alarmId\": \"a1\", \"eventName\": \"Smoke north\", \"createTime\": 1700000300000, \"latitude\": \"30.1\","
            + " \"longitude\": \"120.1\", \"action\": \"1\", \"status\": 0},"
            + "{\"alarmId\": \"a2\", \"cameraId\": \"cam-1\", \"eventName\": \"Fire east\", \"createTime\": 1700000200000, \"latitude\": \"30.2\","
            + " \"longitude\": \"120.2\", \"action\": \"2\", \"status\": 0},"
            + "{\"alarmId\": \"a3\", \"eventName\": \"Fire west\", \"createTime\": 1700000100000, \"latitude\": \"30.3\","
            + " \"longitude\": \"120.3\", \"action\": \"3\", \"status\": 0, \"readBy\": [\"u-admin\"]}]";

    private PortalTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = PortalTestEnv.start(ALARMS);
    }

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    @Test
    public void theMainScreenShowsItsTabsTitleTypesAndUnreadCount() {
        Intent intent = env.signIn("admin", "Admin12345");
        // ALARM_LIST is static and so keeps entries between tests. Clearing it before the screen
        // opens lets the wait for exactly two entries see only this screen's load.
        TabMainActivity.ALARM_LIST.clear();
        TabMainActivity main = env.open(TabMainActivity.class, intent);

        TabLayout bottom = main.findViewById(R.id.tabBottom);
        assertEquals(4, bottom.getTabCount());
        // Until the server's title arrives, the toolbar shows the app's own string resource.
        assertEquals(main.getString(R.string.istrawphone_msg), ((TextView) main.findViewById(R.id.tv_title)).getText().toString());

        // The server's title is checked through the saved preference, not through the toolbar
        // text.
        waitUntil("the title", () -> "Forest watch".equals(SharePrefenceUtil.getValue(main, "AP_APP_TITLE", "")));
        waitUntil("the fire reasons", () -> TabMainActivity.ALARM_LIST.size() == 2);
        assertEquals("Lightning", TabMainActivity.ALARM_LIST.get(0).getName());

        // The first bottom tab has a custom view whose tv_num is the unread badge. The wait before
        // its text is read covers the count arriving after the screen opens.
        TextView badge = bottom.getTabAt(0).getCustomView().findViewById(R.id.tv_num);
        waitUntil("the unread badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        // the toolbar's menu button opens the settings drawer with the user's name
        DrawerLayout drawer = main.findViewById(R.id.layDrawer);
        ArrayList<View> menu = new ArrayList<>();
        // The menu button has no id lookup here: it is found by its content description, searching
        // only inside the title bar.
        main.findViewById(R.id.lay_titleView).findViewsWithText(menu, main.getString(R.string.pbg_portal_open),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        menu.get(0).performClick();
        // the screen's frames run the drawer's slide
        Canvas frame = new Canvas(Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888));
        // Each check draws the whole window into the off-screen bitmap, advancing the slide,
        // before isDrawerOpen is asked again.
        waitUntil("the drawer", () -> {
            main.getWindow().getDecorView().draw(frame);
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        TextView user = main.findViewById(R.id.pgb_portal_setting_account_userName);
        assertTrue(user.isShown());
        assertEquals("admin", user.getText().toString());
    }

    /** The update check's answer in the server's input: the XML's Status and another version code than the app's 1. */
    private void offerUpdate(int status) {
        // Edits to the server's data hold the server object's lock, the same lock every test in
        // these files takes before changing server data.
        synchronized (env.server) {
            // The JSON is built by concatenation, so the status goes in as a bare number; for
            // example, 200 gives {"status": 200, "versionCode": 2, ...}. Status is the only field
            // the two tests vary.
            env.server.data().add("appUpdate", JsonParser.parseString("{\"status\": " + status
                    + ", \"versionCode\": 2, \"updateInfo\": \"Faster maps\", \"address\": \"https://downloads.example/portal.apk\"}"));
        }
    }

    @Test
    public void anotherVersionOffersTheUpdateAndConfirmOpensItsAddress() {
        // Status 200 with the newer version code is expected to make the main screen show a
        // VersionDialog soon after it opens.
        offerUpdate(200);
        TabMainActivity main = env.open(TabMainActivity.class, env.signIn("admin", "Admin12345"));

        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        dialog.findViewsWithText(found, "Faster maps", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0).isShown());
        found.clear();
        // The confirm button has no id lookup here: it is found by the platform's OK text.
        dialog.findViewsWithText(found, main.getString(android.R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();

        // Confirming starts a VIEW intent whose data is the address from the update answer, so the
        // download opens outside the app.
        Intent download = PortalTestEnv.nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://downloads.example/portal.apk", download.getDataString());
    }

    @Test
    public void aFailedUpdateCheckShowsItsToast() {
        // With status 500 the check counts as failed; only the toast is asserted, not the absence
        // of a dialog.
        offerUpdate(500);
        env.open(TabMainActivity.class, env.signIn("admin", "Admin12345"));
        waitUntil("the toast", () -> ShadowToast.showedToast("获取版本信息失败"));
    }
}
