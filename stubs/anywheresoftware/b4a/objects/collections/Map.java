// Stand-in for the B4A runtime's Map: a wrapper over Map.MyMap, a java.util.Map that keeps insertion order.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/**
 * Entries are reached only through Keys and Values here; the B4A Map also has GetKeyAt and
 * GetValueAt for access by index.
 */
public class Map extends AbsObjectWrapper<Map.MyMap> {
	public static class MyMap extends LinkedHashMap<Object, Object> {
		private static final long serialVersionUID = 1L;
	}

	public void Initialize() {
		setObject(new MyMap());
	}

	public Object Put(Object key, Object value) {
		return getObject().put(key, value);
	}

	public Object Get(Object key) {
		return getObject().get(key);
	}

	public Object GetDefault(Object key, Object defaultValue) {
		MyMap m = getObject();
		return m.containsKey(key) ? m.get(key) : defaultValue;
	}

	public boolean ContainsKey(Object key) {
		return getObject().containsKey(key);
	}

	public Object Remove(Object key) {
		return getObject().remove(key);
	}

	public void Clear() {
		getObject().clear();
	}

	public int getSize() {
		return getObject().size();
	}

	public BA.IterableList Keys() {
		List l = new List();
		l.setObject(new ArrayList<Object>(getObject().keySet()));
		return l;
	}

	public BA.IterableList Values() {
		List l = new List();
		l.setObject(new ArrayList<Object>(getObject().values()));
		return l;
	}
}
