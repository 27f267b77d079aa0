package hik.business.ga.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.pbg.portal.config.PortalInfoCache;
import hik.business.pbg.portal.view.login.LoginActivity;
import hik.business.pbg.portal.view.main.TabMainActivity;
import stubs.server.StubServer;

/**
 * What the video tests share: starting from the launcher and signing in through the login form on
 * the stand-in server, the main screen's video tab, and waiting for the module's background work.
 */
public final class VideoTestSupport {

    /** Input of the stand-in server: one user, an organisation tree with a region, two cameras. */
    static final String INPUT = "{\"users\": [{\"userName\": \"vera\", \"userId\": \"u-7\", \"password\": \"Cam#2024\"}],"
            + " \"orgTrees\": [{\"treeCode\": \"0\", \"treeName\": \"City\"}],"
            + " \"regions\": [{\"indexCode\": \"r-1\", \"name\": \"Harbour\", \"treeCode\": \"0\"}],"
            + " \"cameras\": [{\"indexCode\": \"c-1\", \"name\": \"Pier gate\", \"regionIndexCode\": \"r-1\","
            + "   \"capabilitySet\": \"@vss@ptz@\", \"deviceIndexCode\": \"d-1\", \"transType\": \"1\","
            + "   \"auths\": [\"admin\"]},"
            + "  {\"indexCode\": \"c-2\", \"name\": \"Crane yard\", \"regionIndexCode\": \"r-1\", \"online\": false}]}";

    private VideoTestSupport() {
    }

    /**
     * Signs the user in (the input's password) on the login form that the launcher leads to, on a
     * phone that last signed in to an IFAR platform, until the form opens the main screen; returns
     * the token the login keeps.
     */
    static String signIn(Context context, StubServer server, String userName) {
        mainIntent(context, server, userName);
        return SharePrefenceUtil.getValue(context, "SP_TOKEN", "");
    }

    /** The main screen that the login form opens for the user (signed in as {@link #signIn} does). */
    static TabMainActivity mainScreen(Context context, StubServer server, String userName) {
        return (TabMainActivity) opened(Robolectric.buildActivity(TabMainActivity.class, mainIntent(context, server, userName)));
    }

    /** The screens these tests opened, as the phone holds them, so that they can be turned. */
    private static final List<org.robolectric.android.controller.ActivityController<?>> OPENED = new ArrayList<>();

    private static Activity opened(org.robolectric.android.controller.ActivityController<?> controller) {
        OPENED.add(controller);
        return controller.setup().get();
    }

    /** The JPEG files (by their first bytes) below a folder. */
    static int jpegs(java.io.File folder) throws Exception {
        int n = 0;
        java.io.File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            byte[] head = files[i].isDirectory() ? null : java.nio.file.Files.readAllBytes(files[i].toPath());
            n += head == null ? jpegs(files[i]) : head.length > 2 && head[0] == (byte) 0xFF && head[1] == (byte) 0xD8 ? 1 : 0;
        }
        return n;
    }

    /** Turns the phone (qualifiers such as "+land"), as the screen asked: the screen gets the configuration change. */
    static void turn(Activity screen, String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        for (org.robolectric.android.controller.ActivityController<?> controller : OPENED) {
            if (controller.get() == screen) {
                controller.configurationChange(screen.getResources().getConfiguration());
            }
        }
    }

    private static Intent mainIntent(Context context, StubServer server, String userName) {
        LoginActivity login = loginForm(context);
        Intent main = submit(login, server, userName, StubServer.text(server.user(userName), "password"));
        if (main == null || !TabMainActivity.class.getName().equals(main.getComponent().getClassName())) {
            throw new AssertionError("the login form opened " + main + ", message "
                    + ((TextView) login.findViewById(hik.business.pbg.portal.R.id.tv_msg_tips)).getText());
        }
        return main;
    }

    /** The login form that the launcher's screen opens on a phone with no saved sign-in. */
    static LoginActivity loginForm(Context context) {
        // what outlives the application of an earlier test in this sandbox: the portal's kept sign-in
        PortalInfoCache cache = PortalInfoCache.getInstance();
        cache.saveAutoLoginTicket("");
        cache.saveUserName("");
        Activity next = next(launch(context));
        if (!(next instanceof LoginActivity)) {
            throw new AssertionError("the launcher's screen opened " + next);
        }
        return (LoginActivity) next;
    }

    /**
     * The screen the package's launch intent opens, on a phone that granted the permissions the
     * splash asks for and that last signed in to an IFAR platform (its kept "system_name").
     */
    static Activity launch(Context context) {
        Application app = (Application) context.getApplicationContext();
        OPENED.clear();
        // what outlives the application of an earlier test in this sandbox: the utilities' app
        com.blankj.utilcode.util.Utils.init(app);
        shadowOf(app).grantPermissions(hik.business.pbg.portal.PortalTestEnv.PERMISSIONS);
        SharePrefenceUtil.putValue(app, "system_name", "ifar");
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The screen that this one starts next, waited for and opened. */
    static Activity next(Activity from) {
        Intent[] next = new Intent[1];
        try {
            await("the screen after " + from.getClass().getSimpleName(),
                    () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return open(next[0]);
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        try {
            return opened(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()),
                    intent));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The main screen's video tab: its live view, or its playback (the top tab next to it). */
    static <T extends Fragment> T videoTab(TabMainActivity main, Class<T> type) {
        ((TabLayout) main.findViewById(hik.business.pbg.portal.R.id.tabBottom)).getTabAt(2).select();
        if (type == hik.business.ga.video.playback.PlaybackFragment.class) {
            ((TabLayout) main.findViewById(hik.business.pbg.portal.R.id.tab_top)).getTabAt(1).select();
        }
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown on the main screen");
    }

    /** Fills in the login form with this server's address, taps login and waits for the next screen (null if none). */
    static Intent submit(Activity login, StubServer server, String userName, String password) {
        ((EditText) login.findViewById(hik.business.pbg.portal.R.id.username)).setText(userName);
        ((EditText) login.findViewById(hik.business.pbg.portal.R.id.password)).setText(password);
        ((EditText) login.findViewById(hik.business.pbg.portal.R.id.ip)).setText(StubServer.HOST);
        ((EditText) login.findViewById(hik.business.pbg.portal.R.id.port)).setText(String.valueOf(server.port()));
        login.findViewById(hik.business.pbg.portal.R.id.btn_login).performClick();
        TextView tips = login.findViewById(hik.business.pbg.portal.R.id.tv_msg_tips);
        Intent[] next = new Intent[1];
        try {
            await("the login's answer", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null || tips.isShown());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return next[0];
    }

    /** Runs the main looper until the condition holds (other threads answer meanwhile). */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * A finger's tap on a control, sent through the screen's root view at the control's centre. Fails
     * when the control is not shown, is under 32dp either way, draws nothing (no background, text,
     * hint or picture of its own or of a shown child), when its centre lies off the screen, when a view
     * drawn after it draws over its centre, or when that touch would reach another view.
     */
    public static void press(View view) {
        settle(view);
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        if (!view.isShown()) {
            throw new AssertionError(name + " is not shown");
        }
        float dp = view.getResources().getDisplayMetrics().density;
        if (view.getWidth() < 32 * dp || view.getHeight() < 32 * dp) {
            throw new AssertionError(name + " is " + view.getWidth() / dp + "x" + view.getHeight() / dp + "dp");
        }
        if (!draws(view)) {
            throw new AssertionError(name + " draws nothing");
        }
        View screen = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        if (x < 0 || y < 0 || x >= screen.getWidth() || y >= screen.getHeight()) {
            throw new AssertionError(name + "'s centre lies off the screen");
        }
        for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup parent = (ViewGroup) child.getParent();
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
                View over = drawnAt(parent.getChildAt(i), x, y);
                if (over != null) {
                    throw new AssertionError(name + " lies under " + over);
                }
            }
        }
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        View taker = touchTarget(screen);
        if (taker != view) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, x, y, 0));
            throw new AssertionError("a touch on " + name + " reaches " + taker);
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone draws its frames until the view stands still: what scrolls or slides in gets there. */
    private static void settle(View view) {
        View screen = view.getRootView();
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(Math.max(1, screen.getWidth()),
                Math.max(1, screen.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        int[] was = {-1, -1};
        int[] at = new int[2];
        for (int i = 0, still = 0; i < 100 && still < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            screen.draw(new android.graphics.Canvas(frame));
            view.getLocationInWindow(at);
            still = at[0] == was[0] && at[1] == was[1] ? still + 1 : 0;
            was[0] = at[0];
            was[1] = at[1];
        }
    }

    /** Whether the view draws something itself: a background, a text or hint, a picture. */
    private static boolean paints(View view) {
        return view.getBackground() != null && !(view.getBackground() instanceof android.graphics.drawable.ColorDrawable
                        && ((android.graphics.drawable.ColorDrawable) view.getBackground()).getAlpha() == 0)
                || view instanceof TextView && (((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null
                        || java.util.Arrays.stream(((TextView) view).getCompoundDrawables()).anyMatch(java.util.Objects::nonNull))
                || view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null;
    }

    private static boolean draws(View view) {
        if (paints(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == View.VISIBLE && draws(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The topmost view below this one (itself included) that is shown and draws at that point of the window, or null. */
    private static View drawnAt(View view, float x, float y) {
        android.graphics.Rect seen = new android.graphics.Rect();
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0 || !view.getGlobalVisibleRect(seen)
                || !seen.contains((int) x, (int) y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View over = drawnAt(group.getChildAt(i), x, y);
                if (over != null) {
                    return over;
                }
            }
        }
        return paints(view) ? view : null;
    }

    /** The view that took the last down: the end of the chain of touch targets from this one. */
    private static View touchTarget(View view) {
        try {
            java.lang.reflect.Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            while (view instanceof ViewGroup && first.get(view) != null) {
                Object target = first.get(view);
                java.lang.reflect.Field child = target.getClass().getDeclaredField("child");
                child.setAccessible(true);
                view = (View) child.get(target);
            }
            return view;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Every view of a type below root. */
    public static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, out);
            }
        }
    }

    /** Walks a camera picker: each name is a row (tree, region, camera) clicked in turn. */
    static void pick(hik.business.ga.video.resource.organizestructure.view.CameraSelectWindow window, View root,
                     String... names) throws Exception {
        for (String name : names) {
            await(name, () -> row(root, name) != null);
            Object[] r = row(root, name);
            tap((android.widget.ListView) r[0], (Integer) r[1]);
        }
    }

    /** Taps the row at that position of the list (its header row counted) through the list's listener. */
    static void tap(android.widget.ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** {list, position} of the picker row of that name; null while there is none. */
    static Object[] row(View root, String name) {
        for (android.widget.ListView list : findAll(root, android.widget.ListView.class)) {
            android.widget.ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo) {
                    hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo info =
                            (hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo) item;
                    if (name.equals(info.getOrganizeName()) || name.equals(info.getName())) {
                        return new Object[]{list, i, info};
                    }
                }
            }
        }
        return null;
    }

    /** A phone with free memory (the player's start check) and a mounted card (captures, records). */
    static void freeMemory(Context context) {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        info.availMem = 1L << 30;
        info.totalMem = 2L << 30;
        shadowOf(am).setMemoryInfo(info);
    }

    /** The elements of a server list whose field equals value. */
    static List<JsonObject> where(StubServer server, String list, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (server) {
            JsonArray array = server.list(list);
            for (JsonElement e : array) {
                JsonObject o = e.getAsJsonObject();
                if (value.equals(StubServer.text(o, field))) {
                    out.add(o);
                }
            }
        }
        return out;
    }
}
