/*
 * Helpers for the event-centre tests: the server data they seed, and the steps from sign-in to the
 * event list and to one event's detail. openEventTab, eventList and openDetail build on each other
 * in that order. The tab must be selected before its list can be found, and the list must hold
 * rows before a row can be tapped. Each helper except openEventTab waits for its screen to load
 * before returning, so callers can read its views straight away.
 */
package hik.bussiness.isms.elsphone;

import static hik.business.pbg.portal.PortalTestEnv.waitUntil;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;

import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.bussiness.isms.elsphone.detail.MessageDetailActivity;

/**
 * The event centre's tests: the stand-in server with event levels, rules and events of several
 * levels and handling states, signing in and opening the event tab of the main screen.
 */
final class ElsTestEnv {
    /** A camera with a recording, three levels, two rules, four events (newest first: e1 high unhandled, e2 middle handled, e3 low unread with a face match and a stranger, e4 high handled). */
    static final String EVENTS = "\"regions\": [{\"indexCode\": \"r-n\", \"name\": \"North\"}],"
            + "\"cameras\": [{\"indexCode\": \"cam1\", \"name\": \"Gate camera\", \"regionIndexCode\": \"r-n\"}],"
            + "\"records\": [{\"cameraIndexCode\": \"cam1\", \"beginTime\": \"2024-05-20T09:50:00.000+08:00\","
            + " \"endTime\": \"2024-05-20T10:10:00.000+08:00\"}],"
            + "\"eventLevels\": ["
            + "{\"key\": 3, \"value\": \"Urgent\", \"color\": \"#FF5353\"},"
            + "{\"key\": 2, \"value\": \"Important\", \"color\": \"#FF9E40\"},"
            + "{\"key\": 1, \"value\": \"Normal\", \"color\": \"#7070FB\"}],"
            + "\"eventRules\": [{\"eventRuleId\": \"r1\", \"ruleName\": \"Intrusion\", \"eventLevel\": 3, \"isEnable\": 1},"
            + " {\"eventRuleId\": \"r2\", \"ruleName\": \"Line crossing\", \"eventLevel\": 2, \"isEnable\": 1},"
            + " {\"eventRuleId\": \"r9\", \"ruleName\": \"Old rule\", \"isDelete\": 1}],"
            + "\"events\": ["
            + "{\"id\": \"e1\", \"eventRuleId\": \"r1\", \"eventLevel\": 3, \"handleStatus\": 0,"
            + " \"startTime\": \"2024-05-20T10:00:00.000+08:00\", \"endTime\": \"2024-05-20T10:01:00.000+08:00\","
            + " \"eventLogSrcList\": [{\"id\": \"s1\", \"eventType\": \"131588\", \"eventTypeName\": \"Intrusion\","
            + "   \"resIndexCode\": \"cam1\", \"resName\": \"Gate camera\", \"regionName\": \"North\"}],"
            + " \"eventLogLinkageList\": ["
            + "  {\"id\": \"l1\", \"linkageType\": \"monitorPointCapture\", \"linkageValue\": [{\"cameraName\": \"Gate camera\","
            + "   \"cameraIndexCode\": \"cam1\", \"svrIndexCode\": \"svr1\", \"picUrls\": [\"/pic/e1-a.jpg\", \"/pic/e1-b.jpg\"]}]},"
            + "  {\"id\": \"l2\", \"linkageType\": \"popUpLiveViewOnClient\", \"linkageValue\": [{\"cameraName\": \"Gate camera\","
            + "   \"cameraIndexCode\": \"cam1\", \"decodeTag\": \"hikvision\", \"recordType\": 0, \"treatyType\": \"1\"}]},"
            + "  {\"id\": \"l3\", \"linkageType\": \"recordEventVideo\", \"linkageValue\": [{\"cameraName\": \"Gate camera\","
            + "   \"cameraIndexCode\": \"cam1\", \"decodeTag\": \"hikvision\", \"recordType\": 0, \"treatyType\": \"1\"}]}]},"
            + "{\"id\": \"e2\", \"eventRuleId\": \"r2\", \"eventLevel\": 2, \"handleStatus\": 1, \"remark\": \"checked on site\","
            + " \"startTime\": \"2024-05-20T09:00:00.000+08:00\", \"endTime\": \"2024-05-20T09:05:00.000+08:00\","
            + " \"eventLogSrcList\": [{\"id\": \"s2\", \"eventType\": \"131585\", \"resName\": \"Yard camera\", \"regionName\": \"South\"}]},"
            + "{\"id\": \"e3\", \"eventRuleId\": \"r1\", \"eventLevel\": 1, \"handleStatus\": -1,"
            + " \"startTime\": \"2024-05-20T08:00:00.000+08:00\", \"endTime\": \"2024-05-20T08:00:30.000+08:00\","
            + " \"eventLogSrcList\": [{\"id\": \"s3\", \"eventType\": \"1644175361\", \"resName\": \"Hall camera\","
            + "   \"data\": {\"eventType\": \"1644175361\", \"resInfo\": [{\"cn\": \"Hall\", \"indexCode\": \"cam2\"}],"
            + "   \"faceRecognitionResult\": {\"snap\": {\"faceUrl\": \"/face/snap-e3.jpg\", \"faceTime\": \"2024-05-20T08:00:00.000+08:00\"},"
            + "    \"faceMatch\": [{\"faceInfoName\": \"Li Lei\", \"faceInfoSex\": \"male\", \"facePicUrl\": \"/face/li.jpg\","
            + "     \"similarity\": 0.93, \"certificate\": \"110101199001011234\", \"faceGroupName\": \"Staff\"}]}}},"
            + "  {\"id\": \"s4\", \"eventType\": \"1644171265\", \"resName\": \"Lobby camera\","
            + "   \"data\": {\"eventType\": \"1644171265\", \"resInfo\": [{\"cn\": \"Lobby\", \"indexCode\": \"cam3\"}],"
            + "   \"faceRecognitionResult\": {\"snap\": {\"faceUrl\": \"/face/snap-e3b.jpg\"}}}}]},"
            + "{\"id\": \"e4\", \"eventRuleId\": \"r1\", \"eventLevel\": 3, \"handleStatus\": 1, \"remark\": \"false alarm\","
            + " \"startTime\": \"2024-05-19T10:00:00.000+08:00\", \"endTime\": \"2024-05-19T10:00:10.000+08:00\"}]";

    /**
     * Private because the class holds only constants and static helpers.
     */
    private ElsTestEnv() {
    }

    /** Signs in as admin and shows the event tab of the main screen. */
    static TabMainActivity openEventTab(PortalTestEnv env) {
        Intent intent = env.signIn("admin", "Admin12345");
        // The activity is built and brought through setup directly with Robolectric, not through
        // env.open.
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, intent).setup().get();
        TabLayout bottom = main.findViewById(hik.business.pbg.portal.R.id.tabBottom);
        // Tab index 3, the last of the four bottom tabs, is the event tab.
        bottom.getTabAt(3).select();
        return main;
    }

    /** The event list of the event tab, once it holds rows. */
    static RecyclerView eventList(TabMainActivity main) {
        // The id may belong to a wrapper rather than the RecyclerView itself, so find searches
        // below it.
        View root = main.findViewById(R.id.message_recyclerView);
        // A one-element array lets the lambda keep the RecyclerView it found, since a lambda
        // cannot assign a local variable.
        RecyclerView[] list = new RecyclerView[1];
        // The wait passes once a RecyclerView is found, has an adapter and reports at least one
        // item. Each check searches again, so a list that is swapped while loading is still picked
        // up.
        waitUntil("the event list", () -> (list[0] = find(root)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0);
        return list[0];
    }

    /** Taps row {@code position} of the event list and opens the detail screen it starts. */
    static MessageDetailActivity openDetail(TabMainActivity main, int position) {
        RecyclerView list = eventList(main);
        // Scrolling first lets the row be laid out; a row off screen has no view holder.
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        // the row's middle is its source card, which opens the row
        hik.business.ga.video.VideoTestSupport.press(list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.event_source_viewpager));
        // The tap starts the detail screen from the main screen; the activity is built from that
        // intent.
        Intent detail = PortalTestEnv.nextStarted(main);
        MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        // The detail counts as loaded when the rule name is filled in and the lower half of the
        // body is visible.
        waitUntil("the detail", () -> ((TextView) activity.findViewById(R.id.event_rule_text)).getText().length() > 0
                && activity.findViewById(R.id.detail_body_half_layout).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Depth-first search that returns the first RecyclerView met in child order, counting the view
     * itself. It returns null when there is none, as for a plain view or an empty group.
     */
    static RecyclerView find(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
