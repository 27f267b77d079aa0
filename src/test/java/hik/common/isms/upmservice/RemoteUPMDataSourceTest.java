package hik.common.isms.upmservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.isms.corewrapper.HikApiException;
import hik.common.isms.corewrapper.core.HikDataResource;
import hik.common.isms.vmslogic.VmsLogicTestServer;
import stubs.ServerRule;

/**
 * After a sign-out a service lookup fails with the error the core client gives (not kept alive, 2002), passed on to the
 * caller; a sign-in that meets a network failure keeps HTTPS as the protocol of later requests.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteUPMDataSourceTest {

    @Rule
    public final ServerRule server = new ServerRule(VmsLogicTestServer.INPUT);

    @Test
    public void afterLogoutNoServiceIsFound() {
        VmsLogicTestServer.signIn(server);
        // signed in, a service is found (each address is kept once found, so another one is asked below)
        assertTrue(new HikDataResource().getAddressObservable("vms", "vmsweb").blockingGet().length() > 0);

        HiCoreServerClient.getInstance().logout();
        try {
            new HikDataResource().getAddressObservable("irds", "irds").blockingGet();
            fail("a service was found after logout");
        } catch (HikApiException e) {
            assertEquals(2002, e.getErrorCode());
        }
    }

    @Test
    public void aSignInThatFindsNoServerKeepsHttps() throws IOException {
        int freePort;
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        final boolean[] failed = new boolean[1];
        UPMDataSourceInjection.provideDataSourceFactory().login("anna", "Fire#2024", null, false,
                server.host(), String.valueOf(freePort), new UPMDataSource.UPMLoginCallback() {
                    @Override
                    public void onSuccess(String code, int userType) {
                    }

                    @Override
                    public void onModifyPassword(int errorCode, String errorMessage, String userCode) {
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, boolean tipError, int remainingTimes,
                                        long lockedTime) {
                        failed[0] = true;
                    }
                });
        VmsLogicTestServer.await(() -> failed[0]);
        assertEquals("https", HiModuleManager.getInstance().getApplicationContext()
                .getSharedPreferences("ISUPM_SERVICE_SP_DATA", 0).getString("UPM_NET_PROTOCOL", "https"));
    }
}
