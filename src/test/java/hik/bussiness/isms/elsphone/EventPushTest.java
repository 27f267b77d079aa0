/*
 * Checks that a remote notification passed to HiModuleManager.receiveRemoteNotification reaches
 * the event module. It must start MessageDetailActivity for the pushed event and move the main
 * screen's bottom tabs to the event tab. The test first selects tab 0 so the later switch to
 * position 3 is observable. It then builds the detail from the captured intent and waits for the
 * pushed event's data to load from the stub server.
 */
package hik.bussiness.isms.elsphone;

import static hik.business.pbg.portal.PortalTestEnv.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.bussiness.isms.elsphone.detail.MessageDetailActivity;
import hik.common.hi.framework.manager.HiModuleManager;

/** A push, handed to the modules as the framework does, opens its event. */
@RunWith(RobolectricTestRunner.class)
public class EventPushTest {
    private PortalTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = PortalTestEnv.start(ElsTestEnv.EVENTS);
    }

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    /** A push the user opens switches to the event tab and opens the event's detail. */
    @Test
    public void aPushOpensItsEvent() {
        TabMainActivity main = ElsTestEnv.openEventTab(env);
        TabLayout tabs = main.findViewById(hik.business.pbg.portal.R.id.tabBottom);
        // Moving away from the event tab first makes the switch asserted below meaningful.
        tabs.getTabAt(0).select();
        Map<String, Object> push = new HashMap<>();
        // The push map carries the event id and happen time that the detail is opened with.
        push.put("eventId", "e2");
        push.put("happenTime", "2024-05-20T09:00:00.000+08:00");
        HiModuleManager.getInstance().receiveRemoteNotification(true, push);
        // The push must start exactly this activity; nextStarted takes the intent it produced.
        Intent intent = PortalTestEnv.nextStarted(main);
        assertEquals(MessageDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The push moves the selection to position 3, the event tab.
        assertEquals(3, tabs.getSelectedTabPosition());
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        TextView rule = detail.findViewById(R.id.event_rule_text);
        // The rule text fills in only after the detail has loaded e2 from the server, hence the
        // wait.
        waitUntil("the pushed event", () -> "Line crossing".equals(rule.getText().toString()));
        // the handled event shows its handling suggestion
        assertEquals("checked on site", ((TextView) detail.findViewById(R.id.handle_sugges_text)).getText().toString());
    }
}
