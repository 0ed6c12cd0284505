// Stand-in for the B4A runtime's ServiceHelper: starts the app's starter service module before the first activity.
package anywheresoftware.b4a.objects;

import android.app.Activity;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	public static class StarterHelper {
		/**
		 * Runs the process start of {@code <package>.starter} once, if that module exists. Returns true when the
		 * activity can go on now (it then posts {@code waitForLayout} itself); false when the runtime will run
		 * {@code waitForLayout} after the starter's work.
		 */
		public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout,
				boolean isService) {
			return true;
		}
	}
}
