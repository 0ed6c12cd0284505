// Stand-in for the B4A runtime's RuntimePermissions: checks permissions and asks for them through the current Activity.
package anywheresoftware.b4a.objects;

import java.util.ArrayList;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Process;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
	/** BAs that asked and wait for activity_permissionresult: {BA, permission}. */
	private static final ArrayList<Object[]> waiting = new ArrayList<Object[]>();

	public boolean Check(String permission) {
		return BA.applicationContext.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
	}

	/** Raises activity_permissionresult(permission, granted) on ba's module: later on the UI thread when already granted, else after the user answers. */
	public void CheckAndRequest(BA ba, String permission) {
		if (Check(permission)) {
			ba.raiseEventFromUI(null, "activity_permissionresult", permission, true);
			return;
		}
		Activity activity = currentActivity(ba);
		if (activity == null) {
			ba.raiseEventFromUI(null, "activity_permissionresult", permission, false);
			return;
		}
		synchronized (waiting) {
			waiting.add(new Object[] { ba, permission });
		}
		activity.requestPermissions(new String[] { permission }, 1);
	}

	/** Called by the runtime when an activity raises activity_permissionresult: passes the result to the other BAs that asked. */
	public static void permissionResult(BA raisedOn, String permission, boolean granted) {
		ArrayList<BA> targets = new ArrayList<BA>();
		synchronized (waiting) {
			for (int i = waiting.size() - 1; i >= 0; i--) {
				Object[] w = waiting.get(i);
				if (w[1].equals(permission)) {
					waiting.remove(i);
					if (w[0] != raisedOn)
						targets.add(0, (BA) w[0]);
				}
			}
		}
		for (BA ba : targets)
			ba.raiseEventFromUI(null, "activity_permissionresult", permission, granted);
	}

	static Activity currentActivity(BA ba) {
		BA a = ba.currentActivityBA();
		return a != null ? a.activity : ba.activity;
	}
}
