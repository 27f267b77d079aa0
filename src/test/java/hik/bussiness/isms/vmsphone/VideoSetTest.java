package hik.bussiness.isms.vmsphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hik.bussiness.isms.vmsphone.framework.ItemViewDelegate;
import hik.bussiness.isms.vmsphone.setting.DecodeSetActivity;
import hik.bussiness.isms.vmsphone.setting.VideoSetActivity;

/** M6: the module's settings item opens video settings; soft decoding is chosen and shown. */
@RunWith(RobolectricTestRunner.class)
public class VideoSetTest {

    @Test
    public void settingItemOpensVideoSetAndDecodeChoiceSticks() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<View> items = new ItemViewDelegate().getSettingItemViewsOfModule(host, "b-isms-vmsphone",
                Collections.<String>emptyList());
        items.get(0).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoSetActivity.class.getName(), open.getComponent().getClassName());

        VMSInfoCache.getIns().setDecode(true);
        VideoSetActivity settings = Robolectric.buildActivity(VideoSetActivity.class, open).setup().get();
        settings.findViewById(R.id.decode_layout).performClick();
        Intent decode = shadowOf(settings).getNextStartedActivity();
        DecodeSetActivity decodeSet = Robolectric.buildActivity(DecodeSetActivity.class, decode).setup().get();
        decodeSet.findViewById(R.id.rb_soft_decode).performClick();
        assertFalse(VMSInfoCache.getIns().isDecode());

        VideoSetActivity again = Robolectric.buildActivity(VideoSetActivity.class, open).setup().get();
        assertEquals(again.getString(R.string.vmsphone_decode_soft),
                ((TextView) again.findViewById(R.id.decode_text)).getText().toString());
    }
}
