package hik.business.ga.common.base;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * <p>支持 Fragment 栈管理的 Fragment 基类(提供 _mActivity)</p>
 */
public abstract class AppFragment extends SupportFragment {
}
