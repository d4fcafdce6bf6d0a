package alvaren.common;

public class StringUtils
{
/* Strip trailing characters in 'remove' from a string 's'.
 */
static public String stripBack(String s, String remove)
	{
	// keep stripping until the end of the string is not
	// one of the characters in 'remove'
	while (true)
	{
		boolean changed = false;
		for (int i=0; i<remove.length(); i++)
		{
			char c = remove.charAt(i);
			while (s.length()>0 && s.charAt(s.length()-1)==c)
			{
				changed = true;
				s = s.substring(0,s.length()-1);
			}
		}
		if ( !changed ) return s;
	}
}
/* Strip trailing characters 'c' from a string 's'.
 */
static public String stripBack(String s, char c)
{
	while (s.length()>0 && s.charAt(s.length()-1)==c)
		s = s.substring(0,s.length()-1);
	return s;
}
/* Strip leading characters 'remove' from a string 's'.
 */
static public String stripFront(String s, String remove)
	{
	// keep stripping until the front of the string is not
	// one of the characters in 'remove'
	while (true)
	{
		boolean changed = false;
		for (int i=0; i<remove.length(); i++)
		{
			char c = remove.charAt(i);
			while (s.length()>0 && s.charAt(0)==c)
			{
				changed = true;
				s = s.substring(1);
			}
		}
		if ( !changed ) return s;
	}
}
/* Strip leading characters 'c' from a string 's'.
 */
static public String stripFront(String s, char c)
{
	while (s.length()>0 && s.charAt(0)==c)
		s = s.substring(1);
	return s;
}
/** Given a string "...X..Y..." return "..X..Y..".
 *  Given a string "...X..." return "..X..".
 *  Given a string "..." return "..." (unchanged).
 */
static public String stripFrontBack(String src, String head, String tail)
	{
	// Exactly one character after the first head is skipped, and the result ends before the last
	// tail. The tail must lie past that point, or substring throws.
	int h = src.indexOf(head);
	int t = src.lastIndexOf(tail);
	if ( h!=-1 && t!=-1 ) {
		return src.substring(h+1,t);
	}
	else {
		return src;
	}
}
}
