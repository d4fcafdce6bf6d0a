package alvaren.compiler;

import java.util.ArrayList;

import vmx.VBehavior;
import vmx.VBigInteger;
import vmx.VDecimal;
import vmx.VInteger;
import vmx.VMappedObject;
import vmx.VOop;
import vmx.interfaces.IAbstractNode;
import vmx.interfaces.ICompileFactory;
import vm.kernel.Vm;
import vm.kernel.VmRegistry;

public class CompileFactory implements ICompileFactory 
{
private String sourceText;
/**
 * Codes 0 to 18 tag a message with the control-flow shape it matches; they are public static but
 * not final, so each getter returns the current value.
 */
public static int IfFalse_Else_Pattern = 4;
public static int IfFalse_Pattern = 2;
public static int IfNotNullElse_Pattern = 18;
public static int IfNotNull_Pattern = 16;
public static int IfNullElse_Pattern = 17;
public static int IfNull_Pattern = 15;
public static int IfTrue_Else_Pattern = 3;
public static int IfTrue_Pattern = 1;
public static int IndexFromToBy_Pattern = 12;
public static int IndexFromTo_Pattern = 11;
public static int LogicalAnd_Pattern = 5;
public static int LogicalOr_Pattern = 6;
public static int NormalPattern = 0;
public static int SelectExprDefault_Pattern = 14;
public static int SelectExpr_Pattern = 13;
public static int WhileFalseDoNothing_Pattern = 9;
public static int WhileFalse_Pattern = 7;
public static int WhileTrueDoNothing_Pattern = 10;
public static int WhileTrue_Pattern = 8;
/**
 * These are not assigned here, so each starts at 0; createLiteralNode tests char, float, integer,
 * string, then symbol, and the first equal one wins, so while all are 0, type 0 takes the char
 * branch.
 */
public static int CharLiteralType;
public static int FloatLiteralType;
public static int SymbolLiteralType;
public static int IntegerLiteralType;
public static int ByteArrayLiteralType;
public static int ScaledDecimalLiteralType;
public static int StringLiteralType;
private IAbstractNode[] nodeBuffer= new IAbstractNode [0];
private VBehavior behavior;
private MethodCompiler encoder;
private IAbstractNode[] pendingNodes;
public CompileFactory(VBehavior aBehavior,String text)
	{
		behavior=aBehavior;
		// Created once per factory and handed to every node built here, so encodings accumulate
		// across all create calls.
		encoder=new MethodCompiler(behavior,null);
		pendingNodes=new IAbstractNode[0];
		sourceText=text;
	}
public IAbstractNode createAssignmentNode(IAbstractNode aVariable,IAbstractNode parseNode)
	{
		return new AssignNode((VariableNode)aVariable,(CompiledNode)(parseNode),encoder);
	}
/**
 * Copies each list into an array, casting every element to CompiledNode.
 */
public IAbstractNode createBlockNode(ArrayList argList,ArrayList stmtList,boolean blockReturn)
	{
		CompiledNode[] args=new CompiledNode[argList.size()];
		for (int i=0;i < argList.size();i++){args[i]=(CompiledNode)argList.get(i);}
		CompiledNode[]stmts=new CompiledNode[stmtList.size()];
		for (int i=0;i < stmtList.size();i++){stmts[i]=(CompiledNode)stmtList.get(i);}
		return new BlockNode(args,stmts,blockReturn);
	}
public IAbstractNode createCascadeNode(IAbstractNode receiver, ArrayList msgs)
	{
		CompiledNode[] messages=new CompiledNode[msgs.size()];
		// Each message gets nullreceiver() before the cascade is built around the shared receiver.
		for (int i=0;i<msgs.size();i++) {messages[i]=(CompiledNode)msgs.get(i); messages[i].nullreceiver();}
		return new CascadeNode((CompiledNode) receiver, messages);
	}
public IAbstractNode createLiteralArray(ArrayList arrayList)
	{
		Object[] array=new Object[arrayList.size()];
		// Elements are converted with asObject and wrapped as one array-class object, which is
		// encoded as a single literal.
		for (int i=0;i<arrayList.size();i++){array[i]=((IAbstractNode)arrayList.get(i)).asObject();}
		return encoder.encodeLiteral(new VMappedObject(VmRegistry.arrayClass,array));
	}
public IAbstractNode createLiteralNode(String txt,int type)
	{
		// The five reserved words skip literal handling and become variable nodes at level 0.
		if(!(txt.equals("false"))&&!(txt.equals("nil"))&&!(txt.equals("self"))&&!(txt.equals("super"))&&!(txt.equals("true")))	
			{
			// Strings drop their first and last character and collapse doubled quotes, so 'it''s'
			// becomes it's; integers go through parseInteger; any exception, such as a malformed
			// float, falls to the catch and encodes the raw text as a string.
			try
				{
				// A char literal's value is the character at index 1, the one after the leading
				// marker.
				if(type==CharLiteralType)
					{return encoder.encodeLiteral(new VMappedObject(VmRegistry.charClass,new Integer(txt.charAt(1))));
					}
				else if(type==FloatLiteralType)
					{return encoder.encodeLiteral(new VDecimal(Float.parseFloat(txt)));
					}
					else if(type==IntegerLiteralType)
					{return encoder.encodeLiteral(parseInteger(txt));
					}
					else if(type==StringLiteralType)
					{return encoder.encodeLiteral(new VMappedObject(VmRegistry.stringClass,txt.substring(1,txt.length()-1).replaceAll("''","'")));
					}
					else if(type==SymbolLiteralType){
					// Symbols and any unmatched type both intern the text unchanged.
					return encoder.encodeLiteral(VmRegistry.internSymbol(txt));
					}
					else return encoder.encodeLiteral(VmRegistry.internSymbol(txt));
				}
				catch(Exception e) {return encoder.encodeLiteral(new VMappedObject(VmRegistry.stringClass,txt));}
		}
	else return encoder.encodeVariable(txt, 0);
	}
public IAbstractNode createMessageNode(IAbstractNode aReceiver,String aSelector,ArrayList arguments,int msgType)
	{
		return new MessageNode((CompiledNode) aReceiver,VmRegistry.internSymbol(aSelector),arguments,msgType,encoder);
	}
public IAbstractNode createMethodNode(String selector,ArrayList argList,ArrayList tempList,String primitive,ArrayList stmtList, boolean ret)
	{
		Object method=null;
		// The method's statements become an argument-less block.
		BlockNode block=(BlockNode)createBlockNode(new ArrayList(),stmtList,ret);
		IAbstractNode[] args=new IAbstractNode[argList.size()];
		for (int i=0;i<argList.size();i++) {args[i]=(IAbstractNode) argList.get(i);}
		IAbstractNode[] temps=new IAbstractNode[tempList.size()];
		for (int i=0;i<tempList.size();i++){temps[i]=(IAbstractNode) tempList.get(i);}
		// primitive must be non-null, and without the prefix method stays null; "<primitive: 'Foo'
		// 'bar'>" loses its 11-character prefix, has quotes and '>' turned to spaces, trims to
		// "Foo bar" and splits into Foo and bar.
		if(primitive.startsWith("<primitive:"))
			{
				primitive=primitive.substring(11);
				primitive=primitive.replaceAll("' '"," ");
				primitive=primitive.replaceAll("'"," ");
				primitive=primitive.replaceAll(">"," ");
				primitive=primitive.trim();
				String[] methodArgs=primitive.split(" ");
				method=VmRegistry.lookupJavaMethod(methodArgs);
			}
		return new MethodNode(VmRegistry.internSymbol(selector),args,temps,block, encoder,method, sourceText);
	}
public IAbstractNode createReturn(IAbstractNode expression)
	{
		// Returns are wrapped in a DelegatingNode; createReturnNode makes the same call.
		return (new DelegatingNode(expression));
	}
public IAbstractNode createReturnNode(IAbstractNode expression)
	{
		return this.createReturn(expression);
	}
public IAbstractNode createTempNode(String txt, int level)
	{
		return encoder.encodeTemp(txt, level);
	}
public IAbstractNode createVariableNode(String txt, int level)
	{
		return encoder.encodeVariable(txt, level);
	}
public void error(String msg)
	{
	Vm.raiseError(msg);
	}
public int getIfFalse_Else_Pattern()
	{
		return IfFalse_Else_Pattern;
	}
public int getIfFalse_Pattern()
	{
		return IfFalse_Pattern;
	}
public int getIfNotNullElse_Pattern()
	{
		return IfNotNullElse_Pattern;
	}
public int getIfNotNull_Pattern()
	{
		return IfNotNull_Pattern;
	}
public int getIfNullElse_Pattern()
	{
		return IfNullElse_Pattern;
	}
public int getIfNull_Pattern()
	{
		return IfNull_Pattern;
	}
public int getIfTrue_Else_Pattern()
	{
		return IfTrue_Else_Pattern;
	}
public int getIfTrue_Pattern()
	{
		return IfTrue_Pattern;
	}
public int getIndexFromToBy_Pattern()
	{
		return IndexFromToBy_Pattern;
	}
public int getIndexFromTo_Pattern()
	{
		return IndexFromTo_Pattern;
	}
public int getLogicalAnd_Pattern()
	{
		return LogicalAnd_Pattern;
	}
public int getLogicalOr_Pattern()
	{
		return LogicalOr_Pattern;
	}
public int getNormalPattern()
	{
		return NormalPattern;
	}
public int getSelectExprDefault_Pattern()
	{
		return SelectExprDefault_Pattern;
	}
public int getSelectExpr_Pattern()
	{
		return SelectExpr_Pattern;
	}
public int getWhileFalseDoNothing_Pattern()
	{
		return WhileFalseDoNothing_Pattern;
	}
public int getWhileFalse_Pattern()
	{
		return WhileFalse_Pattern;
	}
public int getWhileTrueDoNothing_Pattern()
	{
		return WhileTrueDoNothing_Pattern;
	}
public int getWhileTrue_Pattern()
	{
		return WhileTrue_Pattern;
	}
/**
 * Values -1 through 2 reuse shared VmRegistry objects and other ints get a new VInteger; any text
 * Integer.parseInt rejects, such as 3000000000, which exceeds the int range, becomes a VBigInteger
 * built from the text.
 */
private VOop parseInteger(String buffer) 
	{
	try
		{
		int n = Integer.parseInt(buffer);
		switch (n)
		{
		case -1:
			return VmRegistry.minusOneOop;
		case 0:
			return VmRegistry.zeroOop;
		case 1:
			return VmRegistry.oneOop;
		case 2:
			return VmRegistry.twoOop;
		default:
			return new VInteger(n);
		}
	}
	catch (Exception e)
	{
		// too large for an int
		return new VBigInteger(buffer);
	}
}
}
