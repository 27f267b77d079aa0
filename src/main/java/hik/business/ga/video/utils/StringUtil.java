package hik.business.ga.video.utils;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Text checks for names and search keys.
 */
public class StringUtil {

    /** Characters that a name or search key may not hold. */
    private static final String SPECIAL_CHARS = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\\\\"]";

    /**
     * True when a favourites-group name holds a character it may not hold.
     */
    public static boolean stringFilterCollectName(String str) throws PatternSyntaxException {
        Matcher m = Pattern.compile(SPECIAL_CHARS).matcher(str);
        return m.find();
    }

    /**
     * The text with the characters it may not hold taken out, trimmed.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        Matcher m = Pattern.compile(SPECIAL_CHARS).matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Two decimals, rounded half up.
     */
    public static String doubleToString(double value) {
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
