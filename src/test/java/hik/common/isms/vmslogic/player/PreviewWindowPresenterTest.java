/*
 * Drives PreviewWindowPresenter against the stub server after a real sign-in. One test starts
 * cam-1, sends a PTZ command and checks the request the stub records. The other starts an index
 * code the stub does not serve and checks the failure state the presenter publishes. Each test
 * signs in anew in setUp, builds the presenter on a view stub, and releases it in tearDown.
 */
package hik.common.isms.vmslogic.player;

import static org.junit.Assert.assertEquals;

import android.graphics.SurfaceTexture;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hik.common.isms.player.ISMSPlayerCallback;
import hik.common.isms.vmslogic.VmsLogicTestServer;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import stubs.ServerRule;

/** Live view of a camera through the preview presenter: a PTZ command of the playing camera, and a camera the platform does not know. */
@RunWith(RobolectricTestRunner.class)
public class PreviewWindowPresenterTest {

    /**
     * A fresh stub server for each test, serving the shared platform input.
     */
    @Rule
    public final ServerRule server = new ServerRule(VmsLogicTestServer.INPUT);

    private PreviewWindowPresenter presenter;

    @Before
    public void setUp() {
        VmsLogicTestServer.signIn(server);
        // The view stub always answers active and offers no surface texture, so the tests observe
        // the presenter only through its preview state and the stub's records.
        presenter = new PreviewWindowPresenter(new PreviewWindowContract.View() {
            @Override
            public boolean isActive() {
                return true;
            }

            @Override
            public void setPresenter(PreviewWindowContract.Presenter presenter) {
            }

            @Override
            public SurfaceTexture getSurfaceTexture() {
                return null;
            }
        });
    }

    @After
    public void tearDown() {
        // Runs after every test whatever its outcome, releasing the presenter built in setUp.
        presenter.release();
    }

    /**
     * Only the index code varies between tests; the decode tag and transfer type are the same for
     * every preview started here.
     */
    private static ResourceBean camera(String indexCode) {
        ResourceBean camera = new ResourceBean();
        camera.setIndexCode(indexCode);
        camera.setDecodeTag("hikvision");
        camera.setTransType("1");
        return camera;
    }

    /**
     * Polls for up to ten seconds until the preview state holds a value, then returns it. Whatever
     * status arrives first is returned, so callers check the status themselves.
     */
    private ISMSState awaitState() {
        VmsLogicTestServer.await(() -> presenter.getPreviewState().getValue() != null);
        return presenter.getPreviewState().getValue();
    }

    @Test
    public void aPtzCommandOfThePlayingCameraReachesThePlatform() {
        presenter.startPlay(camera("cam-1"));
        awaitState();
        // The arguments 0, 21 and 4 go to the presenter; the test then checks that 21 reaches the
        // platform as the command value.
        presenter.ptzControl(0, 21, 4);
        // commands is fetched once and then polled by size until the stub has recorded a PTZ
        // request.
        JsonArray commands = server.server().list("ptzCommands");
        VmsLogicTestServer.await(() -> commands.size() > 0);
        JsonObject command = commands.get(0).getAsJsonObject();
        assertEquals("cam-1", command.get("cameraIndexCode").getAsString());
        assertEquals("PTZControl", command.get("method").getAsString());
        assertEquals(21, command.getAsJsonObject("params").get("command").getAsInt());
    }

    @Test
    public void anUnknownCameraFailsWithThePlatformsCode() {
        presenter.startPlay(camera("cam-9"));
        ISMSState state = awaitState();
        assertEquals(ISMSPlayerCallback.Status.FAILED, state.getStatus());
        assertEquals(0x01b01301, state.getQuestErrorCode());
    }
}
