/*
 * Drives the app end to end under Robolectric. A stub HTTPS server is started from the input file
 * and its CA is installed. Each activity is then built from the intent the previous one started,
 * and the login form is filled and submitted wherever it appears, until the main tab screen is
 * reached. The helpers carry this along: next polls for a started intent while advancing the main
 * looper, waitFor advances looper time and real time together so work on other threads also gets
 * time, and shot lays out and draws the window into a PNG.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import hik.business.ga.common.bean.Constants;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.view.main.TabMainActivity;
import stubs.server.StubServer;
import stubs.server.Trust;

/**
 * The start command (README): the stand-in server with an input file, then the launcher activity
 * and each screen it opens, signing in with the input's first user, until the main screen and its
 * video tab (live view, then playback); a screenshot of each screen goes to target/screens. Run
 * with `mvn -B test -Dtest=ProgramStart` (-Dstart.input=FILE for other input, -Dstart.system=ifar
 * for a phone that last signed in to an IFAR platform).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

    @Test
    public void startFromTheLauncher() throws Exception {
        // The default path is relative to the working directory; the first entry of the input's
        // users array supplies the sign-in below.
        File input = new File(System.getProperty("start.input", "src/test/resources/start/input.json"));
        StubServer server = StubServer.start(input);
        // Trust is installed before any activity runs, so HTTPS clients that the app builds later
        // accept the server's certificate.
        Trust.install(server.caCertificate());
        JsonObject user = JsonParser.parseString(new String(Files.readAllBytes(input.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("users").get(0).getAsJsonObject();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(hik.business.pbg.portal.PortalTestEnv.PERMISSIONS);
        System.out.println("stand-in server: https://" + StubServer.HOST + ":" + server.port());
        String system = System.getProperty("start.system");
        if (system != null && !system.isEmpty()) {
            // the phone's kept preference: the platform it last signed in to
            SharePrefenceUtil.putValue(RuntimeEnvironment.getApplication(), Constants.SYSTEM_NAME, system);
        }

        // The launcher intent comes from the package's manifest; activityClass turns its component
        // name into the class that Robolectric builds.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        // At most 6 screens are passed through; if the main screen is still not reached, the loop
        // ends and the assertion after it fails.
        for (int step = 0; step < 6 && !(screen instanceof TabMainActivity); step++) {
            shot(screen, "");
            // Only a screen that has the login button gets the form filled; every other screen
            // must start the next activity by itself.
            if (screen.findViewById(R.id.btn_login) != null) {
                ((EditText) screen.findViewById(R.id.username)).setText(user.get("userName").getAsString());
                ((EditText) screen.findViewById(R.id.password)).setText(user.get("password").getAsString());
                ((EditText) screen.findViewById(R.id.ip)).setText(StubServer.HOST);
                ((EditText) screen.findViewById(R.id.port)).setText(String.valueOf(server.port()));
                screen.findViewById(R.id.btn_login).performClick();
            }
            // Fails if the screen starts nothing within 1000 polls of 20 ms each, about 20
            // seconds.
            Intent next = next(screen);
            System.out.println("opened " + next.getComponent().getClassName());
            screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
        // 150 ticks of 20 ms, about 3 seconds, for the main screen to settle before its first
        // screenshot.
        waitFor(150);
        shot(screen, "");
        assertEquals(TabMainActivity.class, screen.getClass());
        ((TabLayout) screen.findViewById(R.id.tabBottom)).getTabAt(2).select();
        // 50 ticks, about 1 second, after each tab selection so the tab's content can load before
        // the shot.
        waitFor(50);
        shot(screen, "-live");
        ((TabLayout) screen.findViewById(R.id.tab_top)).getTabAt(1).select();
        waitFor(50);
        shot(screen, "-playback");
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Unchecked cast: the class named by the intent is taken to be an Activity; Class.forName
        // throws if no such class exists.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static Intent next(Activity activity) {
        // Each failed poll waits one tick (20 ms of looper time plus 20 ms of real time), so an
        // activity started from a delayed post or a network reply is still caught.
        for (int i = 0; i < 1000; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            waitFor(1);
        }
        throw new AssertionError(activity.getClass().getName() + " opened no screen");
    }

    private static void waitFor(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Runs the main-looper tasks due within the next 20 ms of shadow time, then sleeps 20
            // ms of real time; waitFor(50), for example, advances both clocks by 1 second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure rather than a checked exception.
                throw new AssertionError(e);
            }
        }
    }

    /** A screenshot of the screen, with the fragments it shows named on the output. */
    private static void shot(Activity activity, String suffix) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measured and laid out at a fixed 480 by 800 so the view matches the bitmap it is drawn
        // into.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Named after the activity class plus the suffix, so a second visit to the same screen
        // with the same suffix overwrites the earlier file.
        File file = new File(dir, activity.getClass().getSimpleName() + suffix + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder shown = new StringBuilder();
        if (activity instanceof FragmentActivity) {
            // Lists only the visible fragments of the support manager, not their child fragments,
            // each prefixed by a space, such as " a.B c.D" after "showing".
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    shown.append(' ').append(f.getClass().getName());
                }
            }
        }
        System.out.println("screenshot " + file + (shown.length() > 0 ? ", showing" + shown : ""));
    }
}
