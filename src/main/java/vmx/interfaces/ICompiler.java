package vmx.interfaces;

import vmx.VAssociation;
import vmx.VBehavior;
import vmx.VClass;
import vmx.VCompiledMethod;

/*
 * interface ICompiler
 * classes that compile Smalltalk code must implement this interface
 */

public interface ICompiler {

    /**
     * When install is true the compiled method is added to the class method dictionary.
     */
    public VCompiledMethod compileMethod(VBehavior vClass, String text, boolean install);
    /**
     * Returns the selector paired with the method instead of the bare method.
     */
    public VAssociation compileMethodWithSelector(VBehavior vClass, String text); 
	/**
	 * Takes a path rather than source text.
	 */
	public VCompiledMethod parseFromText(String path);
    public VClass parseSubclass(VBehavior vClass, String text);
    /**
     * Must be called before compiling so the compiler has a parser.
     */
    public void setParser(IParser parser);

} // end interface vmx.interfaces.ICompiler
