// Stand-in for the B4A runtime's BA: a module's context, its subs by lower-case name, event dispatch and resumable-sub waits.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import anywheresoftware.b4a.objects.RuntimePermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Three kinds of BA, as the generated code builds them:
 * <ul>
 * <li>process BA of an activity module: {@code new BA(appContext, null, null, pkg, "pkg.login")}; its subs are the
 * module's static {@code _x} methods; {@code processBA} is null.</li>
 * <li>activity BA: {@code new BA(activity, layout, processBA, pkg, cls)}; same subs, {@code vg} is the layout.</li>
 * <li>class BA: {@code new BA(parentBA, this, htSubs, "pkg.cls")}; the subs are the instance's {@code _x} methods.</li>
 * </ul>
 * A "module" is the static class (process and activity BA share it, keyed by class name) or a class instance.
 * Waits ({@link keywords.Common#WaitFor}) are kept per module, so an event raised on the activity BA wakes a sub
 * waiting on the process BA.
 */
public class BA {
	public static Application applicationContext;
	public static String packageName;
	public static Locale cul = Locale.US;
	public static Handler handler;
	public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();

	static {
		try {
			handler = new Handler(Looper.getMainLooper());
		} catch (Throwable t) {
			handler = null;
		}
	}

	public final Context context;
	public final BALayout vg;
	public final Activity activity;
	/** The module's process BA; null on a process BA itself. */
	public final BA processBA;
	public final SharedProcessBA sharedProcessBA;
	public final String className;
	public HashMap<String, Method> htSubs;
	private final Object eventsTarget;

	private static volatile Exception lastException;

	/** Process BA (vg and processBA null) or activity BA of a static module. */
	public BA(Context context, BALayout vg, BA processBA, String notUsed, String className) {
		this.context = context;
		this.vg = vg;
		this.activity = context instanceof Activity ? (Activity) context : null;
		this.processBA = processBA;
		this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
		this.className = className;
		this.eventsTarget = null;
		if (processBA != null)
			this.htSubs = processBA.htSubs;
		setStatics(context, true);
	}

	/** Class BA: the subs are the instance methods of {@code target}. */
	public BA(BA parentBA, Object target, HashMap<String, Method> htSubs, String className) {
		this.context = parentBA.context;
		this.vg = parentBA.vg;
		this.activity = parentBA.activity;
		this.processBA = parentBA.processBA != null ? parentBA.processBA : parentBA;
		this.sharedProcessBA = parentBA.sharedProcessBA;
		this.className = className;
		this.eventsTarget = target;
		this.htSubs = htSubs;
		setStatics(context, false);
	}

	/** The application of the newest process or activity BA (a test may run several in one JVM). */
	private static void setStatics(Context context, boolean fromModule) {
		if ((applicationContext == null || fromModule) && context != null) {
			Context app = context.getApplicationContext();
			if (app instanceof Application)
				applicationContext = (Application) app;
			packageName = (app != null ? app : context).getPackageName();
		}
		if (handler == null)
			handler = new Handler(Looper.getMainLooper());
	}

	/** The module's state shared by its process and activity BAs. */
	public static class SharedProcessBA {
		/** The module's current activity BA (null while the activity is being created). */
		public WeakReference<BA> activityBA;
		volatile boolean activityPaused;
	}

	public interface SubDelegator {
		Object SubNotFound = new Object();

		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	/** A sub that can suspend (Sleep, Wait For): the generated code keeps its position in {@code state}. */
	public abstract static class ResumableSub {
		public int state;
		public int catchState;

		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	/** A read-only list (List, Map.Keys/Values, GetAllViewsRecursive). */
	public interface IterableList {
		int getSize();

		Object Get(int index);
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.TYPE })
	public @interface ShortName {
		String value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.TYPE })
	public @interface Version {
		float value();
	}

	// ---------------------------------------------------------------- modules and subs

	/** Indexes every public method named {@code _x} by {@code x} in lower case. */
	public void loadHtSubs(Class<?> cls) {
		HashMap<String, Method> subs = new HashMap<String, Method>();
		for (Method m : cls.getDeclaredMethods()) {
			String name = m.getName();
			if (!name.startsWith("_") || !Modifier.isPublic(m.getModifiers()))
				continue;
			String key = name.substring(1).toLowerCase(cul);
			if (!subs.containsKey(key)) {
				try {
					m.setAccessible(true);
				} catch (RuntimeException e) {
					// public anyway
				}
				subs.put(key, m);
			}
		}
		htSubs = subs;
	}

	public boolean subExists(String sub) {
		return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
	}

	/** The object whose subs run: a class instance, or null for a static module. */
	public Object getEventsTarget() {
		return eventsTarget;
	}

	/** Identity of the module: the class instance, else the module's class name. */
	Object moduleKey() {
		return eventsTarget != null ? eventsTarget : className;
	}

	/** The module's current activity BA, if any. */
	public BA currentActivityBA() {
		WeakReference<BA> ref = sharedProcessBA.activityBA;
		return ref == null ? null : ref.get();
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public boolean runHook(String hook, Object target, Object[] args) {
		return false;
	}

	public void setActivityPaused(boolean paused) {
		sharedProcessBA.activityPaused = paused;
		if (!paused)
			flushWhilePaused(className);
	}

	/** Only a static module with an activity pauses; classes never do. */
	public boolean isActivityPaused() {
		return eventsTarget == null && sharedProcessBA.activityPaused;
	}

	// ---------------------------------------------------------------- events

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/**
	 * Runs the module's sub {@code event} (any case) with {@code params}, or wakes the sub that waits for that event
	 * instead. Returns the sub's result; null when it is missing, paused or taken by a waiter.
	 */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing,
			Object... params) {
		if (params == null)
			params = new Object[0];
		String ev = event.toLowerCase(cul);
		if (!allowDuringPause && isActivityPaused()) {
			LogInfo("ignoring event: " + ev + " (activity is paused)");
			return null;
		}
		Waiter w = takeWaiter(moduleKey(), ev, sender);
		if (w != null) {
			w.resume(params);
			return null;
		}
		return callSubNow(ev, sender, params, throwErrorIfMissing);
	}

	private Object callSubNow(String ev, Object sender, Object[] params, boolean throwErrorIfMissing) {
		Object previous = senderHolder.get();
		try {
			if (eventsTarget instanceof SubDelegator) {
				Object r = ((SubDelegator) eventsTarget).callSub(ev, sender, params);
				if (r != SubDelegator.SubNotFound)
					return r;
			}
			Method m = htSubs == null ? null : htSubs.get(ev);
			if (m == null) {
				if (throwErrorIfMissing)
					throw new RuntimeException("Sub " + ev + " was not found.");
				return null;
			}
			senderHolder.set(sender);
			return m.invoke(eventsTarget, coerce(m, params));
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			Log("Error occurred in sub " + ev + " (" + className + "): " + cause);
			if (cause instanceof Exception)
				setLastException((Exception) cause);
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			if (cause instanceof Error)
				throw (Error) cause;
			throw new RuntimeException(cause);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			senderHolder.set(previous);
		}
	}

	/** Arguments to the sub's parameter types: numbers of another width or from text, text of any value, null for a primitive. */
	private static Object[] coerce(Method m, Object[] params) {
		Class<?>[] types = m.getParameterTypes();
		if (types.length != params.length)
			throw new IllegalArgumentException("Sub " + m.getName() + " expects " + types.length + " parameters, got "
					+ params.length);
		Object[] out = params.clone();
		for (int i = 0; i < types.length; i++) {
			Class<?> t = types[i];
			Object o = out[i];
			if (t == String.class && o != null && !(o instanceof String)) {
				out[i] = ObjectToString(o);
				continue;
			}
			if (!t.isPrimitive())
				continue;
			if (o == null) {
				out[i] = t == boolean.class ? Boolean.FALSE : t == char.class ? Character.valueOf('\0') : castNumber(t, 0);
			} else if (o instanceof Number && t != boolean.class && t != char.class) {
				out[i] = castNumber(t, (Number) o);
			} else if (o instanceof String && t == boolean.class) {
				out[i] = ObjectToBoolean(o);
			} else if (o instanceof String && t != char.class) {
				out[i] = castNumber(t, ObjectToNumber(o));
			}
		}
		return out;
	}

	private static Object castNumber(Class<?> t, Number n) {
		if (t == int.class)
			return n.intValue();
		if (t == long.class)
			return n.longValue();
		if (t == double.class)
			return n.doubleValue();
		if (t == float.class)
			return n.floatValue();
		if (t == short.class)
			return n.shortValue();
		return n.byteValue();
	}

	public Object raiseEventFromUI(final Object sender, final String event, final Object... params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent2(sender, false, event, false, params);
			}
		});
		return null;
	}

	/** From any thread: delivered on the UI thread; held back while the module's activity is paused. */
	public Object raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
			boolean convertException, final Object[] params) {
		handler.post(new Runnable() {
			public void run() {
				// a class that asked for a permission with its own BA gets the activity's answer too
				if (event.equalsIgnoreCase("activity_permissionresult"))
					RuntimePermissions.permissionResult(BA.this, (String) params[0], (Boolean) params[1]);
				deliverWhenActive(new Runnable() {
					public void run() {
						raiseEvent2(sender, true, event, false, params);
					}
				});
			}
		});
		return null;
	}

	/** Runs now, or when the module's activity resumes if it is paused. Call on the UI thread. */
	void deliverWhenActive(Runnable r) {
		if (isActivityPaused())
			queueWhilePaused(className, r);
		else
			r.run();
	}

	// ---------------------------------------------------------------- calls held for a paused or unstarted activity

	private static final HashMap<String, ArrayList<Runnable>> whilePaused = new HashMap<String, ArrayList<Runnable>>();

	static synchronized void queueWhilePaused(String module, Runnable r) {
		ArrayList<Runnable> l = whilePaused.get(module);
		if (l == null)
			whilePaused.put(module, l = new ArrayList<Runnable>());
		l.add(r);
	}

	private static void flushWhilePaused(String module) {
		ArrayList<Runnable> l;
		synchronized (BA.class) {
			l = whilePaused.remove(module);
		}
		if (l != null)
			for (Runnable r : l)
				handler.post(r);
	}

	/**
	 * The BA that runs {@code target}'s subs: a class instance's {@code ba}, or the static field {@code processBA} of
	 * a module class (or of an activity instance's class). Null when the module has not started yet.
	 */
	public static BA targetBA(Object target) {
		if (target instanceof AbsObjectWrapper)
			target = ((AbsObjectWrapper<?>) target).getObject();
		if (target instanceof B4AClass.ImplB4AClass)
			return ((B4AClass.ImplB4AClass) target).ba;
		if (target instanceof Class) {
			try {
				Field f = ((Class<?>) target).getField("processBA");
				return (BA) f.get(null);
			} catch (Exception e) {
				return null;
			}
		}
		if (target != null) {
			try {
				Field f = target.getClass().getField("ba");
				Object o = f.get(target);
				if (o instanceof BA)
					return (BA) o;
			} catch (Exception e) {
				// not a class instance
			}
			try {
				// an activity instance: its module's
				Object o = target.getClass().getField("processBA").get(null);
				if (o instanceof BA)
					return (BA) o;
			} catch (Exception e) {
				// not a module
			}
		}
		return null;
	}

	/**
	 * Posts a call of {@code sub} on {@code target} (CallSubDelayed). A target activity that is paused or not yet
	 * created is started and the call waits until it resumes. The sender is the caller's class instance (null from a
	 * static module), which a {@code Wait For (sender) sub} in the target can match.
	 */
	public static void callSubDelayed(final BA caller, Object target, final String sub, final Object[] args) {
		if (target instanceof AbsObjectWrapper)
			target = ((AbsObjectWrapper<?>) target).getObject();
		final Object t = target;
		final Object sender = caller == null ? null : caller.eventsTarget;
		handler.post(new Runnable() {
			public void run() {
				final BA tba = targetBA(t);
				Runnable call = new Runnable() {
					public void run() {
						BA b = tba != null ? tba : targetBA(t);
						if (b != null)
							b.raiseEvent2(sender, true, sub, false, args);
					}
				};
				if (t instanceof Class && Activity.class.isAssignableFrom((Class<?>) t)) {
					Class<?> cls = (Class<?>) t;
					if (!moduleHasSub(cls, tba, sub)) {
						LogInfo("CallSubDelayed: sub " + sub + " not found in " + cls.getName());
						return;
					}
					if (tba == null || tba.isActivityPaused()) {
						queueWhilePaused(cls.getName(), call);
						// an activity being created (no activity BA yet) resumes by itself
						if (tba == null || tba.currentActivityBA() != null)
							startModule(caller, cls);
						return;
					}
				}
				if (tba == null) {
					LogInfo("CallSubDelayed: module " + t + " is not started; sub " + sub + " dropped");
					return;
				}
				call.run();
			}
		});
	}

	private static boolean moduleHasSub(Class<?> cls, BA tba, String sub) {
		String key = sub.toLowerCase(cul);
		if (tba != null)
			return tba.subExists(key) || hasWaiter(tba.moduleKey(), key);
		for (Method m : cls.getDeclaredMethods())
			if (m.getName().equalsIgnoreCase("_" + key))
				return true;
		return hasWaiter(cls.getName(), key);
	}

	/** Starts the activity of a module class (an Intent to the class). */
	public static void startModule(BA caller, Class<?> cls) {
		Context ctx = null;
		if (caller != null) {
			BA a = caller.currentActivityBA();
			ctx = a != null && a.activity != null ? a.activity : caller.activity;
		}
		if (ctx == null)
			ctx = applicationContext;
		Intent i = new Intent(ctx, cls);
		if (!(ctx instanceof Activity))
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	}

	/** Calls {@code sub} on {@code target} now and returns its result (CallSubNew); null when it does not run. */
	public static Object callSubNow(BA caller, Object target, String sub, Object[] args) {
		BA tba = targetBA(target);
		if (tba == null) {
			LogInfo("CallSub: module " + target + " is not started; sub " + sub + " not called");
			return null;
		}
		return tba.raiseEvent2(caller == null ? null : caller.eventsTarget, true, sub, false, args);
	}

	// ---------------------------------------------------------------- Wait For

	private static final class Waiter {
		final String event;
		final Object module;
		final BA ba;
		final ResumableSub rsub;
		final Object sender;

		Waiter(String event, Object module, BA ba, ResumableSub rsub, Object sender) {
			this.event = event;
			this.module = module;
			this.ba = ba;
			this.rsub = rsub;
			this.sender = sender;
		}

		void resume(Object[] params) {
			resumeSub(rsub, ba, params);
		}
	}

	private static final ArrayList<Waiter> waiters = new ArrayList<Waiter>();
	private static final WeakHashMap<ResumableSub, Object[]> completedSubs = new WeakHashMap<ResumableSub, Object[]>();

	/** Registers {@code rsub} to be resumed by the next {@code event} of {@code ba}'s module from {@code sender}. */
	public static void waitFor(String event, BA ba, ResumableSub rsub, Object sender) {
		final String ev = event.toLowerCase(cul);
		synchronized (waiters) {
			for (Iterator<Waiter> it = waiters.iterator(); it.hasNext();)
				if (it.next().rsub == rsub)
					it.remove();
			ResumableSub awaited = ev.equals("complete") ? wrappedSub(sender) : null;
			if (awaited != null && completedSubs.containsKey(awaited)) {
				final Object[] value = completedSubs.remove(awaited);
				final Waiter w = new Waiter(ev, ba.moduleKey(), ba, rsub, sender);
				handler.post(new Runnable() {
					public void run() {
						w.resume(value);
					}
				});
				return;
			}
			waiters.add(new Waiter(ev, ba.moduleKey(), ba, rsub, sender));
		}
	}

	private static ResumableSub wrappedSub(Object sender) {
		if (sender instanceof AbsObjectWrapper && ((AbsObjectWrapper<?>) sender).getObject() instanceof ResumableSub)
			return (ResumableSub) ((AbsObjectWrapper<?>) sender).getObject();
		return null;
	}

	private static Waiter takeWaiter(Object module, String ev, Object sender) {
		synchronized (waiters) {
			for (Iterator<Waiter> it = waiters.iterator(); it.hasNext();) {
				Waiter w = it.next();
				if (w.event.equals(ev) && w.module.equals(module) && senderMatches(w.sender, sender)) {
					it.remove();
					return w;
				}
			}
		}
		return null;
	}

	private static boolean hasWaiter(Object module, String ev) {
		synchronized (waiters) {
			for (Waiter w : waiters)
				if (w.event.equals(ev) && w.module.equals(module))
					return true;
		}
		return false;
	}

	private static boolean senderMatches(Object awaited, Object sender) {
		if (awaited == null || awaited == sender)
			return true;
		if (awaited instanceof AbsObjectWrapper && ((AbsObjectWrapper<?>) awaited).getObject() == sender)
			return true;
		return sender instanceof AbsObjectWrapper && ((AbsObjectWrapper<?>) sender).getObject() == awaited;
	}

	/** Ends {@code rsub} with {@code value}: posted to whoever waits for its "complete" (now or later). */
	public static void returnFromResumableSub(final ResumableSub rsub, final Object value) {
		handler.post(new Runnable() {
			public void run() {
				Waiter found = null;
				synchronized (waiters) {
					for (Iterator<Waiter> it = waiters.iterator(); it.hasNext();) {
						Waiter w = it.next();
						if (w.event.equals("complete") && wrappedSub(w.sender) == rsub) {
							it.remove();
							found = w;
							break;
						}
					}
					if (found == null)
						completedSubs.put(rsub, new Object[] { value });
				}
				if (found != null)
					found.resume(new Object[] { value });
			}
		});
	}

	/** Resumes {@code rsub}; an exception that escapes it is logged. */
	public static void resumeSub(ResumableSub rsub, BA ba, Object[] result) {
		try {
			rsub.resume(ba, result);
		} catch (Throwable t) {
			Log("Error in resumable sub " + rsub.getClass().getName() + ": " + t);
			if (t instanceof Exception && ba != null)
				ba.setLastException((Exception) t);
			Log.e("B4A", "resumable sub failed", t);
		}
	}

	// ---------------------------------------------------------------- threads, results, errors, log

	private static final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "B4A background");
			t.setDaemon(true);
			return t;
		}
	});

	public static void submitRunnable(Runnable runnable, Object container, int taskId) {
		pool.submit(runnable);
	}

	/** No library of this app starts an activity for a result through the BA, so nothing listens here. */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

	public void setLastException(Exception e) {
		lastException = e;
	}

	public Exception getLastException() {
		return lastException;
	}

	public static void Log(String message) {
		Log.i("B4A", String.valueOf(message));
	}

	public static void LogInfo(String message) {
		Log.i("B4A", String.valueOf(message));
	}

	// ---------------------------------------------------------------- conversions

	public static String ObjectToString(Object o) {
		if (o == null)
			return "null";
		if (o instanceof Double)
			return NumberToString(((Double) o).doubleValue());
		if (o instanceof Float)
			return NumberToString(((Float) o).floatValue());
		return o.toString();
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		if (o instanceof CharSequence)
			return (CharSequence) o;
		return ObjectToString(o);
	}

	public static String NumberToString(int value) {
		return Integer.toString(value);
	}

	public static String NumberToString(long value) {
		return Long.toString(value);
	}

	public static String NumberToString(float value) {
		if (value == (long) value && Math.abs(value) < 1e15)
			return Long.toString((long) value);
		return Float.toString(value);
	}

	public static String NumberToString(double value) {
		if (value == (long) value && Math.abs(value) < 1e15)
			return Long.toString((long) value);
		DecimalFormat f = new DecimalFormat("0.##############", DecimalFormatSymbols.getInstance(Locale.US));
		return f.format(value);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		if (o instanceof Character)
			return (Character) o;
		return Double.parseDouble(String.valueOf(o).trim());
	}

	public static long ObjectToLongNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).longValue();
		String s = String.valueOf(o).trim();
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return (long) Double.parseDouble(s);
		}
	}

	public static boolean ObjectToBoolean(Object o) {
		if (o instanceof Boolean)
			return (Boolean) o;
		return "true".equalsIgnoreCase(String.valueOf(o).trim());
	}

	/** The first character; 0 for an empty string. */
	public static char ObjectToChar(String s) {
		return s == null || s.length() == 0 ? '\0' : s.charAt(0);
	}

	/** Index of the first value equal to {@code test} (numbers by value), or -1. */
	public static int switchObjectToInt(Object test, Object... values) {
		for (int i = 0; i < values.length; i++) {
			Object v = values[i];
			if (test instanceof Number && v instanceof Number) {
				if (((Number) test).doubleValue() == ((Number) v).doubleValue())
					return i;
			} else if (test == null ? v == null : test.equals(v)) {
				return i;
			}
		}
		return -1;
	}

	public static boolean fastSubCompare(String s1, String s2) {
		return s1 == s2 || (s1 != null && s1.equalsIgnoreCase(s2));
	}

	public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
		return Enum.valueOf(cls, name);
	}

	/** "[field=value, ...]" over the public fields of an app Type. */
	public static String TypeToString(Object o, boolean isClass) {
		StringBuilder sb = new StringBuilder("[");
		boolean first = true;
		for (Field f : o.getClass().getFields()) {
			if (Modifier.isStatic(f.getModifiers()))
				continue;
			if (!first)
				sb.append(", ");
			first = false;
			Object v;
			try {
				v = f.get(o);
			} catch (IllegalAccessException e) {
				v = "?";
			}
			sb.append(f.getName()).append('=').append(v == o ? "(self)" : ObjectToString(v));
		}
		return sb.append(']').toString();
	}
}
