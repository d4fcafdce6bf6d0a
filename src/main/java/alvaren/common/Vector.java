package alvaren.common;

/**
 * The storage that the vector enumerators read: the elements and the index of the last one in
 * use (-1 when empty).
 */
public class Vector
{
	/**
	 * Ten slots to start; lastElement + 1 is the number of elements in use.
	 */
	protected Object[] data = new Object[10];
	protected int lastElement = -1;
}
