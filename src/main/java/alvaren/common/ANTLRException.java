/*
 * Checked exception with an optional message, extended by parsing errors.
 */
package alvaren.common;

public class ANTLRException extends Exception 
{
public ANTLRException(String s)
	{
		super(s);
	}
public ANTLRException() {}
}
