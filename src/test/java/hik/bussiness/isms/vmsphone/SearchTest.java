package hik.bussiness.isms.vmsphone;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hik.business.ga.video.VideoTestSupport;
import hik.bussiness.isms.vmsphone.event.VideoPlayEvent;
import hik.bussiness.isms.vmsphone.framework.VideoMenuDelegate;
import hik.bussiness.isms.vmsphone.search.SearchView;
import hik.hui.searchbar.HuiBaseSearchBar;
import stubs.ServerRule;

/** M8: the search sheet of live view finds cameras by name, keeps the keyword and plays the one picked. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public final ServerRule rule = new ServerRule(VmsTestSupport.INPUT + "}");

    private final List<VideoPlayEvent> events = new ArrayList<>();

    @Subscribe
    public void onPlay(VideoPlayEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void keywordFindsCamerasAndPickPlaysOne() throws Exception {
        VmsTestSupport.signIn(RuntimeEnvironment.getApplication(), rule.server(), "ida");
        EventBus.getDefault().register(this);
        Fragment fragment = new VideoMenuDelegate().getMenuFragment("vmsphone_preview");
        VmsTestSupport.host(fragment);
        View root = fragment.getView();
        SearchView search = root.findViewById(R.id.preview_search_view);
        search.showExpanded();
        EditText edit = ((HuiBaseSearchBar) search.findViewById(R.id.top_search_layout)).getEditText();
        edit.setText("gate");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        VideoTestSupport.await("results", () -> VmsTestSupport.text(search, "Gate west") != null);
        VmsTestSupport.click(search, "Gate west");
        VideoTestSupport.await("play event", () -> !events.isEmpty());
        assertEquals("c-2", events.get(0).getResource().getIndexCode());
        assertEquals("preview", events.get(0).getResourceType());
        assertEquals(1, org.litepal.LitePal.where("keyWord = ? and controlType = ?", "gate", "preview")
                .count(hik.bussiness.isms.vmsphone.data.bean.SearchKeyword.class));
    }
}
