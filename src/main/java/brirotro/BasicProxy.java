/*
 * Stands in front of another ICompiler and passes the compile, file-parse and subclass requests
 * straight to it unchanged.
 */
package brirotro;

import vmx.VAssociation;
import vmx.VBehavior;
import vmx.VClass;
import vmx.VCompiledMethod;
import vmx.interfaces.IAbstractNode;
import vmx.interfaces.ICompileFactory;
import vmx.interfaces.ICompiler;
import vmx.interfaces.IParser;

/**
 * Delegates compilation to the wrapped compiler and registers itself as its parser.
 */
public class BasicProxy implements ICompiler, IParser {
	private ICompiler compiler;

public BasicProxy(ICompiler compiler) {
	this.compiler = compiler;
	// Runs during construction, so the wrapped compiler must be non-null, and from then on it
	// holds this proxy as its parser.
	this.compiler.setParser(this);
}

/**
 * Whether the method is installed is decided entirely by the wrapped compiler from the install
 * flag.
 */
public VCompiledMethod compileMethod(VBehavior currentClass, String text, boolean install) {
	return compiler.compileMethod(currentClass, text, install);

}

public VAssociation compileMethodWithSelector(VBehavior currentClass, String text) {
	return compiler.compileMethodWithSelector(currentClass, text);
}

public VCompiledMethod parseFromText(String path) {
	return compiler.parseFromText(path);
}

public IAbstractNode parseMethod(String text, boolean isClassMethod, ICompileFactory f) {
	return null;
}

public VClass parseSubclass(VBehavior currentClass, String text) {
	return compiler.parseSubclass(currentClass, text);
}

public void setParser(IParser p) {
}
}
