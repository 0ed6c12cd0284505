// Stand-in for the B4A runtime's Msgbox: the open modal dialogs, closed when their activity pauses.
package anywheresoftware.b4a;

import android.app.Dialog;

import java.util.ArrayList;

public class Msgbox {
	public static boolean isDismissing;
	/** Dialogs shown by the runtime (Msgbox2, progress dialog) that an activity pause closes. */
	static final ArrayList<Dialog> open = new ArrayList<Dialog>();

	public static void dismiss(boolean closeAll) {
		isDismissing = true;
		for (Dialog d : new ArrayList<Dialog>(open)) {
			try {
				d.dismiss();
			} catch (Exception e) {
				// the window may already be gone with its activity
			}
		}
		open.clear();
	}

	public static void track(Dialog d) {
		open.add(d);
	}

	public static void untrack(Dialog d) {
		open.remove(d);
	}
}
