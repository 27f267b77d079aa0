/*
 * Keys and defaults for pattern-lock settings, each default declared beside its key.
 */
package hik.business.ga.common.bean;

public class PatternLockConstants {

    // SharedPreferences key and default value.
    public static final String KEY_PATTERN_SHA1 = "pref_key_pattern_sha1";
    public static final String DEFAULT_PATTERN_SHA1 = "";

    public static final String KEY_PATTERN_VISIBLE = "pref_key_pattern_visible";
    /**
     * A boxed Boolean rather than boolean, so it unboxes on use; both defaults are the constants
     * true or false, never null.
     */
    public final static Boolean DEFAULT_PATTERN_VISIBLE = true;

    public static final String KEY_PATTERN_USED = "pref_key_pattern_used";
    public final static Boolean DEFAULT_PATTERN_USED = false;

    public static final String KEY_THEME = "pref_key_theme";
    public final static String DEFAULT_THEME = "0";


}
