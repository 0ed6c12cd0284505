// Stand-in for the B4A runtime's ButtonWrapper: a Button.
package anywheresoftware.b4a.objects;

import android.widget.Button;

import anywheresoftware.b4a.BA;

public class ButtonWrapper extends TextViewWrapper<Button> {
	@Override
	protected Button createView(BA ba) {
		return new Button(ba.context);
	}
}
