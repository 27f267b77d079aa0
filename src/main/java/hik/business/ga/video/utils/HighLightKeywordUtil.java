/*
 * Returns the text with every non-overlapping case-insensitive occurrence of the keyword coloured,
 * and the text unchanged (or empty for null) when either is empty.
 */
package hik.business.ga.video.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * Colours each place where the keyword stands in the text (case ignored).
 */
public class HighLightKeywordUtil {

    public static SpannableString getHighLightKeyWords(int color, String text, String keyword) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return s;
        }
        // Both strings are lower-cased with the root locale, so matching doesn't depend on the
        // device language; the match indices are then used on the original text.
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = keyword.toLowerCase(Locale.ROOT);
        int start = lowerText.indexOf(lowerKey);
        while (start >= 0) {
            s.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts after the end of this match, so matches never overlap, e.g.
            // "aa" in "aaa" is coloured once, at 0.
            start = lowerText.indexOf(lowerKey, start + keyword.length());
        }
        return s;
    }
}
