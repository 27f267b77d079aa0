/*
 * Checks what the Robolectric application did on start. The application is the
 * HiFrameworkApplication singleton and the module manager's context, four delegates are registered
 * in a fixed order and their onCreate effects show, the menus come in a fixed order, and the
 * portal entry interface resolves to its class. A second test checks the time-zone info that
 * TimeConvert builds for one zone and year.
 */
package hik.common.hi.framework.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import hik.business.ga.video.utils.TimeConvert;
import hik.business.hi.portal.entry.IHiPortalEntry;
import hik.common.hi.core.function.timeconvert.entity.TimeZoneInfo;
import hik.common.hi.framework.menu.entity.HiMenu;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

/** The app's start joins its modules: delegates created and run, menus gathered, the portal entry found. */
@RunWith(RobolectricTestRunner.class)
public class HiFrameworkApplicationTest {

    @Test
    public void startJoinsEveryModule() {
        // The cast fails if Robolectric's application is of another class.
        HiFrameworkApplication app = (HiFrameworkApplication) RuntimeEnvironment.getApplication();
        assertSame(app, HiFrameworkApplication.getInstance());
        assertSame(app, HiModuleManager.getInstance().getApplicationContext());

        List<String> delegates = new ArrayList<>();
        for (IHiApplicationDelegate delegate : HiModuleManager.getInstance().getApplicationDelegates()) {
            delegates.add(delegate.getClass().getName());
        }
        // assertEquals on lists compares element by element, so the same delegates in another
        // order fail too.
        assertEquals(Arrays.asList(
                "hik.business.pbg.portal.delegate.PortalDelegate",
                "hik.business.ga.video.delegate.VideoApplicationDelegate",
                "hik.bussiness.isms.vmsphone.framework.ApplicationDelegate",
                "hik.bussiness.isms.elsphone.framework.ApplicationDelegate"), delegates);
        // Their onCreate ran: the video module set up xUtils, vmsphone and elsphone the RxJava handler.
        assertNotNull(x.app());
        // RxJavaPlugins.getErrorHandler returns null until a handler is set, so a non-null value
        // shows one was set.
        assertNotNull(RxJavaPlugins.getErrorHandler());

        List<String> keys = new ArrayList<>();
        for (HiMenu menu : HiMenuManager.getInstance().getMenuArray()) {
            keys.add(menu.getKey());
        }
        // Menu keys are compared in order, which fixes the order the manager gathered them in.
        assertEquals(Arrays.asList("istrawphone_message", "istrawphone_uploadfire", "vmsphone_preview",
                "vmsphone_replay", "vmsphone_picture_query", "elsphone_event"), keys);
        // the portal entry the modules reach the main screen through (badge, switch to a menu)
        assertEquals("hik.business.pbg.portal.delegate.PortalEntry",
                nameOf(HiModuleManager.getInstance().getNewObjectWithInterface(IHiPortalEntry.class)));
    }

    @Test
    public void daylightSavingOfAYear() {
        // Berlin in 2024 runs on UTC+1 and adds one hour in summer, from 31 March at 02:00 to 27
        // October at 03:00 local time.
        TimeZoneInfo info = TimeConvert.getTimeZoneInfo(2024, "Europe/Berlin");

        // Berlin is UTC+1 and the bias is +60, so the bias counts minutes east of UTC.
        assertEquals(60, info.getBias());
        assertEquals(60, info.getDayLightBias());
        // Month 3 is March, so months are counted from 1.
        assertEquals(Arrays.asList(3, 31, 2, 0), Arrays.asList(info.getDayLightStart().getMonth(),
                info.getDayLightStart().getDay(), info.getDayLightStart().getHour(),
                info.getDayLightStart().getMinute()));
        // Summer time ends at 03:00 local summer time, when clocks go back to 02:00.
        assertEquals(Arrays.asList(10, 27, 3, 0), Arrays.asList(info.getDayLightEnd().getMonth(),
                info.getDayLightEnd().getDay(), info.getDayLightEnd().getHour(),
                info.getDayLightEnd().getMinute()));
    }

    private static String nameOf(Object object) {
        // Returns null for a missing object, so assertEquals reports it as null instead of
        // throwing a NullPointerException.
        return object == null ? null : object.getClass().getName();
    }
}
