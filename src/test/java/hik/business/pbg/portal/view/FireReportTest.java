/*
 * Tests the fire report tab. setUp enables GPS in the shadow LocationManager and pushes one fixed
 * location. reportForm signs in, opens the report tab and waits until the form shows an address.
 * Each test then sends a report, drives the region picker or runs the place search. The result is
 * checked on the stub server through reported, or in the form after the child screen's result is
 * delivered by hand.
 */
package hik.business.pbg.portal.view;

import static hik.business.pbg.portal.PortalTestEnv.type;
import static hik.business.pbg.portal.PortalTestEnv.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.R;
import hik.business.ga.common.widgets.pulltorefreshweight.PullToRefreshListView;
import hik.business.pbg.portal.view.alarm_upload.GpsPoiSearchActivity;
import hik.business.pbg.portal.view.alarm_upload.RegionSelectActivity;
import hik.business.pbg.portal.view.main.TabMainActivity;
import stubs.server.StubServer;

/** A fire reported at the phone's position becomes a new alarm to decide; the region picker and the place search. */
@RunWith(RobolectricTestRunner.class)
public class FireReportTest {
    private PortalTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = PortalTestEnv.start(MainScreenTest.ALARMS);
        // Enables the GPS provider and pushes one fix stamped with the current time, before any
        // test opens the form that waits for an address.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.928353);
        here.setLongitude(116.416357);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
    }

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    /**
     * Scans the server's alarms for the one whose msgInfo equals text, and returns null until it
     * exists. The scan holds the lock on env.server, the object these tests also lock when
     * changing server data.
     */
    private JsonObject reported(String text) {
        synchronized (env.server) {
            for (JsonElement e : env.server.list("alarms")) {
                if (text.equals(StubServer.text(e.getAsJsonObject(), "msgInfo"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Signed in, the main screen's tab that reports a fire. */
    private TabMainActivity reportForm() {
        TabMainActivity main = env.open(TabMainActivity.class, env.signIn("zhang", "Zhang12345"));
        TabLayout bottom = main.findViewById(R.id.tabBottom);
        // Bottom tab index 1 is the report tab. The wait needs both the expected menu label and
        // the content field before the form is used.
        bottom.getTabAt(1).select();
        TextView menu = main.findViewById(R.id.tv_menu);
        waitUntil("the report form", () -> "上报".contentEquals(menu.getText()) && main.findViewById(R.id.et_fire_content) != null);
        TextView address = main.findViewById(R.id.tv_location_gps_address);
        // A non-empty address shows the form has produced one. The tests compare against it or
        // replace it.
        waitUntil("the phone's address", () -> address.getText().length() > 0);
        return main;
    }

    @Test
    public void aReportedFireIsANewAlarmToDecide() {
        TabMainActivity main = reportForm();
        TextView address = main.findViewById(R.id.tv_location_gps_address);

        type(main, R.id.et_fire_content, "Smoke over the hill");
        main.findViewById(R.id.tv_menu).performClick();
        waitUntil("the new alarm", () -> reported("Smoke over the hill") != null);
        JsonObject alarm = reported("Smoke over the hill");
        // A new report is stored with action "1", with a placeName equal to the address shown and
        // with the signed-in user's name as reportName.
        assertEquals("1", StubServer.text(alarm, "action"));
        assertEquals(address.getText().toString(), StubServer.text(alarm, "placeName"));
        assertEquals("Zhang", StubServer.text(alarm, "reportName"));
    }

    @Test
    public void aFireReportedAtAPickedRegionWithoutDetailIsSent() {
        TabMainActivity main = reportForm();
        // rg_address is clicked before the region row; the region row then starts a child screen
        // for a result.
        main.findViewById(R.id.rg_address).performClick();
        main.findViewById(R.id.layout_location_name_region).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // Instead of driving the picker, the test delivers a result directly: a region string of
        // three space-separated parts, plus a city.
        shadowOf(main).receiveResult(asked.intent, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("region_select", "北京市 北京市 西城区").putExtra("city_select", "北京市"));

        type(main, R.id.et_fire_content, "Smoke by the lake");
        main.findViewById(R.id.tv_menu).performClick();
        waitUntil("the new alarm", () -> reported("Smoke by the lake") != null);
        // The placeName sent is the region string with its spaces removed.
        assertEquals("北京市北京市西城区", StubServer.text(reported("Smoke by the lake"), "placeName"));
    }

    private static void pick(ListView list, int position) {
        // Builds the row's view from the adapter, not from the list's children, and clicks it with
        // the same number as position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void theRegionPickerWalksDownToADistrict() {
        TabMainActivity main = reportForm();
        TextView place = main.findViewById(R.id.tv_location_name_region);
        main.findViewById(R.id.rg_address).performClick();
        main.findViewById(R.id.layout_location_name_region).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        RegionSelectActivity region = env.open(RegionSelectActivity.class, asked.intent);
        ListView list = region.findViewById(R.id.list_view);
        // The expected province must head the list. The same name then heads the city level, which
        // the test waits for by tv_city becoming visible.
        waitUntil("the provinces", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && "北京市".equals(list.getAdapter().getItem(0)));
        pick(list, 0);
        TextView city = region.findViewById(R.id.tv_city);
        waitUntil("the cities", () -> city.getVisibility() == View.VISIBLE
                && list.getAdapter().getCount() > 0 && "北京市".equals(list.getAdapter().getItem(0)));
        pick(list, 0);
        // At the district level, the wanted district is expected at index 1, so index 1 is picked.
        waitUntil("the districts", () -> list.getAdapter().getCount() > 1 && "西城区".equals(list.getAdapter().getItem(1)));
        pick(list, 1);
        waitUntil("the district picked", () -> ((TextView) region.findViewById(R.id.tv_region_select)).getText()
                .toString().contains("西城区"));
        // The back button must finish the picker with RESULT_OK and the chosen city. The test
        // hands that result to the form.
        region.findViewById(R.id.ivBack).performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(region).getResultCode());
        assertEquals("北京市", shadowOf(region).getResultIntent().getStringExtra("city_select"));
        shadowOf(main).receiveResult(asked.intent, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
        assertTrue(place.getText().toString().contains("西城区"));
    }

    @Test
    public void thePlaceSearchFindsAPlaceAndHandsItBack() {
        TabMainActivity main = reportForm();
        main.findViewById(R.id.tv_location_gps_address).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        GpsPoiSearchActivity search = env.open(GpsPoiSearchActivity.class, asked.intent);
        type(search, R.id.et_search, "故宫");
        PullToRefreshListView results = search.findViewById(R.id.list_view_poi_pt);
        ListView list = results.getRefreshableView();
        // Results must outnumber the header views, so at least one real place is listed. The first
        // real row is at index getHeaderViewsCount().
        waitUntil("the places found", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        // Clicking a place finishes the search with RESULT_OK. Delivering that result must put the
        // expected street into the form's address.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(search).getResultCode());
        shadowOf(main).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(((TextView) main.findViewById(R.id.tv_location_gps_address)).getText().toString().contains("景山前街4号"));
    }

    @Test
    public void aPlaceSearchThatFindsNothingListsNoEarlierPlaces() {
        TabMainActivity main = reportForm();
        main.findViewById(R.id.tv_location_gps_address).performClick();
        GpsPoiSearchActivity search = env.open(GpsPoiSearchActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.list_view_poi_pt)).getRefreshableView();
        type(search, R.id.et_search, "故宫");
        // A first search must list real places before a longer query replaces it.
        waitUntil("the places found", () -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        type(search, R.id.et_search, "故宫博物馆夜市");
        waitUntil("nothing found", () -> search.findViewById(R.id.layout_data_null).getVisibility() == View.VISIBLE);
        // After the empty search, the adapter counts only headers and footers, so no place from
        // the first search is left.
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
    }
}
