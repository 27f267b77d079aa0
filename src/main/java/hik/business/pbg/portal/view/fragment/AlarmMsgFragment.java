/*
 * Builds a tabbed pager of alarm message lists, one AlarmMsgListFragment page per status title,
 * linked to a TabLayout. onCreateView inflates and binds the views, then initWidget fills the
 * title and page lists, wires the adapter and tabs, and onDestroyView releases the bindings.
 */
package hik.business.pbg.portal.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import hik.business.pbg.portal.R;
import hik.business.pbg.portal.view.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlarmMsgFragment extends Fragment{
    private View root;
    @BindView(R.id.viewPager)
    ViewPager viewPager ;
    @BindView(R.id.tab_alarm_msg)
    TabLayout tabAlarmMsg;

    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private FragmentAdapter fragmentAdapter;

    Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_alarm_message, null);
        // Binding must come before initWidget, since viewPager and tabAlarmMsg stay null until
        // ButterKnife assigns them.
        unbinder = ButterKnife.bind(this, root);

        initWidget();

        return root;
    }

    private void initWidget() {
        titleList.add(getString(R.string.istrawphone_msg_status_all));
        titleList.add(getString(R.string.istrawphone_msg_status_undeal));
        titleList.add(getString(R.string.istrawphone_msg_status_signing));
        titleList.add(getString(R.string.istrawphone_msg_status_dealing));
        titleList.add(getString(R.string.istrawphone_msg_status_finish));

        // Builds one page per title, so page index matches tab index; for example, the first title
        // ("all") gets page 0.
        for (int i = 0; i < titleList.size(); i++) {
            fragmentList.add(initFragment(i));
        }

        fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(fragmentAdapter);

        // With five titles, a limit of 5 keeps every page alive while any tab is shown, so
        // switching tabs does not recreate list pages.
        viewPager.setOffscreenPageLimit(5);
        // Called after setAdapter so the tab strip is populated from the pager's adapter and stays
        // in sync with page swipes.
        tabAlarmMsg.setupWithViewPager(viewPager);
    }

    private Fragment initFragment(int position){
        Fragment f = new AlarmMsgListFragment();
        Bundle bundle = new Bundle();
        // Passes the tab index as text, e.g. the third tab gets "2", which the list page reads as
        // its action.
        bundle.putString("action", position+"");
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references so the destroyed view hierarchy is not held by this
        // fragment.
        unbinder.unbind();
    }
}
