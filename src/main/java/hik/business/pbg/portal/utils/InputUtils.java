/*
 * Builds an InputFilter that removes surrogate characters, which carry emoji and everything else
 * outside the basic plane, and characters of Unicode type OTHER_SYMBOL.
 */
package hik.business.pbg.portal.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter of the free-text fields: drops emoji and other characters outside the basic
 * multilingual plane.
 */
public class InputUtils {

    public static InputFilter getInputFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Created only at the first dropped character, seeded with the characters kept
                // before it. For "ab😀c", both surrogates are dropped and "abc" is returned.
                StringBuilder sb = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    boolean keep = !Character.isSurrogate(c) && Character.getType(c) != Character.OTHER_SYMBOL;
                    if (!keep && sb == null) {
                        sb = new StringBuilder(source.subSequence(start, i));
                    } else if (keep && sb != null) {
                        sb.append(c);
                    }
                }
                // null tells the framework to accept the input unchanged, so text with nothing to
                // drop keeps its spans.
                return sb == null ? null : sb.toString();
            }
        };
    }
}
