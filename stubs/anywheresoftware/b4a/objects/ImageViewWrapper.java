// Stand-in for the B4A runtime's ImageViewWrapper: an ImageView showing a Bitmap.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
	@Override
	protected ImageView createView(BA ba) {
		ImageView iv = new ImageView(ba.context);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		return iv;
	}

	public void setBitmap(Bitmap bitmap) {
		getObject().setImageBitmap(bitmap);
	}

	public void setGravity(int gravity) {
		ImageView.ScaleType st;
		if (gravity == Gravity.FILL)
			st = ImageView.ScaleType.FIT_XY;
		else if (gravity == Gravity.CENTER)
			st = ImageView.ScaleType.CENTER;
		else
			st = ImageView.ScaleType.FIT_START;
		getObject().setScaleType(st);
	}
}
