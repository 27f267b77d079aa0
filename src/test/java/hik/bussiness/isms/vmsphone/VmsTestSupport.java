package hik.bussiness.isms.vmsphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import hik.business.ga.video.VideoTestSupport;
import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.view.login.LoginActivity;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.business.pbg.portal.view.splash.SplashActivity;
import hik.bussiness.isms.vmsphone.playback.MultiPlaybackFragment;
import hik.bussiness.isms.vmsphone.playback.PlaybackWindowView;
import hik.bussiness.isms.vmsphone.preview.MultiPreviewFragment;
import hik.bussiness.isms.vmsphone.preview.PreviewWindowView;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;

/**
 * What the vmsphone tests share: the way in as a user takes it (launcher, login form, the main
 * screen's video tab, whose live view and playback are this module's when the login is the
 * default one), picking from the region tree, and finding views by their text.
 */
final class VmsTestSupport {

    /** A region with a sub-region holding two cameras, and an empty region (after PortalTestEnv's users). */
    static final String INPUT = "\"regions\": [{\"indexCode\": \"r-1\", \"name\": \"Campus\"},"
            + "  {\"indexCode\": \"r-2\", \"name\": \"North gate\", \"parentIndexCode\": \"r-1\"},"
            + "  {\"indexCode\": \"r-9\", \"name\": \"Empty lot\"}],"
            + " \"cameras\": [{\"indexCode\": \"c-1\", \"name\": \"Gate east\", \"regionIndexCode\": \"r-2\"},"
            + "  {\"indexCode\": \"c-2\", \"name\": \"Gate west\", \"regionIndexCode\": \"r-2\"}]";

    /** Input for a record of the camera from midnight to one o'clock today. */
    static String recordOfToday(String camera) {
        ZonedDateTime midnight = ZonedDateTime.now().withHour(0).withMinute(0).withSecond(0).withNano(0);
        DateTimeFormatter iso = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx");
        return "\"records\": [{\"cameraIndexCode\": \"" + camera + "\", \"beginTime\": \"" + midnight.format(iso)
                + "\", \"endTime\": \"" + midnight.plusHours(1).format(iso) + "\"}]";
    }

    private VmsTestSupport() {
    }

    /** From the launcher (permissions granted) through the login form: the main screen it opens. */
    static TabMainActivity signIn(PortalTestEnv env) {
        return env.open(TabMainActivity.class, login(env));
    }

    /** From the launcher (permissions granted) through the login form: what opens the main screen. */
    static Intent login(PortalTestEnv env) {
        SplashActivity splash = env.open(SplashActivity.class);
        Intent form = PortalTestEnv.nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), form.getComponent().getClassName());
        LoginActivity login = env.open(LoginActivity.class, form);
        env.submitLogin(login, "admin", "Admin12345");
        Intent main = PortalTestEnv.nextStarted(login);
        assertEquals(TabMainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    /** The video tab's live view (its first top tab). */
    static View liveView(TabMainActivity main) {
        ((TabLayout) main.findViewById(hik.business.pbg.portal.R.id.tabBottom)).getTabAt(2).select();
        return find(main, MultiPreviewFragment.class).getView();
    }

    /** The video tab's playback (its second top tab). */
    static View playback(TabMainActivity main) {
        liveView(main);
        ((TabLayout) main.findViewById(hik.business.pbg.portal.R.id.tab_top)).getTabAt(1).select();
        return find(main, MultiPlaybackFragment.class).getView();
    }

    private static <T extends Fragment> T find(TabMainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the main screen");
    }

    /**
     * Plays "Gate east" in the live view, then opens its playback from the live controls; returns
     * the playback fragment once its window plays back.
     */
    static Fragment livePlayback(TabMainActivity main) throws Exception {
        View root = liveView(main);
        pick(root, "Campus", "North gate", "Gate east");
        PreviewWindowView live = (PreviewWindowView) window(root);
        VideoTestSupport.await("playing", () -> live.getPlayerStatus() == PlayerStatus.PLAYING);
        VideoTestSupport.await("rights", () -> live.queryHaveControl("playback"));
        closePicker(root);
        VideoTestSupport.press(root.findViewById(R.id.isms_video_preview_goto_playback));
        VideoTestSupport.await("the playback", () -> main.getSupportFragmentManager().findFragmentByTag("error_fragment_preview") != null);
        Fragment playback = main.getSupportFragmentManager().findFragmentByTag("error_fragment_preview");
        PlaybackWindowView window = (PlaybackWindowView) window(playback.getView());
        VideoTestSupport.await("playing back", () -> window.getPlayerStatus() == PlayerStatus.PLAYING);
        return playback;
    }

    /** Opens the region picker below root and taps each name in turn (regions, then a camera). */
    static void pick(View root, String... names) throws Exception {
        VideoTestSupport.press(root.findViewById(R.id.isms_video_organization_layout));
        for (String name : names) {
            VideoTestSupport.await(name, () -> shown(root, name));
            click(root, name);
        }
    }

    /** Closes the region picker, open over the live controls after a pick, by its title's close (the picker's part). */
    static void closePicker(View root) {
        VideoTestSupport.press(((IsmsCommonTitleBar) root.findViewById(R.id.isms_video_item_resource_region_title)).getRightView(0));
    }

    /** Whether a view with this text shows; if not, the shown lists that can scroll on are scrolled on. */
    static boolean shown(View root, String text) {
        if (text(root, text) != null) {
            return true;
        }
        for (RecyclerView list : VideoTestSupport.findAll(root, RecyclerView.class)) {
            if (list.isShown() && list.canScrollVertically(1)) {
                list.scrollBy(0, list.getHeight() / 2);
            }
        }
        return false;
    }

    /** The selected window of the window group below root. */
    static WindowItemView window(View root) {
        return ((WindowGroup) root.findViewById(R.id.window_group)).getWindowGroupAdapter().getCurrentWindowItem();
    }

    /** A tap on a view (a window: it becomes the selected one). */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Presses the view showing this text, or the nearest of its parents that takes clicks (a list row). */
    static void click(View root, String text) {
        View v = text(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        VideoTestSupport.press(v);
    }

    /** The shown text view with exactly this text, or null. */
    static View text(View root, String text) {
        for (TextView v : VideoTestSupport.findAll(root, TextView.class)) {
            if (text.contentEquals(v.getText()) && v.isShown()) {
                return v;
            }
        }
        return null;
    }
}
