/*
 * Wraps FragmentManager add, remove, show and hide transactions for an activity container, with
 * fragments keyed by tag so later calls can find the instance an add call placed. The
 * default-animation overloads read ScreenUtils.isLandscape() at call time and swap in landscape
 * animator variants, so one call can animate differently depending on the device's current
 * orientation. Overloads with enter and exit arguments pass the caller's animators straight
 * through. Hide commits with commitAllowingStateLoss(), and every other transaction uses commit(),
 * which throws once the host's state is saved.
 */
package hik.common.isms.basic.utils;

import android.text.TextUtils;

import androidx.annotation.AnimatorRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ScreenUtils;

import hik.common.isms.basic.R;

/**
 * 对于碎片事物的工具类
 */
public final class ISecurePhoneFragmentUtils {

    /**
     * Throwing keeps even reflective construction from producing an instance.
     */
    private ISecurePhoneFragmentUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 该Fragment是否已添加
     */
    public static boolean isFragmentAlreadyAdded(@NonNull FragmentManager fragmentManager, @NonNull String tag) {
        // Fragments added by commit() are found only after the asynchronous transaction has run,
        // so a check made right after an add can still return false.
        return fragmentManager.findFragmentByTag(tag) != null;
    }

    /**
     * 向activity添加一个fragment
     */
    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment, int frameId, String tag) {
        // A null manager or fragment throws NullPointerException before a transaction is begun.
        checkNotNull(fragmentManager);
        checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Portrait uses right_enter and right_exit; in landscape only the enter animator switches
        // to right_enter_land, and the exit animator stays the same.
        int enter = R.animator.isms_isecure_fragment_slide_right_enter;
        int exit = R.animator.isms_isecure_fragment_slide_right_exit;
        if (ScreenUtils.isLandscape()) {
            enter = R.animator.isms_isecure_fragment_slide_right_enter_land;
        }
        transaction.setCustomAnimations(enter, exit);
        // The tag is not checked for duplicates, so a repeated tag adds a second instance under
        // the same key.
        transaction.add(frameId, fragment, tag);
        transaction.commit();
    }

    /**
     * 向activity添加一个fragment 使用自定义动画
     */
    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment, int frameId, String tag, @AnimatorRes int enter, @AnimatorRes int exit) {
        checkNotNull(fragmentManager);
        checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Caller animators are used as given in both orientations, and 0 means no animation in
        // that direction.
        transaction.setCustomAnimations(enter, exit);
        transaction.add(frameId, fragment, tag);
        transaction.commit();
    }

    /**
     * 在activity上移除一个碎片
     */
    public static void removeFragmentFromActivity(@NonNull FragmentManager fragmentManager, @NonNull String tag) {
        checkNotNull(fragmentManager);

        // A null or empty tag is a no-op, because TextUtils.isEmpty also accepts null.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // If nothing is registered under the tag, the method returns instead of passing null to
        // remove().
        if (fragmentManager.findFragmentByTag(tag) == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // For a removal in landscape, exit becomes slide_left_exit while enter stays right_enter;
        // in portrait both are the right-slide pair.
        int exit = R.animator.isms_isecure_fragment_slide_right_exit;
        if (ScreenUtils.isLandscape()) {
            exit = R.animator.isms_isecure_fragment_slide_left_exit;
        }
        transaction.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter, exit);
        transaction.remove(fragmentManager.findFragmentByTag(tag));
        transaction.commit();
    }

    /**
     * 在activity上移除一个碎片 使用自定义动画
     */
    public static void removeFragmentFromActivity(@NonNull FragmentManager fragmentManager,
                                                  @NonNull String tag, @AnimatorRes int enter, @AnimatorRes int exit) {
        checkNotNull(fragmentManager);
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (fragmentManager.findFragmentByTag(tag) == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(enter, exit);
        transaction.remove(fragmentManager.findFragmentByTag(tag));
        transaction.commit();
    }

    /**
     * 展示Fragment
     */
    public static void showFragmentToActivity(@NonNull FragmentManager fragmentManager, @NonNull String tag) {
        checkNotNull(fragmentManager);
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (fragmentManager.findFragmentByTag(tag) == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Same choice as in the add method: in landscape only the enter animator changes, to
        // right_enter_land.
        int enter = R.animator.isms_isecure_fragment_slide_right_enter;
        int exit = R.animator.isms_isecure_fragment_slide_right_exit;
        if (ScreenUtils.isLandscape()) {
            enter = R.animator.isms_isecure_fragment_slide_right_enter_land;
        }
        transaction.setCustomAnimations(enter, exit);
        // show() only reverses an earlier hide(), and a visible fragment is left unchanged.
        transaction.show(fragmentManager.findFragmentByTag(tag));
        transaction.commit();
    }

    /**
     * 展示Fragment
     */
    public static void showFragmentToActivity(@NonNull FragmentManager fragmentManager, @NonNull String tag, @AnimatorRes int enter, @AnimatorRes int exit) {
        checkNotNull(fragmentManager);
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (fragmentManager.findFragmentByTag(tag) == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(enter, exit);
        transaction.show(fragmentManager.findFragmentByTag(tag));
        transaction.commit();
    }

    /**
     * 隐藏Fragment
     */
    public static void hideFragmentFromActivity(@NonNull FragmentManager fragmentManager, @NonNull String tag) {
        checkNotNull(fragmentManager);
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (fragmentManager.findFragmentByTag(tag) == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // For a hide in landscape, exit becomes right_exit_land, which differs from the left-slide
        // exit that removal picks in landscape.
        int exit = R.animator.isms_isecure_fragment_slide_right_exit;
        if (ScreenUtils.isLandscape()) {
            exit = R.animator.isms_isecure_fragment_slide_right_exit_land;
        }
        transaction.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter, exit);
        transaction.hide(fragmentManager.findFragmentByTag(tag));
        // commitAllowingStateLoss() lets hide run after onSaveInstanceState without throwing, but
        // the hidden state may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏Fragment
     */
    public static void hideFragmentFromActivity(@NonNull FragmentManager fragmentManager, @NonNull String tag, @AnimatorRes int enter, @AnimatorRes int exit) {
        checkNotNull(fragmentManager);
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (fragmentManager.findFragmentByTag(tag) == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(enter, exit);
        transaction.hide(fragmentManager.findFragmentByTag(tag));
        transaction.commitAllowingStateLoss();
    }

    /***
     * 添加fragment 无动画
     */
    public static void addFragmentUsual(@NonNull FragmentManager fragmentManager,
                                        @NonNull Fragment fragment, int frameId) {
        checkNotNull(fragmentManager);
        checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag is the class's simple name, so callers of removeFragmentUsual must pass that
        // name; two fragments of one class would collide.
        transaction.add(frameId, fragment, fragment.getClass().getSimpleName());
        transaction.commit();
    }

    /***
     * 移除fragment 无动画
     */
    public static void removeFragmentUsual(@NonNull FragmentManager fragmentManager, @NonNull String tag) {
        checkNotNull(fragmentManager);
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (fragmentManager.findFragmentByTag(tag) == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // No animations are set, so removal happens without a transition.
        transaction.remove(fragmentManager.findFragmentByTag(tag));
        transaction.commit();
    }

    /**
     * 判断是否为NULL
     */
    private static <T> T checkNotNull(T t) {
        // This guard is shared by the add, remove, show and hide paths and returns its argument
        // unchanged.
        if (t == null) {
            throw new NullPointerException();
        }
        return t;
    }
}
