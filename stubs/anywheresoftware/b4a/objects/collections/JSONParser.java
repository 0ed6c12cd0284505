// Stand-in for the B4A runtime's JSONParser and JSONGenerator: JSON text to and from raw Map.MyMap / java.util.List values (org.json).
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONParser {
	private JSONTokener tokener;

	public void Initialize(String text) {
		tokener = new JSONTokener(text);
	}

	public Map NextObject() throws JSONException {
		Map m = new Map();
		m.setObject(toMap((JSONObject) tokener.nextValue()));
		return m;
	}

	public List NextArray() throws JSONException {
		List l = new List();
		l.setObject(toList((JSONArray) tokener.nextValue()));
		return l;
	}

	private static Map.MyMap toMap(JSONObject o) throws JSONException {
		Map.MyMap m = new Map.MyMap();
		for (Iterator<String> it = o.keys(); it.hasNext();) {
			String k = it.next();
			m.put(k, convert(o.get(k)));
		}
		return m;
	}

	private static java.util.List<Object> toList(JSONArray a) throws JSONException {
		ArrayList<Object> l = new ArrayList<Object>(a.length());
		for (int i = 0; i < a.length(); i++)
			l.add(convert(a.get(i)));
		return l;
	}

	private static Object convert(Object v) throws JSONException {
		if (v instanceof JSONObject)
			return toMap((JSONObject) v);
		if (v instanceof JSONArray)
			return toList((JSONArray) v);
		return v;
	}

	/**
	 * Only a Map can be the root here, and only compact text comes out; the B4A JSONGenerator also
	 * has Initialize2 for a List root and ToPrettyString for indented output.
	 */
	public static class JSONGenerator {
		private JSONObject json;

		public void Initialize(Map map) throws JSONException {
			json = (JSONObject) toJson(map.getObject());
		}

		public String ToString() {
			return json.toString();
		}

		private static Object toJson(Object v) throws JSONException {
			if (v instanceof Map)
				v = ((Map) v).getObject();
			else if (v instanceof List)
				v = ((List) v).getObject();
			if (v instanceof java.util.Map) {
				JSONObject o = new JSONObject();
				for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) v).entrySet())
					o.put(String.valueOf(e.getKey()), toJson(e.getValue()));
				return o;
			}
			if (v instanceof java.util.List) {
				JSONArray a = new JSONArray();
				for (Object item : (java.util.List<?>) v)
					a.put(toJson(item));
				return a;
			}
			if (v instanceof Object[]) {
				JSONArray a = new JSONArray();
				for (Object item : (Object[]) v)
					a.put(toJson(item));
				return a;
			}
			return v == null ? JSONObject.NULL : v;
		}
	}
}
