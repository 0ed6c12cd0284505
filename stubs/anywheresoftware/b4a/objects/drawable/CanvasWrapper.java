// Stand-in for the B4A runtime's CanvasWrapper (with BitmapWrapper): drawing on a bitmap that becomes the view's background.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;

public class CanvasWrapper {
	private Canvas canvas;

	public void Initialize(View view) {
		ConcreteViewWrapper vw = (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), view);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, vw.getWidth()), Math.max(1, vw.getHeight()), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
	}

	/** Replaces every pixel with the colour (Transparent clears the canvas). */
	public void DrawColor(int color) {
		canvas.drawColor(color, PorterDuff.Mode.SRC);
	}

	public void DrawCircle(float x, float y, float radius, int color, boolean filled, float strokeWidth) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(color);
		p.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
		p.setStrokeWidth(strokeWidth);
		canvas.drawCircle(x, y, radius, p);
	}

	public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
	}
}
