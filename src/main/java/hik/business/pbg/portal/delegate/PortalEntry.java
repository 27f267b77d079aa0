/*
 * Keeps unread counts per menu key in one static map, shows them as badges on the current
 * activity's bottom tabs, and selects a menu's tab on request. Count changes run under the map's
 * lock, while view work is posted to the UI thread of the activity the framework reports as
 * current; when no activity, tab or label is found, the view step is skipped but the count is
 * kept.
 */
package hik.business.pbg.portal.delegate;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import hik.business.hi.portal.entry.IHiPortalEntry;
import hik.business.hi.portal.entry.IHiPortalSwitchMenuDelegate;
import hik.business.pbg.portal.R;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * What the modules ask of the portal (found by the framework through IHiPortalEntry): the unread
 * badge of a menu's bottom tab, and switching the main screen to a menu's tab.
 */
public class PortalEntry implements IHiPortalEntry {

    /** Unread counts by menu key, shared by every entry object. */
    private static final Map<String, Integer> BADGES = new HashMap<>();

    @Override
    public void increaseMessageBadgeNum(String menuKey, int num) {
        // count is taken inside the lock, so showBadge gets the value this call produced even if
        // another thread adds to it next.
        int count;
        synchronized (BADGES) {
            Integer old = BADGES.get(menuKey);
            // A key seen for the first time starts from 0; for example 98 plus 3 gives 101, which
            // showBadge prints as 99+. A negative num lowers the count, and a count of 0 or less
            // hides the badge.
            count = (old == null ? 0 : old) + num;
            BADGES.put(menuKey, count);
        }
        showBadge(menuKey, count);
    }

    @Override
    public void clearMessageBadageNum(String menuKey) {
        synchronized (BADGES) {
            BADGES.remove(menuKey);
        }
        showBadge(menuKey, 0);
    }

    @Override
    public void switchToMenu(String menuKey, IHiPortalSwitchMenuDelegate delegate) {
        Activity activity = HiFrameworkApplication.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        // The tab is looked up on the UI thread, and completion is called even when no tab
        // matched.
        activity.runOnUiThread(() -> {
            TabLayout.Tab tab = findTab(activity, menuKey);
            if (tab != null) {
                tab.select();
            }
            if (delegate != null) {
                delegate.completion();
            }
        });
    }

    private void showBadge(String menuKey, int count) {
        Activity activity = HiFrameworkApplication.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            TabLayout.Tab tab = findTab(activity, menuKey);
            if (tab == null || tab.getCustomView() == null) {
                return;
            }
            TextView tvNum = tab.getCustomView().findViewById(R.id.tv_num);
            if (tvNum == null) {
                return;
            }
            tvNum.setText(count > 99 ? "99+" : String.valueOf(count));
            tvNum.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        });
    }

    /** The main screen's (TabMainActivity's) bottom tab that shows the menu, or null. */
    private static TabLayout.Tab findTab(Activity activity, String menuKey) {
        int text = tabText(menuKey);
        if (text == 0) {
            return null;
        }
        // The search starts at the decor view, so tabs anywhere in the window's view tree are
        // found.
        return findTab((ViewGroup) activity.getWindow().getDecorView(), activity.getString(text));
    }

    private static TabLayout.Tab findTab(ViewGroup group, String text) {
        // Depth-first: the first TabLayout tab whose label equals the text wins, and a TabLayout's
        // own children are not searched further.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TabLayout) {
                TabLayout tabs = (TabLayout) child;
                for (int t = 0; t < tabs.getTabCount(); t++) {
                    TabLayout.Tab tab = tabs.getTabAt(t);
                    View custom = tab == null ? null : tab.getCustomView();
                    TextView label = custom == null ? null : custom.findViewById(R.id.tab_text);
                    // contentEquals compares the String with the label's CharSequence character by
                    // character, so styled label text still matches.
                    if (label != null && text.contentEquals(label.getText())) {
                        return tab;
                    }
                }
            } else if (child instanceof ViewGroup) {
                TabLayout.Tab tab = findTab((ViewGroup) child, text);
                if (tab != null) {
                    return tab;
                }
            }
        }
        return null;
    }

    /** The tab text TabMainActivity gives the menu's page. */
    private static int tabText(String menuKey) {
        if ("istrawphone_message".equals(menuKey)) {
            return R.string.istrawphone_msg;
        } else if ("istrawphone_uploadfire".equals(menuKey)) {
            return R.string.istrawphone_submit_firealarm;
        } else if ("vmsphone_preview".equals(menuKey) || "vmsphone_replay".equals(menuKey)) {
            return R.string.istrawphone_video;
        } else if ("elsphone_event".equals(menuKey)) {
            return R.string.istrawphone_msg_center;
        }
        // Unknown keys give 0, which findTab treats as no tab.
        return 0;
    }
}
