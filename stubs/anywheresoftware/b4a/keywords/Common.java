// Stand-in for the B4A runtime's Common keywords: sub calls and waits, dialogs, units, maths and constants.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.DisplayMetrics;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final String CRLF = "\n";
	public static final Colors Colors = null;
	public static final DateTime DateTime = null;
	public static final Bit Bit = null;
	public static final Regex Regex = null;
	public static final DialogResponse DialogResponse = null;
	public static final TypefaceWrapper Typeface = null;
	public static final Gravity Gravity = null;
	public static final File File = null;
	/** The screen's density (1 = 160 dpi); set with the device scale. */
	public static float Density = 1f;

	/** What a sub that can suspend returns to its caller, who may Wait For its "complete" event. */
	public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
	}

	// ---------------------------------------------------------------- resumable subs

	/** Resumes {@code rsub} on the UI thread after {@code milliseconds} (always later, also for 0). */
	public static void Sleep(final BA ba, final BA.ResumableSub rsub, int milliseconds) {
		BA.handler.postDelayed(new Runnable() {
			public void run() {
				BA.resumeSub(rsub, ba, null);
			}
		}, Math.max(0, milliseconds));
	}

	/** {@code rsub} takes the next {@code event} of {@code ba}'s module from {@code sender} (null: any sender). */
	public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object sender) {
		BA.waitFor(event, ba, rsub, sender);
	}

	public static void ReturnFromResumableSub(BA.ResumableSub rsub, Object returnValue) {
		BA.returnFromResumableSub(rsub, returnValue);
	}

	// ---------------------------------------------------------------- sub calls

	public static void CallSubDelayed(BA mine, Object component, String sub) {
		BA.callSubDelayed(mine, component, sub, new Object[0]);
	}

	public static void CallSubDelayed2(BA mine, Object component, String sub, Object arg) {
		BA.callSubDelayed(mine, component, sub, new Object[] { arg });
	}

	public static void CallSubDelayed3(BA mine, Object component, String sub, Object arg1, Object arg2) {
		BA.callSubDelayed(mine, component, sub, new Object[] { arg1, arg2 });
	}

	public static Object CallSubNew(BA mine, Object component, String sub) {
		return BA.callSubNow(mine, component, sub, new Object[0]);
	}

	public static Object CallSubNew2(BA mine, Object component, String sub, Object arg) {
		return BA.callSubNow(mine, component, sub, new Object[] { arg });
	}

	public static Object CallSubNew3(BA mine, Object component, String sub, Object arg1, Object arg2) {
		return BA.callSubNow(mine, component, sub, new Object[] { arg1, arg2 });
	}

	public static boolean SubExists(BA mine, Object component, String sub) {
		BA tba = BA.targetBA(component);
		return tba != null && tba.subExists(sub);
	}

	/** The object that raised the event being handled. */
	public static Object Sender(BA ba) {
		return BA.senderHolder.get();
	}

	public static Exception LastException(BA ba) {
		return ba.getLastException();
	}

	// ---------------------------------------------------------------- activities and dialogs

	/** Starts the activity of a module given as its class, a module object or its name. */
	public static void StartActivity(BA mine, Object activity) throws ClassNotFoundException {
		if (activity instanceof AbsObjectWrapper)
			activity = ((AbsObjectWrapper<?>) activity).getObject();
		Context ctx = activityContext(mine);
		Intent i;
		if (activity instanceof Intent) {
			i = (Intent) activity;
		} else {
			Class<?> cls;
			if (activity instanceof Class)
				cls = (Class<?>) activity;
			else if (activity instanceof String)
				cls = Class.forName(((String) activity).indexOf('.') >= 0 ? (String) activity
						: BA.packageName + "." + ((String) activity).toLowerCase(BA.cul));
			else
				cls = activity.getClass();
			i = new Intent(ctx, cls);
		}
		if (!(ctx instanceof Activity))
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	}

	private static Context activityContext(BA ba) {
		if (ba != null) {
			BA current = ba.currentActivityBA();
			if (current != null && current.activity != null)
				return current.activity;
			if (ba.activity != null)
				return ba.activity;
			return ba.context;
		}
		return BA.applicationContext;
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	private static ProgressDialog progressDialog;

	@SuppressWarnings("deprecation")
	public static void ProgressDialogShow(BA ba, CharSequence text) {
		ProgressDialogHide();
		Context ctx = activityContext(ba);
		ProgressDialog pd = new ProgressDialog(ctx);
		pd.setMessage(text);
		pd.setIndeterminate(true);
		pd.setCancelable(false);
		pd.show();
		Msgbox.track(pd);
		progressDialog = pd;
	}

	public static void ProgressDialogHide() {
		if (progressDialog != null) {
			Msgbox.untrack(progressDialog);
			try {
				progressDialog.dismiss();
			} catch (RuntimeException e) {
				// its window is already gone
			}
			progressDialog = null;
		}
	}

	/** Shows a message box and returns at once; the module gets {@code msgbox_result(DialogResponse)} when it closes. */
	public static Object MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
		return Msgbox2Async(message, title, "OK", "", "", null, ba, true);
	}

	public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
			String negative, Bitmap icon, final BA ba, boolean cancelable) {
		final AlertDialog[] holder = new AlertDialog[1];
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Msgbox.untrack(holder[0]);
				ba.raiseEvent(holder[0], "msgbox_result", which);
			}
		};
		AlertDialog.Builder b = builder(message, title, positive, cancel, negative, icon, ba, click);
		b.setCancelable(cancelable);
		if (cancelable)
			b.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					Msgbox.untrack(holder[0]);
					ba.raiseEvent(holder[0], "msgbox_result", DialogResponse.CANCEL);
				}
			});
		holder[0] = b.create();
		holder[0].show();
		Msgbox.track(holder[0]);
		return holder[0];
	}

	private static AlertDialog.Builder builder(CharSequence message, CharSequence title, String positive,
			String cancel, String negative, Bitmap icon, BA ba, DialogInterface.OnClickListener click) {
		AlertDialog.Builder b = new AlertDialog.Builder(activityContext(ba));
		b.setMessage(message);
		b.setTitle(title);
		if (positive != null && positive.length() > 0)
			b.setPositiveButton(positive, click);
		if (cancel != null && cancel.length() > 0)
			b.setNeutralButton(cancel, click);
		if (negative != null && negative.length() > 0)
			b.setNegativeButton(negative, click);
		if (icon != null)
			b.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
		return b;
	}

	/**
	 * Modal message box: shows an AlertDialog and returns the pressed button's DialogResponse. On the UI thread it
	 * keeps running that thread's message queue (a nested loop) until a button is pressed or the dialog is dismissed
	 * (then CANCEL).
	 */
	public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel,
			String negative, Bitmap icon, BA ba) {
		final int[] result = { Integer.MIN_VALUE };
		final AlertDialog[] holder = new AlertDialog[1];
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				result[0] = which;
			}
		};
		AlertDialog.Builder b = builder(message, title, positive, cancel, negative, icon, ba, click);
		b.setCancelable(false);
		b.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				Msgbox.untrack(holder[0]);
				if (result[0] == Integer.MIN_VALUE)
					result[0] = DialogResponse.CANCEL;
			}
		});
		holder[0] = b.create();
		holder[0].show();
		Msgbox.track(holder[0]);
		ModalLoop.run(new ModalLoop.Done() {
			public boolean done() {
				return result[0] != Integer.MIN_VALUE;
			}
		});
		if (holder[0].isShowing())
			holder[0].dismiss();
		return result[0] == Integer.MIN_VALUE ? DialogResponse.CANCEL : result[0];
	}

	// ---------------------------------------------------------------- bitmaps

	/** Loads a bitmap scaled to fit {@code width} x {@code height} (keeping its aspect ratio when asked). */
	public static CanvasWrapper.BitmapWrapper LoadBitmapResize(String dir, String fileName, int width, int height,
			boolean keepAspectRatio) throws java.io.IOException {
		Bitmap b;
		java.io.InputStream in = File.openInput(dir, fileName);
		try {
			b = BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
		if (b == null)
			throw new java.io.IOException("Not a bitmap: " + fileName);
		int w = width, h = height;
		if (keepAspectRatio) {
			double s = Math.min(width / (double) b.getWidth(), height / (double) b.getHeight());
			w = Math.max(1, (int) Math.round(b.getWidth() * s));
			h = Math.max(1, (int) Math.round(b.getHeight() * s));
		}
		CanvasWrapper.BitmapWrapper bw = new CanvasWrapper.BitmapWrapper();
		bw.setObject(Bitmap.createScaledBitmap(b, Math.max(1, w), Math.max(1, h), true));
		return bw;
	}

	// ---------------------------------------------------------------- units

	private static float density() {
		if (BA.applicationContext != null)
			return BA.applicationContext.getResources().getDisplayMetrics().density;
		return BALayout.getDeviceScale();
	}

	public static int DipToCurrent(int length) {
		return Math.round(length * density());
	}

	/** {@code percentage} % of the activity's width. */
	public static int PerXToCurrent(float percentage, BA ba) {
		return Math.round(percentage / 100f * screenMetrics(ba).widthPixels);
	}

	public static LayoutValues GetDeviceLayoutValues(BA ba) {
		DisplayMetrics dm = screenMetrics(ba);
		LayoutValues lv = new LayoutValues();
		lv.Height = dm.heightPixels;
		return lv;
	}

	private static DisplayMetrics screenMetrics(BA ba) {
		Context ctx = ba != null ? ba.context : BA.applicationContext;
		return ctx.getResources().getDisplayMetrics();
	}

	// ---------------------------------------------------------------- values

	public static boolean Not(boolean value) {
		return !value;
	}

	public static char Chr(int unicode) {
		return (char) unicode;
	}

	public static int Asc(char c) {
		return c;
	}

	public static double Abs(double n) {
		return Math.abs(n);
	}

	public static double Max(double a, double b) {
		return Math.max(a, b);
	}

	public static double Ceil(double n) {
		return Math.ceil(n);
	}

	public static double Power(double base, double exponent) {
		return Math.pow(base, exponent);
	}

	public static double Sqrt(double n) {
		return Math.sqrt(n);
	}

	private static Random random;

	/** A random integer from {@code min} (inclusive) to {@code max} (exclusive). */
	public static int Rnd(int min, int max) {
		if (random == null)
			random = new Random();
		return min + random.nextInt(max - min);
	}

	public static String BytesToString(byte[] data, int start, int length, String charset)
			throws UnsupportedEncodingException {
		return new String(data, start, length, charset);
	}

	/**
	 * Formats a smart-string value: "" plain; "datetime" date and time of ticks; "m.f" a number with at least m
	 * integer digits and at most f fraction digits (grouped).
	 */
	public static String SmartStringFormatter(String format, Object value) {
		if (format.length() == 0)
			return BA.ObjectToString(value);
		if (format.equalsIgnoreCase("datetime")) {
			long ticks = BA.ObjectToLongNumber(value);
			return anywheresoftware.b4a.keywords.DateTime.Date(ticks) + " "
					+ anywheresoftware.b4a.keywords.DateTime.Time(ticks);
		}
		int dot = format.indexOf('.');
		int minInts = Integer.parseInt(dot >= 0 ? format.substring(0, dot) : format);
		int maxFractions = dot >= 0 ? Integer.parseInt(format.substring(dot + 1)) : 0;
		return NumberFormat(BA.ObjectToNumber(value), minInts, maxFractions);
	}

	public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
		DecimalFormat f = new DecimalFormat("", DecimalFormatSymbols.getInstance(Locale.US));
		f.setGroupingUsed(true);
		f.setGroupingSize(3);
		f.setMinimumIntegerDigits(minimumIntegers);
		f.setMaximumFractionDigits(maximumFractions);
		return f.format(number);
	}

	public static List ArrayToList(Object[] array) {
		List l = new List();
		l.setObject(new java.util.ArrayList<Object>(Arrays.asList(array)));
		return l;
	}

	/** A Map of the pairs key1, value1, key2, value2, ... */
	public static Map createMap(Object[] pairs) {
		Map m = new Map();
		m.Initialize();
		for (int i = 0; i + 1 < pairs.length; i += 2)
			m.Put(pairs[i], pairs[i + 1]);
		return m;
	}

	public static void LogImpl(String id, String message, int color) {
		BA.Log(message);
	}

	// ---------------------------------------------------------------- the modal loop

	/**
	 * Runs the current thread's message queue until {@code done}: a nested loop for modal dialogs. On a device it
	 * blocks in the queue like Looper.loop. Under Robolectric, where the main thread is the test's and the clock is
	 * paused, nothing can arrive while it blocks: when no message is due it moves the clock on to the next delayed
	 * message, and with an empty queue it waits up to 10 s (real time) for another thread to post one; then it gives
	 * up and the dialog counts as cancelled.
	 */
	static final class ModalLoop {
		interface Done {
			boolean done();
		}

		static void run(Done done) {
			Looper looper = Looper.myLooper();
			if (looper == null)
				throw new IllegalStateException("A modal dialog needs a thread with a Looper (the UI thread).");
			boolean robolectric = "robolectric".equals(android.os.Build.FINGERPRINT);
			try {
				Method next = MessageQueue.class.getDeclaredMethod("next");
				next.setAccessible(true);
				Method recycle = Message.class.getDeclaredMethod("recycleUnchecked");
				recycle.setAccessible(true);
				java.lang.reflect.Field head = MessageQueue.class.getDeclaredField("mMessages");
				head.setAccessible(true);
				MessageQueue queue = Looper.myQueue();
				long idleSince = System.currentTimeMillis();
				while (!done.done()) {
					if (robolectric && queue.isIdle()) {
						Message first = (Message) head.get(queue);
						if (first != null) {
							android.os.SystemClock.sleep(Math.max(1, first.getWhen() - android.os.SystemClock.uptimeMillis()));
						} else if (System.currentTimeMillis() - idleSince > 10000) {
							BA.LogInfo("Modal dialog: no message came to answer it; it counts as cancelled.");
							return;
						} else {
							Thread.sleep(5);
						}
						continue;
					}
					Message msg = (Message) next.invoke(queue);
					if (msg == null)
						return;
					msg.getTarget().dispatchMessage(msg);
					recycle.invoke(msg);
					idleSince = System.currentTimeMillis();
				}
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
}
