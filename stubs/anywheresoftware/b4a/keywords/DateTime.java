// Stand-in for the B4A runtime's DateTime keyword: ticks are epoch milliseconds, formatted with settable patterns.
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTime {
	public static final long TicksPerSecond = 1000L;
	public static final long TicksPerMinute = 60 * TicksPerSecond;
	public static final long TicksPerHour = 60 * TicksPerMinute;
	public static final long TicksPerDay = 24 * TicksPerHour;

	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

	public static long getNow() {
		return System.currentTimeMillis();
	}

	public static String getDateFormat() {
		return dateFormat.toPattern();
	}

	public static void setDateFormat(String pattern) {
		dateFormat = new SimpleDateFormat(pattern, Locale.US);
	}

	public static String getTimeFormat() {
		return timeFormat.toPattern();
	}

	public static void setTimeFormat(String pattern) {
		timeFormat = new SimpleDateFormat(pattern, Locale.US);
	}

	/**
	 * Formatting, parsing, the date parts and TimeZoneOffset always use the device's default time
	 * zone, read again on each call, in this stub; B4A's DateTime also has SetTimeZone to choose
	 * another zone, which this stub lacks.
	 */
	public static String Date(long ticks) {
		dateFormat.setTimeZone(TimeZone.getDefault());
		return dateFormat.format(new Date(ticks));
	}

	public static String Time(long ticks) {
		timeFormat.setTimeZone(TimeZone.getDefault());
		return timeFormat.format(new Date(ticks));
	}

	/** Parses {@code date} with DateFormat and {@code time} with TimeFormat, as one local date and time. */
	public static long DateTimeParse(String date, String time) {
		SimpleDateFormat f = new SimpleDateFormat(dateFormat.toPattern() + " " + timeFormat.toPattern(), Locale.US);
		f.setTimeZone(TimeZone.getDefault());
		try {
			return f.parse(date + " " + time).getTime();
		} catch (ParseException e) {
			throw new RuntimeException("Unparseable date and time: \"" + date + " " + time + "\"", e);
		}
	}

	public static long Add(long ticks, int years, int months, int days) {
		Calendar c = calendar(ticks);
		c.add(Calendar.YEAR, years);
		c.add(Calendar.MONTH, months);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTimeInMillis();
	}

	public static int GetYear(long ticks) {
		return calendar(ticks).get(Calendar.YEAR);
	}

	/** 1 to 12. */
	public static int GetMonth(long ticks) {
		return calendar(ticks).get(Calendar.MONTH) + 1;
	}

	public static int GetDayOfMonth(long ticks) {
		return calendar(ticks).get(Calendar.DAY_OF_MONTH);
	}

	/** The current offset of the local time zone from UTC, in hours. */
	public static double getTimeZoneOffset() {
		return TimeZone.getDefault().getOffset(getNow()) / (double) TicksPerHour;
	}

	private static Calendar calendar(long ticks) {
		Calendar c = Calendar.getInstance(TimeZone.getDefault());
		c.setTimeInMillis(ticks);
		return c;
	}
}
