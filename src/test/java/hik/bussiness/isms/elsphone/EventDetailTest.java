/*
 * Drives the event detail screen under Robolectric against a stub server seeded with
 * ElsTestEnv.EVENTS. Each test gets a fresh PortalTestEnv and opens the event tab. It then opens a
 * detail through ElsTestEnv.openDetail, or by tapping a list row and building the activity from
 * the next started intent. Assertions check both the views and the records the server stored, read
 * through StubServer.text, so a UI action counts only once its request has reached the server.
 * Background work is awaited with waitUntil polls rather than fixed sleeps.
 */
package hik.bussiness.isms.elsphone;

import static hik.business.pbg.portal.PortalTestEnv.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import hik.business.ga.video.VideoTestSupport;
import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.bussiness.isms.elsphone.data.bean.EventLogDetail;
import hik.bussiness.isms.elsphone.detail.MessageDetailActivity;
import stubs.server.StubServer;

/** An event's detail from the list: title and header, remark of an unread event, marking an unhandled one handled. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class EventDetailTest {
    /**
     * Started in setUp and stopped in tearDown, so every test sees the seeded events unchanged;
     * the tests read and change the server's event records through it.
     */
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
    public void theDetailMarksAnEventHandledAndSavesARemark() {
        TabMainActivity main = ElsTestEnv.openEventTab(env);
        // Row 0 is the event whose server record e1 is checked after handling below.
        MessageDetailActivity detail = ElsTestEnv.openDetail(main, 0);
        assertEquals(detail.getString(R.string.elsphone_event_detail), ((TextView) detail.findViewById(R.id.title_bar)
                .findViewById(R.id.isms_common_titlebar_title_tv)).getText().toString());
        assertEquals("Intrusion", ((TextView) detail.findViewById(R.id.event_rule_text)).getText().toString());
        assertEquals("Urgent", ((TextView) detail.findViewById(R.id.event_level_text)).getText().toString());
        TextView handled = detail.findViewById(R.id.handled_button);
        // The button starts with the turn-to-handled label and switches to the save label only
        // after a successful handle, which is what the wait below keys on.
        assertEquals(detail.getString(R.string.elsphone_message_turn_to_handled), handled.getText().toString());

        ((EditText) detail.findViewById(R.id.handle_sugges_editText)).setText("Guard sent");
        // The suggestion text must be set before the press, since the handle request carries it as
        // the remark checked on the server below.
        VideoTestSupport.press(handled);
        waitUntil("the event handled", () -> detail.getString(R.string.elsphone_event_save).equals(handled.getText().toString()));
        // After handling, the server holds handleStatus as the text "1" and the suggestion as the
        // remark.
        assertEquals("1", StubServer.text(env.server.find("events", "id", "e1"), "handleStatus"));
        assertEquals("Guard sent", StubServer.text(env.server.find("events", "id", "e1"), "remark"));
        // the list row opened last turns handled
        RecyclerView list = ElsTestEnv.eventList(main);
        // The row object is read once, so the wait below passes only if the list updates this same
        // item in place rather than replacing it.
        EventLogDetail row = ((RecyclerArrayAdapter<EventLogDetail>) list.getAdapter()).getItem(0);
        waitUntil("the row handled", () -> row.getHandleStatus() == Constants.EVENT_HANDLE_STATUS_YES);

        // an unread event takes a remark
        MessageDetailActivity unread = ElsTestEnv.openDetail(main, 2);
        VideoTestSupport.press(unread.findViewById(R.id.event_remark_text));
        EditText remark = unread.findViewById(R.id.remark_editText);
        remark.setText("seen on camera");
        // The IME send action submits the remark; the label shows the new text only after the save
        // completes.
        remark.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil("the remark saved", () -> "seen on camera".equals(
                ((TextView) unread.findViewById(R.id.event_remark_text)).getText().toString()));
        assertEquals("seen on camera", StubServer.text(env.server.find("events", "id", "e3"), "remark"));
    }

    /** A remark the server refuses (the event is gone) shows the failure and keeps the screen. */
    @Test
    public void aRefusedRemarkShowsTheFailure() {
        TabMainActivity main = ElsTestEnv.openEventTab(env);
        MessageDetailActivity unread = ElsTestEnv.openDetail(main, 2);
        // Holds the server's lock while changing its event list, so the removal does not
        // interleave with requests the server is serving.
        synchronized (env.server) {
            // Removing e3 after its detail is already open makes the later remark request fail on
            // the server.
            env.server.list("events").remove(env.server.find("events", "id", "e3"));
        }
        VideoTestSupport.press(unread.findViewById(R.id.event_remark_text));
        EditText remark = unread.findViewById(R.id.remark_editText);
        remark.setText("too late");
        remark.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil("the failure", () -> unread.getString(R.string.elsphone_event_remark_failure)
                .equals(toastText()));
        // The failure must leave the detail open rather than finishing it.
        assertEquals(false, unread.isFinishing());
    }

    /** A detail without sources (the event service is of version 1.3.0) shows its captures and no face panel. */
    @Test
    public void aDetailWithoutSourcesShowsItsCaptures() {
        synchronized (env.server) {
            // An empty eventLogSrcList gives e1 no sources, so its row has no source card and its
            // detail has no face data.
            env.server.find("events", "id", "e1").add("eventLogSrcList", new JsonArray());
        }
        TabMainActivity main = ElsTestEnv.openEventTab(env);
        RecyclerView list = ElsTestEnv.eventList(main);
        waitUntil("row 0", () -> list.findViewHolderForAdapterPosition(0) != null);
        // without sources the row has no source card, so the finger taps the row itself
        VideoTestSupport.press(list.findViewHolderForAdapterPosition(0).itemView);
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                PortalTestEnv.nextStarted(main)).setup().get();
        RecyclerView captures = detail.findViewById(R.id.chainImagesRecycler);
        // A holder at position 1 means at least two captures are bound.
        waitUntil("the captures", () -> captures.findViewHolderForAdapterPosition(1) != null);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_body_half_layout).getVisibility());
        // Without sources the face panel stays hidden while the detail body still shows.
        assertEquals(View.GONE, detail.findViewById(R.id.faceLayout).getVisibility());
    }

    /** The text of the latest toast, shown as text or in its own view. */
    private static String toastText() {
        // Returns null when no toast was shown, which keeps the caller's equals check false until
        // a toast appears.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast with its own view carries its text there, so the view is checked before
        // ShadowToast's recorded text.
        if (toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        if (toast.getView() != null) {
            // android.R.id.message is the text view of a standard toast layout; other custom
            // layouts fall through to ShadowToast below.
            TextView text = toast.getView().findViewById(android.R.id.message);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
