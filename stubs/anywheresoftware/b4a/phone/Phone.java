// Stand-in for the B4A Phone library's Phone: hides the soft keyboard.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import anywheresoftware.b4a.objects.ActivityWrapper;

public class Phone {
	public void HideKeyboard(ActivityWrapper activity) {
		View v = activity.getObject();
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
