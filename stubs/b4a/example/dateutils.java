// Stand-in for the B4X code module DateUtils (b4a.example.dateutils): date helpers over DateTime, and the Period type.
package b4a.example;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.DateTime;

public class dateutils {
	/**
	 * Period here holds only Months, Hours, Minutes and Seconds, so AddPeriod adds no years or
	 * days; the DateUtils Period type also has Years and Days, and its AddPeriod adds them.
	 */
	public static class _period {
		public boolean IsInitialized;
		public int Months;
		public int Hours;
		public int Minutes;
		public int Seconds;

		public void Initialize() {
			IsInitialized = true;
			Months = 0;
			Hours = 0;
			Minutes = 0;
			Seconds = 0;
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	public static String _tickstostring(BA _ba, long _ticks) throws Exception {
		return DateTime.Date(_ticks) + " " + DateTime.Time(_ticks);
	}

	public static String _getmonthname(BA _ba, long _ticks) throws Exception {
		String _df = DateTime.getDateFormat();
		DateTime.setDateFormat("MMMM");
		String _res = DateTime.Date(_ticks);
		DateTime.setDateFormat(_df);
		return _res;
	}

	public static long _addperiod(BA _ba, long _ticks, _period _p) throws Exception {
		long _t = DateTime.Add(_ticks, 0, _p.Months, 0);
		return _t + _p.Hours * DateTime.TicksPerHour + _p.Minutes * DateTime.TicksPerMinute + _p.Seconds * DateTime.TicksPerSecond;
	}

	public static boolean _issameday(BA _ba, long _ticks1, long _ticks2) throws Exception {
		return DateTime.GetYear(_ticks1) == DateTime.GetYear(_ticks2) && DateTime.GetMonth(_ticks1) == DateTime.GetMonth(_ticks2)
				&& DateTime.GetDayOfMonth(_ticks1) == DateTime.GetDayOfMonth(_ticks2);
	}
}
