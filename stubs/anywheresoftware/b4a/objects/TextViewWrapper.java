// Stand-in for the B4A runtime's TextViewWrapper: the text members shared by LabelWrapper, ButtonWrapper and EditTextWrapper.
package anywheresoftware.b4a.objects;

import android.widget.TextView;

public class TextViewWrapper<T extends TextView> extends ViewWrapper<T> {
	public void setText(CharSequence text) {
		getObject().setText(text);
	}

	public String getText() {
		return getObject().getText().toString();
	}

	public void setTextColor(int color) {
		getObject().setTextColor(color);
	}

	public int getTextColor() {
		return getObject().getCurrentTextColor();
	}
}
