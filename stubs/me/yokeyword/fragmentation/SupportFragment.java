// Stand-in for Fragmentation (me.yokeyword.fragmentation.SupportFragment), which Maven Central does not serve:
// a fragment that keeps its host activity in _mActivity from attach on.
package me.yokeyword.fragmentation;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class SupportFragment extends Fragment implements ISupportFragment {

    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = requireActivity();
    }
}
