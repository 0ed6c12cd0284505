// Stand-in for the B4A runtime's LayoutBuilder: loads a layout (a JSON file under the assets) into a parent view.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * A layout is the asset {@code <name>.json} (the name as passed to LoadLayout, else in lower case):
 *
 * <pre>
 * { "variant": { "width": 320, "height": 480 },          optional: the size (dip) the layout was drawn for (AutoScale)
 *   "views": [                                           in order; a parent comes before its children
 *     { "name": "title_pnl",                             bound to the module's field _title_pnl (lower case)
 *       "type": "Panel",                                 Label, Button, EditText, ImageView, Panel, ScrollView,
 *                                                        FloatLabeledEditText ... (anywheresoftware.b4a.objects.&lt;type&gt;Wrapper)
 *                                                        or "CustomView" with "class": "b4xfloattextfield" (app class,
 *                                                        or a full class name)
 *       "parent": "",                                    name of an earlier view; empty or absent: the loading panel
 *       "left": 0, "top": 0, "width": 320, "height": 60, dip
 *       "event": "title_pnl",                            event prefix (default: the name)
 *       "text": "...", "textSize": 16, "textColor": "#FF000000", "color": "#FFFFFFFF",
 *       "visible": true, "enabled": true, "hint": "...", "tag": "...",
 *       "typeface": "MATERIALICONS",                     the designer's Material Icons font (TypefaceWrapper)
 *       "props": { "Hint": "User" } }                    a custom view's own properties (its DesignerCreateView Map)
 *   ] }
 * </pre>
 *
 * Each view is created through its wrapper's {@code innerInitialize(ba, event, false)} (which wires its events to
 * the module of {@code ba}), added with {@link BALayout.LayoutParams}, and bound to the module's field
 * {@code _<name>} (activity: the activity instance or a static field; class: the instance) wrapped in the field's
 * declared type. A custom view gets a base Panel at its place, then {@code _initialize(ba, module, event)} and
 * {@code _designercreateview(base, label, props)}. Last, {@code <package>.designerscripts.LS_<name>.LS_general} runs
 * when it exists.
 */
public class LayoutBuilder {
	/** A view of a loaded layout as the designer scripts see it. */
	public static class ViewWrapperAndAnchor {
		public ViewWrapper<?> vw;

		public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
			this.vw = vw;
		}
	}

	private static double scaleRate;
	/** The variant's width + height in dip of the layout being loaded, and the screen's, for AutoScale. */
	private static double variantSize = 800, screenSize = 800;

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/** AutoScale: positions, sizes and text sizes grow by rate * (screen / variant - 1). */
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		double factor = 1 + scaleRate * (screenSize / variantSize - 1);
		if (factor == 1)
			return;
		for (ViewWrapperAndAnchor v : views.values()) {
			ViewWrapper<?> vw = v.vw;
			vw.SetLayout((int) Math.round(vw.getLeft() * factor), (int) Math.round(vw.getTop() * factor),
					(int) Math.round(vw.getWidth() * factor), (int) Math.round(vw.getHeight() * factor));
			View view = vw.getObject();
			if (view instanceof TextView) {
				TextView tv = (TextView) view;
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (tv.getTextSize() * factor));
			}
		}
	}

	public static void loadLayout(String name, BA ba, ViewGroup parent) throws Exception {
		try {
			load(name, ba, parent);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Exception)
				throw (Exception) e.getCause();
			throw e;
		}
	}

	private static void load(String name, BA ba, ViewGroup parent) throws Exception {
		Context ctx = ba.context;
		JSONObject layout = new JSONObject(readAsset(ctx, name));
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		float density = dm.density;
		Object module = moduleOf(ba);
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
		HashMap<String, ViewGroup> containers = new HashMap<String, ViewGroup>();
		JSONArray list = layout.getJSONArray("views");
		for (int i = 0; i < list.length(); i++) {
			JSONObject v = list.getJSONObject(i);
			String viewName = v.getString("name");
			String key = viewName.toLowerCase(BA.cul);
			String event = v.optString("event", viewName);
			String parentName = v.optString("parent", "").toLowerCase(BA.cul);
			ViewGroup into = parentName.length() == 0 ? parent : containers.get(parentName);
			if (into == null)
				throw new IllegalArgumentException("Layout " + name + ": view " + viewName + " names an unknown parent "
						+ parentName);
			BALayout.LayoutParams lp = new BALayout.LayoutParams(dip(v, "left", density), dip(v, "top", density),
					dip(v, "width", density), dip(v, "height", density));
			ViewWrapper<?> vw;
			Object bound;
			if (v.optString("type").equalsIgnoreCase("CustomView")) {
				PanelWrapper base = new PanelWrapper();
				base.innerInitialize(ba, "", false);
				vw = base;
				into.addView(base.getObject(), lp);
				applyProps(base.getObject(), v);
				bound = createCustomView(ba, module, v, event, base);
			} else {
				vw = newWrapper(v.getString("type"));
				vw.innerInitialize(ba, event.toLowerCase(BA.cul), false);
				into.addView(vw.getObject(), lp);
				applyProps(vw.getObject(), v);
				bound = vw;
			}
			View view = vw.getObject();
			if (view instanceof ViewGroup)
				containers.put(key, container((ViewGroup) view));
			views.put(key, new ViewWrapperAndAnchor(vw));
			bind(ba, module, key, bound, view, event);
		}
		runDesignerScript(ba, name, views, parent, dm, layout.optJSONObject("variant"));
	}

	private static String readAsset(Context ctx, String name) throws Exception {
		InputStream in;
		try {
			in = ctx.getAssets().open(name + ".json");
		} catch (FileNotFoundException e) {
			in = ctx.getAssets().open(name.toLowerCase(BA.cul) + ".json");
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	private static int dip(JSONObject v, String key, float density) {
		return Math.round((float) v.optDouble(key, 0) * density);
	}

	/** The object that owns the module's fields: the class instance, else the activity. */
	private static Object moduleOf(BA ba) {
		if (ba.getEventsTarget() != null)
			return ba.getEventsTarget();
		if (ba.activity != null)
			return ba.activity;
		BA current = ba.currentActivityBA();
		return current != null ? current.activity : null;
	}

	/** The object passed as a custom view's callback: the class instance, or the module's class. */
	private static Object callbackOf(BA ba) throws ClassNotFoundException {
		if (ba.getEventsTarget() != null)
			return ba.getEventsTarget();
		return Class.forName(ba.className);
	}

	private static ViewWrapper<?> newWrapper(String type) throws Exception {
		return (ViewWrapper<?>) Class.forName("anywheresoftware.b4a.objects." + type + "Wrapper").getDeclaredConstructor()
				.newInstance();
	}

	/** Children of a ScrollView go into its inner panel. */
	private static ViewGroup container(ViewGroup g) {
		if ((g instanceof ScrollView || g instanceof HorizontalScrollView) && g.getChildCount() > 0
				&& g.getChildAt(0) instanceof ViewGroup)
			return (ViewGroup) g.getChildAt(0);
		return g;
	}

	private static void applyProps(View view, JSONObject v) {
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			if (v.has("text"))
				tv.setText(v.optString("text"));
			if (v.has("textSize"))
				tv.setTextSize((float) v.optDouble("textSize"));
			if (v.has("textColor"))
				tv.setTextColor(color(v.opt("textColor")));
			if (v.has("hint"))
				tv.setHint(v.optString("hint"));
			if ("MATERIALICONS".equals(v.optString("typeface")))
				tv.setTypeface(TypefaceWrapper.getMATERIALICONS());
		}
		if (v.has("color"))
			view.setBackgroundColor(color(v.opt("color")));
		if (v.has("visible"))
			view.setVisibility(v.optBoolean("visible", true) ? View.VISIBLE : View.GONE);
		if (v.has("enabled"))
			view.setEnabled(v.optBoolean("enabled", true));
		if (v.has("tag"))
			view.setTag(v.opt("tag"));
	}

	private static int color(Object o) {
		if (o instanceof Number)
			return (int) ((Number) o).longValue();
		return Color.parseColor(String.valueOf(o));
	}

	/** Creates the custom view's class, then its _initialize and _designercreateview. */
	private static Object createCustomView(BA ba, Object module, JSONObject v, String event, PanelWrapper base)
			throws Exception {
		String cls = v.getString("class");
		Class<?> c;
		try {
			c = Class.forName(cls.indexOf('.') >= 0 ? cls : packageOf(ba) + "." + cls.toLowerCase(BA.cul));
		} catch (ClassNotFoundException e) {
			c = Class.forName(BA.packageName + "." + cls.toLowerCase(BA.cul));
		}
		Object cv = c.getDeclaredConstructor().newInstance();
		Method init = sub(c, "_initialize");
		init.invoke(cv, ba, callbackOf(ba), event);
		LabelWrapper lbl = new LabelWrapper();
		lbl.innerInitialize(ba, "", false);
		applyProps(lbl.getObject(), v);
		Map props = new Map();
		props.Initialize();
		JSONObject p = v.optJSONObject("props");
		if (p != null)
			for (Iterator<String> it = p.keys(); it.hasNext();) {
				String k = it.next();
				props.Put(k, p.get(k));
			}
		Method create = sub(c, "_designercreateview");
		Class<?> baseType = create.getParameterTypes()[0];
		Object baseArg = base.getObject();
		if (AbsObjectWrapper.class.isAssignableFrom(baseType))
			baseArg = baseType.isInstance(base) ? base : wrap(baseType, base.getObject());
		create.invoke(cv, baseArg, lbl, props);
		return cv;
	}

	private static Method sub(Class<?> c, String name) throws NoSuchMethodException {
		for (Method m : c.getMethods())
			if (m.getName().equalsIgnoreCase(name))
				return m;
		throw new NoSuchMethodException(c.getName() + "." + name);
	}

	private static String packageOf(BA ba) {
		int dot = ba.className.lastIndexOf('.');
		return dot > 0 ? ba.className.substring(0, dot) : BA.packageName;
	}

	@SuppressWarnings("unchecked")
	private static Object wrap(Class<?> type, Object o) throws Exception {
		AbsObjectWrapper<Object> w = (AbsObjectWrapper<Object>) type.getDeclaredConstructor().newInstance();
		w.setObject(o);
		return w;
	}

	/** Sets the module's field _key to the view, in the field's declared type. */
	@SuppressWarnings("unchecked")
	private static void bind(BA ba, Object module, String key, Object bound, View view, String event)
			throws Exception {
		Class<?> owner = module != null ? module.getClass() : Class.forName(ba.className);
		Field f;
		try {
			f = owner.getField("_" + key);
		} catch (NoSuchFieldException e) {
			return;
		}
		boolean isStatic = Modifier.isStatic(f.getModifiers());
		if (!isStatic && module == null)
			return;
		Class<?> type = f.getType();
		Object value;
		if (type.isInstance(bound)) {
			value = bound;
		} else if (ViewWrapper.class.isAssignableFrom(type)) {
			ViewWrapper<View> w = (ViewWrapper<View>) wrap(type, view);
			w.innerInitialize(ba, event.toLowerCase(BA.cul), true);
			value = w;
		} else if (AbsObjectWrapper.class.isAssignableFrom(type)) {
			value = wrap(type, view);
		} else if (type.isInstance(view)) {
			value = view;
		} else {
			return;
		}
		f.set(isStatic ? null : module, value);
	}

	private static void runDesignerScript(BA ba, String name, LinkedHashMap<String, ViewWrapperAndAnchor> views,
			ViewGroup parent, DisplayMetrics dm, JSONObject variant) throws Exception {
		String script = ".designerscripts.LS_" + name.toLowerCase(BA.cul);
		Class<?> c;
		try {
			c = Class.forName(BA.packageName + script);
		} catch (ClassNotFoundException e) {
			try {
				c = Class.forName(packageOf(ba) + script);
			} catch (ClassNotFoundException e2) {
				return;
			}
		}
		int width = size(parent, true, dm), height = size(parent, false, dm);
		variantSize = variant == null ? 800 : variant.optDouble("width", 320) + variant.optDouble("height", 480);
		screenSize = (dm.widthPixels + dm.heightPixels) / dm.density;
		scaleRate = 0;
		c.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class).invoke(null, views, width,
				height, dm.density);
	}

	/** The parent's size in pixels: laid out, else from its layout params, else the screen's. */
	private static int size(ViewGroup parent, boolean width, DisplayMetrics dm) {
		int s = width ? parent.getWidth() : parent.getHeight();
		if (s > 0)
			return s;
		ViewGroup.LayoutParams lp = parent.getLayoutParams();
		if (lp != null && (width ? lp.width : lp.height) > 0)
			return width ? lp.width : lp.height;
		return width ? dm.widthPixels : dm.heightPixels;
	}
}
