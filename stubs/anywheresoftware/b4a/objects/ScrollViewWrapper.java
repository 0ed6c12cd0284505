// Stand-in for the B4A runtime's ScrollViewWrapper: a vertical ScrollView holding one panel, raising <event>_scrollchanged(position).
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
	private int innerHeight;

	public void Initialize2(BA ba, int height, String eventName) {
		innerHeight = height;
		innerInitialize(ba, eventName.toLowerCase(BA.cul), false);
	}

	@Override
	protected ScrollView createView(BA ba) {
		ScrollView sv = new ScrollView(ba.context);
		sv.addView(new BALayout(ba.context), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, innerHeight));
		return sv;
	}

	@Override
	public void innerInitialize(final BA ba, String eventName, boolean keepOldObject) {
		super.innerInitialize(ba, eventName, keepOldObject);
		final String ev = this.eventName;
		if (ev.length() > 0 && ba.subExists(ev + "_scrollchanged")) {
			getObject().setOnScrollChangeListener(new View.OnScrollChangeListener() {
				@Override
				public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
					ba.raiseEvent(v, ev + "_scrollchanged", scrollY);
				}
			});
		}
	}

	public PanelWrapper getPanel() {
		return (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) getObject().getChildAt(0));
	}

	public void ScrollToNow(int scrollY) {
		getObject().scrollTo(0, scrollY);
	}

	/**
	 * ScrollPosition is read-only in this stub; in B4A it can also be set, and FullScroll is
	 * offered as well.
	 */
	public int getScrollPosition() {
		return getObject().getScrollY();
	}
}
