/*
 * Parses a stream of Smalltalk method tokens into an ANTLR 2 abstract syntax tree, using two
 * tokens of lookahead. Parsing starts at method(), which descends through message patterns,
 * temporaries, primitives, statements, expressions, messages and literals. Each rule method builds
 * its piece in a local ASTPair and hands it back through the inherited returnAST field, so a
 * caller must pass that value to addASTChild before it calls the next rule. Most rules wrap their
 * children under an imaginary node that names the construct, such as METHOD or BINARY_MESSAGE,
 * while carets, brackets, parentheses, colons, semicolons and Assign tokens are matched but left
 * out of the tree. The one trial parse, in assignmentOrExpression, raises inputState.guessing so
 * that every wrapping step is skipped, and then rewinds the input.
 */
package velrevex;

import antlr.collections.AST;
import antlr.collections.impl.ASTArray;
import antlr.ASTFactory;
import antlr.ASTPair;
import antlr.collections.impl.BitSet;
import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.LLkParser;
import antlr.ParserSharedInputState;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;

/**
 * Every rule method shares the single inherited returnAST field as its result slot, so a subtree
 * stays reachable only until the next rule call overwrites it.
 */
public class SmalltalkParser extends LLkParser       implements SmalltalkTokenTypes
 {

/**
 * Lets a subclass choose the lookahead depth k; the rule methods themselves test at most LA(2),
 * and the public constructors pass 2.
 */
protected SmalltalkParser(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  // Installs the name table used in error messages, then builds the AST factory from the map that
  // buildTokenTypeASTClassMap leaves behind; that call must come first because the factory reads
  // the map when it is created.
  tokenNames = _tokenNames;
  buildTokenTypeASTClassMap();
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

/**
 * Public entry over a buffered token source, with lookahead fixed at 2.
 */
public SmalltalkParser(TokenBuffer tokenBuf) {
  this(tokenBuf,2);
}

protected SmalltalkParser(TokenStream lexer, int k) {
  super(lexer,k);
  tokenNames = _tokenNames;
  buildTokenTypeASTClassMap();
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

/**
 * Public entry that reads tokens straight from a lexer's stream, with lookahead fixed at 2.
 */
public SmalltalkParser(TokenStream lexer) {
  this(lexer,2);
}

/**
 * Starts from an existing shared input state, so the token position is shared with whoever else
 * holds it; lookahead is fixed at 2.
 */
public SmalltalkParser(ParserSharedInputState state) {
  super(state,2);
  tokenNames = _tokenNames;
  buildTokenTypeASTClassMap();
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

	/**
	 * Leaves the type-to-class map null, so no token type is tied to a custom node class and the
	 * factory creates its default node type for every token and imaginary node.
	 */
	protected void buildTokenTypeASTClassMap() {
		tokenTypeToASTClassMap = null;
	}

	/**
	 * Top-level rule for one method. Input that is empty at once (EOF) yields a null result;
	 * otherwise the message pattern and the body become children of one METHOD node. Tokens
	 * Identifier CharCaret Identifier, for instance, trace to
	 * METHOD(UNARY_PATTERN(UNARY_SELECTOR(Identifier)), RETURN(EXPRESSION(...))). The rule stops
	 * after the statements and does not match EOF itself.
	 */
	public final void method() throws RecognitionException, TokenStreamException {
		
		// returnAST is cleared first so that a branch which adds nothing, like EOF here, reports
		// null; currentAST then gathers this rule's children in order.
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST method_AST = null;
		
		// Only the first token decides: any token that can start a unary, binary or keyword
		// pattern takes the main branch.
		switch ( LA(1)) {
		case EOF:
		{
			method_AST = (AST)currentAST.root;
			break;
		}
		case CharBar:
		case CharComma:
		case CharMinus:
		case Identifier:
		case Keyword:
		case Op:
		case OpSeq:
		{
			{
			messagePattern();
			astFactory.addASTChild(currentAST, returnAST);
			method2();
			astFactory.addASTChild(currentAST, returnAST);
			// Wrapping runs only when not guessing: make places the METHOD node over the whole
			// sibling list gathered so far, root is pointed at it, and child is advanced to its
			// last child so that any later addASTChild in this rule appends after the existing
			// children.
			if ( inputState.guessing==0 ) {
				method_AST = currentAST.root;
				method_AST = astFactory.make(new ASTArray(2).add(astFactory.create(METHOD,"METHOD")).add(method_AST));
				currentAST.root = method_AST;
				currentAST.child = method_AST!=null &&method_AST.getFirstChild()!=null ?
					method_AST.getFirstChild() : method_AST;
				currentAST.advanceChildToEnd();
			}
			method_AST = (AST)currentAST.root;
			}
			break;
		}
		default:
		{
			// A first token that can neither start a pattern nor be EOF fails here with the
			// offending token and file name.
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = method_AST;
	}
	
	/**
	 * Method body in a fixed order: optional temporaries, then an optional primitive, then
	 * statements, all added as siblings with no wrapper so they become direct children of METHOD.
	 * A primitive placed before the temporaries fails, because after the primitive a bar cannot
	 * start a statement.
	 */
	protected final void method2() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST method2_AST = null;
		
		switch ( LA(1)) {
		// A leading bar here always means temporaries, since the pattern has already consumed any
		// binary selector.
		case CharBar:
		{
			temporaries();
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		// Empty temporaries: the list is every token that may start a primitive or a statement,
		// plus EOF for an empty body.
		case EOF:
		case CharCaret:
		case CharLBracket:
		case CharLParen:
		case CharSharp:
		case LitChar:
		case LitDec:
		case LitDecExp:
		case LitFalse:
		case LitInt:
		case LitNil:
		case LitSelf:
		case LitStr1:
		case LitStr2:
		case LitSuper:
		case LitTrue:
		case Identifier:
		case Primitive:
		case LitIntRadixed:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		switch ( LA(1)) {
		// The primitive, when present, must come right after the temporaries or first in the body.
		case Primitive:
		{
			primitive();
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		case EOF:
		case CharCaret:
		case CharLBracket:
		case CharLParen:
		case CharSharp:
		case LitChar:
		case LitDec:
		case LitDecExp:
		case LitFalse:
		case LitInt:
		case LitNil:
		case LitSelf:
		case LitStr1:
		case LitStr2:
		case LitSuper:
		case LitTrue:
		case Identifier:
		case LitIntRadixed:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		// statements() may return null for an empty body, in which case METHOD holds only its
		// pattern and any temporaries or primitive.
		statements();
		astFactory.addASTChild(currentAST, returnAST);
		method2_AST = (AST)currentAST.root;
		returnAST = method2_AST;
	}
	
	/**
	 * Picks the pattern form from the first token alone: Identifier for unary, one of the five
	 * binary selector tokens for binary, Keyword for keyword. It adds no wrapper of its own, so
	 * the chosen pattern node is passed straight up.
	 */
	protected final void messagePattern() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST messagePattern_AST = null;
		
		switch ( LA(1)) {
		case Identifier:
		{
			unaryPattern();
			astFactory.addASTChild(currentAST, returnAST);
			messagePattern_AST = (AST)currentAST.root;
			break;
		}
		case CharBar:
		case CharComma:
		case CharMinus:
		case Op:
		case OpSeq:
		{
			binaryPattern();
			astFactory.addASTChild(currentAST, returnAST);
			messagePattern_AST = (AST)currentAST.root;
			break;
		}
		case Keyword:
		{
			keywordPattern();
			astFactory.addASTChild(currentAST, returnAST);
			messagePattern_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = messagePattern_AST;
	}
	
	/**
	 * Produces UNARY_PATTERN(UNARY_SELECTOR(Identifier)), the same inner node that unaryMessage
	 * builds under a different wrapper.
	 */
	protected final void unaryPattern() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST unaryPattern_AST = null;
		
		unarySelector();
		astFactory.addASTChild(currentAST, returnAST);
		if ( inputState.guessing==0 ) {
			unaryPattern_AST = currentAST.root;
			unaryPattern_AST = astFactory.make(new ASTArray(2).add(astFactory.create(UNARY_PATTERN,"UNARY_PATTERN")).add(unaryPattern_AST));
			currentAST.root = unaryPattern_AST;
			currentAST.child = unaryPattern_AST!=null &&unaryPattern_AST.getFirstChild()!=null ?
				unaryPattern_AST.getFirstChild() : unaryPattern_AST;
			currentAST.advanceChildToEnd();
		}
		unaryPattern_AST = (AST)currentAST.root;
		returnAST = unaryPattern_AST;
	}
	
	/**
	 * A binary selector followed by exactly one argument name: Op Identifier gives
	 * BINARY_PATTERN(BINARY_SELECTOR(Op), VARIABLE_NAME(Identifier)).
	 */
	protected final void binaryPattern() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST binaryPattern_AST = null;
		
		binarySelector();
		astFactory.addASTChild(currentAST, returnAST);
		variableName();
		astFactory.addASTChild(currentAST, returnAST);
		if ( inputState.guessing==0 ) {
			binaryPattern_AST = currentAST.root;
			binaryPattern_AST = astFactory.make(new ASTArray(2).add(astFactory.create(BINARY_PATTERN,"BINARY_PATTERN")).add(binaryPattern_AST));
			currentAST.root = binaryPattern_AST;
			currentAST.child = binaryPattern_AST!=null &&binaryPattern_AST.getFirstChild()!=null ?
				binaryPattern_AST.getFirstChild() : binaryPattern_AST;
			currentAST.advanceChildToEnd();
		}
		binaryPattern_AST = (AST)currentAST.root;
		returnAST = binaryPattern_AST;
	}
	
	/**
	 * One or more keyword/argument pairs kept as a flat child list, with the Keyword tokens added
	 * bare rather than under KEYWORD nodes as keywordMessage does. Keyword Identifier Keyword
	 * Identifier gives KEYWORD_PATTERN(Keyword, VARIABLE_NAME, Keyword, VARIABLE_NAME).
	 */
	protected final void keywordPattern() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST keywordPattern_AST = null;
		
		{
		// _cnt11 counts the pairs read so the loop can tell a normal stop after at least one pair
		// from a failure on the first token.
		int _cnt11=0;
		_loop11:
		do {
			if ((LA(1)==Keyword)) {
				AST tmp4_AST = null;
				tmp4_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp4_AST);
				match(Keyword);
				variableName();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				// A count of zero is reached only if the rule is entered on a token other than
				// Keyword, which messagePattern never does.
				if ( _cnt11>=1 ) { break _loop11; } else {throw new NoViableAltException(LT(1), getFilename());}
			}
			
			_cnt11++;
		} while (true);
		}
		if ( inputState.guessing==0 ) {
			keywordPattern_AST = currentAST.root;
			keywordPattern_AST = astFactory.make(new ASTArray(2).add(astFactory.create(KEYWORD_PATTERN,"KEYWORD_PATTERN")).add(keywordPattern_AST));
			currentAST.root = keywordPattern_AST;
			currentAST.child = keywordPattern_AST!=null &&keywordPattern_AST.getFirstChild()!=null ?
				keywordPattern_AST.getFirstChild() : keywordPattern_AST;
			currentAST.advanceChildToEnd();
		}
		keywordPattern_AST = (AST)currentAST.root;
		returnAST = keywordPattern_AST;
	}
	
	/**
	 * Wraps a single Primitive token as PRIMITIVE(Primitive).
	 */
	protected final void primitive() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST primitive_AST = null;
		
		AST tmp3_AST = null;
		tmp3_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp3_AST);
		match(Primitive);
		if ( inputState.guessing==0 ) {
			primitive_AST = currentAST.root;
			primitive_AST = astFactory.make(new ASTArray(2).add(astFactory.create(PRIMITIVE,"PRIMITIVE")).add(primitive_AST));
			currentAST.root = primitive_AST;
			currentAST.child = primitive_AST!=null &&primitive_AST.getFirstChild()!=null ?
				primitive_AST.getFirstChild() : primitive_AST;
			currentAST.advanceChildToEnd();
		}
		primitive_AST = (AST)currentAST.root;
		returnAST = primitive_AST;
	}
	
	/**
	 * Zero or more statements. EOF or a closing bracket ends an empty list with a null result,
	 * which is how both an empty method body and an empty block are accepted; any other token must
	 * be able to start a statement.
	 */
	protected final void statements() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST statements_AST = null;
		
		switch ( LA(1)) {
		case EOF:
		case CharRBracket:
		{
			statements_AST = (AST)currentAST.root;
			break;
		}
		case CharCaret:
		case CharLBracket:
		case CharLParen:
		case CharSharp:
		case LitChar:
		case LitDec:
		case LitDecExp:
		case LitFalse:
		case LitInt:
		case LitNil:
		case LitSelf:
		case LitStr1:
		case LitStr2:
		case LitSuper:
		case LitTrue:
		case Identifier:
		case LitIntRadixed:
		{
			nonEmptyStatements();
			astFactory.addASTChild(currentAST, returnAST);
			statements_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = statements_AST;
	}
	
	/**
	 * Parses one statement and, through a recursive call to statements(), all that follow. The
	 * recursive result is added to this rule's own pair, so a statement list comes back as a flat
	 * run of sibling subtrees in source order, with no list node around them; a list of three
	 * statements ending in a return gives two statement subtrees followed by RETURN.
	 */
	protected final void nonEmptyStatements() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST nonEmptyStatements_AST = null;
		
		switch ( LA(1)) {
		// A return statement: the caret is dropped and the statement becomes RETURN over its
		// expression or assignment. statements() is not called again, so after the optional period
		// the list ends at this statement.
		case CharCaret:
		{
			match(CharCaret);
			assignmentOrExpression();
			astFactory.addASTChild(currentAST, returnAST);
			switch ( LA(1)) {
			case CharPeriod:
			{
				match(CharPeriod);
				break;
			}
			case EOF:
			case CharRBracket:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			// RETURN wraps only the value subtree, since the caret was matched without creating a
			// node.
			if ( inputState.guessing==0 ) {
				nonEmptyStatements_AST = currentAST.root;
				nonEmptyStatements_AST = astFactory.make(new ASTArray(2).add(astFactory.create(RETURN,"RETURN")).add(nonEmptyStatements_AST));
				currentAST.root = nonEmptyStatements_AST;
				currentAST.child = nonEmptyStatements_AST!=null &&nonEmptyStatements_AST.getFirstChild()!=null ?
					nonEmptyStatements_AST.getFirstChild() : nonEmptyStatements_AST;
				currentAST.advanceChildToEnd();
			}
			nonEmptyStatements_AST = (AST)currentAST.root;
			break;
		}
		case CharLBracket:
		case CharLParen:
		case CharSharp:
		case LitChar:
		case LitDec:
		case LitDecExp:
		case LitFalse:
		case LitInt:
		case LitNil:
		case LitSelf:
		case LitStr1:
		case LitStr2:
		case LitSuper:
		case LitTrue:
		case Identifier:
		case LitIntRadixed:
		{
			// Any other statement is an assignment or expression with no wrapper of its own.
			assignmentOrExpression();
			astFactory.addASTChild(currentAST, returnAST);
			switch ( LA(1)) {
			case CharPeriod:
			{
				// A period separates statements; because statements() accepts an empty list at EOF
				// or a closing bracket, a trailing period before either is also allowed.
				match(CharPeriod);
				statements();
				astFactory.addASTChild(currentAST, returnAST);
				break;
			}
			// With no period the list must end right here, at EOF or a closing bracket.
			case EOF:
			case CharRBracket:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			nonEmptyStatements_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = nonEmptyStatements_AST;
	}
	
	/**
	 * Tells an assignment from a plain expression. An assignment chain collects every target as a
	 * VARIABLE_NAME before the value, with the Assign tokens dropped: Identifier Assign Identifier
	 * Assign LitInt traces to ASSIGNMENT(VARIABLE_NAME, VARIABLE_NAME,
	 * EXPRESSION(NUMBER_CONSTANT(LIT_INT(LitInt)))).
	 */
	protected final void assignmentOrExpression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST assignmentOrExpression_AST = null;
		boolean synPredMatched34 = false;
		// look ahead by trial parse to decide whether this is an assignment
		if (((LA(1)==Identifier) && (LA(2)==Assign))) {
			// mark() records the buffer position and guessing++ switches off the wrapping steps in
			// every rule entered, so the trial match of a target and Assign consumes tokens only
			// for the moment.
			int _m34 = mark();
			synPredMatched34 = true;
			inputState.guessing++;
			try {
				{
				variableName();
				match(Assign);
				}
			}
			catch (RecognitionException pe) {
				// A failed match just sets the predicate false; the input is still rewound below.
				synPredMatched34 = false;
			}
			// Rewinding is needed in both outcomes, because the real parse below starts again from
			// the first Identifier; lowering guessing afterwards restores normal tree building.
			rewind(_m34);
			inputState.guessing--;
		}
		if ( synPredMatched34 ) {
			{
			// _cnt36 counts targets; the predicate guarantees at least one, and each further
			// Identifier Assign pair adds another target for chained assignment.
			int _cnt36=0;
			_loop36:
			do {
				// Two-token test: an Identifier not followed by Assign begins the value expression
				// and ends the target loop.
				if ((LA(1)==Identifier) && (LA(2)==Assign)) {
					variableName();
					astFactory.addASTChild(currentAST, returnAST);
					match(Assign);
				}
				else {
					if ( _cnt36>=1 ) { break _loop36; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				
				_cnt36++;
			} while (true);
			}
			expression();
			astFactory.addASTChild(currentAST, returnAST);
			// ASSIGNMENT covers all targets and the value as siblings, so the last child is always
			// the value and every earlier child a target.
			if ( inputState.guessing==0 ) {
				assignmentOrExpression_AST = currentAST.root;
				assignmentOrExpression_AST = astFactory.make(new ASTArray(2).add(astFactory.create(ASSIGNMENT,"ASSIGNMENT")).add(assignmentOrExpression_AST));
				currentAST.root = assignmentOrExpression_AST;
				currentAST.child = assignmentOrExpression_AST!=null &&assignmentOrExpression_AST.getFirstChild()!=null ?
					assignmentOrExpression_AST.getFirstChild() : assignmentOrExpression_AST;
				currentAST.advanceChildToEnd();
			}
			assignmentOrExpression_AST = (AST)currentAST.root;
		}
		else if ((_tokenSet_0.member(LA(1))) && (_tokenSet_1.member(LA(2)))) {
			// Not an assignment: membership of LA(1) in _tokenSet_0 and LA(2) in _tokenSet_1
			// selects a plain expression, passed up without a wrapper.
			expression();
			astFactory.addASTChild(currentAST, returnAST);
			assignmentOrExpression_AST = (AST)currentAST.root;
		}
		else {
			// Neither form fits the first two lookahead tokens.
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		returnAST = assignmentOrExpression_AST;
	}
	
	/**
	 * A receiver followed by an optional message chain and optional cascades, all wrapped in
	 * EXPRESSION. A bare primary still gets the wrapper, so a lone self yields
	 * EXPRESSION(PSEUDO_RECEIVER(LitSelf)).
	 */
	protected final void expression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST expression_AST = null;
		
		primary();
		astFactory.addASTChild(currentAST, returnAST);
		{
		// A token that can start a unary, binary or keyword message begins the message part; EOF,
		// period, closing bracket or closing parenthesis end a bare primary.
		switch ( LA(1)) {
		case CharBar:
		case CharComma:
		case CharMinus:
		case Identifier:
		case Keyword:
		case Op:
		case OpSeq:
		{
			messages();
			astFactory.addASTChild(currentAST, returnAST);
			// cascades runs right after messages so that a following semicolon sends more messages
			// to the same receiver; it returns null when there is no semicolon.
			cascades();
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		case EOF:
		case CharPeriod:
		case CharRBracket:
		case CharRParen:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		if ( inputState.guessing==0 ) {
			expression_AST = currentAST.root;
			expression_AST = astFactory.make(new ASTArray(2).add(astFactory.create(EXPRESSION,"EXPRESSION")).add(expression_AST));
			currentAST.root = expression_AST;
			currentAST.child = expression_AST!=null &&expression_AST.getFirstChild()!=null ?
				expression_AST.getFirstChild() : expression_AST;
			currentAST.advanceChildToEnd();
		}
		expression_AST = (AST)currentAST.root;
		returnAST = expression_AST;
	}
	
	/**
	 * Lays out one receiver's message chain in Smalltalk precedence: unary messages first, then
	 * binary, then at most one keyword message, each kept as a sibling in source order with no
	 * wrapper. The first token picks the starting group, and each later group may be empty, so a
	 * chain can never go back to unary after a binary send.
	 */
	protected final void messages() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST messages_AST = null;
		
		switch ( LA(1)) {
		case CharBar:
		case CharComma:
		case CharMinus:
		case Op:
		case OpSeq:
		{
			{
			// The binary-start branch needs at least one binary message; the loop keeps going
			// while the next token is in _tokenSet_2.
			int _cnt49=0;
			_loop49:
			do {
				if ((_tokenSet_2.member(LA(1)))) {
					binaryMessage();
					astFactory.addASTChild(currentAST, returnAST);
				}
				else {
					if ( _cnt49>=1 ) { break _loop49; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				
				_cnt49++;
			} while (true);
			}
			{
			// An optional keyword message closes the chain; CharSemi is accepted as an end so that
			// cascades can pick it up.
			switch ( LA(1)) {
			case Keyword:
			{
				keywordMessage();
				astFactory.addASTChild(currentAST, returnAST);
				break;
			}
			case EOF:
			case CharPeriod:
			case CharRBracket:
			case CharRParen:
			case CharSemi:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			messages_AST = (AST)currentAST.root;
			break;
		}
		case Identifier:
		{
			{
			// Unary branch: one or more unary messages, each a single Identifier.
			int _cnt44=0;
			_loop44:
			do {
				if ((LA(1)==Identifier)) {
					unaryMessage();
					astFactory.addASTChild(currentAST, returnAST);
				}
				else {
					if ( _cnt44>=1 ) { break _loop44; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				
				_cnt44++;
			} while (true);
			}
			{
			// Zero or more binary messages after the unary ones, using the same _tokenSet_2 test.
			_loop46:
			do {
				if ((_tokenSet_2.member(LA(1)))) {
					binaryMessage();
					astFactory.addASTChild(currentAST, returnAST);
				}
				else {
					break _loop46;
				}
				
			} while (true);
			}
			{
			// As in the binary branch, an optional keyword message may close the chain.
			switch ( LA(1)) {
			case Keyword:
			{
				keywordMessage();
				astFactory.addASTChild(currentAST, returnAST);
				break;
			}
			case EOF:
			case CharPeriod:
			case CharRBracket:
			case CharRParen:
			case CharSemi:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			messages_AST = (AST)currentAST.root;
			break;
		}
		case Keyword:
		{
			// A chain that starts with a keyword message holds only that message; unary and binary
			// sends inside its arguments are parsed by keywordOperand.
			keywordMessage();
			astFactory.addASTChild(currentAST, returnAST);
			messages_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = messages_AST;
	}
	
	/**
	 * Optional cascade tail: a semicolon starts cascadedMessages, while EOF, period, closing
	 * bracket or closing parenthesis mean there is none and give a null result.
	 */
	protected final void cascades() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST cascades_AST = null;
		
		switch ( LA(1)) {
		case EOF:
		case CharPeriod:
		case CharRBracket:
		case CharRParen:
		{
			cascades_AST = (AST)currentAST.root;
			break;
		}
		case CharSemi:
		{
			cascadedMessages();
			astFactory.addASTChild(currentAST, returnAST);
			cascades_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = cascades_AST;
	}
	
	/**
	 * Receiver or operand: literal, variable, self or super, block, or a parenthesised assignment
	 * or expression. nil, true and false go through literal while self and super get their own
	 * PSEUDO_RECEIVER node.
	 */
	protected final void primary() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST primary_AST = null;
		
		switch ( LA(1)) {
		case CharSharp:
		case LitChar:
		case LitDec:
		case LitDecExp:
		case LitFalse:
		case LitInt:
		case LitNil:
		case LitStr1:
		case LitStr2:
		case LitTrue:
		case LitIntRadixed:
		{
			literal();
			astFactory.addASTChild(currentAST, returnAST);
			primary_AST = (AST)currentAST.root;
			break;
		}
		case Identifier:
		{
			variableName();
			astFactory.addASTChild(currentAST, returnAST);
			primary_AST = (AST)currentAST.root;
			break;
		}
		case LitSelf:
		case LitSuper:
		{
			pseudoReceiver();
			astFactory.addASTChild(currentAST, returnAST);
			primary_AST = (AST)currentAST.root;
			break;
		}
		case CharLBracket:
		{
			block();
			astFactory.addASTChild(currentAST, returnAST);
			primary_AST = (AST)currentAST.root;
			break;
		}
		case CharLParen:
		{
			// Parentheses are matched but not kept; the inner subtree is added directly, so
			// grouping shows only as a nested EXPRESSION or ASSIGNMENT node.
			// assignmentOrExpression is used here, so an assignment inside parentheses is
			// accepted.
			match(CharLParen);
			assignmentOrExpression();
			astFactory.addASTChild(currentAST, returnAST);
			match(CharRParen);
			primary_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = primary_AST;
	}
	
	/**
	 * Builds BINARY_MESSAGE(BINARY_SELECTOR(...), BINARY_OPERAND(...)); the operand takes any
	 * unary messages that follow it, so unary sends bind tighter than the binary one.
	 */
	protected final void binaryMessage() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST binaryMessage_AST = null;
		
		binarySelector();
		astFactory.addASTChild(currentAST, returnAST);
		binaryOperand();
		astFactory.addASTChild(currentAST, returnAST);
		if ( inputState.guessing==0 ) {
			binaryMessage_AST = currentAST.root;
			binaryMessage_AST = astFactory.make(new ASTArray(2).add(astFactory.create(BINARY_MESSAGE,"BINARY_MESSAGE")).add(binaryMessage_AST));
			currentAST.root = binaryMessage_AST;
			currentAST.child = binaryMessage_AST!=null &&binaryMessage_AST.getFirstChild()!=null ?
				binaryMessage_AST.getFirstChild() : binaryMessage_AST;
			currentAST.advanceChildToEnd();
		}
		binaryMessage_AST = (AST)currentAST.root;
		returnAST = binaryMessage_AST;
	}
	
	/**
	 * One or more KEYWORD/argument groups collected flat under KEYWORD_MESSAGE. Because
	 * keywordOperand adds its binary messages as siblings, an argument with a binary send shows up
	 * as KEYWORD, BINARY_OPERAND, BINARY_MESSAGE in sequence, and each KEYWORD marks where the
	 * next argument begins.
	 */
	protected final void keywordMessage() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST keywordMessage_AST = null;
		
		{
		// _cnt56 counts keyword parts so that the first must be a Keyword while later ones are
		// optional.
		int _cnt56=0;
		_loop56:
		do {
			if ((LA(1)==Keyword)) {
				keyword();
				astFactory.addASTChild(currentAST, returnAST);
				keywordOperand();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				if ( _cnt56>=1 ) { break _loop56; } else {throw new NoViableAltException(LT(1), getFilename());}
			}
			
			_cnt56++;
		} while (true);
		}
		if ( inputState.guessing==0 ) {
			keywordMessage_AST = currentAST.root;
			keywordMessage_AST = astFactory.make(new ASTArray(2).add(astFactory.create(KEYWORD_MESSAGE,"KEYWORD_MESSAGE")).add(keywordMessage_AST));
			currentAST.root = keywordMessage_AST;
			currentAST.child = keywordMessage_AST!=null &&keywordMessage_AST.getFirstChild()!=null ?
				keywordMessage_AST.getFirstChild() : keywordMessage_AST;
			currentAST.advanceChildToEnd();
		}
		keywordMessage_AST = (AST)currentAST.root;
		returnAST = keywordMessage_AST;
	}
	
	/**
	 * One or more semicolon-prefixed messages under CASCADED_MESSAGES. The semicolons are dropped
	 * and each part is a single message parsed by message(), so the node holds exactly one child
	 * per cascade part.
	 */
	protected final void cascadedMessages() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST cascadedMessages_AST = null;
		
		{
		int _cnt31=0;
		_loop31:
		do {
			if ((LA(1)==CharSemi)) {
				match(CharSemi);
				message();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				if ( _cnt31>=1 ) { break _loop31; } else {throw new NoViableAltException(LT(1), getFilename());}
			}
			
			_cnt31++;
		} while (true);
		}
		if ( inputState.guessing==0 ) {
			cascadedMessages_AST = currentAST.root;
			cascadedMessages_AST = astFactory.make(new ASTArray(2).add(astFactory.create(CASCADED_MESSAGES,"CASCADED_MESSAGES")).add(cascadedMessages_AST));
			currentAST.root = cascadedMessages_AST;
			currentAST.child = cascadedMessages_AST!=null &&cascadedMessages_AST.getFirstChild()!=null ?
				cascadedMessages_AST.getFirstChild() : cascadedMessages_AST;
			currentAST.advanceChildToEnd();
		}
		cascadedMessages_AST = (AST)currentAST.root;
		returnAST = cascadedMessages_AST;
	}
	
	/**
	 * VARIABLE_NAME over the bare Identifier token, used for references, assignment targets,
	 * pattern arguments and temporaries alike.
	 */
	protected final void variableName() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST variableName_AST = null;
		
		identifier();
		astFactory.addASTChild(currentAST, returnAST);
		if ( inputState.guessing==0 ) {
			variableName_AST = currentAST.root;
			variableName_AST = astFactory.make(new ASTArray(2).add(astFactory.create(VARIABLE_NAME,"VARIABLE_NAME")).add(variableName_AST));
			currentAST.root = variableName_AST;
			currentAST.child = variableName_AST!=null &&variableName_AST.getFirstChild()!=null ?
				variableName_AST.getFirstChild() : variableName_AST;
			currentAST.advanceChildToEnd();
		}
		variableName_AST = (AST)currentAST.root;
		returnAST = variableName_AST;
	}
	
	/**
	 * PSEUDO_RECEIVER over either the LitSelf or the LitSuper token; the child token keeps its own
	 * type, so the two stay distinguishable.
	 */
	protected final void pseudoReceiver() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST pseudoReceiver_AST = null;
		
		switch ( LA(1)) {
		case LitSelf:
		{
			AST tmp24_AST = null;
			tmp24_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp24_AST);
			match(LitSelf);
			break;
		}
		case LitSuper:
		{
			AST tmp25_AST = null;
			tmp25_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp25_AST);
			match(LitSuper);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		if ( inputState.guessing==0 ) {
			pseudoReceiver_AST = currentAST.root;
			pseudoReceiver_AST = astFactory.make(new ASTArray(2).add(astFactory.create(PSEUDO_RECEIVER,"PSEUDO_RECEIVER")).add(pseudoReceiver_AST));
			currentAST.root = pseudoReceiver_AST;
			currentAST.child = pseudoReceiver_AST!=null &&pseudoReceiver_AST.getFirstChild()!=null ?
				pseudoReceiver_AST.getFirstChild() : pseudoReceiver_AST;
			currentAST.advanceChildToEnd();
		}
		pseudoReceiver_AST = (AST)currentAST.root;
		returnAST = pseudoReceiver_AST;
	}
	
	/**
	 * The brackets are matched but not kept; the result is BLOCK over optional BLOCK_ARGS followed
	 * by the statement siblings. An empty body is accepted because statements() returns nothing
	 * when it sees CharRBracket.
	 */
	protected final void block() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST block_AST = null;
		
		match(CharLBracket);
		switch ( LA(1)) {
		case CharCaret:
		case CharLBracket:
		case CharLParen:
		case CharRBracket:
		case CharSharp:
		case LitChar:
		case LitDec:
		case LitDecExp:
		case LitFalse:
		case LitInt:
		case LitNil:
		case LitSelf:
		case LitStr1:
		case LitStr2:
		case LitSuper:
		case LitTrue:
		case Identifier:
		case LitIntRadixed:
		{
			break;
		}
		case CharColon:
		{
			// A colon right after the opening bracket means block arguments; every other listed
			// token goes straight to the statements.
			blockArgs();
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		statements();
		astFactory.addASTChild(currentAST, returnAST);
		// The closing bracket is required here, since statements() only stops at it.
		match(CharRBracket);
		if ( inputState.guessing==0 ) {
			block_AST = currentAST.root;
			block_AST = astFactory.make(new ASTArray(2).add(astFactory.create(BLOCK,"BLOCK")).add(block_AST));
			currentAST.root = block_AST;
			currentAST.child = block_AST!=null &&block_AST.getFirstChild()!=null ?
				block_AST.getFirstChild() : block_AST;
			currentAST.advanceChildToEnd();
		}
		block_AST = (AST)currentAST.root;
		returnAST = block_AST;
	}
	
	/**
	 * Dispatches on the literal kind and passes the chosen subtree up unchanged, adding no
	 * LITERAL-style wrapper.
	 */
	protected final void literal() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST literal_AST = null;
		
		switch ( LA(1)) {
		case LitStr1:
		case LitStr2:
		{
			litStr();
			astFactory.addASTChild(currentAST, returnAST);
			literal_AST = (AST)currentAST.root;
			break;
		}
		case LitDec:
		case LitDecExp:
		case LitInt:
		case LitIntRadixed:
		{
			numberConstant();
			astFactory.addASTChild(currentAST, returnAST);
			literal_AST = (AST)currentAST.root;
			break;
		}
		case LitChar:
		{
			litChar();
			astFactory.addASTChild(currentAST, returnAST);
			literal_AST = (AST)currentAST.root;
			break;
		}
		case LitNil:
		case LitFalse:
		case LitTrue:
		{
			reservedSymbol();
			astFactory.addASTChild(currentAST, returnAST);
			literal_AST = (AST)currentAST.root;
			break;
		}
		case CharSharp:
		{
			sharpConstant();
			astFactory.addASTChild(currentAST, returnAST);
			literal_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = literal_AST;
	}
	
	/**
	 * A primary plus any unary messages sent to it, wrapped as BINARY_OPERAND; the unary loop
	 * stops at the first token that is not an Identifier. Identifier Identifier gives
	 * BINARY_OPERAND(VARIABLE_NAME(Identifier), UNARY_MESSAGE(UNARY_SELECTOR(Identifier))).
	 */
	protected final void binaryOperand() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST binaryOperand_AST = null;
		
		primary();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop40:
		do {
			if ((LA(1)==Identifier)) {
				unaryMessage();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop40;
			}
			
		} while (true);
		}
		if ( inputState.guessing==0 ) {
			binaryOperand_AST = currentAST.root;
			binaryOperand_AST = astFactory.make(new ASTArray(2).add(astFactory.create(BINARY_OPERAND,"BINARY_OPERAND")).add(binaryOperand_AST));
			currentAST.root = binaryOperand_AST;
			currentAST.child = binaryOperand_AST!=null &&binaryOperand_AST.getFirstChild()!=null ?
				binaryOperand_AST.getFirstChild() : binaryOperand_AST;
			currentAST.advanceChildToEnd();
		}
		binaryOperand_AST = (AST)currentAST.root;
		returnAST = binaryOperand_AST;
	}
	
	/**
	 * KEYWORD over one Keyword token; used only in keyword messages, unlike keyword patterns which
	 * keep the token bare.
	 */
	protected final void keyword() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST keyword_AST = null;
		
		AST tmp22_AST = null;
		tmp22_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp22_AST);
		match(Keyword);
		if ( inputState.guessing==0 ) {
			keyword_AST = currentAST.root;
			keyword_AST = astFactory.make(new ASTArray(2).add(astFactory.create(KEYWORD,"KEYWORD")).add(keyword_AST));
			currentAST.root = keyword_AST;
			currentAST.child = keyword_AST!=null &&keyword_AST.getFirstChild()!=null ?
				keyword_AST.getFirstChild() : keyword_AST;
			currentAST.advanceChildToEnd();
		}
		keyword_AST = (AST)currentAST.root;
		returnAST = keyword_AST;
	}
	
	/**
	 * Adds no wrapper: it returns BINARY_OPERAND followed by any BINARY_MESSAGE siblings, which
	 * keywordMessage then places in line with its KEYWORD nodes.
	 */
	protected final void keywordOperand() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST keywordOperand_AST = null;
		
		binaryOperand();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop58:
		do {
			// Binary messages on a keyword argument continue while the next token is in
			// _tokenSet_2; a Keyword ends the argument and starts the next part.
			if ((_tokenSet_2.member(LA(1)))) {
				binaryMessage();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop58;
			}
			
		} while (true);
		}
		keywordOperand_AST = (AST)currentAST.root;
		returnAST = keywordOperand_AST;
	}
	
	/**
	 * One message of any kind for a single cascade part. Unlike messages(), it does not chain
	 * several, so each part after a semicolon is exactly one unary, binary or keyword send.
	 */
	protected final void message() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST message_AST = null;
		
		switch ( LA(1)) {
		case CharBar:
		case CharComma:
		case CharMinus:
		case Op:
		case OpSeq:
		{
			binaryMessage();
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		case Keyword:
		{
			keywordMessage();
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		case Identifier:
		{
			unaryMessage();
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		message_AST = (AST)currentAST.root;
		returnAST = message_AST;
	}
	
	/**
	 * One or more colon/name pairs closed by a bar; colons and bar are dropped and each name
	 * becomes TEMP_NAME under BLOCK_ARGS.
	 */
	protected final void blockArgs() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST blockArgs_AST = null;
		
		{
		// _cnt25 counts arguments; block() enters this rule only on CharColon, so the first pass
		// always matches.
		int _cnt25=0;
		_loop25:
		do {
			if ((LA(1)==CharColon)) {
				match(CharColon);
				tempName();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				if ( _cnt25>=1 ) { break _loop25; } else {throw new NoViableAltException(LT(1), getFilename());}
			}
			
			_cnt25++;
		} while (true);
		}
		// The bar ending the argument list is required even when the statements follow directly.
		match(CharBar);
		if ( inputState.guessing==0 ) {
			blockArgs_AST = currentAST.root;
			blockArgs_AST = astFactory.make(new ASTArray(2).add(astFactory.create(BLOCK_ARGS,"BLOCK_ARGS")).add(blockArgs_AST));
			currentAST.root = blockArgs_AST;
			currentAST.child = blockArgs_AST!=null &&blockArgs_AST.getFirstChild()!=null ?
				blockArgs_AST.getFirstChild() : blockArgs_AST;
			currentAST.advanceChildToEnd();
		}
		blockArgs_AST = (AST)currentAST.root;
		returnAST = blockArgs_AST;
	}
	
	/**
	 * Accepts five token kinds as a binary selector and wraps the matched token in
	 * BINARY_SELECTOR. CharBar, CharComma and CharMinus are token types of their own, so they are
	 * listed beside Op and OpSeq for bar, comma and minus to act as operators.
	 */
	protected final void binarySelector() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST binarySelector_AST = null;
		
		switch ( LA(1)) {
		case CharBar:
		{
			AST tmp6_AST = null;
			tmp6_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp6_AST);
			match(CharBar);
			break;
		}
		case CharComma:
		{
			AST tmp7_AST = null;
			tmp7_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp7_AST);
			match(CharComma);
			break;
		}
		case CharMinus:
		{
			AST tmp8_AST = null;
			tmp8_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp8_AST);
			match(CharMinus);
			break;
		}
		case Op:
		{
			AST tmp9_AST = null;
			tmp9_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp9_AST);
			match(Op);
			break;
		}
		case OpSeq:
		{
			AST tmp10_AST = null;
			tmp10_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp10_AST);
			match(OpSeq);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		if ( inputState.guessing==0 ) {
			binarySelector_AST = currentAST.root;
			binarySelector_AST = astFactory.make(new ASTArray(2).add(astFactory.create(BINARY_SELECTOR,"BINARY_SELECTOR")).add(binarySelector_AST));
			currentAST.root = binarySelector_AST;
			currentAST.child = binarySelector_AST!=null &&binarySelector_AST.getFirstChild()!=null ?
				binarySelector_AST.getFirstChild() : binarySelector_AST;
			currentAST.advanceChildToEnd();
		}
		binarySelector_AST = (AST)currentAST.root;
		returnAST = binarySelector_AST;
	}
	
	/**
	 * UNARY_MESSAGE(UNARY_SELECTOR(Identifier)): the same inner node as a unary pattern, under a
	 * different wrapper.
	 */
	protected final void unaryMessage() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST unaryMessage_AST = null;
		
		unarySelector();
		astFactory.addASTChild(currentAST, returnAST);
		if ( inputState.guessing==0 ) {
			unaryMessage_AST = currentAST.root;
			unaryMessage_AST = astFactory.make(new ASTArray(2).add(astFactory.create(UNARY_MESSAGE,"UNARY_MESSAGE")).add(unaryMessage_AST));
			currentAST.root = unaryMessage_AST;
			currentAST.child = unaryMessage_AST!=null &&unaryMessage_AST.getFirstChild()!=null ?
				unaryMessage_AST.getFirstChild() : unaryMessage_AST;
			currentAST.advanceChildToEnd();
		}
		unaryMessage_AST = (AST)currentAST.root;
		returnAST = unaryMessage_AST;
	}
	
	/**
	 * Wraps a KeywordSeq token as KEYWORD_SELECTOR; only symbol() calls it, so it appears only
	 * inside sharp constants and literal arrays.
	 */
	protected final void keywordSelector() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST keywordSelector_AST = null;
		
		AST tmp23_AST = null;
		tmp23_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp23_AST);
		match(KeywordSeq);
		if ( inputState.guessing==0 ) {
			keywordSelector_AST = currentAST.root;
			keywordSelector_AST = astFactory.make(new ASTArray(2).add(astFactory.create(KEYWORD_SELECTOR,"KEYWORD_SELECTOR")).add(keywordSelector_AST));
			currentAST.root = keywordSelector_AST;
			currentAST.child = keywordSelector_AST!=null &&keywordSelector_AST.getFirstChild()!=null ?
				keywordSelector_AST.getFirstChild() : keywordSelector_AST;
			currentAST.advanceChildToEnd();
		}
		keywordSelector_AST = (AST)currentAST.root;
		returnAST = keywordSelector_AST;
	}
	
	/**
	 * Tags the number token by kind, LIT_DEC for LitDec and LIT_INT for LitInt; each case does its
	 * own wrapping with its own imaginary type.
	 */
	protected final void literalIntOrDec() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST literalIntOrDec_AST = null;
		
		switch ( LA(1)) {
		case LitDec:
		{
			AST tmp36_AST = null;
			tmp36_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp36_AST);
			match(LitDec);
			if ( inputState.guessing==0 ) {
				literalIntOrDec_AST = currentAST.root;
				literalIntOrDec_AST = astFactory.make(new ASTArray(2).add(astFactory.create(LIT_DEC,"LIT_DEC")).add(literalIntOrDec_AST));
				currentAST.root = literalIntOrDec_AST;
				currentAST.child = literalIntOrDec_AST!=null &&literalIntOrDec_AST.getFirstChild()!=null ?
					literalIntOrDec_AST.getFirstChild() : literalIntOrDec_AST;
				currentAST.advanceChildToEnd();
			}
			literalIntOrDec_AST = (AST)currentAST.root;
			break;
		}
		case LitInt:
		{
			AST tmp35_AST = null;
			tmp35_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp35_AST);
			match(LitInt);
			if ( inputState.guessing==0 ) {
				literalIntOrDec_AST = currentAST.root;
				literalIntOrDec_AST = astFactory.make(new ASTArray(2).add(astFactory.create(LIT_INT,"LIT_INT")).add(literalIntOrDec_AST));
				currentAST.root = literalIntOrDec_AST;
				currentAST.child = literalIntOrDec_AST!=null &&literalIntOrDec_AST.getFirstChild()!=null ?
					literalIntOrDec_AST.getFirstChild() : literalIntOrDec_AST;
				currentAST.advanceChildToEnd();
			}
			literalIntOrDec_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = literalIntOrDec_AST;
	}
	
	/**
	 * After the sharp, a selector-like token makes a symbol and an opening parenthesis makes a
	 * literal array. The sharp is dropped, so the result is SHARP_CONSTANT over exactly one child.
	 */
	protected final void sharpConstant() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST sharpConstant_AST = null;
		
		match(CharSharp);
		switch ( LA(1)) {
		case CharBar:
		case CharComma:
		case CharMinus:
		case Identifier:
		case KeywordSeq:
		case Op:
		case OpSeq:
		{
			symbol();
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		case CharLParen:
		{
			litArray();
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		if ( inputState.guessing==0 ) {
			sharpConstant_AST = currentAST.root;
			sharpConstant_AST = astFactory.make(new ASTArray(2).add(astFactory.create(SHARP_CONSTANT,"SHARP_CONSTANT")).add(sharpConstant_AST));
			currentAST.root = sharpConstant_AST;
			currentAST.child = sharpConstant_AST!=null &&sharpConstant_AST.getFirstChild()!=null ?
				sharpConstant_AST.getFirstChild() : sharpConstant_AST;
			currentAST.advanceChildToEnd();
		}
		sharpConstant_AST = (AST)currentAST.root;
		returnAST = sharpConstant_AST;
	}
	
	/**
	 * Returns the bare Identifier token with no wrapper; callers add their own, VARIABLE_NAME or
	 * TEMP_NAME.
	 */
	protected final void identifier() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST identifier_AST = null;
		
		AST tmp39_AST = null;
		tmp39_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp39_AST);
		match(Identifier);
		identifier_AST = (AST)currentAST.root;
		returnAST = identifier_AST;
	}
	
	/**
	 * Bar, one or more names, bar: TEMPORARIES over VARIABLE_NAME children. Two bars with nothing
	 * between fail on the second bar, since at least one name is required.
	 */
	protected final void temporaries() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST temporaries_AST = null;
		
		match(CharBar);
		{
		int _cnt14=0;
		_loop14:
		do {
			if ((LA(1)==Identifier)) {
				variableName();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				if ( _cnt14>=1 ) { break _loop14; } else {throw new NoViableAltException(LT(1), getFilename());}
			}
			
			_cnt14++;
		} while (true);
		}
		match(CharBar);
		if ( inputState.guessing==0 ) {
			temporaries_AST = currentAST.root;
			temporaries_AST = astFactory.make(new ASTArray(2).add(astFactory.create(TEMPORARIES,"TEMPORARIES")).add(temporaries_AST));
			currentAST.root = temporaries_AST;
			currentAST.child = temporaries_AST!=null &&temporaries_AST.getFirstChild()!=null ?
				temporaries_AST.getFirstChild() : temporaries_AST;
			currentAST.advanceChildToEnd();
		}
		temporaries_AST = (AST)currentAST.root;
		returnAST = temporaries_AST;
	}
	
	/**
	 * UNARY_SELECTOR over one Identifier token, shared by unary patterns, unary messages and
	 * symbols.
	 */
	protected final void unarySelector() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST unarySelector_AST = null;
		
		AST tmp5_AST = null;
		tmp5_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp5_AST);
		match(Identifier);
		if ( inputState.guessing==0 ) {
			unarySelector_AST = currentAST.root;
			unarySelector_AST = astFactory.make(new ASTArray(2).add(astFactory.create(UNARY_SELECTOR,"UNARY_SELECTOR")).add(unarySelector_AST));
			currentAST.root = unarySelector_AST;
			currentAST.child = unarySelector_AST!=null &&unarySelector_AST.getFirstChild()!=null ?
				unarySelector_AST.getFirstChild() : unarySelector_AST;
			currentAST.advanceChildToEnd();
		}
		unarySelector_AST = (AST)currentAST.root;
		returnAST = unarySelector_AST;
	}
	
	/**
	 * TEMP_NAME over the bare Identifier; used only for block arguments, while method temporaries
	 * use VARIABLE_NAME.
	 */
	protected final void tempName() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST tempName_AST = null;
		
		identifier();
		astFactory.addASTChild(currentAST, returnAST);
		if ( inputState.guessing==0 ) {
			tempName_AST = currentAST.root;
			tempName_AST = astFactory.make(new ASTArray(2).add(astFactory.create(TEMP_NAME,"TEMP_NAME")).add(tempName_AST));
			currentAST.root = tempName_AST;
			currentAST.child = tempName_AST!=null &&tempName_AST.getFirstChild()!=null ?
				tempName_AST.getFirstChild() : tempName_AST;
			currentAST.advanceChildToEnd();
		}
		tempName_AST = (AST)currentAST.root;
		returnAST = tempName_AST;
	}
	
	/**
	 * Adds no wrapper: the selector node chosen by the first token is passed through, so a symbol
	 * appears as BINARY_SELECTOR, UNARY_SELECTOR or KEYWORD_SELECTOR directly under its
	 * SHARP_CONSTANT or LIT_ARRAY.
	 */
	protected final void symbol() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST symbol_AST = null;
		
		switch ( LA(1)) {
		case CharBar:
		case CharComma:
		case CharMinus:
		case Op:
		case OpSeq:
		{
			binarySelector();
			astFactory.addASTChild(currentAST, returnAST);
			symbol_AST = (AST)currentAST.root;
			break;
		}
		case Identifier:
		{
			unarySelector();
			astFactory.addASTChild(currentAST, returnAST);
			symbol_AST = (AST)currentAST.root;
			break;
		}
		case KeywordSeq:
		{
			keywordSelector();
			astFactory.addASTChild(currentAST, returnAST);
			symbol_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = symbol_AST;
	}
	
	/**
	 * Bare LitDecExp token with no wrapper of its own; numberConstant adds NUMBER_CONSTANT, so
	 * this token sits one level shallower than an integer token, which also has LIT_INT around it.
	 */
	protected final void scaledDecimal() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST scaledDecimal_AST = null;
		
		AST tmp37_AST = null;
		tmp37_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp37_AST);
		match(LitDecExp);
		scaledDecimal_AST = (AST)currentAST.root;
		returnAST = scaledDecimal_AST;
	}
	
	/**
	 * Bare LitIntRadixed token with no wrapper of its own; numberConstant adds NUMBER_CONSTANT
	 * directly above it.
	 */
	protected final void radixedInteger() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST radixedInteger_AST = null;
		
		AST tmp38_AST = null;
		tmp38_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp38_AST);
		match(LitIntRadixed);
		radixedInteger_AST = (AST)currentAST.root;
		returnAST = radixedInteger_AST;
	}
	
	/**
	 * RESERVED_SYMBOL over the LitNil, LitTrue or LitFalse token; the child keeps its own token
	 * type.
	 */
	protected final void reservedSymbol() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST reservedSymbol_AST = null;
		
		switch ( LA(1)) {
		case LitFalse:
		{
			AST tmp31_AST = null;
			tmp31_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp31_AST);
			match(LitFalse);
			break;
		}
		case LitNil:
		{
			AST tmp29_AST = null;
			tmp29_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp29_AST);
			match(LitNil);
			break;
		}
		case LitTrue:
		{
			AST tmp30_AST = null;
			tmp30_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp30_AST);
			match(LitTrue);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		if ( inputState.guessing==0 ) {
			reservedSymbol_AST = currentAST.root;
			reservedSymbol_AST = astFactory.make(new ASTArray(2).add(astFactory.create(RESERVED_SYMBOL,"RESERVED_SYMBOL")).add(reservedSymbol_AST));
			currentAST.root = reservedSymbol_AST;
			currentAST.child = reservedSymbol_AST!=null &&reservedSymbol_AST.getFirstChild()!=null ?
				reservedSymbol_AST.getFirstChild() : reservedSymbol_AST;
			currentAST.advanceChildToEnd();
		}
		reservedSymbol_AST = (AST)currentAST.root;
		returnAST = reservedSymbol_AST;
	}
	
	/**
	 * Every numeric literal ends up under NUMBER_CONSTANT: LitInt traces to
	 * NUMBER_CONSTANT(LIT_INT(LitInt)), while LitDecExp gives NUMBER_CONSTANT(LitDecExp) with no
	 * middle node.
	 */
	protected final void numberConstant() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST numberConstant_AST = null;
		
		switch ( LA(1)) {
		case LitDec:
		case LitInt:
		{
			literalIntOrDec();
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		case LitDecExp:
		{
			scaledDecimal();
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		case LitIntRadixed:
		{
			radixedInteger();
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		if ( inputState.guessing==0 ) {
			numberConstant_AST = currentAST.root;
			numberConstant_AST = astFactory.make(new ASTArray(2).add(astFactory.create(NUMBER_CONSTANT,"NUMBER_CONSTANT")).add(numberConstant_AST));
			currentAST.root = numberConstant_AST;
			currentAST.child = numberConstant_AST!=null &&numberConstant_AST.getFirstChild()!=null ?
				numberConstant_AST.getFirstChild() : numberConstant_AST;
			currentAST.advanceChildToEnd();
		}
		numberConstant_AST = (AST)currentAST.root;
		returnAST = numberConstant_AST;
	}
	
	/**
	 * Zero or more elements between parentheses, wrapped in LIT_ARRAY with the parentheses
	 * dropped; an empty pair yields LIT_ARRAY with no children. Nested arrays need no sharp,
	 * because litArrayElement accepts an opening parenthesis directly.
	 */
	protected final void litArray() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST litArray_AST = null;
		
		match(CharLParen);
		{
		_loop63:
		do {
			// Continues while the next token is in _tokenSet_3; any other token must be the
			// closing parenthesis.
			if ((_tokenSet_3.member(LA(1)))) {
				litArrayElement();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop63;
			}
			
		} while (true);
		}
		match(CharRParen);
		if ( inputState.guessing==0 ) {
			litArray_AST = currentAST.root;
			litArray_AST = astFactory.make(new ASTArray(2).add(astFactory.create(LIT_ARRAY,"LIT_ARRAY")).add(litArray_AST));
			currentAST.root = litArray_AST;
			currentAST.child = litArray_AST!=null &&litArray_AST.getFirstChild()!=null ?
				litArray_AST.getFirstChild() : litArray_AST;
			currentAST.advanceChildToEnd();
		}
		litArray_AST = (AST)currentAST.root;
		returnAST = litArray_AST;
	}
	
	/**
	 * Literal array contents: strings, numbers, characters, nested arrays, bare selectors as
	 * symbols, and nil, true or false. An Identifier here becomes a UNARY_SELECTOR symbol rather
	 * than a variable, and blocks, self and super have no case.
	 */
	protected final void litArrayElement() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST litArrayElement_AST = null;
		
		switch ( LA(1)) {
		case LitStr1:
		case LitStr2:
		{
			litStr();
			astFactory.addASTChild(currentAST, returnAST);
			litArrayElement_AST = (AST)currentAST.root;
			break;
		}
		case LitDec:
		case LitDecExp:
		case LitInt:
		case LitIntRadixed:
		{
			numberConstant();
			astFactory.addASTChild(currentAST, returnAST);
			litArrayElement_AST = (AST)currentAST.root;
			break;
		}
		case LitChar:
		{
			litChar();
			astFactory.addASTChild(currentAST, returnAST);
			litArrayElement_AST = (AST)currentAST.root;
			break;
		}
		case CharLParen:
		{
			litArray();
			astFactory.addASTChild(currentAST, returnAST);
			litArrayElement_AST = (AST)currentAST.root;
			break;
		}
		case CharBar:
		case CharComma:
		case CharMinus:
		case Identifier:
		case KeywordSeq:
		case Op:
		case OpSeq:
		{
			symbol();
			astFactory.addASTChild(currentAST, returnAST);
			litArrayElement_AST = (AST)currentAST.root;
			break;
		}
		case LitNil:
		case LitFalse:
		case LitTrue:
		{
			reservedSymbol();
			astFactory.addASTChild(currentAST, returnAST);
			litArrayElement_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = litArrayElement_AST;
	}
	
	/**
	 * LIT_CHAR over one LitChar token.
	 */
	protected final void litChar() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST litChar_AST = null;
		
		AST tmp26_AST = null;
		tmp26_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp26_AST);
		match(LitChar);
		if ( inputState.guessing==0 ) {
			litChar_AST = currentAST.root;
			litChar_AST = astFactory.make(new ASTArray(2).add(astFactory.create(LIT_CHAR,"LIT_CHAR")).add(litChar_AST));
			currentAST.root = litChar_AST;
			currentAST.child = litChar_AST!=null &&litChar_AST.getFirstChild()!=null ?
				litChar_AST.getFirstChild() : litChar_AST;
			currentAST.advanceChildToEnd();
		}
		litChar_AST = (AST)currentAST.root;
		returnAST = litChar_AST;
	}
	
	/**
	 * Both string token kinds get the same LIT_STR wrapper; the child token keeps its own type,
	 * LitStr1 or LitStr2.
	 */
	protected final void litStr() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST litStr_AST = null;
		
		switch ( LA(1)) {
		case LitStr1:
		{
			AST tmp27_AST = null;
			tmp27_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp27_AST);
			match(LitStr1);
			break;
		}
		case LitStr2:
		{
			AST tmp28_AST = null;
			tmp28_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp28_AST);
			match(LitStr2);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		if ( inputState.guessing==0 ) {
			litStr_AST = currentAST.root;
			litStr_AST = astFactory.make(new ASTArray(2).add(astFactory.create(LIT_STR,"LIT_STR")).add(litStr_AST));
			currentAST.root = litStr_AST;
			currentAST.child = litStr_AST!=null &&litStr_AST.getFirstChild()!=null ?
				litStr_AST.getFirstChild() : litStr_AST;
			currentAST.advanceChildToEnd();
		}
		litStr_AST = (AST)currentAST.root;
		returnAST = litStr_AST;
	}
	
	
	/**
	 * Printable names indexed by token type number, used for token names in error messages; the
	 * order must match the numeric token type constants, or messages will name the wrong tokens.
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
	 * Each set is a BitSet over token types, one bit per type number packed into 64-bit words; the
	 * words must change together with any renumbering of token types.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = { 359707702999384064L, 8589934592L, 0L, 0L};
		return data;
	}
	/**
	 * _tokenSet_0 tests LA(1) for the plain-expression branch of assignmentOrExpression.
	 */
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	private static final long[] mk_tokenSet_1() {
		long[] data = { 9006619095059144194L, 8589934592L, 0L, 0L};
		return data;
	}
	/**
	 * _tokenSet_1 tests LA(2) for the same branch, so both lookahead tokens must fit.
	 */
	public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());
	private static final long[] mk_tokenSet_2() {
		long[] data = { 6917529027775304192L, 0L};
		return data;
	}
	/**
	 * _tokenSet_2 is the loop condition for binary messages in messages and keywordOperand.
	 */
	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());
	private static final long[] mk_tokenSet_3() {
		long[] data = { 8409891762176266752L, 8589934592L, 0L, 0L};
		return data;
	}
	/**
	 * _tokenSet_3 is the loop condition for elements inside litArray.
	 */
	public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());
	
	}
