/*
 * Holds one parsed method and turns it into a VCompiledMethod in generate, using the
 * MethodCompiler shared with the nodes that built it. The block is walked in a fixed order:
 * collect literals, encode them, size the body, then emit bytecodes. This order matters because
 * the temporary count and the final literal table are read from the encoder between those passes.
 */
package alvaren.compiler;

import java.util.ArrayList;

import vmx.VCompiledMethod;
import vmx.VOop;
import vmx.VSymbol;
import vmx.interfaces.IAbstractNode;

public class MethodNode extends CompiledNode 
{
private Object primitive;
private String sourceText;
private CompiledNode[] argNodes;
private VSymbol selector;
private BlockNode block;
private MethodCompiler encoder;
private CompiledNode[] tempNodes;
public MethodNode(VSymbol selector,IAbstractNode[] arguments,IAbstractNode[] temps,BlockNode aBlock,MethodCompiler aCompilerUtil,Object primitiveMethod, String text)
	{
		argNodes=new CompiledNode[arguments.length];
		for(int i=0;i<argNodes.length;i++){argNodes[i]=(CompiledNode)arguments[i];}
		block=aBlock;
		encoder=aCompilerUtil;
		primitive=primitiveMethod;
		this.selector=selector;
		tempNodes=new CompiledNode[temps.length];
		for(int i=0;i<tempNodes.length;i++){tempNodes[i]=(CompiledNode)temps[i];}
		sourceText=text;
	}
public VCompiledMethod generate()
	{
		int nArgs=argNodes.length;
		this.block.collectLiterals(encoder);
		// Counted after collection but before encodeLiterals, which may add more literals; this
		// count becomes the method's selector count.
		int nSelectorCount=encoder.getAllLiterals().length;
		this.block.encodeLiterals(encoder);
		this.block.sizeForBody(encoder);
		int nTemps=encoder.maxTemp();
		VOop[]literals = encoder.getAllLiterals();
		StackDepthTracker stack=new StackDepthTracker();
		ArrayList bclist = new ArrayList();
		this.block.emitValue(stack,bclist);
		// The tracker's size after emission is stored as the stack size, and each emitted Integer
		// is narrowed to a char.
		int nStack=stack.size();
		char[] bytecodes=new char[bclist.size()];
		for(int i=0;i<bclist.size();i++) {bytecodes[i]=(char)((Integer)bclist.get(i)).intValue();}
		return new VCompiledMethod(bytecodes,literals,nArgs,nTemps,nSelectorCount,nStack,primitive,sourceText);
	}
public BlockNode getBlock()
	{
		return this.block;
	}
public VSymbol getSelector()
	{
		return this.selector;
	}
public void emitCode()
	{
	this.block.emitCode();
	}
public void prepareCode() 
	{
	this.block.prepareCode();
	}
}
