/*
 * Drives the live view's camera picker against a stub server. One test opens the tree, goes into
 * "City" and checks that the "Harbour" row shows its camera count. It then goes into "Harbour" and
 * opens "Pier gate"'s info dialog to check its name, online state and PTZ text. Another test stops
 * the server, drags the list down to refresh and checks that the refresh ends and the empty result
 * text shows. A third test parses a ControlUnit XML answer directly.
 */
package hik.business.ga.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import hik.business.ga.common.widgets.pulltorefreshweight.PullToRefreshListView;
import hik.business.ga.video.bean.BaseResult;
import hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo;
import hik.business.ga.video.utils.XmlParserUtil;
import hik.business.ga.video.realplay.view.RealPlayFragment;
import hik.business.pbg.portal.view.main.TabMainActivity;
import stubs.ServerRule;

/**
 * The live view's camera picker walks the organisation tree to a region that counts its
 * cameras, and a camera's info button shows its name, state and PTZ from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class CameraSelectWindowTest {
    @Rule
    public final ServerRule rule = new ServerRule(VideoTestSupport.INPUT);

    @Test
    public void treeCountsTheRegionsCamerasAndACamerasInfoShows() throws Exception {
        TabMainActivity main = VideoTestSupport.mainScreen(RuntimeEnvironment.getApplication(), rule.server(), "vera");
        RealPlayFragment live = VideoTestSupport.videoTab(main, RealPlayFragment.class);
        VideoTestSupport.press(main.findViewById(R.id.realplay_resource_rl));
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Picks the "City" row in the picker's tree so its children are shown.
        VideoTestSupport.pick(live.mCameraSelectWindow, root, "City");

        // The region row counts the cameras below it: one of two online.
        VideoTestSupport.await("region row", () -> rowView("Harbour", root) != null);
        // The text is "(online/total)": the stub data puts one online camera of two under
        // "Harbour".
        assertEquals("(1/2)", ((TextView) rowView("Harbour", root).findViewById(R.id.resource_number_tv)).getText().toString());

        VideoTestSupport.pick(live.mCameraSelectWindow, root, "Harbour");
        VideoTestSupport.await("camera row", () -> rowView("Pier gate", root) != null);
        // The info button must be visible on a camera row before it is pressed.
        View infoButton = rowView("Pier gate", root).findViewById(R.id.resource_detailInfo_img);
        assertEquals(View.VISIBLE, infoButton.getVisibility());
        VideoTestSupport.press(infoButton);
        // The info dialog loads from the server, so the test waits for a showing dialog that has
        // the name field.
        VideoTestSupport.await("info dialog", () -> infoDialog() != null);
        View info = infoDialog();
        assertEquals("Pier gate", ((TextView) info.findViewById(R.id.cameraInfo_layout_name)).getText().toString());
        // Compares against the app's own strings, so the check does not depend on the language.
        assertEquals(main.getString(R.string.ga_video_camera_online),
                ((TextView) info.findViewById(R.id.cameraInfo_layout_onlineStatus)).getText().toString());
        assertEquals(main.getString(R.string.ga_video_camer_have_ptzCapability),
                ((TextView) info.findViewById(R.id.cameraInfo_layout_ptzCapability)).getText().toString());
    }

    @Test
    public void aPullDownTheServerDoesNotAnswerEndsAndSaysSo() throws Exception {
        TabMainActivity main = VideoTestSupport.mainScreen(RuntimeEnvironment.getApplication(), rule.server(), "vera");
        VideoTestSupport.videoTab(main, RealPlayFragment.class);
        VideoTestSupport.press(main.findViewById(R.id.realplay_resource_rl));
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        VideoTestSupport.await("tree row", () -> rowView("City", root) != null);
        // The helper returns {list, position}; the list's parent is taken as the pull-to-refresh
        // wrapper.
        ListView list = (ListView) VideoTestSupport.row(root, "City")[0];
        PullToRefreshListView pull = (PullToRefreshListView) list.getParent();
        // Stopped after the tree has loaded, so only the refresh request fails.
        rule.server().stop();

        // the finger drags the list down from its top
        float x = pull.getWidth() / 2f;
        // 200 dp is converted to pixels so the drag covers the same distance at any density. For
        // example, at density 2 the finger moves 400 px down from y = 10.
        float drop = 200 * pull.getResources().getDisplayMetrics().density;
        // The arguments are downTime, eventTime, action, x, y and metaState. Down, move and up at
        // 0, 50 and 100 ms make one continuous drag from near the top.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x, 10 + drop, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, 10 + drop, 0));
        // The drag must start a refresh before the failure can end it.
        assertTrue(pull.isRefreshing());

        VideoTestSupport.await("the refresh ended", () -> !pull.isRefreshing());
        // Once the failed refresh ends, the list's empty view must show its result text.
        assertEquals(View.VISIBLE, list.getEmptyView().findViewById(R.id.emptyView_result_tv).getVisibility());
    }

    /** A ControlUnit answer keeps its cascade flag and its online and total counts apart. */
    @Test
    public void controlUnitKeepsCascadeFlagAndCounts() {
        List<ControlUnitInfo> units = new ArrayList<>();
        // The parser returns true for this Status 200 answer and appends one unit to the list.
        assertTrue(XmlParserUtil.parseControlUnitInfo("<Response><Status>200</Status><Params>"
                + "<ControlUnitList><ControlUnit><ID>7</ID><Name>Harbour</Name><CascadeFlag>1</CascadeFlag>"
                + "<CurrentOnlineNum>3</CurrentOnlineNum><TotalNum>5</TotalNum></ControlUnit></ControlUnitList>"
                + "</Params></Response>", units, new BaseResult()));
        // The cascade flag, online count and total count each keep their own value: 1, 3 and 5 as
        // given in the XML.
        assertEquals(1, units.get(0).getControlUnitCascadeFlag());
        assertEquals(3, units.get(0).getCurrentOnlineNum());
        assertEquals(5, units.get(0).getTotalNum());
    }

    /** The row of that name as its list shows it (null while it shows none). */
    private static View rowView(String name, View root) {
        Object[] r = VideoTestSupport.row(root, name);
        if (r == null) {
            return null;
        }
        ListView list = (ListView) r[0];
        // ListView children cover only the visible rows, so the position is shifted by the first
        // visible one. For example, item 5 with first visible 3 is child 2. A row scrolled off
        // screen gives null.
        return list.getChildAt((Integer) r[1] - list.getFirstVisiblePosition());
    }

    private static View infoDialog() {
        // Returns the first shown dialog that is still showing and has the camera name field, or
        // null if there is none.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.getWindow().getDecorView();
            if (d.isShowing() && v.findViewById(R.id.cameraInfo_layout_name) != null) {
                return v;
            }
        }
        return null;
    }
}
