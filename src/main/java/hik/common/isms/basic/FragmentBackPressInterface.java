package hik.common.isms.basic;

/**
 * <p>Fragment 处理返回键</p>
 */
public interface FragmentBackPressInterface {

    /**
     * @return true when the fragment consumed the back press
     */
    boolean handleBackPress();
}
