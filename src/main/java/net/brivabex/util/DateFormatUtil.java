package net.brivabex.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

    /**
     * Formats a time in epoch milliseconds with a SimpleDateFormat pattern, in the default time
     * zone.
     */
    public static String format(long millis, String pattern) {
        // SimpleDateFormat is not thread-safe, so one is made per call.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
