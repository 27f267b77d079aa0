package hik.business.pbg.portal;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import hik.business.pbg.portal.bean.AlarmItemBean;
import hik.business.pbg.portal.config.PortalInfoCache;
import hik.business.pbg.portal.view.adapter.AlarmListItemAdapter;
import hik.business.pbg.portal.view.alarm_info.AlarmInfoActivity;
import hik.business.pbg.portal.view.fragment.AlarmMsgListFragment;
import hik.business.pbg.portal.view.login.LoginActivity;
import hik.business.pbg.portal.view.main.ReceivePushActivity;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.business.pbg.portal.view.splash.SplashActivity;
import stubs.server.StubServer;
import stubs.server.Trust;

/**
 * What the portal's tests share: the stand-in server started with the input a test writes, the
 * granted permissions, waiting for the app's background work, and signing in through the login
 * screen.
 */
public final class PortalTestEnv {

    /** Two users (a supervisor with every app menu and a plain one), the start data and three places of people. */
    public static final String USERS = "\"users\": ["
            + "{\"userName\": \"admin\", \"userId\": \"u-admin\", \"password\": \"Admin12345\", \"personName\": \"Chief\","
            + " \"supervisor\": true, \"placeCode\": \"p-city\", \"groupId\": \"g-1\","
            + " \"menus\": [\"istrawphone_message\", \"istrawphone_uploadfire\", \"vmsphone_preview\", \"vmsphone_replay\","
            + " \"vmsphone_picture_query\", \"elsphone_event\"]},"
            + "{\"userName\": \"zhang\", \"userId\": \"u-zhang\", \"password\": \"Zhang12345\", \"personName\": \"Zhang\","
            + " \"supervisor\": false, \"placeCode\": \"p-town\", \"groupId\": \"g-2\"}],"
            + "\"platform\": {\"multiRouteId\": 1, \"title\": \"Forest watch\", \"storageAk\": \"ak1\", \"storageSk\": \"sk1\"},"
            + "\"alarmTypes\": {\"fireReason\": [{\"code\": \"r1\", \"name\": \"Lightning\"}, {\"code\": \"r2\", \"name\": \"Burning\"}],"
            + " \"fire\": [{\"code\": \"f1\", \"name\": \"Forest fire\"}], \"nonFire\": [{\"code\": \"n1\", \"name\": \"Smoke\"}]},"
            + "\"places\": [{\"id\": \"p-city\", \"name\": \"City\", \"children\": [{\"id\": \"p-town\", \"name\": \"Town\"}]}],"
            + "\"groups\": [{\"id\": \"g-1\", \"name\": \"Brigade\", \"children\": [{\"id\": \"g-2\", \"name\": \"Team\"}]}]";

    /** The runtime permissions the splash asks for. */
    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    public StubServer server;
    private final File input;
    /** The screens a test opened: ended with the test, so that none answers the next test's events. */
    private final List<ActivityController<?>> opened = new java.util.ArrayList<>();

    private PortalTestEnv(StubServer server, File input) {
        this.server = server;
        this.input = input;
    }

    /** Starts the server with {USERS, extra} as input and lets the app use it. */
    public static PortalTestEnv start(String extra) throws Exception {
        File input = File.createTempFile("portal-input", ".json");
        input.deleteOnExit();
        String json = "{" + USERS + (extra == null || extra.isEmpty() ? "" : "," + extra) + "}";
        Files.write(input.toPath(), json.getBytes(StandardCharsets.UTF_8));
        StubServer server = StubServer.start(input);
        Trust.install(server.caCertificate());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // what outlives the application of an earlier test in this sandbox: the utilities' app, the
        // file provider's roots in that test's folders, and the cache
        com.blankj.utilcode.util.Utils.init(app);
        org.robolectric.util.ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        PortalInfoCache cache = PortalInfoCache.getInstance();
        cache.saveAutoLoginTicket("");
        cache.saveUserName("");
        cache.saveServerAddress("");
        cache.saveServerPort("");
        return new PortalTestEnv(server, input);
    }

    public void stop() throws Exception {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException | Error ignored) {
                // already finished or never resumed
            }
        }
        server.stop();
    }

    /** The server restarted at the same address from the same input: what it was told since is gone. */
    public void restartServer() throws Exception {
        int port = server.port();
        server.stop();
        server = StubServer.start(input, port);
    }

    /** Opens a screen (created, started, resumed and shown), ended when the test ends. */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    public <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    /** Ends a screen this test opened, as the system does when the user leaves it. */
    public void close(Activity screen) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == screen) {
                controller.pause().stop().destroy();
                opened.remove(controller);
                return;
            }
        }
    }

    /** Turns the phone (qualifiers such as "+land"): a screen this test opened gets the configuration change. */
    public void turn(Activity screen, String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        for (ActivityController<?> controller : opened) {
            if (controller.get() == screen) {
                controller.configurationChange(screen.getResources().getConfiguration());
            }
        }
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // the clock of the main looper goes on with the real one (delayed posts run)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the given one started, waited for. */
    public static Intent nextStarted(Activity activity) {
        final Intent[] next = new Intent[1];
        waitUntil("an activity to start", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * A push notification about an alarm, tapped: the push SDK opens its click screen and hands it
     * the message body (onMessage). Returns what that screen starts.
     */
    public Intent tapPush(String alarmId) {
        ReceivePushActivity push = open(ReceivePushActivity.class);
        push.onMessage(new Intent().putExtra("body", "{\"extra\": {\"data\": {\"alarm_id\": \"" + alarmId
                + "\", \"id\": \"" + alarmId + "\", \"place_name\": \"Ridge\", \"status\": 0}}}"));
        return nextStarted(push);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills in the login form with this server's address and taps login. */
    public void submitLogin(Activity login, String user, String password) {
        type(login, R.id.username, user);
        type(login, R.id.password, password);
        type(login, R.id.ip, StubServer.HOST);
        type(login, R.id.port, String.valueOf(server.port()));
        login.findViewById(R.id.btn_login).performClick();
    }

    /** The app started from the launcher, on a phone with no saved sign-in: the login form the splash opens. */
    public LoginActivity launchLogin() {
        Intent login = nextStarted(open(SplashActivity.class));
        if (!LoginActivity.class.getName().equals(login.getComponent().getClassName())) {
            fail("the splash opened " + login.getComponent());
        }
        return open(LoginActivity.class, login);
    }

    /** Signs in from the launcher through the login form and returns the intent that opens the main screen. */
    public Intent signIn(String user, String password) {
        return signIn(launchLogin(), user, password);
    }

    /** Signs in on a login form the program opened. */
    public Intent signIn(LoginActivity login, String user, String password) {
        submitLogin(login, user, password);
        Intent main = nextStarted(login);
        if (!TabMainActivity.class.getName().equals(main.getComponent().getClassName())) {
            fail("login opened " + main.getComponent());
        }
        return main;
    }

    /** The list of the alarm status page with the given action ("0" all .. "4" done), once it has a view. */
    public static RecyclerView alarmList(FragmentManager fm, String action) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof AlarmMsgListFragment && action.equals(f.getArguments().getString("action"))
                    && f.getView() != null) {
                return f.getView().findViewById(R.id.mRecyclerView);
            }
            RecyclerView inner = f.isAdded() ? alarmList(f.getChildFragmentManager(), action) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The alarm's row in the main screen's list of all, tapped: the detail screen it opens. */
    public AlarmInfoActivity openAlarm(TabMainActivity main, String alarmId) {
        FragmentManager fm = main.getSupportFragmentManager();
        View[] row = new View[1];
        waitUntil("the row of " + alarmId, () -> {
            RecyclerView list = alarmList(fm, "0");
            List<AlarmItemBean> rows = list == null || list.getAdapter() == null ? java.util.Collections.emptyList()
                    : ((AlarmListItemAdapter) list.getAdapter()).getDatas();
            for (int i = 0; i < rows.size(); i++) {
                if (alarmId.equals(rows.get(i).getAlarmId())) {
                    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                    if (holder == null) {
                        list.scrollToPosition(i);
                    }
                    row[0] = holder == null ? null : holder.itemView;
                    return row[0] != null;
                }
            }
            return false;
        });
        row[0].performClick();
        return open(AlarmInfoActivity.class, nextStarted(main));
    }

    /** Draws a pattern (digits 1..9, row by row) on a 3x3 pattern view. */
    public static void draw(ViewGroup pattern, String digits) {
        long t = SystemClock.uptimeMillis();
        int[] loc = new int[2];
        for (int i = 0; i < digits.length(); i++) {
            View node = pattern.getChildAt(digits.charAt(i) - '1');
            float x = node.getLeft() + node.getWidth() / 2f;
            float y = node.getTop() + node.getHeight() / 2f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, x, y, 0);
            pattern.dispatchTouchEvent(e);
            e.recycle();
            if (i == digits.length() - 1) {
                MotionEvent up = MotionEvent.obtain(t, t + i * 10 + 5, MotionEvent.ACTION_UP, x, y, 0);
                pattern.dispatchTouchEvent(up);
                up.recycle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
