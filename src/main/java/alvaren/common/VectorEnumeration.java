/*
 * Enumerates a Vector's data array from index 0 through lastElement, holding the vector's lock on
 * each check and fetch.
 */
package alvaren.common;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/** Define an enumerator for a vector */
class VectorEnumeration implements Enumeration {
alvaren.common.Vector vector;
int i;
VectorEnumeration(alvaren.common.Vector v) {vector=v; i=0;}
public boolean hasMoreElements() {
    synchronized(vector) {
		return i <= vector.lastElement;
	}
}
public Object nextElement() {
    synchronized(vector) {
		// Past lastElement this throws NoSuchElementException instead of returning null.
		if ( i > vector.lastElement )
			throw new NoSuchElementException("VectorEnumerator");
		return vector.data[i++];
    }
}
}
