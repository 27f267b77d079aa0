/*
 * Exercises the face panel and the linked-capture list of the event detail. For event e3 (row 2)
 * the face pager must hold two pages, one per source. Tapping each page starts FaceDetailActivity
 * with a FaceData extra, and the test sorts those intents by snap location into a matched face and
 * a stranger before building the comparison screens. A second face test empties each source's
 * resInfo to check that a missing place shows as an empty label. The capture test uses row 0 and
 * follows a tap into MessageImagesActivity, checking its title and page index.
 */
package hik.bussiness.isms.elsphone;

import static hik.business.pbg.portal.PortalTestEnv.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import hik.business.ga.video.VideoTestSupport;
import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.bussiness.isms.elsphone.data.bean.FaceData;
import hik.bussiness.isms.elsphone.detail.MessageDetailActivity;
import hik.bussiness.isms.elsphone.face.FaceDetailActivity;
import hik.bussiness.isms.elsphone.images.MessageImagesActivity;

/** The face comparison of a face event, and the linked captures of an event. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class FaceAndImagesTest {
    private PortalTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = PortalTestEnv.start(ElsTestEnv.EVENTS);
    }

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    /**
     * Each page of the face panel opens the comparison of its own source, with the matched person,
     * or for a stranger the "no match" label.
     */
    @Test
    public void theFacePanelOpensTheComparison() {
        TabMainActivity main = ElsTestEnv.openEventTab(env);
        MessageDetailActivity detail = ElsTestEnv.openDetail(main, 2);
        ViewGroup pager = detail.findViewById(R.id.face_viewpager);
        // Both pages must be attached as children of the pager before the loop below taps them by
        // index.
        waitUntil("the face pages", () -> pager.getVisibility() == View.VISIBLE && pager.getChildCount() == 2);
        String noMatch = detail.getString(R.string.elsphone_face_no_found);
        Set<String> places = new HashSet<>();
        Intent face = null;
        Intent stranger = null;
        // Page order is not assumed: each started intent is classified by its snap location, and
        // the set check after the loop proves both places were seen.
        for (int i = 0; i < 2; i++) {
            View page = pager.getChildAt(i);
            // the finger swipes the pager to that page, then taps it
            ((androidx.viewpager.widget.ViewPager) pager).setCurrentItem(i, false);
            // Each press must start one activity, which nextStarted takes, so every intent pairs
            // with the page just tapped.
            VideoTestSupport.press(page);
            Intent started = PortalTestEnv.nextStarted(detail);
            // The tapped source's face data travels under the event_match_face_data extra.
            FaceData data = started.getParcelableExtra("event_match_face_data");
            places.add(data.getFaceRecognitionResult().getSnap().getSnapLocation());
            if ("Hall".equals(data.getFaceRecognitionResult().getSnap().getSnapLocation())) {
                face = started;
            } else {
                stranger = started;
                // The stranger's own page shows the no-match label before any comparison screen is
                // built.
                assertNoMatchShown(noMatch, page);
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("Hall", "Lobby")), places);
        FaceDetailActivity activity = Robolectric.buildActivity(FaceDetailActivity.class, face).setup().get();
        TextView name = activity.findViewById(R.id.match_name_text);
        waitUntil("the matched person", () -> name != null && "Li Lei".equals(name.getText().toString()));
        assertEquals("110101********1234", ((TextView) activity.findViewById(R.id.certificate_text)).getText().toString());
        assertEquals("Hall", ((TextView) activity.findViewById(R.id.snap_location_text)).getText().toString());

        FaceDetailActivity unknown = Robolectric.buildActivity(FaceDetailActivity.class, stranger).setup().get();
        // For a stranger the match info section is hidden and the same no-match label shows in the
        // comparison screen.
        waitUntil("the stranger", () -> unknown.findViewById(R.id.match_info_layout).getVisibility() == View.GONE);
        assertNoMatchShown(noMatch, unknown.getWindow().getDecorView());
    }

    /** A face capture that names no place opens its comparison with the place left blank. */
    @Test
    public void aCaptureWithoutPlaceOpensTheComparison() {
        synchronized (env.server) {
            // Replacing each source's resInfo with an empty array leaves no source naming a place.
            for (JsonElement source : env.server.find("events", "id", "e3").getAsJsonArray("eventLogSrcList")) {
                source.getAsJsonObject().getAsJsonObject("data").add("resInfo", new JsonArray());
            }
        }
        TabMainActivity main = ElsTestEnv.openEventTab(env);
        MessageDetailActivity detail = ElsTestEnv.openDetail(main, 2);
        ViewGroup pager = detail.findViewById(R.id.face_viewpager);
        waitUntil("the face pages", () -> pager.getVisibility() == View.VISIBLE && pager.getChildCount() == 2);
        ((androidx.viewpager.widget.ViewPager) pager).setCurrentItem(0, false);
        VideoTestSupport.press(pager.getChildAt(0));
        Intent face = PortalTestEnv.nextStarted(detail);
        FaceDetailActivity activity = Robolectric.buildActivity(FaceDetailActivity.class, face).setup().get();
        TextView place = activity.findViewById(R.id.snap_location_text);
        waitUntil("the capture", () -> place != null && place.isShown());
        // A missing place gives empty text on a label that stays shown, as the wait above
        // requires.
        assertEquals("", place.getText().toString());
    }

    private static void assertNoMatchShown(String noMatch, View root) {
        TextView label = root.findViewById(R.id.face_no_found_text);
        assertEquals(View.VISIBLE, label.getVisibility());
        // Guards against an empty string resource, which would let an empty label pass the
        // equality check below.
        assertTrue(noMatch.length() > 0);
        assertEquals(noMatch, label.getText().toString());
    }

    /** A linked capture opens the picture viewer at that picture, titled as linked captures. */
    @Test
    public void aLinkedCaptureOpensThePictures() {
        TabMainActivity main = ElsTestEnv.openEventTab(env);
        MessageDetailActivity detail = ElsTestEnv.openDetail(main, 0);
        RecyclerView captures = detail.findViewById(R.id.chainImagesRecycler);
        waitUntil("the captures", () -> captures.findViewHolderForAdapterPosition(1) != null);
        // The count text is the elsphone_event_total_spread format filled with 2, the number of
        // captures linked to the event.
        assertEquals(String.format(detail.getString(R.string.elsphone_event_total_spread), 2),
                ((TextView) detail.findViewById(R.id.chain_image_count_text)).getText().toString());
        // the finger scrolls the detail down to the captures
        ((androidx.core.widget.NestedScrollView) detail.findViewById(R.id.detail_body_half_layout)).scrollTo(0, captures.getBottom());
        // Position 1 is the second of the two captures, hence the 2/2 index below.
        VideoTestSupport.press(captures.findViewHolderForAdapterPosition(1).itemView);
        Intent images = PortalTestEnv.nextStarted(detail);
        MessageImagesActivity activity = Robolectric.buildActivity(MessageImagesActivity.class, images).setup().get();
        assertEquals(activity.getString(R.string.elsphone_linked_images),
                ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        // The 1-based index 2 of 2 shows that the viewer opened at the tapped picture, not at the
        // first.
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.pagerIndexText)).getText().toString());
        assertTrue(((ViewGroup) activity.findViewById(R.id.viewpager)).getChildCount() > 0);
    }
}
