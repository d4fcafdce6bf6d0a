package alvaren.compiler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import vmx.VAssociation;
import vmx.VBehavior;
import vmx.VClass;
import vmx.VCompiledMethod;
import vmx.VMessage;
import vmx.VMetaClass;
import vmx.interfaces.ICompiler;
import vmx.interfaces.IParser;
import vm.kernel.Vm;
import vm.kernel.VmRegistry;

/**
 * The Smalltalk compiler: its parser turns method source into nodes made by a CompileFactory, and
 * the method node generates the compiled method.
 */
public class SmalltalkCompiler implements ICompiler 
{
/**
 * Set through setParser before compiling. With none set, compile ends in a reported failure.
 */
private IParser parser;
public SmalltalkCompiler()
	{
	}
public VCompiledMethod compileMethod(VBehavior vClass,String text,boolean install)
	{
		VAssociation association=compile(vClass,text,install);
		return association==null ? null : (VCompiledMethod)association.getValue();
	}
public VAssociation compileMethodWithSelector(VBehavior vClass,String text)
	{
		return compile(vClass,text,false);
	}
/**
 * Answers the selector paired with the method, or null once the error has been reported.
 */
private VAssociation compile(VBehavior vClass,String text,boolean install)
	{
		CompileFactory factory=new CompileFactory(vClass,text);
		try
			{
			// A metaclass receiver means the source is a class-side method.
			MethodNode node=(MethodNode)parser.parseMethod(text,vClass instanceof VMetaClass,factory);
			// A null node means the parser has already reported its errors.
			if(node==null) {return null;}
			node.prepareCode();
			VCompiledMethod method=node.generate();
			// Installed only after generate succeeded, so a failing compile never replaces an
			// existing method.
			if(install) {vClass.addMethod(node.getSelector(),method);}
			return new VAssociation(node.getSelector(),method);
			}
		catch(Exception e) {factory.error("Compile failed: "+e);}
		// Reached only after the exception was passed to factory.error.
		return null;
	}
public VCompiledMethod parseFromText(String path)
	{
		try
			{
			// Compiled as a method of the UndefinedObject class and not installed. The bytes
			// decode with the platform default charset.
			return compileMethod(VmRegistry.getUndefinedObjectClass(),new String(Files.readAllBytes(Paths.get(path))),false);
			}
		catch(IOException e) {Vm.raiseError("Cannot read "+path);}
		return null;
	}
/**
 * The definition is parsed as the body of a method; its message is then sent, which makes the
 * class.
 */
public VClass parseSubclass(VBehavior vClass,String text)
	{
		CompileFactory factory=new CompileFactory(vClass,text);
		try
			{
			// The prefix gives the definition a unary selector so it parses as a method body.
			MethodNode node=(MethodNode)parser.parseMethod("subclass\n"+text,false,factory);
			if(node==null) {return null;}
			// The first statement must be a message whose evaluation answers a VClass. Anything
			// else fails the cast and is reported.
			return (VClass)((VMessage)node.getBlock().statements()[0].asObject()).Eval();
			}
		catch(Exception e) {factory.error("Class definition failed: "+e);}
		return null;
	}
public void setParser(IParser aParser)
	{
		parser=aParser;
	}
}
