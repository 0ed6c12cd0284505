// Stand-in for the Dialogs library's InputDialog.DateDialog / TimeDialog: date and time pickers in an AlertDialog raising dialog_result(int).
package anywheresoftware.b4a.agraham.dialogs2;

import java.util.Calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import anywheresoftware.b4a.BA;

public class InputDialog {

	static Activity activity(BA ba) {
		BA a = ba.currentActivityBA();
		return a != null ? a.activity : ba.activity;
	}

	/**
	 * Shows the view in a dialog; the button pressed (DialogInterface.BUTTON_POSITIVE/NEGATIVE/NEUTRAL; NEUTRAL also when
	 * cancelled) is raised as dialog_result(int) on ba's module with the returned dialog as sender, after onResult ran.
	 */
	static Object show(final BA ba, View content, String message, String title, String positive, String cancel, String negative,
			Bitmap icon, boolean cancelable, final Runnable onResult) {
		Activity a = activity(ba);
		AlertDialog.Builder b = new AlertDialog.Builder(a);
		if (title.length() > 0)
			b.setTitle(title);
		if (message.length() > 0)
			b.setMessage(message);
		if (icon != null)
			b.setIcon(new BitmapDrawable(a.getResources(), icon));
		b.setView(content);
		b.setCancelable(cancelable);
		final AlertDialog[] dialog = new AlertDialog[1];
		final int[] answer = { DialogInterface.BUTTON_NEUTRAL };
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				answer[0] = which;
			}
		};
		if (positive.length() > 0)
			b.setPositiveButton(positive, click);
		if (cancel.length() > 0)
			b.setNeutralButton(cancel, click);
		if (negative.length() > 0)
			b.setNegativeButton(negative, click);
		b.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (answer[0] == DialogInterface.BUTTON_POSITIVE)
					onResult.run();
				ba.raiseEventFromUI(dialog[0], "dialog_result", answer[0]);
			}
		});
		dialog[0] = b.create();
		dialog[0].show();
		return dialog[0];
	}

	public static class DateDialog {
		private final Calendar date = Calendar.getInstance();

		public void setDateTicks(long ticks) {
			date.setTimeInMillis(ticks);
		}

		/** Midnight (local time) of the chosen date. */
		public long getDateTicks() {
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
			return c.getTimeInMillis();
		}

		public Object ShowAsync(String message, String title, String positive, String cancel, String negative, BA ba,
				Bitmap icon, boolean cancelable) {
			final DatePicker picker = new DatePicker(activity(ba));
			picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
			return show(ba, picker, message, title, positive, cancel, negative, icon, cancelable, new Runnable() {
				@Override
				public void run() {
					date.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
				}
			});
		}
	}

	public static class TimeDialog {
		private int hour, minute;
		private boolean is24Hours;

		public void setTimeTicks(long ticks) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(ticks);
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
		}

		/** Today (local time) at the chosen hour and minute. */
		public long getTimeTicks() {
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, hour);
			c.set(Calendar.MINUTE, minute);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			return c.getTimeInMillis();
		}

		public void setIs24Hours(boolean is24Hours) {
			this.is24Hours = is24Hours;
		}

		public int getHour() {
			return hour;
		}

		public int getMinute() {
			return minute;
		}

		public Object ShowAsync(String message, String title, String positive, String cancel, String negative, BA ba,
				Bitmap icon, boolean cancelable) {
			final TimePicker picker = new TimePicker(activity(ba));
			picker.setIs24HourView(is24Hours);
			picker.setHour(hour);
			picker.setMinute(minute);
			return show(ba, picker, message, title, positive, cancel, negative, icon, cancelable, new Runnable() {
				@Override
				public void run() {
					hour = picker.getHour();
					minute = picker.getMinute();
				}
			});
		}
	}
}
