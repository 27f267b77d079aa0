/*
 * Signs in to the test server before each test and takes the remote data source from
 * VMSLogicInjection, then works on the preset points of camera cam-1: adding one, listing, a
 * repeated name refused, and deleting. Each call is awaited with blockingGet, which throws the
 * HikApiException that a refused call reports.
 */
package hik.common.isms.vmslogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import hik.bussiness.isms.vmsphone.Constants;
import hik.common.isms.corewrapper.HikApiException;
import hik.common.isms.vmslogic.data.RemoteDataSource;
import hik.common.isms.vmslogic.data.bean.PtzPreset;
import stubs.ServerRule;

/** The video data layer's remote data source, signed in to the stand-in platform server. */
@RunWith(RobolectricTestRunner.class)
public class RemoteDataSourceTest {

    @Rule
    public final ServerRule server = new ServerRule(VmsLogicTestServer.INPUT);

    private RemoteDataSource source;

    @Before
    public void signIn() {
        VmsLogicTestServer.signIn(server);
        source = VMSLogicInjection.provideRemoteDataSource();
    }

    @Test
    public void anUpdatedPresetIsListedAndANameIsUsedOncePerCamera() {
        assertTrue(source.updatePresetPoint("cam-1", "Car park", 3).blockingGet());
        List<PtzPreset> presets = source.getPresetPoints("cam-1").blockingGet().getPresets();
        // cam-1 already holds one preset, so the new index 3 is listed second.
        assertEquals(2, presets.size());
        assertEquals(3, presets.get(1).getPresetPointIndex());
        assertEquals("Car park", presets.get(1).getPresetPointName());

        try {
            // "Door" is already the name of cam-1's other preset, so storing it again at index 4
            // is refused.
            source.updatePresetPoint("cam-1", "Door", 4).blockingGet();
            fail("a preset name used twice");
        } catch (HikApiException e) {
            // the code the preset panel shows as a repeated name
            assertEquals(Constants.ERROR_DUPLICATE_PRESET_NAME, e.getErrorCode());
        }
        // Deleting index 3 leaves only the preset that was there before.
        assertTrue(source.deletePresetPoint("cam-1", 3).blockingGet());
        assertEquals(1, source.getPresetPoints("cam-1").blockingGet().getPresets().size());
    }
}
