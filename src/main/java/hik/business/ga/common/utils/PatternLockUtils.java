/*
 * Stores and checks an unlock gesture per account in shared preferences, keeping only the SHA-1
 * string that PatternUtils produces and comparing the hash of an entered pattern against it.
 * Overloads without an account use bare keys, separate from the account-suffixed ones, so a
 * pattern set through one is not seen by the other. It also launches the library's set and confirm
 * screens. checkConfirmPatternResult handles the result returned for REQUEST_CODE_CONFIRM_PATTERN
 * and closes the activity when confirmation did not succeed.
 */
package hik.business.ga.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import hik.business.ga.common.bean.PatternLockConstants;

import java.util.List;

import me.zhanghai.android.patternlock.ConfirmPatternActivity;
import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;
import me.zhanghai.android.patternlock.SetPatternActivity;

/**
 * 手势解锁工具类.
 */
public class PatternLockUtils {

    /**
     * Request code used by the single-argument confirmPattern and recognized by
     * checkConfirmPatternResult.
     */
    public static final int REQUEST_CODE_CONFIRM_PATTERN = 1214;

    public static boolean isPatternUsed(Context context,String account) {
        // The account string is appended directly to the key, so account "a" reads
        // pref_key_pattern_useda; when nothing is stored, the default from PatternLockConstants
        // applies.
        return SharePrefenceUtil.getValue(context, "pref_key_pattern_used"+account,
                PatternLockConstants.DEFAULT_PATTERN_USED.booleanValue());
    }

    public static void setPatternUsed(Context context, String account, boolean patternUsed) {
        SharePrefenceUtil.putValue(context, "pref_key_pattern_used"+account, patternUsed);
    }

    public static void setPattern(List<PatternView.Cell> pattern, Context context) {
        SharePrefenceUtil.putValue(context, "pref_key_pattern_sha1",
                PatternUtils.patternToSha1String(pattern));
    }

    public static void setPattern(List<PatternView.Cell> pattern, String account,
                                  Context context) {
        // A null pattern stores an empty string, which hasPattern treats as no pattern, so passing
        // null clears the account's gesture.
        SharePrefenceUtil.putValue(context, "pref_key_pattern_sha1"+account, pattern == null ? ""
                : PatternUtils.patternToSha1String(pattern));
    }

    private static String getPatternSha1(Context context) {
        return SharePrefenceUtil.getValue(context, "pref_key_pattern_sha1", "");
    }

    private static String getPatternSha1(Context context,String account) {
        return SharePrefenceUtil.getValue(context, "pref_key_pattern_sha1"+account, "");
    }

    public static boolean hasPattern(Context context) {
        return !TextUtils.isEmpty(getPatternSha1(context));
    }

    public static boolean hasPattern(Context context, String account) {
        return !TextUtils.isEmpty(getPatternSha1(context, account));
    }

    public static boolean isPatternCorrect(List<PatternView.Cell> pattern, Context context) {
        // Compares hash strings rather than cells; TextUtils.equals tolerates nulls, and an unset
        // pattern reads back as "".
        return TextUtils.equals(PatternUtils.patternToSha1String(pattern), getPatternSha1(context));
    }

    public static boolean isPatternCorrect(List<PatternView.Cell> pattern, String account,
                                           Context context) {
        return TextUtils.equals(PatternUtils.patternToSha1String(pattern),
                getPatternSha1(context, account));
    }

    public static void setPatternByUser(Context context) {
        context.startActivity(new Intent(context, SetPatternActivity.class));
    }

    public static void confirmPattern(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ConfirmPatternActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void confirmPattern(Activity activity) {
        confirmPattern(activity, REQUEST_CODE_CONFIRM_PATTERN);
    }

    public static void confirmPatternIfHas(Activity activity) {
        // Uses the account-less key, so a pattern stored only under an account does not trigger
        // confirmation here.
        if (hasPattern(activity)) {
            confirmPattern(activity);
        }
    }

    public static boolean checkConfirmPatternResult(Activity activity, int requestCode,
                                                    int resultCode) {
        // Other request codes return false so the caller can handle them; a cancelled or failed
        // confirmation finishes the activity and returns true.
        if (requestCode == REQUEST_CODE_CONFIRM_PATTERN && resultCode != Activity.RESULT_OK) {
            activity.finish(); // Stop to continue unfinished action.
            return true;
        }
        return false;
    }

    private PatternLockUtils() {}
}
