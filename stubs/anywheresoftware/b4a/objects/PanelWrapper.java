// Stand-in for the B4A runtime's PanelWrapper: a BALayout panel whose children are placed at left/top/width/height.
package anywheresoftware.b4a.objects;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.collections.List;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
	@Override
	protected ViewGroup createView(BA ba) {
		return new BALayout(ba.context);
	}

	@Override
	public void innerInitialize(final BA ba, String eventName, boolean keepOldObject) {
		super.innerInitialize(ba, eventName, keepOldObject);
		addTouchListener(ba, getObject(), this.eventName);
	}

	/** Raises <event>_touch(action, x, y) when the module has that sub. */
	static void addTouchListener(final BA ba, View view, final String ev) {
		if (ev.length() == 0 || !ba.subExists(ev + "_touch"))
			return;
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ba.raiseEvent(v, ev + "_touch", event.getAction(), event.getX(), event.getY());
				return true;
			}
		});
	}

	public void LoadLayout(String layoutFile, BA ba) throws Exception {
		LayoutBuilder.loadLayout(layoutFile, ba, getObject());
	}

	public void AddView(View view, int left, int top, int width, int height) {
		addView(getObject(), view, left, top, width, height);
	}

	static void addView(ViewGroup parent, View view, int left, int top, int width, int height) {
		parent.addView(view, new BALayout.LayoutParams(left, top, width, height));
	}

	public void RemoveAllViews() {
		getObject().removeAllViews();
	}

	public BA.IterableList GetAllViewsRecursive() {
		List l = new List();
		l.Initialize();
		addAllViews(getObject(), l.getObject());
		return l;
	}

	static void addAllViews(ViewGroup vg, java.util.List<Object> out) {
		for (int i = 0; i < vg.getChildCount(); i++) {
			View v = vg.getChildAt(i);
			out.add(v);
			if (v instanceof ViewGroup)
				addAllViews((ViewGroup) v, out);
		}
	}
}
