// Stand-in for the B4A runtime's ServiceHelper: runs the app's starter service module before the first activity.
package anywheresoftware.b4a.objects;

import android.app.Activity;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Field;

public class ServiceHelper {
	public static class StarterHelper {
		private static boolean starting;

		/**
		 * The starter is the module class {@code <package>.starter} with a static field {@code processBA}. While that
		 * field is null, this returns false and posts the starter's start — the process globals
		 * ({@code main.initializeProcessGlobals()} when present), a process BA in {@code processBA}, then its subs
		 * {@code service_create} and {@code service_start} (given a null intent) — after which {@code waitForLayout}
		 * runs. Otherwise (no starter, or started already) it returns true: the activity goes on at once.
		 */
		public static boolean startFromActivity(Activity activity, BA processBA, final Runnable waitForLayout,
				boolean isService) {
			final Field processBAField;
			try {
				processBAField = Class.forName(BA.packageName + ".starter").getField("processBA");
				if (processBAField.get(null) != null)
					return true;
			} catch (ClassNotFoundException e) {
				return true;
			} catch (Exception e) {
				throw new RuntimeException("The starter module needs a public static BA processBA", e);
			}
			if (starting) {
				BA.handler.postDelayed(waitForLayout, 5);
				return false;
			}
			starting = true;
			BA.handler.post(new Runnable() {
				public void run() {
					try {
						startStarter(processBAField);
					} catch (Exception e) {
						BA.LogInfo("starter service failed: " + e);
						android.util.Log.e("B4A", "starter", e);
					} finally {
						starting = false;
					}
					BA.handler.postDelayed(waitForLayout, 5);
				}
			});
			return false;
		}

		private static void startStarter(Field processBAField) throws Exception {
			try {
				Class.forName(BA.packageName + ".main").getMethod("initializeProcessGlobals").invoke(null);
			} catch (ClassNotFoundException | NoSuchMethodException e) {
				// no main module to set up the process globals
			}
			Class<?> starter = processBAField.getDeclaringClass();
			BA ba = new BA(BA.applicationContext, null, null, BA.packageName, starter.getName());
			ba.loadHtSubs(starter);
			processBAField.set(null, ba);
			ba.raiseEvent2(null, true, "service_create", false);
			if (ba.subExists("service_start"))
				ba.raiseEvent2(null, true, "service_start", false,
						new Object[ba.htSubs.get("service_start").getParameterTypes().length]);
		}
	}
}
