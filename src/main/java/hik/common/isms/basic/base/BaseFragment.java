package hik.common.isms.basic.base;

import androidx.fragment.app.Fragment;

/**
 * <p>Fragment 基类</p>
 */
public class BaseFragment extends Fragment {
}
