package hik.common.isms.upmservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.isms.corewrapper.HikApiException;
import hik.common.isms.corewrapper.core.HikDataResource;
import stubs.ServerRule;

import static org.robolectric.Shadows.shadowOf;

/** Signing in through the UPM data source against the stand-in platform server. */
@RunWith(RobolectricTestRunner.class)
public class RemoteUPMDataSourceTest {

    @Rule
    public final ServerRule server = new ServerRule("{\"platform\": {\"multiRouteId\": 0, \"verifyCodeThreshold\": 1},"
            + " \"users\": [{\"userName\": \"anna\", \"userId\": \"u-1\", \"password\": \"Fire#2024\","
            + " \"personName\": \"Anna\", \"menus\": [\"vmsphone_replay\"]}]}");

    /** What the login callback was told. */
    private static final class Result implements UPMDataSource.UPMLoginCallback {
        boolean done;
        boolean success;
        int errorCode;
        boolean tipError;

        @Override
        public void onSuccess(String code, int userType) {
            success = true;
            done = true;
        }

        @Override
        public void onModifyPassword(int errorCode, String errorMessage, String userCode) {
            this.errorCode = errorCode;
            done = true;
        }

        @Override
        public void onError(int errorCode, String errorMessage, boolean tipError, int remainingTimes, long lockedTime) {
            this.errorCode = errorCode;
            this.tipError = tipError;
            done = true;
        }
    }

    private Result login(String password) throws InterruptedException {
        Result result = new Result();
        UPMDataSourceInjection.provideDataSourceFactory()
                .login("anna", password, null, false, server.host(), server.port(), result);
        for (int i = 0; i < 200 && !result.done; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!result.done) {
            fail("no answer to the login");
        }
        return result;
    }

    @Test
    public void signInGivesTokenAndPlatformServiceAddresses() throws InterruptedException {
        Result result = login("Fire#2024");
        assertTrue(result.success);

        String token = HikDataResource.getToken();
        assertTrue(token != null && !token.isEmpty());
        assertEquals("u-1", HikDataResource.userIndexCode());
        assertEquals("https://" + server.host() + ":" + server.port() + "/vms/",
                new HikDataResource().getAddressObservable("vms", "vmsweb").blockingGet());

        HiCoreServerClient.getInstance().logout();
        try {
            new HikDataResource().getAddressObservable("irds", "irds").blockingGet();
            fail("a service was found after logout");
        } catch (HikApiException e) {
            assertEquals(2002, e.getErrorCode());
        }
    }

    @Test
    public void wrongPasswordAtTheThresholdAsksForACaptcha() throws InterruptedException {
        Result result = login("fire#2024");
        assertEquals(112201735, result.errorCode);
        assertTrue(result.tipError);
    }
}
