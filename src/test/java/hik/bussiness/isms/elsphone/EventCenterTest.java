/*
 * Event-tab tests on a 360 by 740 dp screen against the server seeded with ElsTestEnv.EVENTS. They
 * read the list through its RecyclerArrayAdapter: getCount counts the events, while getItemCount
 * also covers the footer row. The filter screen is driven through filter, which hands the filter's
 * result back to the main screen by hand. One test changes a level colour before the tab opens.
 * Another adds events beyond the first page to exercise paging and its error footer.
 */
package hik.bussiness.isms.elsphone;

import static hik.business.pbg.portal.PortalTestEnv.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import hik.business.ga.video.VideoTestSupport;
import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.bussiness.isms.elsphone.center.filter.MessageFilterActivity;
import hik.bussiness.isms.elsphone.data.bean.EventLogDetail;
import hik.bussiness.isms.elsphone.detail.MessageDetailActivity;

/** The event tab lists the events newest first, and its filter narrows them (down to an empty page). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class EventCenterTest {
    private PortalTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = PortalTestEnv.start(ElsTestEnv.EVENTS);
    }

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theEventTabListsEventsAndTheFilterNarrowsThem() {
        TabMainActivity main = ElsTestEnv.openEventTab(env);
        RecyclerView list = ElsTestEnv.eventList(main);
        RecyclerArrayAdapter<EventLogDetail> adapter = (RecyclerArrayAdapter<EventLogDetail>) list.getAdapter();
        // The server holds four events, listed newest first, so e1 comes first and e4 last.
        waitUntil("four events", () -> adapter.getCount() == 4);
        assertEquals("e1", adapter.getItem(0).getId());
        assertEquals("e4", adapter.getItem(3).getId());
        waitUntil("the first row", () -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // Row 0 is e1, of level 3 and rule r1, so it shows the level name Urgent and the rule name
        // Intrusion.
        assertEquals("Urgent", ((TextView) row.findViewById(R.id.event_level_text)).getText().toString());
        assertEquals("Intrusion", ((TextView) row.findViewById(R.id.item_event_rule_text)).getText().toString());

        // level high: the two high events
        assertEquals("3", filter(main, R.id.level_high_layout).getStringExtra("event_level"));
        // The high level goes out as key 3 in event_level, which leaves e1 and e4.
        waitUntil("high events", () -> adapter.getCount() == 2);
        assertEquals("e1", adapter.getItem(0).getId());
        assertEquals("e4", adapter.getItem(1).getId());

        // middle and unhandled: nothing, the empty view shows
        filter(main, R.id.level_middle_layout, R.id.event_unhandle_layout);
        // No middle-level event is unhandled: e2 is middle but handled, so the page is empty.
        waitUntil("an empty page", () -> adapter.getCount() == 0);
        // An empty page shows up as the list's parent being hidden.
        waitUntil("the empty view", () -> ((View) list.getParent()).getVisibility() == View.GONE);
    }

    /** An event of a level whose colour is in the short web form shows in the list and in its detail, in the neutral colour. */
    @Test
    public void anEventOfALevelWithAShortColourShowsInTheListAndTheDetail() {
        synchronized (env.server) {
            // The level with key 1 now has the three-digit colour form, and the assertions expect
            // the neutral colour on both screens.
            env.server.find("eventLevels", "key", "1").addProperty("color", "#77F");
        }
        TabMainActivity main = ElsTestEnv.openEventTab(env);
        // Row 2 is e3, the only event with level key 1.
        MessageDetailActivity detail = ElsTestEnv.openDetail(main, 2);
        int neutral = ContextCompat.getColor(main, R.color.hui_neutral_70);
        TextView level = detail.findViewById(R.id.event_level_text);
        assertEquals("Normal", level.getText().toString());
        assertEquals(neutral, level.getCurrentTextColor());
        // The list row is checked after the detail has opened, on the same main screen.
        View row = ElsTestEnv.eventList(main).findViewHolderForAdapterPosition(2).itemView;
        assertEquals(neutral, ((TextView) row.findViewById(R.id.event_level_text)).getCurrentTextColor());
    }

    /** A next page that fails to load comes in whole when the error footer is tapped. */
    @SuppressWarnings("unchecked")
    @Test
    public void aFailedNextPageLoadsWhenTheErrorFooterIsTapped() {
        synchronized (env.server) {
            // 21 copies of e4 with fresh ids bring the server to 25 events, more than the first
            // page of 20.
            for (int i = 0; i < 21; i++) {
                JsonObject event = env.server.find("events", "id", "e4").deepCopy();
                event.addProperty("id", "old" + i);
                // Start times at minutes 00 to 20 past nine on e4's day place every copy after e4
                // in the newest-first order.
                event.addProperty("startTime", String.format("2024-05-19T09:%02d:00.000+08:00", i));
                env.server.list("events").add(event);
            }
        }
        TabMainActivity main = ElsTestEnv.openEventTab(env);
        RecyclerView list = ElsTestEnv.eventList(main);
        RecyclerArrayAdapter<EventLogDetail> adapter = (RecyclerArrayAdapter<EventLogDetail>) list.getAdapter();
        waitUntil("the first page", () -> adapter.getCount() == 20);
        // an entry the server cannot read makes it fail the next page
        synchronized (env.server) {
            // The unreadable entry is added only after the first page has arrived, so only the
            // next page's request meets it.
            env.server.list("events").add("unreadable");
        }
        // The footer is the last adapter position, after the 20 loaded events.
        int footer = adapter.getItemCount() - 1;
        list.scrollToPosition(footer);
        // The expected error text is taken from the error footer layout itself, so the check does
        // not depend on its wording.
        String error = ((TextView) LayoutInflater.from(main).inflate(R.layout.isms_item_load_error, null)).getText().toString();
        waitUntil("the error footer", () -> list.findViewHolderForAdapterPosition(footer) != null
                && error.equals(((TextView) ((ViewGroup) list.findViewHolderForAdapterPosition(footer).itemView)
                .getChildAt(0)).getText().toString()));
        // The unreadable entry is removed before the retry, so the tap fetches the remaining five
        // events.
        synchronized (env.server) {
            env.server.list("events").remove(env.server.list("events").size() - 1);
        }
        VideoTestSupport.press(list.findViewHolderForAdapterPosition(footer).itemView);
        // The 20 events already loaded plus the 5 remaining make 25.
        waitUntil("all 25 events", () -> adapter.getCount() == 25);
    }

    /** Opens the filter from the event tab, taps the given rows, finishes and hands the result back. */
    private static Intent filter(TabMainActivity main, int... taps) {
        // The filter is started for a result, so its intent is taken from the for-result queue
        // rather than the plain list of started activities.
        VideoTestSupport.press(main.findViewById(R.id.message_filter_button));
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitUntil("the filter", () -> (started[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        MessageFilterActivity filter = Robolectric.buildActivity(MessageFilterActivity.class, started[0].intent).setup().get();
        // The level rows must show before they are tapped.
        waitUntil("the levels", () -> filter.findViewById(R.id.message_level_layout).getVisibility() == View.VISIBLE);
        for (int id : taps) {
            VideoTestSupport.press(filter.findViewById(id));
        }
        VideoTestSupport.press(filter.findViewById(R.id.message_filter_finish_text));
        ShadowActivity shadow = shadowOf(filter);
        // Finishing must set the package's result code, and the result is then delivered to main
        // by hand with receiveResult.
        assertEquals(Constants.ACTIVITY_INTENT_RESULT_CODE, shadow.getResultCode());
        shadowOf(main).receiveResult(started[0].intent, shadow.getResultCode(), shadow.getResultIntent());
        // The result intent is returned so callers can check extras such as event_level.
        return shadow.getResultIntent();
    }
}
