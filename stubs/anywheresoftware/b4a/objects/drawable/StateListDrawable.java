// Stand-in for the B4A runtime's StateListDrawable: drawables chosen by view state (first match in the order added).
package anywheresoftware.b4a.objects.drawable;

import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class StateListDrawable extends AbsObjectWrapper<Drawable> {
	public void Initialize() {
		setObject(new android.graphics.drawable.StateListDrawable());
	}

	public void AddState(int state, Drawable drawable) {
		((android.graphics.drawable.StateListDrawable) getObject()).addState(new int[] { state }, drawable);
	}
}
