package vmx.interfaces;

/*
 * interface IParser
 * classes that parse Smalltalk methods into IAbstractNode objects must implement this interface
 */

public interface IParser {

    /**
     * The same factory builds every node of the returned method tree.
     */
    public IAbstractNode parseMethod(String aString, boolean isClassMethod, ICompileFactory compileFactory);

} // end interface vmx.interfaces.IParser
