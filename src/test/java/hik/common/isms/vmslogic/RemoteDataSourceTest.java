package hik.common.isms.vmslogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import hik.common.isms.corewrapper.HikApiException;
import hik.bussiness.isms.elsphone.data.InfoCallback;
import hik.common.isms.vmslogic.data.RemoteDataSource;
import hik.common.isms.vmslogic.data.bean.PtzPreset;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.RegionBean;
import hik.common.isms.vmslogic.data.bean.RegionList;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.ResourceList;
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

    private static final class Answer<T> implements InfoCallback<T> {
        T data;
        int errorCode;
        boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            done = true;
        }
    }

    private static List<String> regionNames(RegionList list) {
        List<String> names = new ArrayList<>();
        for (RegionBean r : list.getList()) {
            names.add(r.getName());
        }
        return names;
    }

    @Test
    public void rootRegionsThenSubRegionsThenTheCamerasOfARegion() {
        Answer<RegionList> root = new Answer<>();
        source.getRootRegions("preview", root);
        VmsLogicTestServer.await(() -> root.done);
        assertEquals(0, root.errorCode);
        assertEquals(1, root.data.getList().size());
        assertEquals("Campus", root.data.getList().get(0).getName());

        Answer<RegionList> children = new Answer<>();
        source.getRegionsByParent("r-1", 1, "preview", children);
        VmsLogicTestServer.await(() -> children.done);
        assertEquals(java.util.Arrays.asList("Gate", "Store"), regionNames(children.data));

        // cam-2 grants playback only, so the live view list holds cam-1 alone
        ResourceList cameras = source.getPreviewResources("r-2", 1).blockingGet();
        assertEquals(1, cameras.getList().size());
        ResourceBean camera = cameras.getList().get(0);
        assertEquals("cam-1", camera.getIndexCode());
        assertEquals(1, camera.getOnlineStatus());
        assertEquals(2, source.getPlaybackResources("r-2", 1).blockingGet().getList().size());

        ResourceList empty = source.getPreviewResources("r-3", 1).blockingGet();
        assertEquals(0, empty.getTotal());
        assertTrue(empty.getList().isEmpty());
    }

    @Test
    public void previewParameterForAKnownCameraAndAnErrorForAnUnknownOne() {
        String url = source.getPreviewParam("cam-1", 0, 1, null, "trace", "span").blockingGet().getUrl();
        assertTrue(url, url.startsWith("rtsp://127.0.0.1:") && url.endsWith("/cam-1"));
        try {
            source.getPreviewParam("cam-9", 0, 1, null, "trace", "span").blockingGet();
            fail("a stream address for an unknown camera");
        } catch (HikApiException e) {
            assertEquals(0x01b01301, e.getErrorCode());
        }
    }

    @Test
    public void recordParameterListsTheSegmentsOfTheDayAsked() {
        RecordParam param = source.getRecordParam("cam-1", 0, 1, "2024-05-01T00:00:00.000+08:00",
                "2024-05-01T23:59:59.000+08:00", null, "trace", "span").blockingGet();
        assertTrue(param.getUrl(), param.getUrl().startsWith("rtsp://127.0.0.1:"));
        assertEquals(1, param.getSegmentList().size());
        assertEquals("2024-05-01T08:00:00.000+08:00", param.getSegmentList().get(0).getBeginTime());
        // device storage holds nothing for the camera
        assertTrue(source.getRecordParam("cam-1", 1, 1, "2024-05-01T00:00:00.000+08:00",
                "2024-05-01T23:59:59.000+08:00", null, "trace", "span").blockingGet().getSegmentList().isEmpty());
    }

    @Test
    public void anUpdatedPresetIsListedAndANameIsUsedOncePerCamera() {
        assertTrue(source.updatePresetPoint("cam-1", "Car park", 3).blockingGet());
        List<PtzPreset> presets = source.getPresetPoints("cam-1").blockingGet().getPresets();
        assertEquals(2, presets.size());
        assertEquals(3, presets.get(1).getPresetPointIndex());
        assertEquals("Car park", presets.get(1).getPresetPointName());

        try {
            source.updatePresetPoint("cam-1", "Door", 4).blockingGet();
            fail("a preset name used twice");
        } catch (HikApiException e) {
            // the code the preset panel shows as a repeated name
            assertEquals(42139710, e.getErrorCode());
        }
        assertTrue(source.deletePresetPoint("cam-1", 3).blockingGet());
        assertEquals(1, source.getPresetPoints("cam-1").blockingGet().getPresets().size());
    }
}
