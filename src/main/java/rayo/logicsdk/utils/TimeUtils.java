/*
 * Formats a Date as the twelve digits yyMMddHHmmss in local time, in a utility class that refuses
 * to be instantiated.
 */
package rayo.logicsdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式转换
 */
public class TimeUtils {

    private TimeUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Local time as the twelve digits yyMMddHHmmss.
     */
    public static String dateToNotYMDHMS(Date date) {
        return new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(date);
    }
}
