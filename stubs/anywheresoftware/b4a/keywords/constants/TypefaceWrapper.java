// Stand-in for the B4A runtime's TypefaceWrapper: a Typeface holder with the built-in fonts.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class TypefaceWrapper extends AbsObjectWrapper<Typeface> {
	public static final Typeface DEFAULT = Typeface.DEFAULT;
	public static final Typeface DEFAULT_BOLD = Typeface.DEFAULT_BOLD;
	private static Typeface fontAwesome, materialIcons;

	/** The FontAwesome icon font from the assets (fontawesome.ttf); the default font when it is not shipped. */
	public static Typeface getFONTAWESOME() {
		if (fontAwesome == null)
			fontAwesome = fromAssets("fontawesome.ttf");
		return fontAwesome;
	}

	/** The Material Icons font from the assets (materialicons.ttf); the default font when it is not shipped. */
	public static Typeface getMATERIALICONS() {
		if (materialIcons == null)
			materialIcons = fromAssets("materialicons.ttf");
		return materialIcons;
	}

	private static Typeface fromAssets(String file) {
		try {
			return Typeface.createFromAsset(BA.applicationContext.getAssets(), file);
		} catch (RuntimeException e) {
			return Typeface.DEFAULT;
		}
	}
}
