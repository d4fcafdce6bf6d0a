/*
 * Compiles an assignment of a value expression to a variable. Both emit paths load the variable,
 * push the value, then store. emitEffect uses the store-and-pop form for statements whose result
 * is discarded. emitPush uses the plain store, so the value stays on the stack as the expression's
 * result. The two size methods pair with these forms the same way.
 */
package alvaren.compiler;

import java.util.ArrayList;

public class AssignNode extends CompiledNode 
{
private CompiledNode value;
private MethodCompiler encoder;
private VariableNode variable;
public AssignNode(VariableNode variable,CompiledNode value,MethodCompiler encoder)
	{
		this.variable=variable;
		this.value=value;
		this.encoder=encoder;
	}
public boolean isAssignable()
	{
		return true;
	}
public int sizeForEffect(MethodCompiler aCompilerUtil)
	{
		return this.value.sizeOfCode(aCompilerUtil)+this.variable.sizeForStorePop(aCompilerUtil);
	}
public void collectLiterals(MethodCompiler aCompilerUtil)
	{
		this.value.collectLiterals(aCompilerUtil);
	}
public void encodeLiterals(MethodCompiler aCompilerUtil)
	{
		this.value.encodeLiterals(aCompilerUtil);
	}
public void emitEffect(StackDepthTracker stack,ArrayList bytecodes)
	{
		this.variable.emitLoad(stack,bytecodes);
		this.value.emitPush(stack,bytecodes);
		this.variable.emitStorePop(stack,bytecodes);
	}
public int sizeOfCode(MethodCompiler aCompilerUtil)
	{
		return this.value.sizeOfCode(aCompilerUtil)+this.variable.sizeForStore(aCompilerUtil);
	}
public void emitPush(StackDepthTracker stack,ArrayList bytecodes)
	{
		this.variable.emitLoad(stack,bytecodes);
		this.value.emitPush(stack,bytecodes);
		this.variable.emitStore(stack,bytecodes);
	}
}
