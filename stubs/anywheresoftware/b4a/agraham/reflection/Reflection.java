// Stand-in for the Reflection library: fields and methods by name on Target or on a class, the current Activity/BA, and a touch listener raising a sub.
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.BA;

public class Reflection {
	public Object Target;

	private static final Object[][] PRIMITIVES = { { "int", int.class }, { "long", long.class }, { "boolean", boolean.class },
			{ "float", float.class }, { "double", double.class }, { "short", short.class }, { "byte", byte.class },
			{ "char", char.class } };

	static Class<?> classForName(String name) throws ClassNotFoundException {
		for (Object[] p : PRIMITIVES)
			if (p[0].equals(name))
				return (Class<?>) p[1];
		return Class.forName(name);
	}

	/** A field of the object's class or of one of its superclasses, public or not. */
	static Field findField(Class<?> c, String name) throws NoSuchFieldException {
		for (Class<?> k = c; k != null; k = k.getSuperclass()) {
			try {
				Field f = k.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look further up
			}
		}
		throw new NoSuchFieldException(name);
	}

	public Object GetField(String name) throws Exception {
		return findField(Target.getClass(), name).get(Target);
	}

	public Object GetStaticField(String className, String name) throws Exception {
		return findField(Class.forName(className), name).get(null);
	}

	public Object RunMethod(String method) throws Exception {
		Method m = Target.getClass().getMethod(method);
		m.setAccessible(true);
		return m.invoke(Target);
	}

	/** types: class names of the parameters ("int", "java.lang.String", ...); null = no parameters. */
	public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
		Class<?>[] pt = new Class<?>[types == null ? 0 : types.length];
		for (int i = 0; i < pt.length; i++)
			pt[i] = classForName(types[i]);
		Method m = Class.forName(className).getMethod(method, pt);
		return m.invoke(null, args == null ? new Object[0] : args);
	}

	/** The activity BA of ba's process (ba itself when it is one). */
	public Object GetActivityBA(BA ba) {
		BA a = ba.currentActivityBA();
		return a != null ? a : ba.activity != null ? ba : null;
	}

	public android.app.Activity GetActivity(BA ba) {
		BA a = (BA) GetActivityBA(ba);
		return a == null ? null : a.activity;
	}

	public Object GetContext(BA ba) {
		return ba.context;
	}

	/** Target (a View) raises sub(viewTag, action, x, y, motionEvent) on ba's module; a True result consumes the touch. */
	public void SetOnTouchListener(final BA ba, String sub) {
		final String ev = sub.toLowerCase(BA.cul);
		((View) Target).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Object r = ba.raiseEvent(v, ev, v.getTag(), event.getAction(), event.getX(), event.getY(), event);
				return r instanceof Boolean && (Boolean) r;
			}
		});
	}
}
