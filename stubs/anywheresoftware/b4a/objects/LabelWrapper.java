// Stand-in for the B4A runtime's LabelWrapper: a TextView.
package anywheresoftware.b4a.objects;

import android.view.Gravity;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class LabelWrapper extends TextViewWrapper<TextView> {
	@Override
	protected TextView createView(BA ba) {
		TextView tv = new TextView(ba.context);
		tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		return tv;
	}
}
