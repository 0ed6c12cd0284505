// Stand-in for the B4A runtime's CSBuilder: builds a styled CharSequence; each style applies to the text appended until its Pop.
package anywheresoftware.b4a.objects;

import java.util.ArrayDeque;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

import anywheresoftware.b4a.AbsObjectWrapper;

public class CSBuilder extends AbsObjectWrapper<SpannableStringBuilder> {
	/** Open styles: the span and where its text starts. */
	private final ArrayDeque<Object[]> open = new ArrayDeque<Object[]>();

	public CSBuilder Initialize() {
		setObject(new SpannableStringBuilder());
		open.clear();
		return this;
	}

	public CSBuilder Append(CharSequence text) {
		getObject().append(text);
		return this;
	}

	private CSBuilder push(Object span) {
		open.push(new Object[] { span, getObject().length() });
		return this;
	}

	public CSBuilder Color(int color) {
		return push(new ForegroundColorSpan(color));
	}

	public CSBuilder Typeface(android.graphics.Typeface typeface) {
		return push(new TypefaceSpan(typeface));
	}

	public CSBuilder Pop() {
		Object[] s = open.pop();
		getObject().setSpan(s[0], (Integer) s[1], getObject().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}

	public CSBuilder PopAll() {
		while (!open.isEmpty())
			Pop();
		return this;
	}
}
