package vmx.interfaces;

import vmx.VBehavior;
import vmx.VClass;
import vmx.VCompiledMethod;

/*
 * interface ICompilerProxy
 * classes that accept Smalltalk code from a compiler proxy must implement this interface
 */

public interface ICompilerProxy {

    /**
     * Compiles without a target class given by the caller.
     */
    public VCompiledMethod compileMethod(String text);
    public VCompiledMethod compileMethod(VBehavior aClass, String text, boolean install);
    public IAbstractNode parseMethod(String text);
    public VClass parseSubclass(VBehavior aClass, String text);
    /**
     * These setters assign the integer token type codes the proxy uses for each token kind.
     */
    public void SetTypeChar(int type);
    public void SetTypeDec(int type);
    public void SetTypeIdent(int type);
    public void SetTypeInt(int type);
    public void SetTypePseudoReceiver(int type);
    public void SetTypeReservedSymbol(int type); 
    public void SetTypeStr(int type);

} // end interface vmx.interfaces.ICompilerProxy
