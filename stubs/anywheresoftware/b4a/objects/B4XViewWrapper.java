// Stand-in for the B4A runtime's B4XViewWrapper (with XUI, B4XBitmapWrapper and B4XFont): the cross-platform view API over any Android View.
package anywheresoftware.b4a.objects;

import java.io.InputStream;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {

	private View view() {
		return (View) getObject();
	}

	private ConcreteViewWrapper vw() {
		return (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), view());
	}

	private TextView tv() {
		return (TextView) getObject();
	}

	private static B4XViewWrapper wrap(Object o) {
		return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), o);
	}

	// --- position and size ---

	public int getLeft() {
		return vw().getLeft();
	}

	public void setLeft(int left) {
		vw().setLeft(left);
	}

	public int getTop() {
		return vw().getTop();
	}

	public void setTop(int top) {
		vw().setTop(top);
	}

	public int getWidth() {
		return vw().getWidth();
	}

	public void setWidth(int width) {
		vw().setWidth(width);
	}

	public int getHeight() {
		return vw().getHeight();
	}

	/** Moves the view to its new place (the end state of the animation). */
	public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
		// The duration argument is ignored and the view jumps straight to its new layout, unlike
		// B4A's B4XView, which animates the move over that many milliseconds.
		vw().SetLayout(left, top, width, height);
	}

	public void setVisible(boolean visible) {
		vw().setVisible(visible);
	}

	public void setEnabled(boolean enabled) {
		view().setEnabled(enabled);
	}

	public void setTag(Object tag) {
		view().setTag(tag);
	}

	public Object getTag() {
		return view().getTag();
	}

	public boolean RequestFocus() {
		return vw().RequestFocus();
	}

	public void BringToFront() {
		view().bringToFront();
	}

	public void RemoveViewFromParent() {
		vw().RemoveView();
	}

	// --- colours ---

	public void setColor(int color) {
		Drawable d = view().getBackground();
		if (d instanceof GradientDrawable)
			((GradientDrawable) d).setColor(color);
		else
			view().setBackgroundColor(color);
	}

	public int getColor() {
		Drawable d = view().getBackground();
		if (d instanceof ColorDrawable)
			return ((ColorDrawable) d).getColor();
		if (d instanceof GradientDrawable && ((GradientDrawable) d).getColor() != null)
			return ((GradientDrawable) d).getColor().getDefaultColor();
		return Color.TRANSPARENT;
	}

	public void SetColorAndBorder(int color, int borderWidth, int borderColor, int cornerRadius) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(color);
		gd.setStroke(borderWidth, borderColor);
		gd.setCornerRadius(cornerRadius);
		view().setBackground(gd);
	}

	// --- text ---

	public void setText(CharSequence text) {
		tv().setText(text);
	}

	public String getText() {
		return tv().getText().toString();
	}

	public void setTextColor(int color) {
		tv().setTextColor(color);
	}

	public int getTextColor() {
		return tv().getCurrentTextColor();
	}

	public void setTextSize(float size) {
		tv().setTextSize(size);
	}

	public float getTextSize() {
		return tv().getTextSize() / tv().getResources().getDisplayMetrics().scaledDensity;
	}

	public B4XFont getFont() {
		return new B4XFont(tv().getTypeface(), getTextSize());
	}

	public void setFont(B4XFont font) {
		tv().setTypeface(font.typeface);
		tv().setTextSize(font.size);
	}

	/** vertical: TOP, CENTER or BOTTOM; horizontal: LEFT, CENTER or RIGHT. */
	public void SetTextAlignment(String vertical, String horizontal) {
		int g;
		switch (vertical.toUpperCase()) {
		case "TOP": g = Gravity.TOP; break;
		case "BOTTOM": g = Gravity.BOTTOM; break;
		default: g = Gravity.CENTER_VERTICAL;
		}
		switch (horizontal.toUpperCase()) {
		case "LEFT": g |= Gravity.LEFT; break;
		case "RIGHT": g |= Gravity.RIGHT; break;
		default: g |= Gravity.CENTER_HORIZONTAL;
		}
		tv().setGravity(g);
	}

	public void setEditTextHint(CharSequence hint) {
		((EditText) getObject()).setHint(hint);
	}

	public void SetSelection(int start, int length) {
		((EditText) getObject()).setSelection(start, start + length);
	}

	/** An ImageView shows the bitmap centred at its size (Gravity CENTER); SetBitmapAndFill-style callers stretch it after. */
	public void SetBitmap(Bitmap bitmap) {
		if (getObject() instanceof ImageView) {
			((ImageView) getObject()).setImageBitmap(bitmap);
			((ImageView) getObject()).setScaleType(ImageView.ScaleType.CENTER);
		} else
			view().setBackground(new BitmapDrawable(view().getResources(), bitmap));
	}

	// --- panels ---

	public void LoadLayout(String layoutFile, BA ba) throws Exception {
		LayoutBuilder.loadLayout(layoutFile, ba, (ViewGroup) getObject());
	}

	public void AddView(View v, int left, int top, int width, int height) {
		PanelWrapper.addView((ViewGroup) getObject(), v, left, top, width, height);
	}

	public B4XViewWrapper GetView(int index) {
		return wrap(((ViewGroup) getObject()).getChildAt(index));
	}

	public int getNumberOfViews() {
		return ((ViewGroup) getObject()).getChildCount();
	}

	public void RemoveAllViews() {
		((ViewGroup) getObject()).removeAllViews();
	}

	public BA.IterableList GetAllViewsRecursive() {
		List l = new List();
		l.Initialize();
		PanelWrapper.addAllViews((ViewGroup) getObject(), l.getObject());
		return l;
	}

	public B4XViewWrapper getParent() {
		ViewParent p = view().getParent();
		return wrap(p instanceof View ? p : null);
	}

	public void setScrollViewContentHeight(int height) {
		View inner = ((ScrollView) getObject()).getChildAt(0);
		inner.getLayoutParams().height = height;
		inner.requestLayout();
	}

	public int getScrollViewContentHeight() {
		return ((ScrollView) getObject()).getChildAt(0).getLayoutParams().height;
	}

	/** A typeface with a size (in the text size unit). */
	public static class B4XFont {
		public final Typeface typeface;
		public final float size;

		public B4XFont(Typeface typeface, float size) {
			this.typeface = typeface;
			this.size = size;
		}
	}

	public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
	}

	public static class XUI {
		public static final int DialogResponse_Positive = DialogInterface.BUTTON_POSITIVE;
		public static final int DialogResponse_Cancel = DialogInterface.BUTTON_NEUTRAL;
		public static final int DialogResponse_Negative = DialogInterface.BUTTON_NEGATIVE;
		public static final int Color_White = Color.WHITE;
		public static final int Color_Black = Color.BLACK;

		public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
			PanelWrapper p = new PanelWrapper();
			p.Initialize(ba, eventName);
			return wrap(p.getObject());
		}

		public int Color_ARGB(int alpha, int red, int green, int blue) {
			return Color.argb(alpha, red, green, blue);
		}

		public static B4XFont CreateFontAwesome(float size) {
			return new B4XFont(TypefaceWrapper.getFONTAWESOME(), size);
		}

		public static B4XFont CreateDefaultBoldFont(float size) {
			return new B4XFont(Typeface.DEFAULT_BOLD, size);
		}

		public static B4XBitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
			B4XBitmapWrapper b = new B4XBitmapWrapper();
			try (InputStream in = File.openInput(dir, fileName)) {
				b.setObject(BitmapFactory.decodeStream(in));
			}
			return b;
		}

		public static boolean SubExists(BA ba, Object target, String sub, int numberOfArguments) {
			return Common.SubExists(ba, target, sub);
		}

		public boolean getIsB4J() {
			return false;
		}
	}
}
