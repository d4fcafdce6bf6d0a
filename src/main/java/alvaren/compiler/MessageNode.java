/*
 * Compiles one message send, either as an ordinary send or, for control-flow selectors, as inline
 * branches and loops. The constructor runs transform, which checks that the arguments are literal
 * blocks and rewrites arguments, receiver, selector and pattern into a canonical shape, for
 * example turning ifFalse: into a two-arm if with a nil then-arm; when the rewrite is declined the
 * node reverts to a normal send. The sizing methods dispatch on pattern and store arm and loop
 * sizes in branchSizes, and for nil tests they also encode the == selector. The emit methods read
 * those values back, so a node must be sized, in the matching value or effect mode, before it is
 * emitted.
 */
package alvaren.compiler;

import java.util.ArrayList;

import vmx.VInteger;
import vmx.VMessage;
import vmx.VOop;
import vmx.VSymbol;
import vmx.interfaces.IAbstractNode;
import vm.kernel.Vm;
import vm.kernel.VmRegistry;
import vm.kernel.BytecodeOps;

public  class MessageNode extends CompiledNode {
  /**
   * Argument nodes in source order until a transform rewrites them; inlined ifs hold the then-arm
   * and the else-arm, and counted loops hold seven slots: limit, step, block, init, test,
   * increment and limit init.
   */
  private CompiledNode[] arguments;
  /**
   * Can be null after nullreceiver; the two-arm nil transforms replace it with a receiver == nil
   * send.
   */
  private CompiledNode receiver;
  private MessageSendNode selector;
  private MethodCompiler codeGenerator;
  /**
   * Written by the size methods and read by the emit methods: then-size and else-size for ifs,
   * body size and whole-loop size for loops, and a single body size for nil tests.
   */
  private int[] branchSizes;
  /**
   * Set only by sizeIfNil and used only by emitIfNil.
   */
  private MessageSendNode equalSelector;
  /**
   * Message type from the caller; transforms may change it, and the constructor resets it to
   * NormalPattern when transform declines.
   */
  private int pattern;

  public MessageNode(CompiledNode aReceiver, VSymbol aSelector, ArrayList argumentList, int msgTyp, MethodCompiler aCompilerUtil) {
    super();
    receiver = aReceiver;
    pattern = msgTyp;
    // Copied into an array, so later transforms replace or swap entries without altering the
    // caller's list.
    arguments = new CompiledNode[argumentList.size()];
    for (int i = 0; i < argumentList.size(); i++) {
      arguments[i] = (CompiledNode) argumentList.get(i);
    }
    codeGenerator = aCompilerUtil;
    // transform may already have set selector, as the two-arm and loop rewrites do; when it has
    // not, the inlined send gets a selector made from the symbol super.
    if (transform(codeGenerator)) {
      if (selector == null) {
        selector = aCompilerUtil.newSelector(VmRegistry.internSymbol("super"));
      }
    } else {
      pattern = CompileFactory.NormalPattern;
      selector = codeGenerator.encodeSelector(aSelector);
      // Only a send that stays ordinary notes a super send, and only when its receiver is
      // superNode.
      if (receiver == CompiledNode.superNode) {
        codeGenerator.noteSuper();
      }
    }
  }

  /**
   * Builds a runtime message from the receiver's object value, the selector symbol, and each
   * argument converted in order.
   */
  @Override public VOop asObject () {
    VOop receiverObject;
    VOop[] argumentOops;

    receiverObject = receiver.asObject();
    argumentOops = new VOop[arguments.length];
    for ( int i = 0; i < arguments.length; i++ ) {
      argumentOops[i] = arguments[i].asObject();
    }
    return new VMessage(receiverObject.Value(),(VSymbol) selector.getKey(),argumentOops);
  }
  
  /**
   * Accepts only a trivial block node; anything else raises a compile error through Vm.raiseError,
   * and false is returned if that call comes back.
   */
  public boolean checkBlock (CompiledNode aNode) {
    if (aNode.isTrivial() && aNode.isBlock()) return true;
    Vm.raiseError("must be block node");
    return false;
  }
  
  private void emitCase (StackDepthTracker stack, ArrayList bytecodes, boolean forValue) {
  }
  
  /**
   * Reads the arm sizes that sizeIf left, so sizeIf must have run for this node first. When no
   * value is needed and both arms have code, the node falls back to the ordinary send, as sizeIf
   * does when neither arm is a lone nil.
   */
  private void emitIf (StackDepthTracker stack, ArrayList bytecodes, boolean forValue) {
    int thenSize, elseSize;
    CompiledNode thenNode, elseNode;
    thenSize = branchSizes[0];
    elseSize = branchSizes[1];
    if (!forValue && (thenSize * elseSize > 0)) {
      super.emitEffect(stack, bytecodes);
      return;
    } 
    thenNode = arguments[0];
    elseNode = arguments[1];
    receiver.emitValue(stack, bytecodes);
    if (forValue) {
      emitBranchOn(false, thenSize, stack, bytecodes);
      thenNode.emitValue(stack, bytecodes);
      // Only one arm runs at run time, so the then-arm's value is taken off the tracker before the
      // else-arm pushes its own; the depth ends one above where it started.
      stack.pop(1);
      // An arm that ends in a block return never falls through, so no jump is emitted here, and
      // sizeIf leaves the jump out of thenSize in the same case.
      if (!thenNode.isBlockReturn()) {
        emitJump(elseSize, bytecodes);
      } 
      elseNode.emitValue(stack, bytecodes);
    } else if (thenSize > 0) {
      emitBranchOn(false, thenSize, stack, bytecodes);
      thenNode.emitEffectSequence(stack, bytecodes);
    } else {
      emitBranchOn(true, elseSize, stack, bytecodes);
      elseNode.emitEffectSequence(stack, bytecodes);
    } 
  }
  
  private void emitIfNil (StackDepthTracker stack, ArrayList bytecodes, boolean forValue) {
    CompiledNode theNode;
    int theSize;
    theNode = arguments[0];
    theSize = branchSizes[0];
    // At run time the stack holds the receiver, its copy when a value is needed, and then nil; the
    // == send compares the top two and leaves a boolean for the branch.
    receiver.emitPush(stack, bytecodes);
    if (forValue) {
      bytecodes.add(new Integer(BytecodeOps.OP_DUP));
      stack.push(this);
    } 
    bytecodes.add(new Integer(BytecodeOps.OP_PUSH_NIL));
    stack.push(this);
    equalSelector.emitStackArgsOn(stack, 1, bytecodes);
    // The branch skips the body on true for IfNotNull_Pattern and on false otherwise, so the body
    // runs for a non-nil receiver under IfNotNull_Pattern and for a nil receiver under the other
    // pattern.
    emitBranchOn((pattern == CompileFactory.IfNotNull_Pattern), theSize, stack, bytecodes);
    // When the body is skipped, the copied receiver stays as the result; when the body runs, the
    // copy is popped first and the body's value takes its place.
    if (forValue) {
      stack.pop(1);
      popStack(stack, bytecodes);
      theNode.emitValue(stack, bytecodes);
    } else {
      theNode.emitEffectSequence(stack, bytecodes);
    } 
  }
  
  /**
   * Uses the seven-slot arguments built by transformToDo and the sizes from sizeToDo: an optional
   * limit init and the init, then a loop of test, exit branch, body, increment and backward jump.
   */
  private void emitToDo (StackDepthTracker stack, ArrayList bytecodes, boolean forValue) {
    CompiledNode block, initStmt, test, incStmt, limitInit;
    int blockSize, loopSize;
    block  = arguments[2];
    initStmt  = arguments[3];
    test= arguments[4];
    incStmt  = arguments[5];
    limitInit  = arguments[6];
    blockSize  = branchSizes[0];
    loopSize  = branchSizes[1];
    if (limitInit != CompiledNode.nilNode) {
      limitInit.emitEffect(stack, bytecodes);
    } 
    initStmt.emitEffect(stack, bytecodes);
    test.emitPush(stack, bytecodes);
    emitBranchOn(false, blockSize, stack, bytecodes);
    block.emitEffectSequence(stack, bytecodes);
    incStmt.emitEffect(stack, bytecodes);
    // The backward jump is the last part of blockSize, so going back loopSize bytes from its end
    // lands on the first byte of the test.
    emitJump(0 - loopSize, bytecodes);
    // A loop used for its value yields nil.
    if (forValue) {
      bytecodes.add(new Integer(BytecodeOps.OP_PUSH_NIL));
      stack.push(this);
    } 
  }
  
  /**
   * The receiver block is inlined as the condition; whileFalse: leaves the loop when it yields
   * true, and every other form leaves when it yields false. The selector text decides this, so
   * transformWhile must have set it.
   */
  private void emitWhile (StackDepthTracker stack, ArrayList bytecodes, boolean forValue) {
    CompiledNode cond,stmt;
    int stmtSize, loopSize;
    cond  = receiver;
    stmt = arguments[0];
    stmtSize  = branchSizes[0];
    loopSize  = branchSizes[1];
    cond.emitValue(stack, bytecodes);
    emitBranchOn((selector.getKey().toString().compareTo("whileFalse:") == 0), stmtSize, stack, bytecodes);
    stmt.emitEffectSequence(stack, bytecodes);
    emitJump(0 - loopSize, bytecodes);
    if (forValue) {
      bytecodes.add(new Integer(BytecodeOps.OP_PUSH_NIL));
      stack.push(this);
    } 
  }
  
  /**
   * Detaches the receiver and returns it; afterwards sizeOfCode, emitPush and both literal passes
   * skip the receiver.
   */
  public IAbstractNode nullreceiver () {
    IAbstractNode oldReceiver;
    oldReceiver = receiver;
    receiver = null;
    return oldReceiver;
  }
  
  private int sizeCase (MethodCompiler aCompilerUtil, boolean forValue) {
    return 0;
  }
  
  /**
   * Effect-mode size; the if, loop and nil-test groups go to their size methods with forValue
   * false, which also store branchSizes for emitEffect.
   */
  @Override public int sizeForEffect (MethodCompiler aCompilerUtil) {
    switch (pattern) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
        return sizeIf(aCompilerUtil, false);
      case 7:
      case 8:
      case 9:
      case 10:
        return sizeWhile(aCompilerUtil, false);
      case 11:
      case 12:
        return sizeToDo(aCompilerUtil, false);
      case 13:
      case 14:
        return sizeCase(aCompilerUtil, false);
      case 15:
      case 16:
        return sizeIfNil(aCompilerUtil, false);
      case 17:
      case 18:
        return sizeIf(aCompilerUtil, false);
      default:  return super.sizeForEffect(aCompilerUtil);
    }
  }
  
  private int sizeIf (MethodCompiler aCompilerUtil, boolean forValue) {
    CompiledNode thenExpr, elseExpr;
    int elseSize, thenSize, branchSize;
    thenExpr = arguments[0];
    elseExpr = arguments[1];
    // The inline form is used when the value is needed, or when one arm is a block holding only
    // nilNode. In that second case that arm costs no code and only a single branch is
    // needed.
    if (forValue || thenExpr.isSoleStatement(CompiledNode.nilNode) || elseExpr.isSoleStatement(CompiledNode.nilNode)) 
    {  
      if (forValue) {
        elseSize = elseExpr.sizeForBody(aCompilerUtil);
        // Example: a then-arm of 5 bytes and an else-arm of 3 bytes with no block return give
        // thenSize = 5 + sizeForJump(3), and the false branch skips that whole amount to reach the
        // else-arm.
        thenSize = thenExpr.sizeForBody(aCompilerUtil) + (thenExpr.isBlockReturn() ? 0 : sizeForJump(elseSize));
        branchSize = sizeBranchOn(false, thenSize);
      } else if (elseExpr.isSoleStatement(CompiledNode.nilNode)) {
        elseSize = 0;
        thenSize = thenExpr.sizeForValue(aCompilerUtil);
        branchSize = sizeBranchOn(false, thenSize);
      } else {
        thenSize = 0;
        elseSize = elseExpr.sizeForValue(aCompilerUtil);
        branchSize = sizeBranchOn(true, elseSize);
      } 
      // branchSizes is set only on this inline path; the fallback below leaves it as it was.
      branchSizes = new int[2];
    branchSizes[0] = thenSize;
    branchSizes[1] = elseSize;
      return receiver.sizeOfCode(aCompilerUtil) + branchSize + thenSize + elseSize;
    } else {
      return super.sizeForEffect(aCompilerUtil);
    } 
  }
  
  /**
   * Also encodes the == selector that emitIfNil sends, which is why this must run before
   * emitIfNil.
   */
  private int sizeIfNil (MethodCompiler aCompilerUtil, boolean forValue) {
    CompiledNode theNode;
    int theSize;
    equalSelector = codeGenerator.encodeSelector(VmRegistry.internSymbol("=="));
    branchSizes  = new int[1];
    theNode  = arguments[0];
    if (forValue) {
      // The 1 counts the pop of the receiver copy before the body; below, the constant 2 counts
      // the dup and the nil push, while the effect form adds 1 for the nil push alone.
      theSize = 1 + theNode.sizeForBody(aCompilerUtil);
      branchSizes[0] = theSize;
      return receiver.sizeOfCode(aCompilerUtil) + 2 + equalSelector.sizeArgsSuper(aCompilerUtil,1,false) + sizeBranchOn((pattern == CompileFactory.IfNotNull_Pattern), theSize) + theSize;
    } else {
      theSize = theNode.sizeForValue(aCompilerUtil);
      branchSizes[0] = theSize;
      return receiver.sizeOfCode(aCompilerUtil) + 1 + equalSelector.sizeArgsSuper(aCompilerUtil,1,false) + sizeBranchOn((pattern == CompileFactory.IfNotNull_Pattern), theSize) + theSize;
    } 
  }
  
  private int sizeToDo (MethodCompiler aCompilerUtil, boolean forValue) {
    CompiledNode block, initStmt, test, incStmt, limitInit;
    int blockSize, loopSize, initSize;
    block = arguments[2];
    block.firstChild();
    initStmt = arguments[3];
    test = arguments[4];
    incStmt = arguments[5] ;
    limitInit = arguments[6];
	initSize = initStmt.sizeForEffect(aCompilerUtil);
	 // A computed limit is assigned once, before the loop, so its code counts only in initSize.
	 if (limitInit != CompiledNode.nilNode) 
	 {
      initSize += limitInit.sizeForEffect(aCompilerUtil);
    } 
    // Example: a block of 4 bytes and an increment of 5 give blockSize = 4 + 5 + 2 = 11, where the
    // 2 covers the backward jump; with a 3-byte test and a 2-byte branch, loopSize = 3 + 2 + 11 =
    // 16.
    blockSize = block.sizeForValue(aCompilerUtil) + incStmt.sizeForEffect(aCompilerUtil) + 2;
    loopSize = test.sizeOfCode(aCompilerUtil) + sizeBranchOn(false, blockSize) + blockSize;
    branchSizes = new int[2];
    branchSizes[0] = blockSize;
    branchSizes[1] = loopSize;
    // One extra byte for the nil pushed when the value is needed.
    return initSize + loopSize + (forValue ? 1 : 0);
  }
  
  private int sizeWhile (MethodCompiler aCompilerUtil, boolean forValue) {
    CompiledNode cond, stmt;
    int stmtSize, branchSize, loopSize;
    cond = receiver;
    stmt = arguments[0];
    // The added 2 pays for the backward jump that follows the statements.
    stmtSize  = stmt.sizeForValue(aCompilerUtil) + 2;
    branchSize  = sizeBranchOn((selector.getKey().toString().compareTo("whileFalse:") == 0), stmtSize);
    // Jumping back loopSize bytes from the end of the loop reaches the start of the condition.
    loopSize  = cond.sizeForBody(aCompilerUtil) + branchSize + stmtSize;
    branchSizes = new int[2];
    branchSizes[0] = stmtSize;
    branchSizes[1] = loopSize;
    return loopSize + (forValue ? 1 : 0);
  }
  
  /**
   * Returns whether the send was accepted for inlining. Patterns 13 and 14 (caseOf:) run
   * transformCase and stay ordinary sends, like pattern 0.
   */
  private boolean transform (MethodCompiler aCompilerUtil) {
     // Numbers outside 0 to 18 fall through to the default and count as accepted.
     switch (pattern) {
        case 0: return false;
        case 1: return transformIfTrue(aCompilerUtil);
        case 2: return transformIfFalse(aCompilerUtil);
        case 3: return transformIfTrueIfFalse(aCompilerUtil);
        case 4: return transformIfFalseIfTrue(aCompilerUtil);
        case 5: return transformAnd(aCompilerUtil);
        case 6: return transformOr(aCompilerUtil);
        case 7: 
        case 8: 
        case 9: 
        case 10: return transformWhile(aCompilerUtil);
        case 11: 
        case 12: return transformToDo(aCompilerUtil);
        case 13: 
        case 14: transformCase(aCompilerUtil);
          return false;
        case 15: 
        case 16: return transformIfNil(aCompilerUtil);
        case 17: return transformIfNilIfNotNil(aCompilerUtil);
        case 18: return transformIfNotNilIfNil(aCompilerUtil);
        default: break;
     }
    return true;
  }
  
  /**
   * Turns and: into a two-arm if whose else-arm is a block holding falseNode. or: below
   * mirrors this with trueNode as the then-arm.
   */
  private boolean transformAnd (MethodCompiler aCompilerUtil) {
    CompiledNode[] args= new CompiledNode[2];
    if (!transformBoolean(aCompilerUtil)) {
      return false;
    } else {
      // The original block becomes the then-arm, so a true receiver yields the block's value and a
      // false one yields false without evaluating the block.
      args[0] = arguments[0];
      args[1] = BlockNode.ofStatement(CompiledNode.falseNode);
      arguments = args;
      return true;
    }
  }
  
  private boolean transformBoolean (MethodCompiler aCompilerUtil) {
    return checkBlock(arguments[0]);
  }
  
  private void transformCase (MethodCompiler aCompilerUtil) {}
  
  private boolean transformIfFalse (MethodCompiler aCompilerUtil) {
    CompiledNode[] args = new CompiledNode[2];
    if (!transformBoolean(aCompilerUtil)) {
      return false;
    } else {
      // With an empty nil then-arm, sizeIf and emitIf in effect mode use a single branch-on-true
      // over the else-arm.
      args[0] = BlockNode.ofStatement(CompiledNode.nilNode);
      args[1] = arguments[0];
      arguments = args;
      return true;
    }
  }
  
  private boolean transformIfFalseIfTrue (MethodCompiler aCompilerUtil) {
    // Swapping the two blocks lets the send be sized and emitted as ifTrue:ifFalse:.
    if (this.checkBlock(arguments[0]) && this.checkBlock(arguments[1])) {
      selector = codeGenerator.encodeSelector(VmRegistry.internSymbol("ifTrue:ifFalse:"));
      pattern = CompileFactory.IfTrue_Else_Pattern;
      CompiledNode temp = arguments[0];
      arguments[0] = arguments[1];
      arguments[1] = temp;
      return true;
    }
    return false;
  }
  
  private boolean transformIfNil (MethodCompiler aCompilerUtil) {
    CompiledNode[] args = new CompiledNode[2];
    if (!transformBoolean(aCompilerUtil)) {
      return false;
    }
    // ifNotNil: becomes ifNil:ifNotNil: with a nil first arm, and transform runs again so the new
    // pattern's own rewrite applies; that result is ignored and true is returned.
    if (pattern == CompileFactory.IfNotNull_Pattern) {
      selector = codeGenerator.encodeSelector(VmRegistry.internSymbol("ifNil:ifNotNil:"));
      pattern = CompileFactory.IfNullElse_Pattern;
      args[0] = BlockNode.ofStatement(CompiledNode.nilNode);
      args[1] = arguments[0];
      arguments = args;
      transform(aCompilerUtil);
      return true;
    } 
    // Otherwise the single block stays, and emitIfNil produces the inline nil test.
    return checkBlock(arguments[0]);
  }
  
  private boolean transformIfNilIfNotNil (MethodCompiler aCompilerUtil) {
    if (checkBlock(arguments[0]) && checkBlock(arguments[1])) {
      selector = codeGenerator.encodeSelector(VmRegistry.internSymbol("ifTrue:ifFalse:"));
      pattern = CompileFactory.IfTrue_Else_Pattern;
      ArrayList args = new ArrayList();
      args.add(CompiledNode.nilNode);
      // The receiver is wrapped in an ordinary receiver == nilNode send, and the boolean
      // result feeds an ordinary ifTrue:ifFalse:.
      receiver = new MessageNode(receiver,VmRegistry.internSymbol("=="),args,CompileFactory.NormalPattern,aCompilerUtil);
      return true;
    }
    return false;
  }
  
  private boolean transformIfNotNilIfNil (MethodCompiler aCompilerUtil) {
    if (checkBlock( arguments[0]) && checkBlock( arguments[1])) {
      selector = codeGenerator.encodeSelector(VmRegistry.internSymbol("ifTrue:ifFalse:"));
      pattern = CompileFactory.IfTrue_Else_Pattern;
      ArrayList args = new ArrayList();
      args.add(CompiledNode.nilNode);
	  // This is the same rewrite as transformIfNilIfNotNil, but the arms are then swapped so the
	  // nil arm becomes the then-arm.
	  receiver = new MessageNode(receiver,VmRegistry.internSymbol("=="),args,CompileFactory.NormalPattern,aCompilerUtil);
      CompiledNode[] swap = new CompiledNode[2];
      swap[0] = arguments[1];
      swap[1] = arguments[0];
      arguments = swap;
      return true;
    } 
    return false;
  }
  
  private boolean transformIfTrue (MethodCompiler aCompilerUtil) {
    CompiledNode[] args = new CompiledNode[2];
    if (!transformBoolean(aCompilerUtil)) {
      return false;
    } else {
      args[0] = arguments[0];
      // A nil else-arm makes sizeIf in effect mode use a single branch-on-false over the then-arm.
      args[1] = BlockNode.ofStatement(CompiledNode.nilNode);
      arguments = args;
      return true;
    }
  }
  
  private boolean transformIfTrueIfFalse (MethodCompiler aCompilerUtil) {
    // The arms are already in then/else order, so nothing is rewritten.
    return checkBlock( arguments[0]) && checkBlock( arguments[1]);
  }
  
  
  private boolean transformOr (MethodCompiler aCompilerUtil) {
	CompiledNode[] args= new CompiledNode[2];
	if (!transformBoolean(aCompilerUtil)) {
	  return false;
	} else {
	  args[0] = BlockNode.ofStatement(CompiledNode.trueNode);
	  args[1] = arguments[0];
	  arguments = args;
	  return true;
	}
  }

  /**
   * Rewrites to:do: and to:by:do: into an explicit counting loop, and declines unless the last
   * argument is a one-argument block whose first child is a variable reference. Example: start to:
   * n * 2 do: with a block over i becomes iLimiT := n * 2 and i := start, then, while i <= iLimiT,
   * the block runs and i := i + 1.
   */
  private boolean transformToDo (MethodCompiler aCompilerUtil) {
    CompiledNode block,blockVar,incStmt,increment,initStmt,limit,limitInit,test;
	block = blockVar = incStmt = increment = initStmt  = limit = limitInit = test  = null;
    if (arguments[arguments.length - 1].isBlock() && arguments[arguments.length - 1].argumentCount() == 1) {
      if (arguments[arguments.length - 1].firstChild().isVariableReference()) 
      {
        if (arguments.length == 3) {
          increment = arguments[1];
          // The test direction below depends on the sign of the step, so a by: step must be a
          // constant number other than zero.
          if (!(increment.isConstantNumber()) || increment.getLiteralValue().IntGet() == 0) return false;
        } else {
          increment = codeGenerator.encodeLiteral(new VInteger(1));
        } 
        // Two arguments means to:do:, so the selector and pattern switch to the to:by:do: form
        // with step 1.
        if (arguments.length < 3) {
		  selector = codeGenerator.encodeSelector(VmRegistry.internSymbol("to:by:do:"));
          pattern = CompileFactory.IndexFromToBy_Pattern;
        }
        block = arguments[arguments.length - 1];
        blockVar = block.firstChild();
        initStmt = new AssignNode((VariableNode)blockVar, receiver, aCompilerUtil);
        limit = arguments[0];
        // A variable or constant limit is read directly at each test and needs no init; nilNode in
        // the last slot marks that.
        if (limit.isVariableReference() || limit.isConstantNumber()) 
        {
          limitInit = CompiledNode.nilNode;
        } else {
          // a computed limit is evaluated once into a temporary
          limit = codeGenerator.encodeTemp(new StringBuffer().append(blockVar.getKey().toString()).append("LimiT").toString(), 0);
          limitInit = new AssignNode((VariableNode)limit, arguments[0], aCompilerUtil);
        } 
        ArrayList limitArray = new ArrayList();
        limitArray.add(limit);
        // A positive step tests blockVar <= limit and any other step tests >=; with a step of -2,
        // for example, the loop counts down while the variable stays at or above the limit.
        test = new MessageNode(blockVar,(increment.getKey().IntGet() > 0) ? VmRegistry.symbolLessEqual:VmRegistry.symbolGreaterEqual , limitArray, CompileFactory.NormalPattern, aCompilerUtil);
        ArrayList incArray = new ArrayList();
        incArray.add(increment);
        incStmt = new AssignNode((VariableNode)blockVar, 
          new MessageNode(blockVar, VmRegistry.symbolPlus, incArray, CompileFactory.NormalPattern, aCompilerUtil), aCompilerUtil);
        // sizeToDo and emitToDo read these slots by index, so the order must not change.
        arguments = new CompiledNode[7];
		arguments[0] = limit;
		arguments[1] = increment;
		arguments[2] = block;
		arguments[3] = initStmt;
		arguments[4] = test;
		arguments[5] = incStmt;
		arguments[6] = limitInit;
        return true;
      } 
      return false;
    } 
    return false;
  }
  
  private boolean transformWhile (MethodCompiler aCompilerUtil) {
    if (!checkBlock(receiver)) {
      return false;
    }
    // Unary whileTrue and whileFalse get an empty nil body and the keyword selector, so the later
    // stages see only whileTrue: and whileFalse:.
    if (arguments.length == 0) {
      arguments = new CompiledNode[1];
      arguments[0] = BlockNode.ofStatement(CompiledNode.nilNode);
      if (pattern == CompileFactory.WhileTrueDoNothing_Pattern) {
        selector = codeGenerator.encodeSelector(VmRegistry.internSymbol("whileTrue:"));
        pattern = CompileFactory.WhileTrue_Pattern;
      } else {
        selector = codeGenerator.encodeSelector(VmRegistry.internSymbol("whileFalse:"));
        pattern = CompileFactory.WhileFalse_Pattern;
      } 
      return true;
    } 
    if (!transformBoolean(aCompilerUtil)) {
      return false;
    }
    // sizeWhile and emitWhile test this selector text for whileFalse:.
    selector = codeGenerator.encodeSelector(VmRegistry.internSymbol((pattern == CompileFactory.WhileTrue_Pattern) 
      ? "whileTrue:" : "whileFalse:"));
    return true;
  }
  
  /**
   * Walks the arguments and then the receiver, and registers the selector's object in the literal
   * table only when a receiver is present.
   */
  @Override public void collectLiterals (MethodCompiler aCompilerUtil) {
    for ( int i = 0; i < arguments.length; i++ ) {
      arguments[i].collectLiterals(aCompilerUtil);
    }
    if (receiver != null) {
      receiver.collectLiterals(aCompilerUtil);
	      aCompilerUtil.litIndex(selector.asObject()) ;
    }
  }
  
  /**
   * Encodes the receiver first, then the selector and the arguments; a node without a selector
   * stops after the receiver.
   */
  @Override public void encodeLiterals (MethodCompiler aCompilerUtil) {
	  if (receiver != null) {
      receiver.encodeLiterals(aCompilerUtil);
	  }
	  if(selector == null) return;
    selector.encodeLiterals(aCompilerUtil);
    for ( int i = 0; i < arguments.length; i++ ) {
      arguments[i].encodeLiterals(aCompilerUtil);
    }
  }
  
  /**
   * Uses the same grouping as sizeForEffect, so the emitted code matches the size counted for it.
   */
  @Override public void emitEffect (StackDepthTracker stack, ArrayList bytecodes) {
    switch (pattern) {
      case 1: 
      case 2: 
      case 3: 
      case 4: 
      case 5: 
      case 6: 
        emitIf(stack, bytecodes, false);
        return;
      case 7: 
      case 8: 
      case 9: 
      case 10: 
        emitWhile(stack, bytecodes, false);
        return;
      case 11: 
      case 12: 
        emitToDo(stack, bytecodes, false);
        return;
      case 13: 
      case 14: 
        emitCase(stack, bytecodes, false);
        return;
      case 15: 
      case 16: 
        emitIfNil(stack, bytecodes, false);
        return;
      case 17: 
      case 18: 
        emitIf(stack, bytecodes, false);
        return;
      default:
        super.emitEffect(stack, bytecodes);
        return;
    }    
  }
  
  /**
   * Value-mode size; each inlined group is sized with forValue true, which stores branchSizes for
   * emitPush.
   */
  @Override public int sizeOfCode (MethodCompiler aCompilerUtil) {
      int i;
    switch (pattern) {
        case 1: 
		case 2: 
		case 3: 
		case 4: 
		case 5: 
		case 6: 
            return sizeIf(aCompilerUtil, true);
		case 7: 
		case 8: 
		case 9: 
		case 10: 
            return sizeWhile(aCompilerUtil, true);
		case 11: 
		case 12: 
            return sizeToDo(aCompilerUtil, true);
		case 13: 
		case 14: 
            return sizeCase(aCompilerUtil, true);
		case 15: 
		case 16: 
            return sizeIfNil(aCompilerUtil, true);
		case 17: 
		case 18: 
            return sizeIf(aCompilerUtil, true);
        default:
            // For an ordinary send, the size is the send itself plus the code for the receiver and
            // for every argument. The flag marks a send whose receiver is superNode.
            int total = selector.sizeArgsSuper(aCompilerUtil,arguments.length , receiver == CompiledNode.superNode);
   			// A receiver removed by nullreceiver adds no bytes.
   			if (receiver != null) {
      			total += receiver.sizeOfCode(aCompilerUtil);
			}
			for(i=0;i < arguments.length;i++){
				total += arguments[i].sizeOfCode(aCompilerUtil);
		        }
			return total;
    }
  }
  /**
   * An ordinary send pushes the receiver and then the arguments left to right, emits the send, and
   * sets pc to the bytecode count just after the send. An inlined form sets pc to 0 and dispatches
   * like emitEffect with forValue true.
   */
  @Override public void emitPush (StackDepthTracker stack, ArrayList bytecodes) {
    int i;
    if (pattern == CompileFactory.NormalPattern) {
      if (receiver != null) {
        receiver.emitPush(stack, bytecodes);
      } 
      for (i = 0; i < arguments.length; i++) {
        arguments[i].emitPush(stack, bytecodes);
      }
	  selector.emitStackArgsOnSuper(stack,arguments.length ,bytecodes,receiver == CompiledNode.superNode );
    pc = bytecodes.size();
      return;
    } 
    pc = 0;
    switch (pattern) {
      case 1: 
      case 2: 
      case 3: 
      case 4: 
      case 5: 
      case 6: 
        emitIf(stack, bytecodes, true);
        return;
      case 7: 
      case 8: 
      case 9: 
      case 10: 
        emitWhile(stack, bytecodes, true);
        return;
      case 11: 
      case 12: 
        emitToDo(stack, bytecodes, true);
        return;
      case 13: 
      case 14: 
        emitCase(stack, bytecodes, true);
        return;
      case 15: 
      case 16: 
        emitIfNil(stack, bytecodes, true);
        return;
      case 17: 
      case 18: 
        emitIf(stack, bytecodes, true);
        return;
      // A non-normal pattern outside these groups emits nothing.
      default: return;
    }  
  }
}
