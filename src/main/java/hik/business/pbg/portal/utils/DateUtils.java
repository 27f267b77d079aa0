package hik.business.pbg.portal.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import hik.business.ga.common.utils.DateUtil;

/**
 * Date texts of the portal: the GMT date of the storage requests' headers and formatted
 * timestamps.
 */
public class DateUtils {

    /** The current time as an HTTP date in GMT, e.g. "Tue, 15 Dec 2026 21:30:00 GMT". */
    public static String getGmtTime() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    /** A millisecond timestamp in the given pattern. */
    public static String parseData(long timestamp, String pattern) {
        return DateUtil.formatTimestamp(timestamp, pattern);
    }
}
