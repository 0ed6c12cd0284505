// Stand-in for the JavaObject library: methods, fields and constructors by name through reflection, and interface proxies raising <prefix>_event.
package anywheresoftware.b4j.object;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

import android.os.Looper;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/**
 * This stub has no InitializeArray and no CreateEventFromUI, both of which the JavaObject library
 * offers.
 */
public class JavaObject extends AbsObjectWrapper<Object> {

	/** Loads a class; "a.b.Outer.Inner" is also accepted for "a.b.Outer$Inner". */
	static Class<?> loadClass(String name) throws ClassNotFoundException {
		String n = name;
		while (true) {
			try {
				return Class.forName(n);
			} catch (ClassNotFoundException e) {
				int dot = n.lastIndexOf('.');
				if (dot < 0)
					throw new ClassNotFoundException(name);
				n = n.substring(0, dot) + "$" + n.substring(dot + 1);
			}
		}
	}

	public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
		setObject(loadClass(className));
		return this;
	}

	public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
		Class<?> c = loadClass(className);
		Object[] a = args == null ? new Object[0] : args;
		for (int pass = 0; pass < 2; pass++) {
			for (Constructor<?> k : c.getConstructors()) {
				if (matches(k.getParameterTypes(), a, pass == 1)) {
					setObject(k.newInstance(convert(k.getParameterTypes(), a)));
					return this;
				}
			}
		}
		throw new NoSuchMethodException(className + ".<init> with " + a.length + " argument(s)");
	}

	public JavaObject InitializeContext(BA ba) {
		setObject(ba.context);
		return this;
	}

	// --- methods ---

	public Object RunMethod(String method, Object[] args) throws Exception {
		Object target = getObject();
		Object[] a = args == null ? new Object[0] : args;
		Method m = null;
		Object receiver = target;
		if (target instanceof Class) {
			m = findMethod((Class<?>) target, method, a, true);
			receiver = null;
		}
		if (m == null) {
			receiver = target;
			m = findMethod(target.getClass(), method, a, false);
		}
		if (m == null)
			throw new NoSuchMethodException(target.getClass().getName() + "." + method + " with " + a.length + " argument(s)");
		try {
			return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : receiver, convert(m.getParameterTypes(), a));
		} catch (InvocationTargetException e) {
			throw rethrow(e);
		}
	}

	public JavaObject RunMethodJO(String method, Object[] args) throws Exception {
		JavaObject jo = new JavaObject();
		jo.setObject(RunMethod(method, args));
		return jo;
	}

	private static Exception rethrow(InvocationTargetException e) {
		Throwable t = e.getCause();
		if (t instanceof Exception)
			return (Exception) t;
		if (t instanceof Error)
			throw (Error) t;
		return e;
	}

	/** The method whose parameters fit the arguments: exact (with boxing) first, then with number conversions. */
	private static Method findMethod(Class<?> c, String name, Object[] args, boolean staticOnly) {
		for (int pass = 0; pass < 2; pass++) {
			for (Method m : c.getMethods()) {
				if (!m.getName().equals(name) || staticOnly && !Modifier.isStatic(m.getModifiers()))
					continue;
				if (matches(m.getParameterTypes(), args, pass == 1))
					return accessible(m);
			}
		}
		return null;
	}

	/** A public method of a non-public class is called through the public type that declares it. */
	private static Method accessible(Method m) {
		if (Modifier.isPublic(m.getDeclaringClass().getModifiers()))
			return m;
		Method p = publicDeclaration(m.getDeclaringClass(), m);
		return p != null ? p : m;
	}

	private static Method publicDeclaration(Class<?> c, Method m) {
		if (c == null)
			return null;
		if (Modifier.isPublic(c.getModifiers())) {
			try {
				return c.getMethod(m.getName(), m.getParameterTypes());
			} catch (NoSuchMethodException e) {
				// not declared here
			}
		}
		for (Class<?> i : c.getInterfaces()) {
			Method r = publicDeclaration(i, m);
			if (r != null)
				return r;
		}
		return publicDeclaration(c.getSuperclass(), m);
	}

	private static Class<?> boxed(Class<?> p) {
		if (p == int.class) return Integer.class;
		if (p == long.class) return Long.class;
		if (p == boolean.class) return Boolean.class;
		if (p == double.class) return Double.class;
		if (p == float.class) return Float.class;
		if (p == short.class) return Short.class;
		if (p == byte.class) return Byte.class;
		if (p == char.class) return Character.class;
		return p;
	}

	private static boolean isNumberType(Class<?> b) {
		return b == Integer.class || b == Long.class || b == Double.class || b == Float.class || b == Short.class || b == Byte.class;
	}

	private static boolean matches(Class<?>[] types, Object[] args, boolean convertNumbers) {
		if (types.length != args.length)
			return false;
		for (int i = 0; i < types.length; i++) {
			if (!fits(types[i], args[i], convertNumbers))
				return false;
		}
		return true;
	}

	private static boolean fits(Class<?> type, Object arg, boolean convertNumbers) {
		if (arg == null)
			return !type.isPrimitive();
		Class<?> b = boxed(type);
		if (b.isInstance(arg))
			return true;
		return convertNumbers && isNumberType(b) && arg instanceof Number;
	}

	private static Object[] convert(Class<?>[] types, Object[] args) {
		Object[] r = new Object[args.length];
		for (int i = 0; i < args.length; i++)
			r[i] = convertValue(types[i], args[i]);
		return r;
	}

	static Object convertValue(Class<?> type, Object v) {
		Class<?> b = boxed(type);
		if (v == null || b.isInstance(v) || !(v instanceof Number) || !isNumberType(b))
			return v;
		Number n = (Number) v;
		if (b == Integer.class) return n.intValue();
		if (b == Long.class) return n.longValue();
		if (b == Double.class) return n.doubleValue();
		if (b == Float.class) return n.floatValue();
		if (b == Short.class) return n.shortValue();
		return n.byteValue();
	}

	// --- fields ---

	private Field field(String name) throws NoSuchFieldException {
		Object t = getObject();
		Class<?> c = t instanceof Class ? (Class<?>) t : t.getClass();
		try {
			return c.getField(name);
		} catch (NoSuchFieldException e) {
			for (Class<?> k = c; k != null; k = k.getSuperclass()) {
				try {
					Field f = k.getDeclaredField(name);
					f.setAccessible(true);
					return f;
				} catch (NoSuchFieldException e2) {
					// look further up
				}
			}
			throw e;
		}
	}

	private Object fieldOwner(Field f) {
		return Modifier.isStatic(f.getModifiers()) ? null : getObject();
	}

	public Object GetField(String name) throws Exception {
		Field f = field(name);
		return f.get(fieldOwner(f));
	}

	public JavaObject GetFieldJO(String name) throws Exception {
		JavaObject jo = new JavaObject();
		jo.setObject(GetField(name));
		return jo;
	}

	public void SetField(String name, Object value) throws Exception {
		Field f = field(name);
		f.set(fieldOwner(f), convertValue(f.getType(), value));
	}

	// --- events ---

	/**
	 * An object implementing the interface whose calls raise prefix_event(methodName, args) on ba's module; the sub's result
	 * is returned (defaultReturn when the sub gives nothing usable or the call came from another thread, where the event
	 * is raised later on the UI thread).
	 */
	public Object CreateEvent(final BA ba, String interfaceName, String prefix, final Object defaultReturn) throws ClassNotFoundException {
		final Class<?> iface = loadClass(interfaceName);
		final String event = prefix.toLowerCase(BA.cul) + "_event";
		return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] { iface }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (method.getDeclaringClass() == Object.class) {
					switch (method.getName()) {
					case "equals": return proxy == args[0];
					case "hashCode": return System.identityHashCode(proxy);
					default: return iface.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
					}
				}
				Object[] params = new Object[] { method.getName(), args == null ? new Object[0] : args };
				Object result;
				if (Looper.myLooper() == Looper.getMainLooper()) {
					result = ba.raiseEvent(proxy, event, params);
				} else {
					ba.raiseEventFromDifferentThread(proxy, null, 0, event, false, params);
					result = null;
				}
				return returnValue(method.getReturnType(), result, defaultReturn);
			}
		});
	}

	private static Object returnValue(Class<?> type, Object result, Object defaultReturn) {
		if (type == void.class)
			return null;
		for (Object v : new Object[] { result, defaultReturn }) {
			if (v != null && (boxed(type).isInstance(v) || v instanceof Number && isNumberType(boxed(type))))
				return convertValue(type, v);
		}
		if (!type.isPrimitive())
			return null;
		if (type == boolean.class)
			return false;
		if (type == char.class)
			return (char) 0;
		return convertValue(type, 0);
	}
}
