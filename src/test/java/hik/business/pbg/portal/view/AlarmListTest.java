/*
 * Checks that the alarm list loads ten rows at a time, fetches the rest when pulled up at its end,
 * and gives each status tab only its own alarms. setUp builds thirteen stub alarms and starts the
 * environment with them. The test signs in and waits on the list for action "0". It pulls that
 * list up, switches to the tab for action "2", then lays out the window again at a fixed size to
 * check the rows. tearDown stops the environment after each test.
 */
package hik.business.pbg.portal.view;

import static hik.business.pbg.portal.PortalTestEnv.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.view.main.TabMainActivity;

/** The alarm list by status, page by page. */
@RunWith(RobolectricTestRunner.class)
public class AlarmListTest {
    private PortalTestEnv env;

    @Before
    public void setUp() throws Exception {
        // The JSON fragment is built by hand: a comma goes before every alarm but the first, so i
        // = 1..13 gives thirteen objects, a1 to a13.
        StringBuilder alarms = new StringBuilder("\"alarms\": [");
        for (int i = 1; i <= 13; i++) {
            // Alarms 1 to 3 get action "2" and alarms 4 to 13 get action "1", so the action-"2"
            // tab should show exactly three rows. createTime grows by 1000 per index, so each
            // alarm has its own time.
            alarms.append(i > 1 ? "," : "").append("{\"alarmId\": \"a").append(i).append("\", \"eventName\": \"Alarm ")
                    .append(i).append("\", \"createTime\": ").append(1700000000000L + i * 1000L)
                    .append(", \"latitude\": \"30.1\", \"longitude\": \"120.1\", \"status\": 0, \"action\": \"")
                    .append(i <= 3 ? "2" : "1").append("\"}");
        }
        // The closing bracket is appended here, which completes the "alarms" entry handed to the
        // stub environment.
        env = PortalTestEnv.start(alarms.append("]").toString());
    }

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    private static RecyclerView list(FragmentManager fm, String action) {
        return PortalTestEnv.alarmList(fm, action);
    }

    private static int rows(RecyclerView list) {
        // Returns -1 while the list has no adapter yet, so the row-count waits stay false instead
        // of throwing before the list is filled.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Pulls the list up from its end: the refresh layout asks for the next page. */
    static void pullUp(RecyclerView list) {
        // Scrolls to the last row first, and the wait confirms the list can scroll no further down
        // before the drag starts.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil("the list end", () -> !list.canScrollVertically(1));
        // The touch events go to the list's parent, cast to a ViewGroup, rather than to the list
        // itself.
        ViewGroup refresh = (ViewGroup) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        // The y values fall from 400 to 100, a 300-pixel upward drag. The first event is DOWN and
        // the other four are MOVE, 20 ms apart.
        float[] ys = {400, 380, 300, 200, 100};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Every event shares the down time t, so together they form one gesture. Each event is
            // recycled once it has been dispatched.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, x, ys[i], 0);
            refresh.dispatchTouchEvent(e);
            e.recycle();
        }
        // The UP event at t+200 and y = 100 ends the gesture where the last MOVE left it.
        MotionEvent up = MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 100, 0);
        refresh.dispatchTouchEvent(up);
        up.recycle();
    }

    @Test
    public void theListShowsAPageAtATimeAndEachStatusItsOwnAlarms() {
        Intent intent = env.signIn("admin", "Admin12345");
        TabMainActivity main = env.open(TabMainActivity.class, intent);
        waitUntil("the status pager", () -> main.findViewById(R.id.tab_alarm_msg) != null);
        FragmentManager fm = main.getSupportFragmentManager();
        // The list for action "0" is looked up through the fragment manager and may not exist yet,
        // so the test waits for it before reading it.
        waitUntil("the list of all", () -> list(fm, "0") != null);
        RecyclerView all = list(fm, "0");
        // The thirteen alarms show as a first page of ten rows; after the pull-up, all thirteen
        // show.
        waitUntil("the first page", () -> rows(all) == 10);
        pullUp(all);
        waitUntil("the second page", () -> rows(all) == 13);

        TabLayout status = main.findViewById(R.id.tab_alarm_msg);
        status.getTabAt(2).select();
        // The wait needs the action-"2" list to exist and to hold exactly the three alarms whose
        // action is "2".
        waitUntil("the alarms to sign", () -> list(fm, "2") != null && rows(list(fm, "2")) == 3);
        // Showing the other tab leaves the first list's thirteen rows as they were.
        assertEquals(13, rows(all));

        // laid out again at another size (a screenshot), each row keeps its own height and all three show
        RecyclerView toSign = list(fm, "2");
        // Measuring and laying out the decor view at exactly 480x800 forces a new layout pass at a
        // size other than the one the rows were first laid out at.
        View screen = main.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        assertEquals(3, toSign.getChildCount());
        View last = toSign.getChildAt(2);
        // The third row must have a real height and must end inside the list, so all three rows
        // are visible.
        assertTrue(last.getHeight() > 0 && last.getBottom() <= toSign.getHeight());
        // The last of the three rows shows Alarm 1, the one with the smallest createTime among a1
        // to a3.
        assertEquals("Alarm 1", ((TextView) last.findViewById(R.id.tv_eventName)).getText().toString());
    }
}
