package hik.common.isms.upmservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.isms.corewrapper.HikApiException;
import hik.common.isms.corewrapper.core.HikDataResource;
import hik.common.isms.vmslogic.VmsLogicTestServer;
import stubs.ServerRule;

/** After a sign-out a service lookup fails with the error the core client gives (not kept alive, 2002), passed on to the caller. */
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
}
