package velrevex;

import java.util.ArrayList;

import antlr.RecognitionException;
import antlr.Token;
import antlr.collections.AST;

import vmx.VAssociation;
import vmx.VBehavior;
import vmx.VClass;
import vmx.VCompiledMethod;
import vmx.interfaces.IAbstractNode;
import vmx.interfaces.ICompileFactory;
import vmx.interfaces.ICompiler;
import vmx.interfaces.IParser;

import alvaren.compiler.CompileFactory;

/**
 * Delegates compilation to the wrapped compiler and registers itself as its parser: source is
 * lexed, parsed to a tree and walked into the factory's nodes.
 */
public class SmalltalkProxy implements ICompiler, IParser, SmalltalkTokenTypes {
	/**
	 * Wraps a compiler and takes its place as that compiler's parser.
	 */
	private ICompiler compiler;

public SmalltalkProxy(ICompiler compiler) {
	this.compiler = compiler;
	// The proxy registers as the wrapped compiler's parser, so that compiler's parseMethod calls
	// come back here.
	this.compiler.setParser(this);
	// the factory tells literals apart by the walker's types
	CompileFactory.CharLiteralType = LIT_CHAR;
	// These fields are static, so the values hold for every CompileFactory.
	CompileFactory.FloatLiteralType = LIT_DEC;
	CompileFactory.IntegerLiteralType = LIT_INT;
	CompileFactory.StringLiteralType = LIT_STR;
	CompileFactory.SymbolLiteralType = LIT_SYMBOL;
}

public VCompiledMethod compileMethod(VBehavior currentClass, String text, boolean install) {
	return compiler.compileMethod(currentClass, text, install);
}

public VAssociation compileMethodWithSelector(VBehavior currentClass, String text) {
	return compiler.compileMethodWithSelector(currentClass, text);
}

public VCompiledMethod parseFromText(String path) {
	return compiler.parseFromText(path);
}

/**
 * Answers the method tree, or null after reporting each lexer, parser and walker error through
 * the factory.
 */
public IAbstractNode parseMethod(String text, boolean isClassMethod, ICompileFactory f) {
	// final so the walker's reportError can add to it.
	final ArrayList errors = new ArrayList();
	IAbstractNode method = null;
	try {
		SmalltalkParser parser = new SmalltalkParser(new SmalltalkLexer(text));
		parser.method();
		// Leftover tokens are an error, so trailing text is never silently dropped.
		if (parser.LA(1) != Token.EOF_TYPE) {
			Token tok = parser.LT(1);
			errors.add(new RecognitionException("unexpected token: " + tok.getText(), null,
				tok.getLine(), tok.getColumn()).toString());
		} else {
			AST tree = parser.getAST();
			Smalltalk2Normal walker = new Smalltalk2Normal() {
				// Walker errors are collected, then reported together with the others.
				public void reportError(RecognitionException ex) {
					errors.add(ex.toString());
				}
			};
			method = walker.method(tree, f);
		}
	} catch (Exception e) {
		errors.add(e.toString());
	}
	// After any error the answer is null, even when the walker still built a tree.
	if (errors.isEmpty() && method != null) {
		return method;
	}
	for (int i = 0; i < errors.size(); i++) {
		f.error(errors.get(i).toString());
	}
	return null;
}

public VClass parseSubclass(VBehavior currentClass, String text) {
	return compiler.parseSubclass(currentClass, text);
}

/**
 * Does nothing, so the proxy cannot be given a different parser.
 */
public void setParser(IParser p) {
}
}
