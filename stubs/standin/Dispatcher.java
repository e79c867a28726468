package standin;

import java.io.File;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Stand-in for the native libraries: the Java end of the JNI bridge in stubs/tibftljni.c.
 * It tells the bridge which natives have a stand-in method (a public static method of the class
 * of the same simple name in this package, with the project object first for an instance native)
 * and calls that method for each native call. A native without one stays unbound.
 */
public final class Dispatcher {

	private static final List<Method> targets = new ArrayList<Method>();

	private Dispatcher() {
	}

	/**
	 * For each native of the classes in scope (a class name, or a package whose classes are
	 * listed from the class path) that has a stand-in method: its class, name, JNI signature, id
	 * and whether it is static.
	 */
	public static Object[] natives(String scope) throws Exception {
		ClassLoader loader = Dispatcher.class.getClassLoader();
		List<Class<?>> classes = new ArrayList<Class<?>>();
		try {
			classes.add(Class.forName(scope, false, loader));
		} catch (ClassNotFoundException e) {
			Enumeration<URL> dirs = loader.getResources(scope.replace('.', '/'));
			while (dirs.hasMoreElements()) {
				for (String file : new File(dirs.nextElement().toURI()).list()) {
					if (file.endsWith(".class")) {
						classes.add(Class.forName(scope + "." + file.substring(0, file.length() - 6), false, loader));
					}
				}
			}
		}
		List<Object> list = new ArrayList<Object>();
		for (Class<?> c : classes) {
			for (Method m : c.getDeclaredMethods()) {
				Method target = Modifier.isNative(m.getModifiers()) ? target(m) : null;
				if (target != null) {
					synchronized (targets) {
						list.add(c);
						list.add(m.getName());
						list.add(signature(m));
						list.add(targets.size());
						list.add(Modifier.isStatic(m.getModifiers()));
						targets.add(target);
					}
				}
			}
		}
		return list.toArray();
	}

	/** Calls the stand-in method of a bound native; what it throws reaches the caller as it is. */
	public static Object call(int id, Object[] args) throws Throwable {
		Method m;
		synchronized (targets) {
			m = targets.get(id);
		}
		try {
			return m.invoke(null, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	private static Method target(Method m) {
		List<Class<?>> params = new ArrayList<Class<?>>();
		if (!Modifier.isStatic(m.getModifiers())) {
			params.add(m.getDeclaringClass());
		}
		for (Class<?> p : m.getParameterTypes()) {
			params.add(p);
		}
		Class<?> standin;
		try {
			standin = Class.forName("standin." + m.getDeclaringClass().getSimpleName());
		} catch (ClassNotFoundException e) {
			return null;
		}
		for (Method t : standin.getMethods()) {
			if (t.getName().equals(m.getName()) && Modifier.isStatic(t.getModifiers())
					&& t.getReturnType() == m.getReturnType() && matches(t.getParameterTypes(), params)) {
				return t;
			}
		}
		return null;
	}

	/** The same types, where a type that is not public may be declared Object. */
	private static boolean matches(Class<?>[] declared, List<Class<?>> wanted) {
		if (declared.length != wanted.size()) {
			return false;
		}
		for (int i = 0; i < declared.length; i++) {
			Class<?> w = wanted.get(i);
			if (declared[i] != w && !(declared[i] == Object.class && !Modifier.isPublic(w.getModifiers()))) {
				return false;
			}
		}
		return true;
	}

	private static String signature(Method m) {
		return MethodType.methodType(m.getReturnType(), m.getParameterTypes()).toMethodDescriptorString();
	}
}
