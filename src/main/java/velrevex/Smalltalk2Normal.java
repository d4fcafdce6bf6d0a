/*
 * Walks a Smalltalk syntax tree with ANTLR's TreeParser and rebuilds each method as nodes made by
 * an ICompileFactory. Each rule method matches the subtree at the position it is given, asks the
 * factory for a node or collects names and arguments into a caller's list, and leaves the position
 * just past that subtree in _retTree; the caller must copy that back into _t before reading the
 * next sibling. method takes a METHOD subtree down through statements, expressions, message chains
 * and literals. Block nesting is counted in the shared field m_level and stamped on every variable
 * and temp node, and MsgType tags message sends so control selectors such as ifTrue: or whileTrue:
 * get their own pattern types. Each rule method catches its own RecognitionException, reports it,
 * skips one sibling and returns whatever it had built, which may be null.
 */
package velrevex;

import java.util.ArrayList;

import vmx.interfaces.IAbstractNode;
import vmx.interfaces.ICompileFactory;

import antlr.collections.AST;
import antlr.collections.impl.BitSet;
import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.MismatchedTokenException;
import antlr.TreeParser;

/**
 * Implementing the token-types interface brings constants such as ASSIGNMENT, BLOCK and
 * KEYWORD_MESSAGE into scope unqualified; they are the node types the rules below switch on.
 */
public class Smalltalk2Normal extends  TreeParser
       implements Smalltalk2NormalTokenTypes
 {
    /**
     * Block nesting depth: 0 in a method body, one higher while the arguments and statements of
     * each BLOCK are walked, and lowered again afterwards, so each variable or temp node records
     * the depth at which its name appears.
     */
    int m_level = 0;
  
  /* Map message names to message pattern types */
  int MsgType(String selector, ICompileFactory f) {
      // Matching is exact and case-sensitive, and the whole joined selector must match:
      // "ifTrue:ifFalse:" gets its own pattern rather than the "ifTrue:" one, and the unary
      // "whileTrue" differs from "whileTrue:". The order of the tests does not change the result,
      // since at most one string can be equal.
      if (selector.compareTo("ifTrue:") == 0)
          return f.getIfTrue_Pattern();
      if (selector.compareTo("ifFalse:") == 0)
          return f.getIfFalse_Pattern();
      if (selector.compareTo("ifTrue:ifFalse:") == 0)
          return f.getIfTrue_Else_Pattern();
      if (selector.compareTo("ifFalse:ifTrue:") == 0)
          return f.getIfFalse_Else_Pattern();
      if (selector.compareTo("and:") == 0)
          return f.getLogicalAnd_Pattern();
      if (selector.compareTo("or:") == 0)
          return f.getLogicalOr_Pattern();
      if (selector.compareTo("whileFalse:") == 0)
          return f.getWhileFalse_Pattern();
      if (selector.compareTo("whileTrue:") == 0)
          return f.getWhileTrue_Pattern();
      if (selector.compareTo("whileFalse") == 0)
          return f.getWhileFalseDoNothing_Pattern();
      if (selector.compareTo("whileTrue") == 0)
          return f.getWhileTrueDoNothing_Pattern();
      if (selector.compareTo("to:do:") == 0)
          return f.getIndexFromTo_Pattern();
      if (selector.compareTo("to:by:do:") == 0)
          return f.getIndexFromToBy_Pattern();
      if (selector.compareTo("caseOf:") == 0)
          return f.getSelectExpr_Pattern();
      if (selector.compareTo("caseOf:otherwise:") == 0)
          return f.getSelectExprDefault_Pattern();
      if (selector.compareTo("ifNil:") == 0)
          return f.getIfNull_Pattern();
      if (selector.compareTo("ifNotNil:") == 0)
          return f.getIfNotNull_Pattern();
      if (selector.compareTo("ifNil:ifNotNil:") == 0)
          return f.getIfNullElse_Pattern();
      if (selector.compareTo("ifNotNil:ifNil:") == 0)
          return f.getIfNotNullElse_Pattern();

      // Any other selector is an ordinary message send.
      return f.getNormalPattern();
  }
  
/**
 * tokenNames maps each token type to a name, which TreeParser uses when it reports a mismatch.
 */
public Smalltalk2Normal() {
	tokenNames = _tokenNames;
}

	public final IAbstractNode  assignment(AST _t,
		ICompileFactory f
	) throws RecognitionException {
		IAbstractNode node;
		
		AST assignment_AST_in = _t;
		node = null;
		
		// Targets are kept in source order; all of them come as VARIABLE_NAME children ahead of
		// the value.
		ArrayList vars = new ArrayList();
		IAbstractNode value = null;
		
		
		try {      // for error handling
			AST __t208 = _t;
			AST tmp2_AST_in = (AST)_t;
			match(_t,ASSIGNMENT);
			_t = _t.getFirstChild();
			int _cnt210=0;
			{
			_loop210:
			do {
				// A missing node is replaced by ASTNULL, whose type is NULL_TREE_LOOKAHEAD (index
				// 3 in _tokenNames), so the type test needs no null check and the loop ends at the
				// last child.
				if (_t==null) _t=ASTNULL;
				if ((_t.getType()==VARIABLE_NAME)) {
					// Every VARIABLE_NAME child is a target; a := b := 3 assigns b, then a.
					vars.add(variableNode(_t, f));
					_t = _retTree;
				}
				else {
					break _loop210;
				}
				
				_cnt210++;
			} while (true);
			}
			// At least one target is required; an ASSIGNMENT whose first child is not a
			// VARIABLE_NAME raises NoViableAltException, which the catch below reports.
			if ( _cnt210<1 ) throw new NoViableAltException(_t);
			// The value is read with expression, so it must be an EXPRESSION subtree; chained
			// targets sit as siblings under one ASSIGNMENT node, not as nested assignments.
			value=expression(_t, f);
			_t = _retTree;
			// Going back to the saved subtree root and stepping to its sibling leaves _t just past
			// the whole ASSIGNMENT, however many of its children were read; every subtree rule
			// below ends with the same two steps.
			_t = __t208;
			_t = _t.getNextSibling();
			node = value;
			// The fold runs from the last target outward: targets [a, b] with value 3 give
			// createAssignmentNode(a, createAssignmentNode(b, 3)), so the outermost node belongs
			// to the first target.
			for (int i = vars.size() - 1; i >= 0; i--) {
				node = f.createAssignmentNode((IAbstractNode) vars.get(i), node);
			}
		}
		catch (RecognitionException ex) {
			// Recovery reports the error, skips one sibling and returns node as it stands, which
			// is null if the failure came before the fold.
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		// _retTree carries the position after this rule back to the caller, which must copy it
		// into _t before it reads further siblings.
		_retTree = _t;
		return node;
	}
	
	public final IAbstractNode  assignmentOrExpression(AST _t,
		ICompileFactory f
	) throws RecognitionException {
		IAbstractNode node;
		
		AST assignmentOrExpression_AST_in = _t;
		node = null;
		
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			// The node type alone picks the branch; only these two types are accepted where a
			// parenthesised value, a return value or a statement is expected.
			switch ( _t.getType()) {
			case ASSIGNMENT:
			{
				{
				node=assignment(_t, f);
				_t = _retTree;
				}
				break;
			}
			case EXPRESSION:
			{
				{
				node=expression(_t, f);
				_t = _retTree;
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return node;
	}
	
	public final IAbstractNode  binaryMessage(AST _t,
		ICompileFactory f, IAbstractNode lhs
	) throws RecognitionException {
		IAbstractNode node;
		
		AST binaryMessage_AST_in = _t;
		node = null;
		
		ArrayList arglst = new ArrayList();
		String selector = "";
		
		
		try {      // for error handling
			AST __t254 = _t;
			AST tmp3_AST_in = (AST)_t;
			match(_t,BINARY_MESSAGE);
			_t = _t.getFirstChild();
			// A BINARY_MESSAGE holds its selector first and then exactly one BINARY_OPERAND.
			selector=binarySelector(_t);
			_t = _retTree;
			{
			IAbstractNode element = binaryOperand(_t,f);
			_t = _retTree;
			arglst.add(element);
			}
			_t = __t254;
			_t = _t.getNextSibling();
			// The argument list always has one entry. MsgType still runs, so a binary selector
			// that equals none of its listed names gets the normal pattern.
			node = f.createMessageNode(lhs, selector, arglst, MsgType(selector, f));
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return node;
	}
	
	public final IAbstractNode  binaryOperand(AST _t,
		ICompileFactory f
	) throws RecognitionException {
		IAbstractNode node;
		
		AST binaryOperand_AST_in = _t;
		node = null;
		
		
		try {      // for error handling
			AST __t257 = _t;
			AST tmp4_AST_in = (AST)_t;
			match(_t,BINARY_OPERAND);
			_t = _t.getFirstChild();
			// The operand is a primary followed by its unary sends, each wrapping the node built
			// so far as its receiver: x abs negated becomes negated sent to (x abs). Unary sends
			// therefore bind tighter than the binary send that uses this operand.
			node=primary(_t, f);
			_t = _retTree;
			{
			_loop259:
			do {
				if (_t==null) _t=ASTNULL;
				// Zero unary sends are allowed; the loop stops at the first child of another type,
				// including ASTNULL after the last child.
				if ((_t.getType()==UNARY_MESSAGE)) {
					node=unaryMessage(_t, f, node);
					_t = _retTree;
				}
				else {
					break _loop259;
				}
				
			} while (true);
			}
			_t = __t257;
			_t = _t.getNextSibling();
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return node;
	}
	
	public final String  binarySelector(AST _t) throws RecognitionException {
		String name;
		
		AST binarySelector_AST_in = _t;
		name = "";
		AST tok = null;
		
		try {      // for error handling
			AST __t284 = _t;
			AST tmp5_AST_in = (AST)_t;
			match(_t,BINARY_SELECTOR);
			_t = _t.getFirstChild();
			// The selector text is the single child token of the BINARY_SELECTOR node; a node
			// without a child raises MismatchedTokenException, and after the catch name keeps its
			// initial value.
			tok = _t;
			if ( _t==null ) throw new MismatchedTokenException();
			_t = _t.getNextSibling();
			_t = __t284;
			_t = _t.getNextSibling();
			name = tok.getText();
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return name;
	}
	
	public final IAbstractNode  block(AST _t,
		ICompileFactory f
	) throws RecognitionException {
		IAbstractNode node;
		
		AST block_AST_in = _t;
		node = null;
		
		
		ArrayList args = new ArrayList();
		ArrayList stmts = new ArrayList();
		boolean ret = false;
		
		
		try {      // for error handling
			AST __t239 = _t;
			AST tmp6_AST_in = (AST)_t;
			match(_t,BLOCK);
			_t = _t.getFirstChild();
			// The depth is raised before the arguments are read, so block arguments and every
			// variable in the block body carry the deeper level; a nested block raises it again
			// when primary reaches its BLOCK.
			m_level++;
			blockArgs(_t,f, args);
			_t = _retTree;
			// The block's statements go into stmts in source order, and ret becomes true if any of
			// them is a return.
			ret=statements(_t, f, stmts);
			_t = _retTree;
			// The depth is lowered only after the statements, so names after the block are stamped
			// with the enclosing depth again.
			m_level--;
			_t = __t239;
			_t = _t.getNextSibling();
			node = f.createBlockNode(args, stmts, ret);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return node;
	}
	
	public final void blockArgs(AST _t,
		ICompileFactory f, ArrayList args
	) throws RecognitionException {
		
		AST blockArgs_AST_in = _t;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			// BLOCK_ARGS is optional. When the first child is already a statement, or ASTNULL
			// (type 3) for an empty block, nothing is consumed and args stays empty.
			switch ( _t.getType()) {
			case 3:
			case EXPRESSION:
			case RETURN:
			case ASSIGNMENT:
			{
				break;
			}
			case BLOCK_ARGS:
			{
				{
				AST __t241 = _t;
				AST tmp7_AST_in = (AST)_t;
				match(_t,BLOCK_ARGS);
				_t = _t.getFirstChild();
				blockArgs2(_t, f, args);
				_t = _retTree;
				_t = __t241;
				_t = _t.getNextSibling();
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
	public final void blockArgs2(AST _t,
		ICompileFactory f, ArrayList block
	) throws RecognitionException {
		
		AST blockArgs2_AST_in = _t;
		
		
		try {      // for error handling
			{
			_loop244:
			do {
				if (_t==null) _t=ASTNULL;
				// Each TEMP_NAME becomes a temp node in source order. Zero arguments are allowed,
				// and the loop leaves _t on the first statement.
				if ((_t.getType()==TEMP_NAME)) {
					IAbstractNode arg = tempNode(_t,f);
					_t = _retTree;
					block.add(arg);
				}
				else {
					break _loop244;
				}
				
			} while (true);
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
	public final void cascadedMessages(AST _t,
		ICompileFactory f, IAbstractNode lhs, ArrayList messages
	) throws RecognitionException {
		
		AST cascadedMessages_AST_in = _t;
		
		
		try {      // for error handling
			IAbstractNode node = null;
			// Counts the parts so that a CASCADED_MESSAGES subtree with no message in it is
			// rejected.
			int _cnt275=0;
			{
			_loop275:
			do {
				if (_t==null) _t=ASTNULL;
				if ((_t.getType()==BINARY_MESSAGE || _t.getType()==KEYWORD_MESSAGE || _t.getType()==UNARY_MESSAGE)) {
					// Every cascaded part is built against the same lhs, not against the previous
					// message, so each part is a separate send to one receiver.
					node=message(_t, f, lhs);
					_t = _retTree;
					messages.add(node);
				}
				else {
					break _loop275;
				}
				
				_cnt275++;
			} while (true);
			}
			if ( _cnt275<1 ) throw new NoViableAltException(_t);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
	public final IAbstractNode  cascades(AST _t,
		ICompileFactory f, IAbstractNode lhs, IAbstractNode msg
	) throws RecognitionException {
		IAbstractNode node;
		
		AST cascades_AST_in = _t;
		// If the cascade fails to match, the caller still gets the first message unchanged.
		node = msg;
		
		ArrayList messages = new ArrayList();
		// The first message, already built by expression, heads the list, so the cascade node
		// receives every send in source order, the first one included.
		messages.add(msg);
		
		
		try {      // for error handling
			AST __t272 = _t;
			AST tmp8_AST_in = (AST)_t;
			match(_t,CASCADED_MESSAGES);
			_t = _t.getFirstChild();
			cascadedMessages(_t, f, lhs, messages);
			_t = _retTree;
			_t = __t272;
			_t = _t.getNextSibling();
			node = f.createCascadeNode(lhs, messages);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return node;
	}
	
	public final IAbstractNode  expression(AST _t,
		ICompileFactory f
	) throws RecognitionException {
		IAbstractNode node;
		
		AST expression_AST_in = _t;
		node = null;
		
		IAbstractNode lhs = null;
		
		
		try {      // for error handling
			AST __t262 = _t;
			AST tmp9_AST_in = (AST)_t;
			match(_t,EXPRESSION);
			_t = _t.getFirstChild();
			// Every expression starts with one primary, which is either the receiver of the
			// message chain or, when no messages follow, the whole value.
			lhs=primary(_t, f);
			_t = _retTree;
			{
			if (_t==null) _t=ASTNULL;
			// Type 3 (NULL_TREE_LOOKAHEAD, the type of ASTNULL) means the EXPRESSION has no
			// further children, so the primary is the result.
			switch ( _t.getType()) {
			case 3:
			{
				node = lhs;
				break;
			}
			case KEYWORD_MESSAGE:
			case BINARY_MESSAGE:
			case UNARY_MESSAGE:
			{
				{
				// messages applies the unary, binary and keyword sends in order and returns the
				// outermost send.
				node=messages(_t, f, lhs);
				_t = _retTree;
				{
				if (_t==null) _t=ASTNULL;
				// A cascade can only follow a message chain; a CASCADED_MESSAGES node directly
				// after the primary reaches the outer default and is rejected.
				switch ( _t.getType()) {
				case 3:
				{
					break;
				}
				case CASCADED_MESSAGES:
				{
					// the cascade goes to the receiver of the last message sent
					node=cascades(_t, f, node.nullreceiver(), node);
					_t = _retTree;
					break;
				}
				default:
				{
					throw new NoViableAltException(_t);
				}
				}
				}
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			}
			_t = __t262;
			_t = _t.getNextSibling();
			// Falls back to the receiver when no message node was produced.
			if (node == null) node = lhs;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return node;
	}
	
	public final String  keyword(AST _t) throws RecognitionException {
		String name;
		
		AST keyword_AST_in = _t;
		name = "";
		AST tok = null;
		
		try {      // for error handling
			AST __t245 = _t;
			AST tmp10_AST_in = (AST)_t;
			match(_t,KEYWORD);
			_t = _t.getFirstChild();
			// The keyword's text is its single child token, taken below once the subtree has been
			// stepped over.
			tok = _t;
			if ( _t==null ) throw new MismatchedTokenException();
			_t = _t.getNextSibling();
			_t = __t245;
			_t = _t.getNextSibling();
			name = tok.getText();
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return name;
	}
	
	public final IAbstractNode  keywordMessage(AST _t,
		ICompileFactory f, IAbstractNode lhs
	) throws RecognitionException {
		IAbstractNode node;
		
		AST keywordMessage_AST_in = _t;
		node = null;
		
		ArrayList arglst = new ArrayList();
		String selector = "";
		
		
		try {      // for error handling
			AST __t247 = _t;
			AST tmp11_AST_in = (AST)_t;
			match(_t,KEYWORD_MESSAGE);
			_t = _t.getFirstChild();
			// keywordMessage2 adds one operand per keyword to arglst and returns the keywords
			// joined in order.
			selector=keywordMessage2(_t, f, arglst);
			_t = _retTree;
			_t = __t247;
			_t = _t.getNextSibling();
			// Keywords "ifTrue:" and "ifFalse:" join to "ifTrue:ifFalse:", which MsgType maps to
			// getIfTrue_Else_Pattern; keywords "at:" and "put:" join to a selector it does not
			// list, so that send gets the normal pattern.
			node = f.createMessageNode(lhs, selector, arglst, MsgType(selector, f));
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return node;
	}
	
	public final String  keywordMessage2(AST _t,
		ICompileFactory f, ArrayList al
	) throws RecognitionException {
		String selector;
		
		AST keywordMessage2_AST_in = _t;
		selector = "";
		
		String name = "";
		IAbstractNode operand = null;
		
		
		try {      // for error handling
			int _cnt251=0;
			{
			_loop251:
			do {
				if (_t==null) _t=ASTNULL;
				// Keywords and operands alternate as siblings (KEYWORD, operand, KEYWORD,
				// operand), and the selector text and argument list grow together, so argument i
				// belongs to keyword i.
				if ((_t.getType()==KEYWORD)) {
					name=keyword(_t);
					_t = _retTree;
					operand=keywordOperand(_t, f);
					_t = _retTree;
					   
					   
					// Joined with no separator: "to:", "by:" and "do:" give "to:by:do:".
					selector = selector + name;
					al.add(operand);
				}
				else {
					break _loop251;
				}
				
				_cnt251++;
			} while (true);
			}
			// At least one keyword and operand pair is required.
			if ( _cnt251<1 ) throw new NoViableAltException(_t);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return selector;
	}
	
	public final IAbstractNode  keywordOperand(AST _t,
		ICompileFactory f
	) throws RecognitionException {
		IAbstractNode node;
		
		AST keywordOperand_AST_in = _t;
		node = null;
		
		
		try {      // for error handling
			// A keyword argument is a binary operand followed by any number of binary sends,
			// applied left to right: a + b * c gives (a + b) * c, because each binaryMessage takes
			// the node built so far as its receiver.
			node=binaryOperand(_t, f);
			_t = _retTree;
			{
			_loop255:
			do {
				if (_t==null) _t=ASTNULL;
				if ((_t.getType()==BINARY_MESSAGE)) {
					node=binaryMessage(_t, f, node);
					_t = _retTree;
				}
				else {
					break _loop255;
				}
				
			} while (true);
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return node;
	}
	
	public final String  keywordSelector(AST _t) throws RecognitionException {
		String name;
		
		AST keywordSelector_AST_in = _t;
		name = "";
		AST tok = null;
		
		try {      // for error handling
			AST __t282 = _t;
			AST tmp12_AST_in = (AST)_t;
			match(_t,KEYWORD_SELECTOR);
			_t = _t.getFirstChild();
			// The symbol text is the single child token of the KEYWORD_SELECTOR node.
			tok = _t;
			if ( _t==null ) throw new MismatchedTokenException();
			_t = _t.getNextSibling();
			_t = __t282;
			_t = _t.getNextSibling();
			name = tok.getText();
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return name;
	}
	
	public final IAbstractNode  litArray(AST _t,
		ICompileFactory f
	) throws RecognitionException {
		IAbstractNode element;
		
		AST litArray_AST_in = _t;
		element = null;
		
		ArrayList array = new ArrayList();
		IAbstractNode anElement = null; 
		
		
		try {      // for error handling
			{
			_loop297:
			do {
				if (_t==null) _t=ASTNULL;
				// _tokenSet_0 holds the node types that litArrayElement can read; any other type
				// ends the element list.
				if ((_tokenSet_0.member(_t.getType()))) {
					anElement=litArrayElement(_t, f);
					_t = _retTree;
					array.add(anElement);
				}
				else {
					// The array node is built when the loop meets a type outside the set, after
					// every element has been added in source order.
					element = f.createLiteralArray(array);
					break _loop297;
				}
				
			} while (true);
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return element;
	}
	
	public final IAbstractNode  litArrayElement(AST _t,
		ICompileFactory f
	) throws RecognitionException {
		IAbstractNode element;
		
		AST litArrayElement_AST_in = _t;
		element = null;
		
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case RESERVED_SYMBOL:
			{
				{
				// Each branch reads one element of its kind, so an array can mix reserved symbols,
				// characters, strings, numbers and sharp literals.
				element=reservedSymbol(_t,f);
				_t = _retTree;
				}
				break;
			}
			case LIT_CHAR:
			{
				{
				element=litChar(_t,f);
				_t = _retTree;
				}
				break;
			}
			case LIT_STR:
			{
				{
				element=litStr(_t,f);
				_t = _retTree;
				}
				break;
			}
			case NUMBER_CONSTANT:
			{
				{
				element=litNum(_t,f);
				_t = _retTree;
				}
				break;
			}
			// Nested arrays and symbols go through sharpLiteral, which calls litArray again for
			// LIT_ARRAY, so arrays can nest to any depth.
			case LIT_ARRAY:
			case KEYWORD_SELECTOR:
			case BINARY_SELECTOR:
			case UNARY_SELECTOR:
			{
				{
				element=sharpLiteral(_t,f);
				_t = _retTree;
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return element;
	}
	
	public final IAbstractNode  litChar(AST _t,
		ICompileFactory f
	) throws RecognitionException {
		IAbstractNode node;
		
		AST litChar_AST_in = _t;
		node = null;
		AST tok = null;
		
		try {      // for error handling
			AST __t313 = _t;
			AST tmp13_AST_in = (AST)_t;
			match(_t,LIT_CHAR);
			_t = _t.getFirstChild();
			tok = _t;
			if ( _t==null ) throw new MismatchedTokenException();
			_t = _t.getNextSibling();
			_t = __t313;
			_t = _t.getNextSibling();
			// The token type is passed as the literal kind, so the factory can tell characters,
			// strings, numbers and symbols apart even though it receives only their text.
			node = f.createLiteralNode(tok.getText(), LIT_CHAR);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return node;
	}
	
	public final IAbstractNode  litDec(AST _t,
		ICompileFactory f
	) throws RecognitionException {
		IAbstractNode node;
		
		AST litDec_AST_in = _t;
		node = null;
		AST tok = null;
		
		try {      // for error handling
			AST __t319 = _t;
			AST tmp14_AST_in = (AST)_t;
			match(_t,LIT_DEC);
			_t = _t.getFirstChild();
			tok = _t;
			if ( _t==null ) throw new MismatchedTokenException();
			_t = _t.getNextSibling();
			_t = __t319;
			_t = _t.getNextSibling();
			// The decimal is passed on as text; no numeric conversion takes place here.
			node = f.createLiteralNode(tok.getText(), LIT_DEC);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return node;
	}
	
	public final IAbstractNode  litInt(AST _t,
		ICompileFactory f
	) throws RecognitionException {
		IAbstractNode node;
		
		AST litInt_AST_in = _t;
		node = null;
		AST tok = null;
		
		try {      // for error handling
			AST __t321 = _t;
			AST tmp15_AST_in = (AST)_t;
			match(_t,LIT_INT);
			_t = _t.getFirstChild();
			tok = _t;
			if ( _t==null ) throw new MismatchedTokenException();
			_t = _t.getNextSibling();
			_t = __t321;
			_t = _t.getNextSibling();
			node = f.createLiteralNode(tok.getText(), LIT_INT);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return node;
	}
	
	public final IAbstractNode  litIntOrDec(AST _t,
		ICompileFactory f
	) throws RecognitionException {
		IAbstractNode element;
		
		AST litIntOrDec_AST_in = _t;
		element = null;
		
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			// A NUMBER_CONSTANT has one child, either a decimal or an integer; any other child
			// type is rejected.
			switch ( _t.getType()) {
			case LIT_DEC:
			{
				element=litDec(_t, f);
				_t = _retTree;
				break;
			}
			case LIT_INT:
			{
				element=litInt(_t, f);
				_t = _retTree;
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return element;
	}
	
	public final IAbstractNode  litNum(AST _t,
		ICompileFactory f
	) throws RecognitionException {
		IAbstractNode element;
		
		AST litNum_AST_in = _t;
		element = null;
		
		
		try {      // for error handling
			AST __t317 = _t;
			AST tmp16_AST_in = (AST)_t;
			match(_t,NUMBER_CONSTANT);
			_t = _t.getFirstChild();
			{
			element=litIntOrDec(_t, f);
			_t = _retTree;
			}
			_t = __t317;
			_t = _t.getNextSibling();
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return element;
	}
	
	public final IAbstractNode  litStr(AST _t,
		ICompileFactory f
	) throws RecognitionException {
		IAbstractNode node;
		
		AST litStr_AST_in = _t;
		node = null;
		AST tok = null;
		
		try {      // for error handling
			AST __t315 = _t;
			AST tmp17_AST_in = (AST)_t;
			match(_t,LIT_STR);
			_t = _t.getFirstChild();
			tok = _t;
			if ( _t==null ) throw new MismatchedTokenException();
			_t = _t.getNextSibling();
			_t = __t315;
			_t = _t.getNextSibling();
			node = f.createLiteralNode(tok.getText(), LIT_STR);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return node;
	}
	
	public final IAbstractNode  litSymbol(AST _t,
		ICompileFactory f
	) throws RecognitionException {
		IAbstractNode node;
		
		AST litSymbol_AST_in = _t;
		node = null;
		
		String name = "";
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case KEYWORD_SELECTOR:
			{
				{
				name=keywordSelector(_t);
				_t = _retTree;
				}
				break;
			}
			case BINARY_SELECTOR:
			{
				{
				name=binarySelector(_t);
				_t = _retTree;
				}
				break;
			}
			case UNARY_SELECTOR:
			{
				{
				name=unarySelector(_t);
				_t = _retTree;
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			// All three selector forms become the same LIT_SYMBOL literal, and only the text
			// differs. An unknown child type jumps to the catch before this line, so node stays
			// null.
			node = f.createLiteralNode(name, LIT_SYMBOL);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return node;
	}
	
	public final IAbstractNode  literal(AST _t,
		ICompileFactory f
	) throws RecognitionException {
		IAbstractNode node;
		
		AST literal_AST_in = _t;
		node = null;
		
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			// These are the literal kinds that can stand as a value on their own; bare LIT_ARRAY
			// and selector nodes are only read inside a SHARP_CONSTANT or a literal array.
			switch ( _t.getType()) {
			case LIT_CHAR:
			{
				{
				node=litChar(_t, f);
				_t = _retTree;
				}
				break;
			}
			case LIT_STR:
			{
				{
				node=litStr(_t, f);
				_t = _retTree;
				}
				break;
			}
			case NUMBER_CONSTANT:
			{
				{
				node=litNum(_t, f);
				_t = _retTree;
				}
				break;
			}
			case RESERVED_SYMBOL:
			{
				{
				node=reservedSymbol(_t, f);
				_t = _retTree;
				}
				break;
			}
			case SHARP_CONSTANT:
			{
				{
				node=sharpConstant(_t, f);
				_t = _retTree;
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return node;
	}
	
	public final IAbstractNode  message(AST _t,
		ICompileFactory f, IAbstractNode lhs
	) throws RecognitionException {
		IAbstractNode node;
		
		AST message_AST_in = _t;
		// node starts as lhs, so a failed match returns the receiver unchanged.
		node = lhs;
		
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			// Exactly one send of any kind to lhs; cascadedMessages calls this once for each part.
			switch ( _t.getType()) {
			case BINARY_MESSAGE:
			{
				{
				node=binaryMessage(_t, f, node);
				_t = _retTree;
				}
				break;
			}
			case UNARY_MESSAGE:
			{
				{
				node=unaryMessage(_t, f, node);
				_t = _retTree;
				}
				break;
			}
			case KEYWORD_MESSAGE:
			{
				{
				node=keywordMessage(_t, f, node);
				_t = _retTree;
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return node;
	}
	
	public final IAbstractNode  messages(AST _t,
		ICompileFactory f, IAbstractNode lhs
	) throws RecognitionException {
		IAbstractNode node;
		
		AST messages_AST_in = _t;
		node = lhs;
		
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			// The accepted orders follow Smalltalk precedence: unary+ binary* keyword?, binary+
			// keyword?, or a lone keyword. Each step's result becomes the next receiver, so 3
			// factorial + 4 max: 10 sends factorial to 3, then + 4 to that, then max: 10 to the
			// sum.
			switch ( _t.getType()) {
			case BINARY_MESSAGE:
			{
				int _cnt264=0;
				{
				_loop264:
				do {
					if (_t==null) _t=ASTNULL;
					if ((_t.getType()==BINARY_MESSAGE)) {
						node=binaryMessage(_t, f, node);
						_t = _retTree;
					}
					else {
						break _loop264;
					}
					
					_cnt264++;
				} while (true);
				}
				// Entering this branch on a BINARY_MESSAGE means the loop runs at least once; the
				// check keeps the one-or-more rule explicit.
				if ( _cnt264<1 ) throw new NoViableAltException(_t);
				{
				if (_t==null) _t=ASTNULL;
				// After the binary run, at most one keyword message may follow; type 3 or
				// CASCADED_MESSAGES ends the chain and leaves the cascade to expression.
				switch ( _t.getType()) {
				case KEYWORD_MESSAGE:
				{
					node=keywordMessage(_t, f, node);
					_t = _retTree;
					break;
				}
				case 3:
				case CASCADED_MESSAGES:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(_t);
				}
				}
				}
				break;
			}
			case UNARY_MESSAGE:
			{
				int _cnt267=0;
				{
				_loop267:
				do {
					if (_t==null) _t=ASTNULL;
					if ((_t.getType()==UNARY_MESSAGE)) {
						node=unaryMessage(_t, f, node);
						_t = _retTree;
					}
					else {
						break _loop267;
					}
					
					_cnt267++;
				} while (true);
				}
				// The unary run needs at least one send; the binary run after it may be empty.
				if ( _cnt267<1 ) throw new NoViableAltException(_t);
				{
				_loop269:
				do {
					if (_t==null) _t=ASTNULL;
					if ((_t.getType()==BINARY_MESSAGE)) {
						node=binaryMessage(_t, f, node);
						_t = _retTree;
					}
					else {
						break _loop269;
					}
					
				} while (true);
				}
				{
				if (_t==null) _t=ASTNULL;
				switch ( _t.getType()) {
				case KEYWORD_MESSAGE:
				{
					node=keywordMessage(_t, f, node);
					_t = _retTree;
					break;
				}
				case 3:
				case CASCADED_MESSAGES:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(_t);
				}
				}
				}
				break;
			}
			case KEYWORD_MESSAGE:
			{
				{
				// A lone keyword message takes the primary as its receiver with no unary or binary
				// sends before it.
				node=keywordMessage(_t, f, node);
				_t = _retTree;
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return node;
	}
	
	public final IAbstractNode  method(AST _t,
		ICompileFactory f
	) throws RecognitionException {
		IAbstractNode method;
		
		AST method_AST_in = _t;
		method = null;
		
		
		// parameters collects the pattern's argument nodes and temps the declared temporaries,
		// both in source order.
		ArrayList parameters = new ArrayList();
		ArrayList stmts = new ArrayList();
		ArrayList temps = new ArrayList();
		String primitiveName = null;
		String selector;
		boolean ret = false;
		
		
		try {      // for error handling
			AST __t200 = _t;
			AST tmp18_AST_in = (AST)_t;
			match(_t,METHOD);
			_t = _t.getFirstChild();
			// The children must come in this order: pattern, optional TEMPORARIES, optional
			// PRIMITIVE, then statements; each optional rule consumes nothing when its node is
			// absent.
			selector=nameAndArgs(_t, f, parameters);
			_t = _retTree;
			temporaries(_t, f, temps);
			_t = _retTree;
			// Without a PRIMITIVE node, primitive returns its own initial value, so the factory
			// never receives the null this local starts with.
			primitiveName=primitive(_t);
			_t = _retTree;
			ret=statements(_t, f, stmts);
			_t = _retTree;
			_t = __t200;
			_t = _t.getNextSibling();
			// ret comes only from the method's top-level statements, as collected by statements.
			method = f.createMethodNode(selector, parameters, temps, primitiveName, stmts, ret);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return method;
	}
	
	public final String  nameAndArgs(AST _t,
		ICompileFactory f, ArrayList parameters
	) throws RecognitionException {
		String selector;
		
		AST nameAndArgs_AST_in = _t;
		selector = "";
		AST tok = null;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			// A unary pattern has a selector and no parameters.
			case UNARY_PATTERN:
			{
				{
				AST __t204 = _t;
				AST tmp19_AST_in = (AST)_t;
				match(_t,UNARY_PATTERN);
				_t = _t.getFirstChild();
				selector=unarySelector(_t);
				_t = _retTree;
				_t = __t204;
				_t = _t.getNextSibling();
				}
				break;
			}
			case BINARY_PATTERN:
			{
				{
				AST __t206 = _t;
				AST tmp20_AST_in = (AST)_t;
				// A binary pattern has the selector followed by exactly one parameter variable.
				match(_t,BINARY_PATTERN);
				_t = _t.getFirstChild();
				selector=binarySelector(_t);
				_t = _retTree;
				IAbstractNode param = variableNode(_t, f);
				_t = _retTree;
				_t = __t206;
				_t = _t.getNextSibling();
				parameters.add(param);
				}
				break;
			}
			case KEYWORD_PATTERN:
			{
				{
				IAbstractNode p;
				AST __t211 = _t;
				AST tmp21_AST_in = (AST)_t;
				match(_t,KEYWORD_PATTERN);
				_t = _t.getFirstChild();
				{
				_loop213:
				do {
					if (_t==null) _t=ASTNULL;
					// Keyword pattern children are raw Keyword tokens, not KEYWORD subtrees as in
					// message sends, each followed by a VARIABLE_NAME: "at:" a "put:" b gives
					// selector "at:put:" and parameters [a, b].
					if ((_t.getType()==Keyword)) {
						tok = _t;
						match(_t,Keyword);
						_t = _t.getNextSibling();
						p=variableNode(_t, f);
						_t = _retTree;
						selector = selector + tok.getText();
						parameters.add(p);
					}
					else {
						break _loop213;
					}
					
				} while (true);
				}
				_t = __t211;
				_t = _t.getNextSibling();
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return selector;
	}
	
	public final IAbstractNode  primary(AST _t,
		ICompileFactory f
	) throws RecognitionException {
		IAbstractNode node;
		
		AST primary_AST_in = _t;
		node = null;
		
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			// Parenthesised sub-expressions appear as nested EXPRESSION or ASSIGNMENT nodes and
			// recurse through assignmentOrExpression.
			switch ( _t.getType()) {
			case VARIABLE_NAME:
			{
				node=variableNode(_t, f);
				_t = _retTree;
				break;
			}
			case LIT_CHAR:
			case LIT_STR:
			case NUMBER_CONSTANT:
			case RESERVED_SYMBOL:
			case SHARP_CONSTANT:
			{
				node=literal(_t, f);
				_t = _retTree;
				break;
			}
			case PSEUDO_RECEIVER:
			{
				node=pseudoReceiver(_t, f);
				_t = _retTree;
				break;
			}
			case BLOCK:
			{
				// A block used as a value raises m_level while its own body is walked.
				node=block(_t, f);
				_t = _retTree;
				break;
			}
			case EXPRESSION:
			case ASSIGNMENT:
			{
				node=assignmentOrExpression(_t, f);
				_t = _retTree;
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return node;
	}
	
	public final String  primitive(AST _t) throws RecognitionException {
		String name;
		
		AST primitive_AST_in = _t;
		name = "";
		AST tok = null;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			// PRIMITIVE is optional and its name is the text of its single child token; when the
			// next node is a statement or ASTNULL, nothing is consumed.
			switch ( _t.getType()) {
			case PRIMITIVE:
			{
				{
				AST __t224 = _t;
				AST tmp22_AST_in = (AST)_t;
				match(_t,PRIMITIVE);
				_t = _t.getFirstChild();
				tok = _t;
				if ( _t==null ) throw new MismatchedTokenException();
				_t = _t.getNextSibling();
				_t = __t224;
				_t = _t.getNextSibling();
				name = tok.getText();
				}
				break;
			}
			case 3:
			case EXPRESSION:
			case ASSIGNMENT:
			case RETURN:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return name;
	}
	
	public final IAbstractNode  pseudoReceiver(AST _t,
		ICompileFactory f
	) throws RecognitionException {
		IAbstractNode node;
		
		AST pseudoReceiver_AST_in = _t;
		node = null;
		AST tok = null;
		
		try {      // for error handling
			AST __t227 = _t;
			AST tmp23_AST_in = (AST)_t;
			match(_t,PSEUDO_RECEIVER);
			_t = _t.getFirstChild();
			tok = _t;
			if ( _t==null ) throw new MismatchedTokenException();
			_t = _t.getNextSibling();
			_t = __t227;
			_t = _t.getNextSibling();
			// A pseudo receiver becomes a literal node tagged PSEUDO_RECEIVER that carries only
			// its token text.
			node = f.createLiteralNode(tok.getText(), PSEUDO_RECEIVER);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return node;
	}
	
	public final IAbstractNode  reservedSymbol(AST _t,
		ICompileFactory f
	) throws RecognitionException {
		IAbstractNode node;
		
		AST reservedSymbol_AST_in = _t;
		node = null;
		AST tok = null;
		
		try {      // for error handling
			AST __t309 = _t;
			AST tmp24_AST_in = (AST)_t;
			match(_t,RESERVED_SYMBOL);
			_t = _t.getFirstChild();
			tok = _t;
			if ( _t==null ) throw new MismatchedTokenException();
			_t = _t.getNextSibling();
			_t = __t309;
			_t = _t.getNextSibling();
			// A reserved symbol becomes a literal node tagged RESERVED_SYMBOL that carries only
			// its token text.
			node = f.createLiteralNode(tok.getText(), RESERVED_SYMBOL);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return node;
	}
	
	public final IAbstractNode  returnExpression(AST _t,
		ICompileFactory f
	) throws RecognitionException {
		IAbstractNode node;
		
		AST returnExpression_AST_in = _t;
		node = null;
		
		IAbstractNode value = null;
		
		
		try {      // for error handling
			AST __t193 = _t;
			AST tmp25_AST_in = (AST)_t;
			match(_t,RETURN);
			_t = _t.getFirstChild();
			// A return always has exactly one value, an expression or an assignment; there is no
			// bare return here.
			value=assignmentOrExpression(_t, f);
			_t = _retTree;
			_t = __t193;
			_t = _t.getNextSibling();
			// The return node wraps the single value read above.
			node = f.createReturnNode(value);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return node;
	}
	
	public final IAbstractNode  sharpConstant(AST _t,
		ICompileFactory f
	) throws RecognitionException {
		IAbstractNode node;
		
		AST sharpConstant_AST_in = _t;
		node = null;
		
		
		try {      // for error handling
			AST __t290 = _t;
			AST tmp26_AST_in = (AST)_t;
			match(_t,SHARP_CONSTANT);
			_t = _t.getFirstChild();
			// A SHARP_CONSTANT wraps exactly one symbol or literal array.
			node=sharpLiteral(_t, f);
			_t = _retTree;
			_t = __t290;
			_t = _t.getNextSibling();
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return node;
	}
	
	public final IAbstractNode  sharpLiteral(AST _t,
		ICompileFactory f
	) throws RecognitionException {
		IAbstractNode node;
		
		AST sharpLiteral_AST_in = _t;
		node = null;
		
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case KEYWORD_SELECTOR:
			case BINARY_SELECTOR:
			case UNARY_SELECTOR:
			{
				{
				node=litSymbol(_t, f);
				_t = _retTree;
				}
				break;
			}
			case LIT_ARRAY:
			{
				{
				AST __t294 = _t;
				AST tmp27_AST_in = (AST)_t;
				// The children of LIT_ARRAY are given to litArray as a sibling list, which it
				// reads up to the first type outside its token set.
				match(_t,LIT_ARRAY);
				_t = _t.getFirstChild();
				node=litArray(_t, f);
				_t = _retTree;
				_t = __t294;
				_t = _t.getNextSibling();
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return node;
	}
	
	public final IAbstractNode  statement(AST _t,
		ICompileFactory f
	) throws RecognitionException {
		IAbstractNode node;
		
		AST statement_AST_in = _t;
		node = null;
		
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			// A RETURN node is only accepted here, where a statement is expected; primary has no
			// branch for it, so a return cannot appear inside an expression.
			switch ( _t.getType()) {
			case RETURN:
			{
				{
				node=returnExpression(_t, f);
				_t = _retTree;
				}
				break;
			}
			case EXPRESSION:
			case ASSIGNMENT:
			{
				{
				node=assignmentOrExpression(_t, f);
				_t = _retTree;
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return node;
	}
	
	public final boolean  statements(AST _t,
		ICompileFactory f, ArrayList stmts
	) throws RecognitionException {
		boolean ret;
		
		AST statements_AST_in = _t;
		ret = false;
		
		
		try {      // for error handling
			{
			_loop231:
			do {
				if (_t==null) _t=ASTNULL;
				// Zero statements are allowed, giving an empty list and false.
				if ((_t.getType()==ASSIGNMENT || _t.getType()==EXPRESSION || _t.getType()==RETURN)) {
					IAbstractNode node = statement(_t,f);
					_t = _retTree;
					// Because of the OR, ret is true if any statement is a return, not only the
					// last one: the sequence [expression, return, expression] still gives true.
					ret |= node.isReturn();
					stmts.add(node);
				}
				else {
					break _loop231;
				}
				
			} while (true);
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return ret;
	}
	
	public final IAbstractNode  tempNode(AST _t,
		ICompileFactory f
	) throws RecognitionException {
		IAbstractNode node;
		
		AST tempNode_AST_in = _t;
		node = null;
		AST name = null;
		
		try {      // for error handling
			AST __t242 = _t;
			AST tmp28_AST_in = (AST)_t;
			match(_t,TEMP_NAME);
			_t = _t.getFirstChild();
			name = _t;
			if ( _t==null ) throw new MismatchedTokenException();
			_t = _t.getNextSibling();
			_t = __t242;
			_t = _t.getNextSibling();
			// The temp node records the current m_level, which for block arguments has already
			// been raised by block.
			node = f.createTempNode(name.getText(), m_level);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return node;
	}
	
	public final void temporaries(AST _t,
		ICompileFactory f, ArrayList temps
	) throws RecognitionException {
		
		AST temporaries_AST_in = _t;
		
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			// TEMPORARIES is optional; it is absent when the first node is PRIMITIVE, a statement,
			// or ASTNULL.
			switch ( _t.getType()) {
			case 3:
			case EXPRESSION:
			case ASSIGNMENT:
			case PRIMITIVE:
			case RETURN:
			{
				break;
			}
			case TEMPORARIES:
			{
				{
				AST __t229 = _t;
				AST tmp29_AST_in = (AST)_t;
				match(_t,TEMPORARIES);
				_t = _t.getFirstChild();
				{
				_loop233:
				do {
					if (_t==null) _t=ASTNULL;
					if ((_t.getType()==VARIABLE_NAME)) {
						// Declared temporaries are read with variableNode, not tempNode, so they
						// become variable nodes at the current m_level; block arguments are the
						// ones turned into temp nodes.
						IAbstractNode temp = variableNode(_t,f);
						_t = _retTree;
						temps.add(temp);
					}
					else {
						break _loop233;
					}
					
				} while (true);
				}
				_t = __t229;
				_t = _t.getNextSibling();
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
	public final IAbstractNode  unaryMessage(AST _t,
		ICompileFactory f, IAbstractNode lhs
	) throws RecognitionException {
		IAbstractNode node;
		
		AST unaryMessage_AST_in = _t;
		// node starts as lhs, so a failed match returns the receiver unchanged.
		node = lhs;
		
		// Unary sends pass an empty argument list; "whileTrue" and "whileFalse" are the unary
		// selectors that MsgType maps to their own patterns.
		ArrayList arglst = new ArrayList();
		String selector = "";
		
		
		try {      // for error handling
			AST __t250 = _t;
			AST tmp30_AST_in = (AST)_t;
			match(_t,UNARY_MESSAGE);
			_t = _t.getFirstChild();
			selector=unarySelector(_t);
			_t = _retTree;
			_t = __t250;
			_t = _t.getNextSibling();
			node = f.createMessageNode(node, selector, arglst, MsgType(selector, f));
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return node;
	}
	
	public final String  unarySelector(AST _t) throws RecognitionException {
		String name;
		
		AST unarySelector_AST_in = _t;
		// Unlike the other selector rules, the name starts as null, so a malformed UNARY_SELECTOR
		// returns null.
		name = null;
		AST unary_AST = null;
		
		try {      // for error handling
			AST __t287 = _t;
			AST tmp31_AST_in = (AST)_t;
			match(_t,UNARY_SELECTOR);
			_t = _t.getFirstChild();
			unary_AST = _t;
			if ( _t==null ) throw new MismatchedTokenException();
			_t = _t.getNextSibling();
			_t = __t287;
			_t = _t.getNextSibling();
			name = unary_AST.getText();
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return name;
	}
	
	public final IAbstractNode  variableNode(AST _t,
		ICompileFactory f
	) throws RecognitionException {
		IAbstractNode node;
		
		AST variableNode_AST_in = _t;
		node = null;
		AST name = null;
		
		try {      // for error handling
			AST __t233 = _t;
			AST tmp32_AST_in = (AST)_t;
			match(_t,VARIABLE_NAME);
			_t = _t.getFirstChild();
			name = _t;
			if ( _t==null ) throw new MismatchedTokenException();
			_t = _t.getNextSibling();
			_t = __t233;
			_t = _t.getNextSibling();
			// The factory receives only the name text and the block depth at which this use
			// appears.
			node = f.createVariableNode(name.getText(), m_level);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return node;
	}
	
	
	/**
	 * The position in this array is the token type; index 3, NULL_TREE_LOOKAHEAD, is the type of
	 * ASTNULL that the case 3 labels above test for.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"NextToken",
		"CharAlpha",
		"CharAnd",
		"CharAt",
		"CharBang",
		"CharBar",
		"CharCaret",
		"CharColon",
		"CharComma",
		"CharCr",
		"CharDblQuote",
		"CharDigit",
		"CharDiv",
		"CharDollar",
		"CharEqual",
		"CharExp",
		"CharFf",
		"CharGreater",
		"CharLBracket",
		"CharLess",
		"CharLf",
		"CharLower",
		"CharLParen",
		"CharMinus",
		"CharMod",
		"CharNonAlpha",
		"CharNot",
		"CharPercent",
		"CharPeriod",
		"CharPlus",
		"CharRadix",
		"CharRBracket",
		"CharRParen",
		"CharSemi",
		"CharSharp",
		"CharSp",
		"CharSQuote",
		"CharStar",
		"CharTab",
		"CharUpper",
		"LitChar",
		"LitDec",
		"LitDecExp",
		"LitFalse",
		"LitInt",
		"LitIntBas",
		"LitNil",
		"LitSelf",
		"LitStr1",
		"LitStr2",
		"LitSuper",
		"LitTrue",
		"Assign",
		"Comment",
		"Identifier",
		"Keyword",
		"KeywordSeq",
		"Op",
		"OpSeq",
		"Primitive",
		"Ws",
		"ASSIGNMENT",
		"BINARY_MESSAGE",
		"BINARY_OPERAND",
		"BINARY_PATTERN",
		"BINARY_SELECTOR",
		"BLOCK",
		"BLOCK_ARGS",
		"CASCADED_MESSAGES",
		"EXPRESSION",
		"KEYWORD",
		"KEYWORD_MESSAGE",
		"KEYWORD_PATTERN",
		"KEYWORD_SELECTOR",
		"LIT_ARRAY",
		"LIT_CHAR",
		"LIT_DEC",
		"LIT_INT",
		"LIT_STR",
		"LIT_SYMBOL",
		"METHOD",
		"NUMBER_CONSTANT",
		"PRIMITIVE",
		"RESERVED_SYMBOL",
		"PSEUDO_RECEIVER",
		"RETURN",
		"SHARP_CONSTANT",
		"TEMP_NAME",
		"TEMPORARIES",
		"UNARY_MESSAGE",
		"UNARY_PATTERN",
		"UNARY_SELECTOR",
		"VARIABLE_NAME",
		"LitIntRadixed"
	};
	
	/**
	 * Words of the BitSet behind _tokenSet_0, one bit per token type; the set is built once when
	 * the class is loaded and is read through member in litArray.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = { 0L, 2158288928L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	
}
