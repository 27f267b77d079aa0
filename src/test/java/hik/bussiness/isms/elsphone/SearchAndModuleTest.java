package hik.bussiness.isms.elsphone;

import static hik.business.pbg.portal.PortalTestEnv.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.bussiness.isms.elsphone.detail.MessageDetailActivity;
import hik.bussiness.isms.elsphone.search.MessageSearchActivity;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.hui.searchbar.HuiBaseSearchBar;

/** E6 and E7: the event search the framework's extra view opens, and a push opening its event. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndModuleTest {
    private PortalTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = PortalTestEnv.start(ElsTestEnv.EVENTS);
    }

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    private static List<RecyclerArrayAdapter<?>> lists(View v, List<RecyclerArrayAdapter<?>> out) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof RecyclerArrayAdapter) {
            out.add((RecyclerArrayAdapter<?>) ((RecyclerView) v).getAdapter());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                lists(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** E6: searching the handling suggestions finds the handled event, under All and High, and keeps the keyword. */
    @Test
    public void theSearchFindsHandledEventsByTheirSuggestion() {
        TabMainActivity main = ElsTestEnv.openEventTab(env);
        View entry = HiMenuManager.getInstance().getMenuExtraViewDelegate("elsphone_event")
                .getMenuExtraView(main, "elsphone_event");
        entry.performClick();
        Intent intent = PortalTestEnv.nextStarted(main);
        MessageSearchActivity search = Robolectric.buildActivity(MessageSearchActivity.class, intent).setup().get();
        EditText input = ((HuiBaseSearchBar) search.findViewById(R.id.search_bar)).getEditText();
        input.setText("alarm");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        List<RecyclerArrayAdapter<?>> found = new ArrayList<>();
        waitUntil("the results", () -> {
            found.clear();
            int n = 0;
            for (RecyclerArrayAdapter<?> a : lists(search.findViewById(R.id.search_viewpager), found)) {
                n += a.getCount();
            }
            return n == 2;
        });
        for (RecyclerArrayAdapter<?> a : found) {
            for (int i = 0; i < a.getCount(); i++) {
                assertEquals("e4", ((hik.bussiness.isms.elsphone.data.bean.EventLogDetail) a.getItem(i)).getId());
            }
        }
        android.view.ViewGroup history = search.findViewById(R.id.message_search_history_flow);
        assertEquals(1, history.getChildCount());
    }

    /** E7: a push the user opens switches to the event tab and opens the event's detail. */
    @Test
    public void aPushOpensItsEvent() {
        TabMainActivity main = ElsTestEnv.openEventTab(env);
        TabLayout tabs = main.findViewById(hik.business.pbg.portal.R.id.tabBottom);
        tabs.getTabAt(0).select();
        Map<String, Object> push = new HashMap<>();
        push.put("eventId", "e2");
        push.put("happenTime", "2024-05-20T09:00:00.000+08:00");
        HiModuleManager.getInstance().receiveRemoteNotification(true, push);
        Intent intent = PortalTestEnv.nextStarted(main);
        assertEquals(MessageDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, tabs.getSelectedTabPosition());
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        TextView rule = detail.findViewById(R.id.event_rule_text);
        waitUntil("the pushed event", () -> "Line crossing".equals(rule.getText().toString()));
        assertNotNull(detail.findViewById(R.id.handle_sugges_text));
    }
}
