// Stand-in for the B4A runtime's AbsObjectWrapper: the base of every wrapper, holding one object.
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> {
	private T object;

	public T getObject() {
		return object;
	}

	public T getObjectOrNull() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}

	public boolean IsInitialized() {
		return object != null;
	}

	@SuppressWarnings("unchecked")
	public static <T> T ConvertToWrapper(T wrapper, Object o) {
		((AbsObjectWrapper<Object>) wrapper).setObject(o);
		return wrapper;
	}
}
