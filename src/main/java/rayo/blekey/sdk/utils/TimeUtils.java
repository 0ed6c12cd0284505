package rayo.blekey.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间与钥匙字节格式互转。Every field is one BCD byte (two decimal digits, e.g. 59 is 0x59), in
 * local time; the year is its last two digits. The weekday counts from 0 for Sunday.
 */
public class TimeUtils {

    private TimeUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    private static byte bcd(int value) {
        return (byte) ((value / 10 % 10) << 4 | value % 10);
    }

    private static byte[] bcd(Calendar c, int... fields) {
        byte[] out = new byte[fields.length];
        for (int i = 0; i < fields.length; i++) {
            int v = c.get(fields[i]);
            if (fields[i] == Calendar.MONTH) v += 1;
            if (fields[i] == Calendar.DAY_OF_WEEK) v -= 1;
            out[i] = bcd(v);
        }
        return out;
    }

    private static Calendar cal(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    /** 5 bytes: year, month, day, hour, minute. */
    public static byte[] dateToBytesYMDHM(Date date) {
        return bcd(cal(date), Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE);
    }

    /** 7 bytes: year, month, day, weekday, hour, minute, second. */
    public static byte[] calToBytesYMDWHMS(Calendar calendar) {
        return bcd(calendar, Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.DAY_OF_WEEK,
                Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND);
    }

    /** 2 bytes: hour, minute. */
    public static byte[] dateToNotTime_Bytes(Date date) {
        return bcd(cal(date), Calendar.HOUR_OF_DAY, Calendar.MINUTE);
    }

    /** 5 bytes: year, month, day, hour, minute. */
    public static byte[] dateToNotYMDHM_Bytes(Calendar calendar) {
        return bcd(calendar, Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE);
    }

    /** 3 bytes: year, month, day. */
    public static byte[] dateToNotYMD_Bytes(Date date) {
        return bcd(cal(date), Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH);
    }

    /**
     * Reads the hex text of 6 BCD bytes, i.e. the digits yyMMddHHmmss, as local time. Returns null
     * when the text is not such a date.
     */
    public static Date dateFromNotYMDHMS(String hex) {
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss", Locale.US);
        format.setLenient(false);
        try {
            return format.parse(hex);
        } catch (ParseException e) {
            return null;
        }
    }
}
