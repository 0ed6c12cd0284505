// Stand-in for the B4A runtime's B4XCanvas (with B4XRect): drawing on a bitmap that becomes the view's background.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4XCanvas {
	private View view;
	private Bitmap bitmap;
	private Canvas canvas;

	public void Initialize(B4XViewWrapper target) {
		view = (View) target.getObject();
		ConcreteViewWrapper vw = (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), view);
		bitmap = Bitmap.createBitmap(Math.max(1, vw.getWidth()), Math.max(1, vw.getHeight()), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
	}

	static Paint paint(int color, boolean filled, float strokeWidth) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(color);
		p.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
		p.setStrokeWidth(strokeWidth);
		return p;
	}

	public B4XRect getTargetRect() {
		B4XRect r = new B4XRect();
		r.Initialize(0, 0, bitmap.getWidth(), bitmap.getHeight());
		return r;
	}

	public void ClearRect(B4XRect rect) {
		Paint p = new Paint();
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawRect(rect.rect, p);
	}

	public void DrawCircle(float x, float y, float radius, int color, boolean filled, float strokeWidth) {
		canvas.drawCircle(x, y, radius, paint(color, filled, strokeWidth));
	}

	public void DrawRect(B4XRect rect, int color, boolean filled, float strokeWidth) {
		canvas.drawRect(rect.rect, paint(color, filled, strokeWidth));
	}

	public void DrawBitmap(Bitmap b, B4XRect dest) {
		canvas.drawBitmap(b, null, dest.rect, new Paint(Paint.FILTER_BITMAP_FLAG));
	}

	public B4XRect MeasureText(String text, B4XViewWrapper.B4XFont font) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTypeface(font.typeface);
		p.setTextSize(font.size * view.getResources().getDisplayMetrics().scaledDensity);
		Rect bounds = new Rect();
		p.getTextBounds(text, 0, text.length(), bounds);
		B4XRect r = new B4XRect();
		r.Initialize(0, bounds.top, p.measureText(text), bounds.bottom);
		return r;
	}

	public void Invalidate() {
		view.invalidate();
	}

	public void Release() {
		canvas = null;
	}

	public static class B4XRect {
		final RectF rect = new RectF();

		public void Initialize(float left, float top, float right, float bottom) {
			rect.set(left, top, right, bottom);
		}

		public float getLeft() {
			return rect.left;
		}

		public float getTop() {
			return rect.top;
		}

		public float getWidth() {
			return rect.width();
		}

		public float getHeight() {
			return rect.height();
		}
	}
}
