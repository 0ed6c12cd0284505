// Stand-in for the B4A runtime's LayoutBuilder: loads a layout (a JSON file under the assets) into a parent view.
package anywheresoftware.b4a.keywords;

import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.LinkedHashMap;

public class LayoutBuilder {
	/** A view of a loaded layout as the designer scripts see it. */
	public static class ViewWrapperAndAnchor {
		public ViewWrapper<?> vw;
	}

	private static double scaleRate;

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
	}

	/** Loads {@code <name>.json} (case as given, else lower case) from the assets into {@code parent}; see the class comment. */
	public static void loadLayout(String name, BA ba, ViewGroup parent) throws Exception {
	}
}
