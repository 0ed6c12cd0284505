// Stand-in for the B4A runtime's BALayout: a ViewGroup that places each child at its absolute left/top/width/height.
package anywheresoftware.b4a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.keywords.Common;

public class BALayout extends ViewGroup {
	private static float deviceScale = 1f;

	public BALayout(Context context) {
		super(context);
	}

	public static void setDeviceScale(float scale) {
		deviceScale = scale;
		Common.Density = scale;
	}

	public static float getDeviceScale() {
		return deviceScale;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		// a ScrollView leaves the height open: the panel keeps the height it was given, and the ScrollView scrolls over it
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED && getLayoutParams() != null
				&& getLayoutParams().height >= 0)
			h = getLayoutParams().height;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			LayoutParams lp = params(child);
			child.measure(childSpec(lp.width, w - lp.left), childSpec(lp.height, h - lp.top));
		}
		setMeasuredDimension(w, h);
	}

	private static int childSpec(int size, int room) {
		if (size >= 0)
			return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		if (size == ViewGroup.LayoutParams.MATCH_PARENT)
			return MeasureSpec.makeMeasureSpec(Math.max(0, room), MeasureSpec.EXACTLY);
		return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			LayoutParams lp = params(child);
			child.layout(lp.left, lp.top, lp.left + child.getMeasuredWidth(), lp.top + child.getMeasuredHeight());
		}
	}

	private static LayoutParams params(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp instanceof LayoutParams)
			return (LayoutParams) lp;
		LayoutParams p = new LayoutParams(0, 0, lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width,
				lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.height);
		child.setLayoutParams(p);
		return p;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(0, 0, p.width, p.height);
	}

	/** A child's absolute position; width and height are the inherited fields (-1 fills the rest of the parent). */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public int left;
		public int top;

		public LayoutParams(int left, int top, int width, int height) {
			super(width, height);
			this.left = left;
			this.top = top;
		}
	}
}
