// Stand-in for the B4A runtime's EditTextWrapper: an EditText raising <event>_textchanged(old, new) and <event>_enterpressed.
package anywheresoftware.b4a.objects;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
	public static final int INPUT_TYPE_TEXT = InputType.TYPE_CLASS_TEXT;
	public static final int INPUT_TYPE_PHONE = InputType.TYPE_CLASS_PHONE;

	@Override
	protected EditText createView(BA ba) {
		return new EditText(ba.context);
	}

	@Override
	public void innerInitialize(final BA ba, String eventName, boolean keepOldObject) {
		super.innerInitialize(ba, eventName, keepOldObject);
		final String ev = this.eventName;
		if (ev.length() == 0)
			return;
		final EditText et = getObject();
		if (ba.subExists(ev + "_textchanged")) {
			et.addTextChangedListener(new TextWatcher() {
				private String old;

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					old = s.toString();
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					ba.raiseEvent(et, ev + "_textchanged", old, s.toString());
				}
			});
		}
		if (ba.subExists(ev + "_enterpressed")) {
			et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT
							|| actionId == EditorInfo.IME_NULL)
						ba.raiseEvent(et, ev + "_enterpressed");
					return false;
				}
			});
		}
	}

	public void setSingleLine(boolean singleLine) {
		getObject().setSingleLine(singleLine);
	}

	public void setForceDoneButton(boolean force) {
		getObject().setImeOptions(force ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_UNSPECIFIED);
	}

	public void setInputType(int type) {
		getObject().setInputType(type);
	}

	public int getInputType() {
		return getObject().getInputType();
	}

	public void setPasswordMode(boolean password) {
		getObject().setTransformationMethod(password ? PasswordTransformationMethod.getInstance() : null);
	}

	public void setHintColor(int color) {
		getObject().setHintTextColor(color);
	}
}
