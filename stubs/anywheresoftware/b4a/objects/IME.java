// Stand-in for the B4A runtime's IME: hides the soft keyboard of the current activity.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import anywheresoftware.b4a.BA;

public class IME {
	public void Initialize(String eventName) {
	}

	public void HideKeyboard(BA ba) {
		hide(ba.activity);
	}

	static void hide(Activity activity) {
		View v = activity.getCurrentFocus();
		if (v == null)
			v = activity.getWindow().getDecorView();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
