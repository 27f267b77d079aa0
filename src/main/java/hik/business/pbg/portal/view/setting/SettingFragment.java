/*
 * Builds the settings screen, where each row opens a page (account, video, file manager, logs,
 * help, about) or the push-type dialog, and a switch turns message push on or off. The switch
 * starts from PortalInfoCache and is set again from it whenever the fragment becomes visible. When
 * the user changes it, a new thread opens or closes the push channel, and the choice is saved in
 * preferences and the cache. A MessageFlagEvent posted on EventBus sets the switch to the
 * channel's state. The fragment registers on EventBus when its view is created and unregisters in
 * onDestroy.
 */
package hik.business.pbg.portal.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.view.setting.logs.LogSetFragment;
import hik.business.pbg.portal.bean.MessageFlagEvent;
import hik.business.pbg.portal.config.PortalInfoCache;
import hik.business.pbg.portal.view.inter.DismissCallBack;
import hik.business.pbg.portal.view.login.SetPushTypeUtil;
import hik.business.pbg.portal.view.setting.about.AboutSettingActivity;
import hik.business.pbg.portal.view.setting.account.UserAccountActivity;
import hik.business.pbg.portal.view.setting.help.HelpActivity;
import hik.business.pbg.portal.view.widget.PushTypeDialog;
import hik.bussiness.isms.filemanager.manager.FilesManagerActivity;
import hik.common.hi.core.function.msg.business.HiMessagePushManager;
import hik.common.isms.basic.base.LazyBaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 设置页面
 */
public class SettingFragment extends LazyBaseFragment implements View.OnClickListener {
    private static final String TAG = "SettingFragment";
    /**
     * Root view returned by onCreateView; initView looks up every row, label and switch inside it,
     * so it must be inflated first.
     */
    private View mLayout;
    private RelativeLayout layoutAccount, layoutVideo, layoutFile, layoutLog, layoutHelp, layoutAbout,layoutPush;
    private TextView tvUsername;
    private SwitchCompat messagePushSwitch;
    /** True while the switch shows the channel's state, which is no choice of the user. */
    private boolean mShowingPushState;

    /**
     * Created on the first push-row click and reused after that; its dismiss callback is replaced
     * on each show.
     */
    private PushTypeDialog pushTypeDialog;

    /**
     * Shows the push type name, read from preferences at start and replaced by whatever the dialog
     * returns.
     */
    private TextView mTvPushType;
    
    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.pbg_portal_fragment_setting, null);
        initView();
        // onCreateView can run again while the fragment lives on, and registration is only undone
        // in onDestroy, so the check keeps EventBus from registering the same subscriber twice,
        // which it rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mLayout;
    }

    private void initView() {
        layoutAccount = (RelativeLayout) mLayout.findViewById(R.id.pgb_portal_setting_account);
        layoutAccount.setOnClickListener(this);

        layoutVideo = (RelativeLayout) mLayout.findViewById(R.id.pgb_portal_setting_video);
        layoutVideo.setOnClickListener(this);

        layoutFile = (RelativeLayout) mLayout.findViewById(R.id.pgb_portal_setting_file);
        layoutFile.setOnClickListener(this);

        layoutLog = (RelativeLayout) mLayout.findViewById(R.id.pgb_portal_setting_log);
        layoutLog.setOnClickListener(this);

        layoutHelp = (RelativeLayout) mLayout.findViewById(R.id.pgb_portal_setting_help);
        layoutHelp.setOnClickListener(this);

        layoutAbout = (RelativeLayout) mLayout.findViewById(R.id.pgb_portal_setting_about);
        layoutAbout.setOnClickListener(this);

        layoutPush = (RelativeLayout) mLayout.findViewById(R.id.pgb_portal_setting_push);
        layoutPush.setOnClickListener(this);
        mTvPushType = (TextView)mLayout.findViewById(R.id.pgb_portal_setting_push_type);
        tvUsername = (TextView) mLayout.findViewById(R.id.pgb_portal_setting_account_userName);
        tvUsername.setText(PortalInfoCache.getInstance().getUserName());

        // Falls back to "WebSocket" when no push type has been stored under "CURRENT_PUSH_TYPE".
        String currentPushType = SharePrefenceUtil.getValue(AppUtil.getContext(), "CURRENT_PUSH_TYPE", "WebSocket");
        mTvPushType.setText(currentPushType);
        messagePushSwitch = (SwitchCompat) mLayout.findViewById(R.id.pbg_portal_message_push_open_switch);
        // Set before the listener is attached, so showing the cached state does not open or close
        // the channel.
        messagePushSwitch.setChecked(PortalInfoCache.getInstance().isMessagePushOpen());
        messagePushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                if (mShowingPushState) {
                    return;
                }
                // Once the listener is attached, any other setChecked that changes the state lands
                // here too, including calls from setUserVisibleHint. open() and close() each run
                // on a new thread, so this callback does not wait for them.
                if (isChecked) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HiMessagePushManager.getInstance().open();
                        }
                    }).start();

                } else {

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HiMessagePushManager.getInstance().close();
                        }
                    }).start();
                }
                // Written right after the thread starts, so preferences and cache hold the new
                // choice before open() or close() has finished.
                SharePrefenceUtil.putValue(getActivity(), "openPush", isChecked);

                PortalInfoCache.getInstance().setMessagePushOpen(isChecked);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.pgb_portal_setting_account) {
            gotoUserAccount();
        } else if (id == R.id.pgb_portal_setting_log) {
            showLogs();
        } else if (id == R.id.pgb_portal_setting_file) {
            // Unlike the other pages, this one is started through the host activity rather than
            // the fragment.
            Intent intent = new Intent(getActivity(), FilesManagerActivity.class);
            getActivity().startActivity(intent);
        } else if (id == R.id.pgb_portal_setting_video) {
            showVideoSetting();
        } else if (id == R.id.pgb_portal_setting_help) {
            startActivity(new Intent(getActivity(), HelpActivity.class));
        } else if (id == R.id.pgb_portal_setting_about) {
            showAboutSetting();
        } else if (id == R.id.pgb_portal_setting_push) {
            showPushSelectDialog();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView, when the switch does not exist yet, hence the
        // null check.
        if (isVisibleToUser && messagePushSwitch != null) {
            messagePushSwitch.setChecked(PortalInfoCache.getInstance().isMessagePushOpen());
        }
    }

    private void showLogs() {
        // The log page is added over the whole activity content, not inside this fragment, and
        // goes on the back stack so Back removes it.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new LogSetFragment())
                .addToBackStack(null)
                .commit();
    }

    private void gotoUserAccount() {
        startActivity(new Intent(getActivity(), UserAccountActivity.class));
    }

    private void showVideoSetting() {
        startActivity(new Intent(getActivity(), VideoSettingActivity.class));
    }

    private void showAboutSetting() {
        startActivity(new Intent(getActivity(), AboutSettingActivity.class));
    }

    private void showPushSelectDialog() {
        if (pushTypeDialog == null) {
            pushTypeDialog = new PushTypeDialog(getActivity());
        }
        pushTypeDialog.setDismissCallBack(new DismissCallBack() {
            @Override
            public void callback(final String pushType) {
                // The label changes at once on the main thread, while SetPushTypeUtil.setPushType
                // runs on a worker thread without being awaited.
                mTvPushType.setText(pushType);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SetPushTypeUtil.setPushType(pushType);
                    }
                }).start();
            }
        });
        pushTypeDialog.show();
    }
    /**
     * Delivered on the main thread because it touches the switch. The switch shows the channel's
     * state without running its listener, which would open or close the channel once more.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reveiveFlagEvent(MessageFlagEvent messageFlagEvent) {
        // setChecked calls the listener synchronously, so the flag must be set before and cleared
        // after. For example, if the event carries true while the switch is off, the listener sees
        // true, returns early, and leaves preferences and cache unchanged.
        mShowingPushState = true;
        messagePushSwitch.setChecked(messageFlagEvent.isFlag());
        mShowingPushState = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
