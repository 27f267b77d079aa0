/*
 * Holds the JSON document a ServerRule stub serves to the video data layer tests, and signs in
 * against that stub through the login data source. signIn passes the host and port of the running
 * rule to the login factory, then blocks in await until one of the three login callbacks has
 * fired. await repeatedly sleeps and drains the Robolectric main looper, so anything posted to
 * that looper gets to run. Tests call signIn first and then poll their own conditions with await.
 */
package hik.common.isms.vmslogic;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import hik.common.isms.upmservice.UPMDataSource;
import hik.common.isms.upmservice.UPMDataSourceInjection;
import stubs.ServerRule;

/** The platform input of the video data layer tests, and a real sign-in against it. */
public final class VmsLogicTestServer {

    public static final String INPUT = "{\"platform\": {\"multiRouteId\": 0},"
            + " \"users\": [{\"userName\": \"anna\", \"userId\": \"u-1\", \"password\": \"Fire#2024\","
            + " \"personName\": \"Anna\", \"menus\": [\"vmsphone_preview\"]}],"
            + " \"regions\": [{\"indexCode\": \"r-2\", \"name\": \"Gate\"}],"
            + " \"cameras\": [{\"indexCode\": \"cam-1\", \"name\": \"Gate east\", \"regionIndexCode\": \"r-2\","
            + "   \"capabilitySet\": \"@vss@ptz@\"}],"
            + " \"presets\": [{\"cameraIndexCode\": \"cam-1\", \"num\": 1, \"name\": \"Door\"}]}";

    private VmsLogicTestServer() {
    }

    /** Signs in as anna through the login data source, as the portal does. */
    public static void signIn(ServerRule server) {
        // Slot 0 records success and slot 1 records that any callback arrived. An array lets the
        // anonymous callback write to them, because captured locals must be effectively final.
        final boolean[] result = new boolean[2];
        UPMDataSourceInjection.provideDataSourceFactory().login("anna", "Fire#2024", null, false,
                server.host(), server.port(), new UPMDataSource.UPMLoginCallback() {
                    @Override
                    public void onSuccess(String code, int userType) {
                        result[0] = true;
                        result[1] = true;
                    }

                    @Override
                    public void onModifyPassword(int errorCode, String errorMessage, String userCode) {
                        result[1] = true;
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, boolean tipError, int remainingTimes, long lockedTime) {
                        result[1] = true;
                    }
                });
        // Waits on slot 1 rather than slot 0, so a refusal or a password-change answer ends the
        // wait at once instead of running out the ten seconds; the assertion then reports the
        // refusal.
        await(() -> result[1]);
        assertTrue("sign-in refused", result[0]);
    }

    /** Runs the main looper until done holds (at most 10 s). */
    public static void await(BooleanSupplier done) {
        // 200 rounds of 50 ms give the ten-second limit. The condition is checked before each
        // sleep, so a condition that is already true returns without idling the looper.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns without the final check, so an
                // interrupted wait neither fails nor confirms the condition.
                Thread.currentThread().interrupt();
                return;
            }
            // Idling after each sleep runs whatever has been posted to the main looper by then.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last check after the loop covers a condition that became true during the final idle.
        if (!done.getAsBoolean()) {
            fail("no answer in time");
        }
    }
}
