/*
 * Fragment that only shows the fragment_other_message layout.
 */
package hik.business.pbg.portal.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import hik.business.pbg.portal.R;

public class OtherMsgFragment extends Fragment {
    private View root;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the container argument is not used.
        root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_other_message,null);
        return root;
    }
}
