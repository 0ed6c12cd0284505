// Stand-in for the B4A runtime's ViewWrapper: the base of the view wrappers (position, size, tag, colour, events) over an Android View.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;

	protected String eventName;

	public void Initialize(BA ba, String eventName) {
		innerInitialize(ba, eventName.toLowerCase(BA.cul), false);
	}

	/** Creates the view (unless keepOldObject) and attaches the listeners that raise the view's events. */
	public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
		this.eventName = eventName == null ? "" : eventName.toLowerCase(BA.cul);
		if (!keepOldObject)
			setObject(createView(ba));
		final T view = getObject();
		if (view.getId() == View.NO_ID)
			view.setId(++lastId);
		if (this.eventName.length() == 0)
			return;
		final String ev = this.eventName;
		if (ba.subExists(ev + "_click")) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ba.raiseEvent(v, ev + "_click");
				}
			});
		}
		if (ba.subExists(ev + "_longclick")) {
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					ba.raiseEvent(v, ev + "_longclick");
					return true;
				}
			});
		}
	}

	/** Creates the wrapped view; the concrete wrappers override it. */
	@SuppressWarnings("unchecked")
	protected T createView(BA ba) {
		return (T) new View(ba.context);
	}

	protected BALayout.LayoutParams balp() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		if (lp instanceof BALayout.LayoutParams)
			return (BALayout.LayoutParams) lp;
		return null;
	}

	private ViewGroup.LayoutParams lpOrNew() {
		View v = getObject();
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp == null) {
			lp = new BALayout.LayoutParams(0, 0, 0, 0);
			v.setLayoutParams(lp);
		}
		return lp;
	}

	public void setLeft(int left) {
		BALayout.LayoutParams lp = balp();
		if (lp == null) {
			getObject().setLeft(left);
			return;
		}
		lp.left = left;
		getObject().requestLayout();
	}

	public int getLeft() {
		BALayout.LayoutParams lp = balp();
		return lp == null ? getObject().getLeft() : lp.left;
	}

	public void setTop(int top) {
		BALayout.LayoutParams lp = balp();
		if (lp == null) {
			getObject().setTop(top);
			return;
		}
		lp.top = top;
		getObject().requestLayout();
	}

	public int getTop() {
		BALayout.LayoutParams lp = balp();
		return lp == null ? getObject().getTop() : lp.top;
	}

	public void setWidth(int width) {
		lpOrNew().width = width;
		getObject().requestLayout();
	}

	public int getWidth() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		return lp == null || lp.width < 0 ? getObject().getWidth() : lp.width;
	}

	public void setHeight(int height) {
		lpOrNew().height = height;
		getObject().requestLayout();
	}

	public int getHeight() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		return lp == null || lp.height < 0 ? getObject().getHeight() : lp.height;
	}

	public void SetLayout(int left, int top, int width, int height) {
		ViewGroup.LayoutParams lp = lpOrNew();
		if (lp instanceof BALayout.LayoutParams) {
			((BALayout.LayoutParams) lp).left = left;
			((BALayout.LayoutParams) lp).top = top;
		}
		lp.width = width;
		lp.height = height;
		getObject().requestLayout();
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public boolean getVisible() {
		return getObject().getVisibility() == View.VISIBLE;
	}

	/**
	 * Enabled can only be set in this stub, while in B4A it is a read/write property; BringToFront
	 * is also offered here without the B4A SendToBack.
	 */
	public void setEnabled(boolean enabled) {
		getObject().setEnabled(enabled);
	}

	public void setTag(Object tag) {
		getObject().setTag(tag);
	}

	public Object getTag() {
		return getObject().getTag();
	}

	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	public void setBackground(Drawable drawable) {
		getObject().setBackground(drawable);
	}

	public void setElevation(float elevation) {
		getObject().setElevation(elevation);
	}

	public void Invalidate() {
		getObject().invalidate();
	}

	public boolean RequestFocus() {
		View v = getObject();
		v.setFocusableInTouchMode(true);
		return v.requestFocus();
	}

	public void BringToFront() {
		getObject().bringToFront();
	}

	public void RemoveView() {
		ViewParent p = getObject().getParent();
		if (p instanceof ViewGroup)
			((ViewGroup) p).removeView(getObject());
	}
}
