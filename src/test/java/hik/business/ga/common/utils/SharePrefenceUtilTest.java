package hik.business.ga.common.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharePrefenceUtilTest {

    @Test
    public void valuesLandInTheSharedSettingsFile() {
        Context context = RuntimeEnvironment.getApplication();
        SharePrefenceUtil.putValue(context, "system_name", "isee");
        SharePrefenceUtil.putValue(context, "port", 8443);
        assertEquals("isee", context.getSharedPreferences(SharePrefenceUtil.SETTING, 0).getString("system_name", null));
        assertEquals(8443, SharePrefenceUtil.getValue(context, "port", 0));
        assertEquals(false, SharePrefenceUtil.getValue(context, "unset", false));
    }
}
