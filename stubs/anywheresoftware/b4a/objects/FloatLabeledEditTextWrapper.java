// Stand-in for the B4A runtime's FloatLabeledEditTextWrapper: an EditText whose hint stays visible above it.
package anywheresoftware.b4a.objects;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class FloatLabeledEditTextWrapper extends ViewWrapper<LinearLayout> {
	@Override
	protected LinearLayout createView(BA ba) {
		LinearLayout ll = new LinearLayout(ba.context);
		ll.setOrientation(LinearLayout.VERTICAL);
		// This label always shows the hint; B4A's view keeps the hint inside the empty field and
		// floats it up once text is typed.
		TextView label = new TextView(ba.context);
		label.setTextSize(12);
		ll.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		ll.addView(new EditText(ba.context), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return ll;
	}

	@Override
	public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
		super.innerInitialize(ba, "", keepOldObject);
		getEditText().innerInitialize(ba, eventName, true);
	}

	private TextView label() {
		return (TextView) getObject().getChildAt(0);
	}

	public EditTextWrapper getEditText() {
		return (EditTextWrapper) AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(), getObject().getChildAt(1));
	}

	public void setHint(String hint) {
		label().setText(hint);
		getEditText().getObject().setHint(hint);
	}

	public String getText() {
		return getEditText().getText();
	}
}
