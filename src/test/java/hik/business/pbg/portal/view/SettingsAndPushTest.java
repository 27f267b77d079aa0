package hik.business.pbg.portal.view;

import static hik.business.pbg.portal.PortalTestEnv.nextStarted;
import static hik.business.pbg.portal.PortalTestEnv.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.bean.AlarmItemBean;
import hik.business.pbg.portal.config.PortalInfoCache;
import hik.business.pbg.portal.view.alarm_info.AlarmInfoActivity;
import hik.business.pbg.portal.view.main.NoticationClickActivity;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.business.pbg.portal.view.setting.VideoCodeSelectActivity;
import hik.business.pbg.portal.view.setting.VideoSettingActivity;
import hik.business.pbg.portal.view.setting.about.AboutSettingActivity;
import hik.business.pbg.portal.view.setting.account.UserAccountActivity;
import hik.business.pbg.portal.view.setting.logs.LogSetFragment;
import hik.bussiness.isms.vmsphone.VMSInfoCache;

/** P13 the settings drawer's rows, P17 a push notification opens its alarm. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndPushTest {
    private PortalTestEnv env;
    private TabMainActivity main;

    @Before
    public void setUp() throws Exception {
        env = PortalTestEnv.start(MainScreenTest.ALARMS);
        Intent intent = env.signIn("admin", "Admin12345");
        main = env.open(TabMainActivity.class, intent);
        waitUntil("the settings", () -> main.findViewById(R.id.pgb_portal_setting_account) != null);
    }

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    private String opens(int row) {
        main.findViewById(row).performClick();
        return nextStarted(main).getComponent().getClassName();
    }

    @Test
    public void theDrawerRowsOpenTheirScreens() {
        assertEquals(UserAccountActivity.class.getName(), opens(R.id.pgb_portal_setting_account));
        assertEquals(VideoSettingActivity.class.getName(), opens(R.id.pgb_portal_setting_video));
        assertEquals(AboutSettingActivity.class.getName(), opens(R.id.pgb_portal_setting_about));

        main.findViewById(R.id.pgb_portal_setting_log).performClick();
        waitUntil("the log settings", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof LogSetFragment && f.isResumed()) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void theDecodingChosenShowsInTheVideoSettings() {
        VideoSettingActivity video = env.open(VideoSettingActivity.class);
        boolean hard = VMSInfoCache.getIns().isDecode();
        video.findViewById(R.id.pbg_portal_video_decode).performClick();
        Intent select = PortalTestEnv.nextStarted(video);
        VideoCodeSelectActivity codes = env.open(VideoCodeSelectActivity.class, select);
        codes.findViewById(hard ? R.id.lay_soft : R.id.lay_hard).performClick();
        assertEquals(!hard, VMSInfoCache.getIns().isDecode());
        assertTrue(codes.isFinishing());
        waitUntil("the label", () -> video.getString(hard ? hik.bussiness.isms.vmsphone.R.string.vmsphone_decode_soft
                : hik.bussiness.isms.vmsphone.R.string.vmsphone_decode_hard)
                .contentEquals(((android.widget.TextView) video.findViewById(R.id.tv_video_code)).getText()));
    }

    @Test
    public void thePushSwitchIsKeptForTheUser() {
        CompoundButton push = main.findViewById(R.id.pbg_portal_message_push_open_switch);
        boolean before = push.isChecked();
        push.performClick();
        assertEquals(!before, PortalInfoCache.getInstance().isMessagePushOpen());
        assertEquals(!before, SharePrefenceUtil.getValue(main, "openPush", before));
    }

    @Test
    public void aNotificationOpensItsAlarmWhileTheMainScreenRuns() {
        assertTrue(SharePrefenceUtil.getValue(AppUtil.getContext(), "IS_MAIN", false));
        AlarmItemBean bean = new AlarmItemBean();
        bean.setAlarmId("a2");
        Intent click = new Intent().putExtra("bean", bean);
        NoticationClickActivity notice = env.open(NoticationClickActivity.class, click);
        Intent detail = nextStarted(notice);
        assertEquals(AlarmInfoActivity.class.getName(), detail.getComponent().getClassName());
        AlarmItemBean opened = (AlarmItemBean) detail.getSerializableExtra("bean");
        assertNotNull(opened);
        assertEquals("a2", opened.getAlarmId());
    }
}
