// Stand-in for the B4A runtime's TypefaceWrapper: a Typeface holder with the built-in fonts.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class TypefaceWrapper extends AbsObjectWrapper<Typeface> {
	public static final Typeface DEFAULT = Typeface.DEFAULT;
	private static Typeface fontAwesome;

	/** The FontAwesome font from the assets (fontawesome.ttf); the default font when it is not shipped. */
	public static Typeface getFONTAWESOME() {
		if (fontAwesome == null) {
			try {
				fontAwesome = Typeface.createFromAsset(BA.applicationContext.getAssets(), "fontawesome.ttf");
			} catch (RuntimeException e) {
				fontAwesome = Typeface.DEFAULT;
			}
		}
		return fontAwesome;
	}
}
