// Stand-in for the B4A runtime's ActivityWrapper: the activity's root BALayout (layouts, views, colour, Finish).
package anywheresoftware.b4a.objects;

import android.app.Activity;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class ActivityWrapper extends ViewWrapper<BALayout> {
	public ActivityWrapper() {
	}

	public ActivityWrapper(BA ba, String name) {
		reinitializeForShell(ba, name);
	}

	public void reinitializeForShell(BA ba, String name) {
		setObject((BALayout) ba.vg);
		innerInitialize(ba, name, true);
		PanelWrapper.addTouchListener(ba, getObject(), this.eventName);
	}

	public void LoadLayout(String layoutFile, BA ba) throws Exception {
		LayoutBuilder.loadLayout(layoutFile, ba, getObject());
	}

	public void AddView(android.view.View view, int left, int top, int width, int height) {
		PanelWrapper.addView(getObject(), view, left, top, width, height);
	}

	public void Finish() {
		if (getObject().getContext() instanceof Activity)
			((Activity) getObject().getContext()).finish();
	}
}
