package vmx.util;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Registry for <code>ClassLoader</code> instances.<p>
 * The loaders are held as weak keys, so they can still be collected.
 */
public abstract class ClassLoaderRegistry {

	/**
	 * Keys are the loaders and values are always null, so the map is used as a weak set; an entry
	 * goes away once its loader is otherwise unreachable.
	 */
	private static final WeakHashMap CLASSLOADER_SET = new WeakHashMap();

/**
 * No instantiation allowed.
 */
private ClassLoaderRegistry () {}

/**
 * Returns a copy of all referenced <code>ClassLoader</code>s.
 */
public static ClassLoader [] getClassLoaders() {
	List resultList = new LinkedList ();
	// Iterating a WeakHashMap while another thread registers would fail, so copying happens under
	// the same lock as register.
	synchronized (CLASSLOADER_SET) {
		Iterator keys = CLASSLOADER_SET.keySet ().iterator ();
		while (keys.hasNext()) { 
			resultList.add (keys.next()); 
		}
	}
	// With nothing registered, or every loader collected, the result is an empty array, never
	// null.
	ClassLoader [] result = new ClassLoader [resultList.size()];
	resultList.toArray (result); 
	return result;
}
/**
 * Registers the given <code>ClassLoader</code>.
 */
public static void register (ClassLoader loader) {
	// Null loaders are ignored silently; registering the same loader twice leaves a single entry.
	if (loader == null) return;
	synchronized (CLASSLOADER_SET) { CLASSLOADER_SET.put (loader, null); }
}
}
