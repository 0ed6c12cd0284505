// Stand-in for the B4A runtime's List: a wrapper over a java.util.List (also the runtime's IterableList).
package anywheresoftware.b4a.objects.collections;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class List extends AbsObjectWrapper<java.util.List<Object>> implements BA.IterableList {
	public void Initialize() {
		setObject(new ArrayList<Object>());
	}

	public void Initialize2(List array) {
		setObject(array.getObject());
	}

	public void Add(Object item) {
		getObject().add(item);
	}

	public void AddAll(List list) {
		getObject().addAll(list.getObject());
	}

	@Override
	public Object Get(int index) {
		return getObject().get(index);
	}

	@Override
	public int getSize() {
		return getObject().size();
	}

	public int IndexOf(Object item) {
		return getObject().indexOf(item);
	}

	public void RemoveAt(int index) {
		getObject().remove(index);
	}

	public void Clear() {
		getObject().clear();
	}

	/** Sorts numbers by value and anything else by its text. */
	public void Sort(boolean ascending) {
		Comparator<Object> c = new Comparator<Object>() {
			@Override
			public int compare(Object a, Object b) {
				return compareValues(a, b);
			}
		};
		Collections.sort(getObject(), ascending ? c : Collections.reverseOrder(c));
	}

	/** Sorts objects by one of their public fields. */
	public void SortType(final String fieldName, boolean ascending) {
		Comparator<Object> c = new Comparator<Object>() {
			@Override
			public int compare(Object a, Object b) {
				try {
					return compareValues(field(a, fieldName).get(a), field(b, fieldName).get(b));
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
			}
		};
		Collections.sort(getObject(), ascending ? c : Collections.reverseOrder(c));
	}

	/** A public field of the object's type, the name in any case. */
	private static Field field(Object o, String name) throws NoSuchFieldException {
		for (Field f : o.getClass().getFields())
			if (f.getName().equalsIgnoreCase(name))
				return f;
		throw new NoSuchFieldException(name);
	}

	static int compareValues(Object a, Object b) {
		if (a instanceof Number && b instanceof Number)
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		return String.valueOf(a).compareTo(String.valueOf(b));
	}
}
