/*
 * Drives the live view's region picker through its search as a user would. searchGate signs in,
 * opens the picker and its search panel, sends "gate" and waits for a result; each test then works
 * on that listed search. The first test picks a result and checks the camera that the selected
 * window plays and the keyword row stored for it. The second test grows the camera list past one
 * page of results, edits the text without sending it, and waits for a camera that only a later
 * page holds. The environment that searchGate starts is kept in env so tearDown can stop it.
 */
package hik.bussiness.isms.vmsphone;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import hik.business.ga.video.VideoTestSupport;
import hik.business.pbg.portal.PortalTestEnv;
import hik.bussiness.isms.vmsphone.data.bean.SearchKeyword;
import hik.bussiness.isms.vmsphone.preview.PreviewWindowView;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.hui.searchbar.HuiBaseSearchBar;

/** The region picker's search finds cameras by name, keeps the keyword and plays the one picked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class SearchTest {

    private PortalTestEnv env;

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    @Test
    public void keywordFindsCamerasAndPickPlaysOne() throws Exception {
        View root = searchGate(VmsTestSupport.INPUT);
        View search = root.findViewById(R.id.preview_search_view);
        // click climbs from the listed text to its nearest parent with a click listener, here the
        // result row, so the row's own handler runs.
        VmsTestSupport.click(search, "Gate west");
        PreviewWindowView window = (PreviewWindowView) VmsTestSupport.window(root);
        // Playing starts asynchronously, so the test polls the player status rather than reading
        // it once.
        VideoTestSupport.await("playing", () -> window.getPlayerStatus() == PlayerStatus.PLAYING);
        // "Gate west" is c-2 in INPUT, so the window must hold that camera and not c-1 from the
        // same region.
        assertEquals("c-2", window.getResourceBean().getIndexCode());
        // The row is looked up by the exact text sent, "gate", with the preview control type; a
        // count of 1 shows that one send stores one row.
        assertEquals(1, LitePal.where("keyWord = ? and controlType = ?", "gate", "preview").count(SearchKeyword.class));
    }

    /** More cameras than a page: a search sent, then its text edited but not sent; scrolled on, the list shows the sent search's next page. */
    @Test
    public void nextPageFollowsTheSentKeywordNotTheEditedText() throws Exception {
        StringBuilder cameras = new StringBuilder();
        // Adds cameras c-10 to c-64 in r-2, 55 more, each named "Gate N", so "gate" matches 57
        // cameras in all.
        for (int i = 10; i < 65; i++) {
            cameras.append(", {\"indexCode\": \"c-").append(i).append("\", \"name\": \"Gate ").append(i)
                    .append("\", \"regionIndexCode\": \"r-2\"}");
        }
        // The replace splices the extra cameras in before the closing bracket of the cameras
        // array; only its last entry ends with "r-2"}].
        View search = searchGate(VmsTestSupport.INPUT.replace("\"r-2\"}]", "\"r-2\"}" + cameras + "]"))
                .findViewById(R.id.preview_search_view);
        EditText edit = ((HuiBaseSearchBar) search.findViewById(R.id.top_search_layout)).getEditText();
        // "west" is typed but never sent; if paging read the text field, the next page would
        // search "west" and "Gate 64" would not appear.
        edit.setText("west");
        // On each poll that misses the text, shown scrolls every shown list that can scroll by
        // half its height, which pulls in later pages until Gate 64, the last camera added, is
        // listed.
        VideoTestSupport.await("the next page", () -> VmsTestSupport.shown(search, "Gate 64"));
    }

    /** Signs in, opens the live view's picker and its search, and sends "gate"; returns the live view once "Gate west" is listed. */
    private View searchGate(String input) throws Exception {
        // env is set first so tearDown can stop it even if a later step fails.
        env = PortalTestEnv.start(input);
        View root = VmsTestSupport.liveView(VmsTestSupport.signIn(env));
        // With no names, pick only presses the organization layout, which opens the picker.
        VmsTestSupport.pick(root);
        IsmsCommonTitleBar title = root.findViewById(R.id.isms_video_item_resource_region_title);
        VideoTestSupport.await("the picker", title::isShown);
        // Right view 1 of the picker's title opens the search; closePicker uses right view 0 to
        // close the picker.
        VideoTestSupport.press(title.getRightView(1));

        View search = root.findViewById(R.id.preview_search_view);
        EditText edit = ((HuiBaseSearchBar) search.findViewById(R.id.top_search_layout)).getEditText();
        edit.setText("gate");
        // Setting the text alone does not search; the send action on the editor runs it.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        VideoTestSupport.await("results", () -> VmsTestSupport.shown(search, "Gate west"));
        return root;
    }
}
