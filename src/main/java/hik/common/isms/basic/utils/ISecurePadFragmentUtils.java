/*
 * Wraps FragmentManager transactions that add, remove, show and hide fragments in an activity
 * container, each one built, animated and committed in a single call. Fragments are found again by
 * tag, so the tag given to an add call is the key that later remove, show and hide calls must
 * pass. Overloads without animator arguments use the pad slide-right enter and exit animators, and
 * the others take the caller's animator resources. Add, remove and show commit with commit(),
 * while hide uses commitAllowingStateLoss(), so only hide can run after the host's state is saved
 * without throwing.
 */
package hik.common.isms.basic.utils;

import android.text.TextUtils;

import androidx.annotation.AnimatorRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import hik.common.isms.basic.R;

/**
 * 对于碎片事物的工具类
 */
public final class ISecurePadFragmentUtils {

    /**
     * Throwing here means even reflective construction yields no instance, so the class is reached
     * only through its static methods.
     */
    private ISecurePadFragmentUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 该Fragment是否已添加
     */
    public static boolean isFragmentAlreadyAdded(@NonNull FragmentManager fragmentManager, @NonNull String tag) {
        // commit() runs asynchronously, so a fragment added through this class may not be found
        // here until its transaction has executed.
        return fragmentManager.findFragmentByTag(tag) != null;
    }

    /**
     * 向activity添加一个fragment
     */
    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment, int frameId, String tag) {
        // A null manager or fragment fails fast with NullPointerException before any transaction
        // is begun.
        checkNotNull(fragmentManager);
        checkNotNull(fragment);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // setCustomAnimations applies only to operations recorded after it, so it must come before
        // add for the enter animator to play on the new fragment.
        transaction.setCustomAnimations(R.animator.isms_isecure_pad_fragment_slide_right_enter, R.animator.isms_isecure_pad_fragment_slide_right_exit);
        // The tag is not checked against existing fragments, so adding twice with one tag creates
        // two instances that by-tag lookups cannot tell apart.
        transaction.add(frameId, fragment, tag);
        // commit() schedules the transaction for later and throws IllegalStateException if the
        // host activity has already saved its state.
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
        // Passing 0 for either resource means no animation in that direction.
        transaction.setCustomAnimations(enter, exit);
        transaction.add(frameId, fragment, tag);
        transaction.commit();
    }

    /**
     * 在activity上移除一个碎片 使用自定义动画
     */
    public static void removeFragmentFromActivity(@NonNull FragmentManager fragmentManager,
                                                  @NonNull String tag, @AnimatorRes int enter, @AnimatorRes int exit) {
        checkNotNull(fragmentManager);
        // A null or empty tag is a silent no-op, because TextUtils.isEmpty also treats null as
        // empty.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // A tag with no fragment behind it returns early instead of handing null to remove().
        if (fragmentManager.findFragmentByTag(tag) == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(enter, exit);
        transaction.remove(fragmentManager.findFragmentByTag(tag));
        transaction.commit();
    }

    /**
     * 在activity上移除一个碎片
     */
    public static void removeFragmentFromActivity(@NonNull FragmentManager fragmentManager, @NonNull String tag) {
        checkNotNull(fragmentManager);

        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (fragmentManager.findFragmentByTag(tag) == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Uses the same pad defaults as the add overload, so the exit animator plays on the
        // fragment being removed.
        transaction.setCustomAnimations(R.animator.isms_isecure_pad_fragment_slide_right_enter, R.animator.isms_isecure_pad_fragment_slide_right_exit);
        transaction.remove(fragmentManager.findFragmentByTag(tag));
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
        // show() only undoes an earlier hide(); on a fragment that is already visible it changes
        // nothing.
        transaction.show(fragmentManager.findFragmentByTag(tag));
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
        transaction.setCustomAnimations(R.animator.isms_isecure_pad_fragment_slide_right_enter, R.animator.isms_isecure_pad_fragment_slide_right_exit);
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
        transaction.setCustomAnimations(R.animator.isms_isecure_pad_fragment_slide_right_enter, R.animator.isms_isecure_pad_fragment_slide_right_exit);
        transaction.hide(fragmentManager.findFragmentByTag(tag));
        // commitAllowingStateLoss() does not throw after onSaveInstanceState, but the hidden state
        // can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏Fragment
     */
    public static void hideFragmentFromActivity(@NonNull FragmentManager fragmentManager, @NonNull String tag,
                                                @AnimatorRes int enter, @AnimatorRes int exit) {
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
        // The tag is the fragment class's simple name, so removeFragmentUsual and the by-tag
        // methods must be given that exact name, and two fragments of one class share a tag.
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
        // No animations are set, so the fragment is removed without a transition.
        transaction.remove(fragmentManager.findFragmentByTag(tag));
        transaction.commit();
    }

    /**
     * 判断是否为NULL
     */
    private static <T> T checkNotNull(T t) {
        // Every add, remove, show and hide path calls this guard; it returns its argument, though
        // no caller here uses the result.
        if (t == null) {
            throw new NullPointerException();
        }
        return t;
    }
}
