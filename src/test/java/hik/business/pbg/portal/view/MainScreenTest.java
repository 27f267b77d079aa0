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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.view.main.TabMainActivity;

/** P3: the main screen after login: its tabs, the drawer, the title and alarm types from the server, the unread badge. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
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
        TabMainActivity.ALARM_LIST.clear();
        TabMainActivity main = env.open(TabMainActivity.class, intent);

        TabLayout bottom = main.findViewById(R.id.tabBottom);
        assertEquals(4, bottom.getTabCount());
        assertEquals(main.getString(R.string.istrawphone_msg), ((TextView) main.findViewById(R.id.tv_title)).getText().toString());

        waitUntil("the title", () -> "Forest watch".equals(SharePrefenceUtil.getValue(main, "AP_APP_TITLE", "")));
        waitUntil("the fire reasons", () -> TabMainActivity.ALARM_LIST.size() == 2);
        assertEquals("Lightning", TabMainActivity.ALARM_LIST.get(0).getName());

        TextView badge = bottom.getTabAt(0).getCustomView().findViewById(R.id.tv_num);
        waitUntil("the unread badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        // the toolbar's menu button opens the settings drawer with the user's name
        DrawerLayout drawer = main.findViewById(R.id.layDrawer);
        ArrayList<View> menu = new ArrayList<>();
        main.findViewById(R.id.lay_titleView).findViewsWithText(menu, main.getString(R.string.pbg_portal_open),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        menu.get(0).performClick();
        // the screen's frames run the drawer's slide
        Canvas frame = new Canvas(Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888));
        waitUntil("the drawer", () -> {
            main.getWindow().getDecorView().draw(frame);
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        TextView user = main.findViewById(R.id.pgb_portal_setting_account_userName);
        assertTrue(user.isShown());
        assertEquals("admin", user.getText().toString());
    }
}
