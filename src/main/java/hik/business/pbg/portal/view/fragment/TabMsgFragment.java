/*
 * Hosts a tabbed pager of message pages, which currently holds only the alarm message page titled
 * with the fire message string. The layout is inflated and bound in onCreateView, initWidget then
 * fills the pager, and onDestroyView releases the bindings.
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
import hik.business.pbg.portal.R2;
import hik.business.pbg.portal.view.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabMsgFragment extends Fragment {


    /**
     * Kept from onCreateView so onDestroyView can clear the bound views.
     */
    Unbinder unbinder;

    @BindView(R2.id.tab_top)
    TabLayout tabTop;

    @BindView(R2.id.viewPager)
    ViewPager viewPager;

    private View root;

    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private FragmentAdapter fragmentAdapter;

    //各类型消息 子Fragment
    private AlarmMsgFragment alarmMsgFragment;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout params on the layout's root are not applied.
        root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab_msg, null);
        unbinder = ButterKnife.bind(this, root);
        // Runs after binding because it uses tabTop and viewPager.
        initWidget();

        return root;
    }

    private void initWidget() {

        // The lists are fields that survive view recreation, so they are cleared before being
        // filled again to avoid duplicate pages.
        titleList.clear();
        fragmentList.clear();
        titleList.add(getString(R.string.istrawphone_fire_msg));
        alarmMsgFragment = new AlarmMsgFragment();
        fragmentList.add(alarmMsgFragment);

        // The child fragment manager ties the pages to this fragment's lifecycle.
        fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(fragmentAdapter);
        //绑定viewpager
        tabTop.setupWithViewPager(viewPager);
    }


}
