package brirotro;

import antlr.collections.AST;
import antlr.ASTFactory;
import antlr.ASTPair;
import antlr.collections.impl.BitSet;
import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.LLkParser;
import antlr.ParserSharedInputState;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;

/**
 * BasicTokenTypes supplies the token-type constants used unqualified in every LA() test and
 * match() call; lookahead, mark/rewind, the guessing counter, returnAST and astFactory all come
 * from LLkParser.
 */
public class BasicParser extends LLkParser       implements BasicTokenTypes
 {

/**
 * Position i holds the display name of token type i, so the order must follow the numbering in
 * BasicTokenTypes; each constructor installs this array as tokenNames, which the parser uses when
 * it names tokens in messages.
 */
public static final String[] _tokenNames = {
	"<0>", "EOF", "<2>", "NULL_TREE_LOOKAHEAD", "NextToken", "CharAlpha",
	"CharAnd", "CharAssign", "CharAt", "CharBang", "CharBar", "CharCaret", "CharColon", "CharComma", "CharCr",
	"CharDQt", "CharDigit", "CharDiv", "CharDollar", "CharDot", "CharFf", "CharLB", "CharLf", "CharLower",
	"CharLp", "CharMinus", "CharMod", "CharMult", "CharNonAlpha", "CharNot", "CharPercent", "CharPlus",
	"CharRB", "CharRp", "CharSemi", "CharSharp", "CharSp", "CharSQt", "CharTab", "CharUnderscore", "OpAnd",
	"OpConcat", "OpDiv", "OpEq", "OpEqv", "OpGe", "OpGt", "OpImp", "OpIntDiv", "OpIs", "OpLe", "OpLt",
	"OpMinus", "OpMod", "OpMult", "OpNot", "OpNeq", "OpOr", "OpPlus", "OpPow", "OpXor", "KwdByRef", "KwdByVal",
	"KwdCall", "KwdCase", "KwdClass", "KwdConst", "KwdDefault", "KwdDim", "KwdDo", "KwdEach", "KwdElse",
	"KwdElseIf", "KwdEmpty", "KwdEnd", "KwdErase", "KwdError", "KwdExit", "KwdFalse", "KwdFor", "KwdFunction",
	"KwdGet", "KwdGoto", "KwdIf", "KwdIn", "KwdInclude", "KwdLet", "KwdLoop", "KwdNew", "KwdNext", "KwdNothing",
	"KwdNull", "KwdOn", "KwdPrivate", "KwdProperty", "KwdPublic", "KwdRandomize", "KwdRedim", "KwdResume",
	"KwdSelect", "KwdSet", "KwdStep", "KwdSub", "KwdThen", "KwdTo", "KwdTrue", "KwdUntil", "KwdWend",
	"KwdWhile", "KwdWith", "LitDate", "LitDec", "LitInt", "LitStr", "Comment", "Continue", "Eol", "Identifier",
	"Ws"
};

/**
 * Holds the Identifier node of the Class being read and is null outside a class body; pp() accepts
 * Public Default only while it is non-null.
 */
Object currentClass = null;
/**
 * True while the statements of a With body are parsed; withExpression() reads it when it meets a
 * leading '.'.
 */
boolean inWith = false;
/**
 * Gates the subscript alternative inside parentheses in postFixExpression(); while it is false, a
 * parenthesised suffix can only be read as an argument list or an empty pair.
 */
boolean isArray = false;
/**
 * Checked by do_statement(): the trailing While or Until condition after Loop is parsed only while
 * this is false.
 */
boolean whileFound = false;

/**
 * Constructor with an explicit lookahead depth over a token buffer; the steps must run in this
 * order, because the AST factory is built from the map that buildTokenTypeASTClassMap() prepares.
 */
protected BasicParser(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  tokenNames = _tokenNames;
  buildTokenTypeASTClassMap();
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

/**
 * Uses k = 2, which matches the rules below, none of whose decisions look past LA(2).
 */
public BasicParser(TokenBuffer tokenBuf) {
  this(tokenBuf,2);
}

/**
 * Same setup as the buffer constructor, but tokens come straight from a TokenStream, which
 * LLkParser buffers for lookahead.
 */
protected BasicParser(TokenStream lexer, int k) {
  super(lexer,k);
  tokenNames = _tokenNames;
  buildTokenTypeASTClassMap();
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

/**
 * Token-stream form with k = 2.
 */
public BasicParser(TokenStream lexer) {
  this(lexer,2);
}

/**
 * Shares an existing ParserSharedInputState, so this parser continues from the same token position
 * as any other parser holding that state; k is fixed at 2.
 */
public BasicParser(ParserSharedInputState state) {
  super(state,2);
  tokenNames = _tokenNames;
  buildTokenTypeASTClassMap();
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

	/**
	 * Parses the statements that open with a keyword and span a structure. Most keywords delegate
	 * to their own rule and pass its subtree through unchanged. Private and Public are consumed
	 * here and add no node, so 'Private Sub f' yields the same tree as 'Sub f'.
	 */
	protected final void block_statement() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST block_statement_AST = null;
		AST  dsub_AST = null;
		AST  dfunc_AST = null;
		AST  psub_AST = null;
		AST  pfunc_AST = null;
		
		// Dispatch is on LA(1) alone; these cases must stay in step with the block_statement group
		// in statement(), which sends exactly these keywords here.
		switch ( LA(1)) {
		case KwdDo:
		{
			do_statement();
			astFactory.addASTChild(currentAST, returnAST);
			block_statement_AST = (AST)currentAST.root;
			break;
		}
		case KwdIf:
		{
			if_then_else_statement();
			astFactory.addASTChild(currentAST, returnAST);
			block_statement_AST = (AST)currentAST.root;
			break;
		}
		case KwdWhile:
		{
			while_wend_statement();
			astFactory.addASTChild(currentAST, returnAST);
			block_statement_AST = (AST)currentAST.root;
			break;
		}
		case KwdFor:
		{
			for_statement();
			astFactory.addASTChild(currentAST, returnAST);
			block_statement_AST = (AST)currentAST.root;
			break;
		}
		case KwdSelect:
		{
			select_case_statement();
			astFactory.addASTChild(currentAST, returnAST);
			block_statement_AST = (AST)currentAST.root;
			break;
		}
		case KwdFunction:
		{
			function_statement();
			astFactory.addASTChild(currentAST, returnAST);
			block_statement_AST = (AST)currentAST.root;
			break;
		}
		case KwdSub:
		{
			sub_statement();
			astFactory.addASTChild(currentAST, returnAST);
			block_statement_AST = (AST)currentAST.root;
			break;
		}
		case KwdConst:
		{
			const_statement();
			astFactory.addASTChild(currentAST, returnAST);
			block_statement_AST = (AST)currentAST.root;
			break;
		}
		case KwdPrivate:
		{
			// The modifier is matched without creating a node; only Const, Sub or Function may
			// follow, and any other token throws NoViableAltException.
			match(KwdPrivate);
			{
			switch ( LA(1)) {
			case KwdConst:
			{
				const_statement();
				astFactory.addASTChild(currentAST, returnAST);
				break;
			}
			case KwdSub:
			{
				sub_statement();
				psub_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				break;
			}
			case KwdFunction:
			{
				function_statement();
				pfunc_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			block_statement_AST = (AST)currentAST.root;
			break;
		}
		case KwdPublic:
		{
			// Public accepts the same three followers as Private, plus Default, which must in turn
			// be followed by Sub or Function.
			match(KwdPublic);
			{
			switch ( LA(1)) {
			case KwdDefault:
			{
				// Default is matched without a node too, so 'Public Default Function f' returns
				// the same tree shape as 'Function f'.
				match(KwdDefault);
				{
				switch ( LA(1)) {
				case KwdSub:
				{
					sub_statement();
					dsub_AST = (AST)returnAST;
					astFactory.addASTChild(currentAST, returnAST);
					break;
				}
				case KwdFunction:
				{
					function_statement();
					dfunc_AST = (AST)returnAST;
					astFactory.addASTChild(currentAST, returnAST);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				break;
			}
			case KwdConst:
			{
				const_statement();
				astFactory.addASTChild(currentAST, returnAST);
				break;
			}
			case KwdFunction:
			{
				function_statement();
				astFactory.addASTChild(currentAST, returnAST);
				break;
			}
			case KwdSub:
			{
				sub_statement();
				astFactory.addASTChild(currentAST, returnAST);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			block_statement_AST = (AST)currentAST.root;
			break;
		}
		case KwdClass:
		{
			class_statement();
			astFactory.addASTChild(currentAST, returnAST);
			block_statement_AST = (AST)currentAST.root;
			break;
		}
		case KwdOn:
		{
			onError();
			astFactory.addASTChild(currentAST, returnAST);
			block_statement_AST = (AST)currentAST.root;
			break;
		}
		// Exit becomes the root and the keyword naming what is left becomes its only child: 'Exit
		// For' gives (Exit For). The terminator read afterwards adds nothing.
		case KwdExit:
		{
			{
			AST tmp14_AST = null;
			tmp14_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp14_AST);
			match(KwdExit);
			}
			{
			// Only Do, For, Function, Sub and Property may follow Exit; any other token after Exit
			// throws here.
			switch ( LA(1)) {
			case KwdDo:
			{
				{
				AST tmp15_AST = null;
				tmp15_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp15_AST);
				match(KwdDo);
				}
				break;
			}
			case KwdFor:
			{
				{
				AST tmp16_AST = null;
				tmp16_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp16_AST);
				match(KwdFor);
				}
				break;
			}
			case KwdFunction:
			{
				{
				AST tmp17_AST = null;
				tmp17_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp17_AST);
				match(KwdFunction);
				}
				break;
			}
			case KwdSub:
			{
				{
				AST tmp18_AST = null;
				tmp18_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp18_AST);
				match(KwdSub);
				}
				break;
			}
			case KwdProperty:
			{
				{
				AST tmp19_AST = null;
				tmp19_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp19_AST);
				match(KwdProperty);
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			statement_term();
			astFactory.addASTChild(currentAST, returnAST);
			block_statement_AST = (AST)currentAST.root;
			break;
		}
		case KwdWith:
		{
			with_statement();
			astFactory.addASTChild(currentAST, returnAST);
			block_statement_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		// Every case either sets block_statement_AST or throws, so a normal return always hands
		// statement() a subtree through returnAST.
		returnAST = block_statement_AST;
	}
	
	/**
	 * Parses 'While cond ... Wend' into (While cond stmt...): the keyword is the root, the
	 * condition is its first child and each body statement is a further child. Wend is matched but
	 * adds no node, and no terminator is read after it, so the line break that follows is left for
	 * the enclosing statement loop.
	 */
	protected final void while_wend_statement() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST while_wend_statement_AST = null;
		
		AST tmp20_AST = null;
		tmp20_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp20_AST);
		match(KwdWhile);
		// The condition goes through logicalExpression, so an '=' inside it is an equality test
		// retyped to OpEq rather than an assignment.
		logicalExpression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop31:
		do {
			// Nothing matches the line break after the condition; it reaches this loop, where
			// statement() has a branch for a bare ':' or Eol that adds no node.
			if ((_tokenSet_0.member(LA(1)))) {
				statement();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop31;
			}
			
		} while (true);
		}
		match(KwdWend);
		while_wend_statement_AST = (AST)currentAST.root;
		returnAST = while_wend_statement_AST;
	}
	
	/**
	 * Parses 'With obj ... End With' into (With obj stmt...), with inWith raised only while the
	 * body statements are read.
	 */
	protected final void with_statement() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST with_statement_AST = null;
		
		AST tmp21_AST = null;
		tmp21_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp21_AST);
		match(KwdWith);
		expression();
		astFactory.addASTChild(currentAST, returnAST);
		// a leading '.' in the body refers to the With object
		boolean outerWith = inWith;
		inWith = true;
		{
		_loop46:
		do {
			if ((_tokenSet_0.member(LA(1)))) {
				statement();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop46;
			}
			
		} while (true);
		}
		// The saved value is put back instead of false, so when a nested With ends, the body of
		// the outer With still accepts leading dots.
		inWith = outerWith;
		{
		// End and With are matched here but add no node, so the tree ends with the last body
		// statement.
		AST tmp22_AST = null;
		tmp22_AST = astFactory.create(LT(1));
		match(KwdEnd);
		}
		{
		AST tmp23_AST = null;
		tmp23_AST = astFactory.create(LT(1));
		match(KwdWith);
		}
		with_statement_AST = (AST)currentAST.root;
		returnAST = with_statement_AST;
	}
	
	/**
	 * Parses 'Class Name ... End Class'. The Class keyword is dropped and the class name becomes
	 * the root. On each pass, the loop tries a member variable, then a modified property, then a
	 * bare property, then an ordinary statement. It exits at the first lookahead that none of them
	 * accepts, which must then be End followed by Class.
	 */
	protected final void class_statement() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST class_statement_AST = null;
		AST  p1_AST = null;
		AST  p2_AST = null;
		AST  p3_AST = null;
		
		match(KwdClass);
		AST tmp25_AST = null;
		tmp25_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp25_AST);
		match(Identifier);
		// members may be Public Default while the class is read
		currentClass = tmp25_AST;
		// A terminator is required right after the class name.
		statement_term();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop35:
		do {
			boolean synPredMatched37 = false;
			// First alternative: Private or Public directly followed by an Identifier is a member
			// variable declaration. The k=2 test already checks both tokens; the trial below
			// matches them again in guessing mode before pp_var() consumes them for real.
			if (((LA(1)==KwdPrivate||LA(1)==KwdPublic) && (LA(2)==Identifier))) {
				// mark() records the buffer position so that rewind() can return to it after the
				// trial, whether the trial matched or threw.
				int _m37 = mark();
				synPredMatched37 = true;
				// Raising guessing disables the actions guarded by guessing == 0, such as the OpEq
				// retype in comparissonExpression, while the trial runs.
				inputState.guessing++;
				try {
					{
					{
					switch ( LA(1)) {
					case KwdPrivate:
					{
						match(KwdPrivate);
						break;
					}
					case KwdPublic:
					{
						match(KwdPublic);
						break;
					}
					default:
					{
						throw new NoViableAltException(LT(1), getFilename());
					}
					}
					}
					match(Identifier);
					}
				}
				catch (RecognitionException pe) {
					// A RecognitionException during the trial only means this alternative does not
					// apply; it is swallowed and the next alternative is tried.
					synPredMatched37 = false;
				}
				rewind(_m37);
				inputState.guessing--;
			}
			if ( synPredMatched37 ) {
				{
				pp_var();
				astFactory.addASTChild(currentAST, returnAST);
				}
			}
			else {
				boolean synPredMatched39 = false;
				// Second alternative: Private or Public followed by Default or Property. The trial
				// runs pp() and then requires Property, so 'Public Default Property Get x'
				// qualifies; pp() accepts Default here because currentClass was set above.
				if (((LA(1)==KwdPrivate||LA(1)==KwdPublic) && (LA(2)==KwdDefault||LA(2)==KwdProperty))) {
					int _m39 = mark();
					synPredMatched39 = true;
					inputState.guessing++;
					try {
						{
						pp();
						match(KwdProperty);
						}
					}
					catch (RecognitionException pe) {
						synPredMatched39 = false;
					}
					rewind(_m39);
					inputState.guessing--;
				}
				if ( synPredMatched39 ) {
					{
					// Once the trial has passed, the modifier and the property are parsed for
					// real, and their subtrees are held in p1_AST and p2_AST.
					pp();
					p1_AST = (AST)returnAST;
					property();
					p2_AST = (AST)returnAST;
					}
				}
				else if ((LA(1)==KwdProperty)) {
					// Third alternative: a Property with no modifier in front.
					property();
					p3_AST = (AST)returnAST;
				}
				else if ((_tokenSet_0.member(LA(1))) && (_tokenSet_3.member(LA(2)))) {
					// Fourth alternative: any other statement, chosen only when both LA(1) and
					// LA(2) fit their sets.
					statement();
					astFactory.addASTChild(currentAST, returnAST);
				}
				else {
					// The first token that no alternative accepts ends the member list.
					break _loop35;
				}
				}
			} while (true);
			}
			AST tmp26_AST = null;
			tmp26_AST = astFactory.create(LT(1));
			match(KwdEnd);
			AST tmp27_AST = null;
			tmp27_AST = astFactory.create(LT(1));
			match(KwdClass);
			// Cleared before the closing terminator, so pp() rejects Public Default once the class
			// body is over.
			currentClass = null;
			statement_term();
			astFactory.addASTChild(currentAST, returnAST);
			class_statement_AST = (AST)currentAST.root;
			returnAST = class_statement_AST;
		}
		
	/**
	 * Parses 'Property Get|Let|Set name(args) ... End Property'. The Property keyword adds no
	 * node. The result is the prop_decl subtree, rooted at the property name, with the body
	 * statements linked after it as siblings.
	 */
	protected final void property() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST property_AST = null;
		
		match(KwdProperty);
		prop_decl();
		astFactory.addASTChild(currentAST, returnAST);
		statement_term();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop52:
		do {
			if ((_tokenSet_0.member(LA(1)))) {
				statement();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop52;
			}
			
		} while (true);
		}
		{
		AST tmp29_AST = null;
		tmp29_AST = astFactory.create(LT(1));
		match(KwdEnd);
		}
		{
		AST tmp30_AST = null;
		tmp30_AST = astFactory.create(LT(1));
		match(KwdProperty);
		}
		// A terminator must follow End Property; unlike Sub and Function, this rule consumes it
		// itself.
		statement_term();
		astFactory.addASTChild(currentAST, returnAST);
		property_AST = (AST)currentAST.root;
		returnAST = property_AST;
	}
	
	/**
	 * Parses 'Do [While|Until cond] ... Loop [While|Until cond]' with Do as the root. A leading
	 * While or Until is matched without a node, so only its condition becomes a child. A trailing
	 * one becomes a (While cond) or (Until cond) child built by do_while().
	 */
	protected final void do_statement() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST do_statement_AST = null;
		Token  d = null;
		AST d_AST = null;
		
		d = LT(1);
		d_AST = astFactory.create(d);
		astFactory.makeASTRoot(currentAST, d_AST);
		match(KwdDo);
		{
		switch ( LA(1)) {
		// Pre-test form: the keyword must be followed by the condition and then a terminator.
		case KwdWhile:
		case KwdUntil:
		{
			{
			switch ( LA(1)) {
			case KwdWhile:
			{
				match(KwdWhile);
				break;
			}
			case KwdUntil:
			{
				match(KwdUntil);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			logicalExpression();
			astFactory.addASTChild(currentAST, returnAST);
			statement_term();
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		// Plain Do: only the terminator, which adds no node.
		case CharColon:
		case Eol:
		{
			statement_term();
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		{
		// Body statements repeat while LA(1) is in _tokenSet_0, and Loop must follow the last one.
		_loop31:
		do {
			if ((_tokenSet_0.member(LA(1)))) {
				statement();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop31;
			}
			
		} while (true);
		}
		match(KwdLoop);
		{
		// The post-test condition is parsed only while whileFound is false; otherwise, or when no
		// While or Until follows Loop, the next token must be ':' or Eol.
		if ((LA(1)==KwdWhile||LA(1)==KwdUntil) && (true) && (!whileFound) && ((LA(1)==KwdUntil||LA(1)==KwdWhile))) {
			do_while();
			astFactory.addASTChild(currentAST, returnAST);
		}
		else if ((LA(1)==CharColon||LA(1)==Eol)) {
			// No terminator is read after a post-test condition; the line break after it is left
			// to the enclosing loop.
			statement_term();
			astFactory.addASTChild(currentAST, returnAST);
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		}
		do_statement_AST = (AST)currentAST.root;
		returnAST = do_statement_AST;
	}
	
	/**
	 * Builds the trailing condition of a Do loop: the While or Until keyword becomes the root and
	 * the condition its child, e.g. 'Until x OpGt 3' gives (Until (OpGt x 3)).
	 */
	protected final void do_while() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST do_while_AST = null;
		
		switch ( LA(1)) {
		case KwdUntil:
		{
			{
			AST tmp35_AST = null;
			tmp35_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp35_AST);
			match(KwdUntil);
			}
			break;
		}
		case KwdWhile:
		{
			{
			AST tmp36_AST = null;
			tmp36_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp36_AST);
			match(KwdWhile);
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		logicalExpression();
		astFactory.addASTChild(currentAST, returnAST);
		do_while_AST = (AST)currentAST.root;
		returnAST = do_while_AST;
	}
	
	/**
	 * Entry point: reads statements until LA(1) leaves _tokenSet_0 and returns them as one sibling
	 * chain, with the first statement as the root and the rest linked as its next siblings. The
	 * stopping token is left unread. Input with no statements leaves returnAST null.
	 */
	public final void start() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST start_AST = null;
		
		{
		_loop4:
		do {
			if ((_tokenSet_0.member(LA(1)))) {
				statement();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop4;
			}
			
		} while (true);
		}
		start_AST = (AST)currentAST.root;
		returnAST = start_AST;
	}
	
	/**
	 * Routes one statement by its first token to block_statement, to simple_statement or to a bare
	 * terminator. A lone ':' or line break is an empty statement that adds no node, which is how
	 * blank lines and the line ends after headers such as While or Case are absorbed.
	 */
	protected final void statement() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST statement_AST = null;
		
		switch ( LA(1)) {
		case KwdSub:
		case KwdFunction:
		case KwdFor:
		case KwdDo:
		case KwdWhile:
		case KwdSelect:
		case KwdIf:
		case KwdExit:
		case KwdOn:
		case KwdPrivate:
		case KwdPublic:
		case KwdConst:
		case KwdClass:
		case KwdWith:
		{
			block_statement();
			astFactory.addASTChild(currentAST, returnAST);
			statement_AST = (AST)currentAST.root;
			break;
		}
		case CharDot:
		case CharLp:
		case OpMinus:
		case OpNot:
		case OpPlus:
		case KwdCall:
		case KwdDim:
		case KwdEmpty:
		case KwdErase:
		case KwdFalse:
		case KwdInclude:
		case KwdNew:
		case KwdNothing:
		case KwdNull:
		case KwdRandomize:
		case KwdRedim:
		case KwdSet:
		case KwdTrue:
		case LitDate:
		case LitDec:
		case LitInt:
		case LitStr:
		case Identifier:
		{
			simple_statement();
			astFactory.addASTChild(currentAST, returnAST);
			statement_AST = (AST)currentAST.root;
			break;
		}
		case CharColon:
		case Eol:
		{
			statement_term();
			astFactory.addASTChild(currentAST, returnAST);
			statement_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = statement_AST;
	}
	
	/**
	 * Consumes one ':' or Eol and returns null, so the terminator contributes nothing to the tree;
	 * any other token throws.
	 */
	protected final void statement_term() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST statement_term_AST = null;
		
		switch ( LA(1)) {
		case CharColon:
		{
			// The node created for ':' is not attached, which is why returnAST stays null for this
			// branch as well.
			AST tmp45_AST = null;
			tmp45_AST = astFactory.create(LT(1));
			match(CharColon);
			break;
		}
		case Eol:
		{
			statement_end();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = statement_term_AST;
	}
	
	/**
	 * Accepts only Eol, not ':'. It is used where ':' separators were already consumed, as after
	 * expression_statement_list.
	 */
	protected final void statement_end() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST statement_end_AST = null;
		
		AST tmp46_AST = null;
		tmp46_AST = astFactory.create(LT(1));
		match(Eol);
		returnAST = statement_end_AST;
	}
	
	/**
	 * Parses statements that fit on one line: expression statements and assignments, Call,
	 * Dim/Redim, Erase, Randomize, Set and Include. Each branch except Include ends with a
	 * terminator. The expression branch requires an Eol there, since any ':' was already taken as
	 * a separator by expression_statement_list.
	 */
	protected final void simple_statement() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST simple_statement_AST = null;
		Token  im = null;
		AST im_AST = null;
		Token  in = null;
		AST in_AST = null;
		AST  lset_AST = null;
		AST  expr_AST = null;
		
		switch ( LA(1)) {
		case CharDot:
		case CharLp:
		case OpMinus:
		case OpNot:
		case OpPlus:
		case KwdEmpty:
		case KwdFalse:
		case KwdNew:
		case KwdNothing:
		case KwdNull:
		case KwdTrue:
		case LitDate:
		case LitDec:
		case LitInt:
		case LitStr:
		case Identifier:
		{
			// Several expression statements joined by ':' are read here, e.g. 'a = 1 : b = 2'
			// gives the siblings (= a 1) and (= b 2).
			expression_statement_list();
			astFactory.addASTChild(currentAST, returnAST);
			statement_end();
			simple_statement_AST = (AST)currentAST.root;
			break;
		}
		case KwdCall:
		case KwdDim:
		case KwdErase:
		case KwdRandomize:
		case KwdRedim:
		case KwdSet:
		{
			{
			switch ( LA(1)) {
			case KwdCall:
			{
				// Call is dropped and the procedure name starts the tree. Each '.' Identifier pair
				// puts the tree so far under a new '.' root, e.g. 'Call a.b.c(x)' gives (. (. a b)
				// c x): add a, lift under '.', add b, lift again, add c, then the arguments become
				// further children of the outer '.'.
				match(KwdCall);
				im = LT(1);
				im_AST = astFactory.create(im);
				astFactory.addASTChild(currentAST, im_AST);
				match(Identifier);
				{
				_loop18:
				do {
					if ((LA(1)==CharDot)) {
						{
						AST tmp48_AST = null;
						tmp48_AST = astFactory.create(LT(1));
						astFactory.makeASTRoot(currentAST, tmp48_AST);
						match(CharDot);
						}
						in = LT(1);
						in_AST = astFactory.create(in);
						astFactory.addASTChild(currentAST, in_AST);
						match(Identifier);
					}
					else {
						break _loop18;
					}
					
				} while (true);
				}
				// Parentheses are required after the name, though the list inside them may be
				// empty.
				match(CharLp);
				{
				switch ( LA(1)) {
				case CharDot:
				case CharLp:
				case OpMinus:
				case OpNot:
				case OpPlus:
				case KwdEmpty:
				case KwdFalse:
				case KwdNew:
				case KwdNothing:
				case KwdNull:
				case KwdTrue:
				case LitDate:
				case LitDec:
				case LitInt:
				case LitStr:
				case Identifier:
				{
					expressionList();
					astFactory.addASTChild(currentAST, returnAST);
					break;
				}
				case CharRp:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				match(CharRp);
				break;
			}
			// Dim or Redim becomes the root and each declared name a child, with the separating
			// commas adding no node, e.g. 'Dim a, b(3)' gives (Dim a (b 3)).
			case KwdDim:
			case KwdRedim:
			{
				{
				switch ( LA(1)) {
				case KwdDim:
				{
					{
					AST tmp58_AST = null;
					tmp58_AST = astFactory.create(LT(1));
					astFactory.makeASTRoot(currentAST, tmp58_AST);
					match(KwdDim);
					}
					break;
				}
				case KwdRedim:
				{
					{
					AST tmp59_AST = null;
					tmp59_AST = astFactory.create(LT(1));
					astFactory.makeASTRoot(currentAST, tmp59_AST);
					match(KwdRedim);
					}
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				s_decl();
				astFactory.addASTChild(currentAST, returnAST);
				{
				_loop25:
				do {
					if ((LA(1)==CharComma)) {
						match(CharComma);
						s_decl();
						astFactory.addASTChild(currentAST, returnAST);
					}
					else {
						break _loop25;
					}
					
				} while (true);
				}
				break;
			}
			// Erase takes exactly one Identifier and gives (Erase name).
			case KwdErase:
			{
				{
				AST tmp56_AST = null;
				tmp56_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp56_AST);
				match(KwdErase);
				}
				{
				AST tmp57_AST = null;
				tmp57_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp57_AST);
				match(Identifier);
				}
				break;
			}
			// Randomize becomes the root, with the seed expression as its child when one comes
			// before the terminator.
			case KwdRandomize:
			{
				{
				AST tmp61_AST = null;
				tmp61_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp61_AST);
				match(KwdRandomize);
				}
				{
				switch ( LA(1)) {
				case CharDot:
				case CharLp:
				case OpMinus:
				case OpNot:
				case OpPlus:
				case KwdEmpty:
				case KwdFalse:
				case KwdNew:
				case KwdNothing:
				case KwdNull:
				case KwdTrue:
				case LitDate:
				case LitDec:
				case LitInt:
				case LitStr:
				case Identifier:
				{
					expression();
					astFactory.addASTChild(currentAST, returnAST);
					break;
				}
				case Eol:
				case CharColon:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				break;
			}
			// Set keeps its '=' as a middle child rather than as a root: 'Set x = y' gives (Set x
			// = y), where x is the left_set subtree.
			case KwdSet:
			{
				{
				AST tmp50_AST = null;
				tmp50_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp50_AST);
				match(KwdSet);
				}
				left_set();
				lset_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				{
				AST tmp51_AST = null;
				tmp51_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp51_AST);
				match(CharAssign);
				}
				expression();
				expr_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			// This terminator is shared by Call, Dim, Redim, Erase, Randomize and Set, and either
			// ':' or Eol is accepted.
			statement_term();
			astFactory.addASTChild(currentAST, returnAST);
			simple_statement_AST = (AST)currentAST.root;
			break;
		}
		// Include becomes a single node; no argument and no terminator are read, so the line break
		// after it is parsed as the next statement.
		case KwdInclude:
		{
			{
			AST tmp69_AST = null;
			tmp69_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp69_AST);
			match(KwdInclude);
			}
			simple_statement_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = simple_statement_AST;
	}
	
	/**
	 * Parses the target of Set: an Identifier followed by any number of '.' Identifier steps,
	 * nested to the left, so 'a.b.c' gives (. (. a b) c). No call or index parentheses are
	 * accepted here.
	 */
	protected final void left_set() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST left_set_AST = null;
		
		AST tmp70_AST = null;
		tmp70_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp70_AST);
		match(Identifier);
		{
		_loop79:
		do {
			if ((LA(1)==CharDot)) {
				{
				AST tmp71_AST = null;
				tmp71_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp71_AST);
				match(CharDot);
				}
				{
				AST tmp72_AST = null;
				tmp72_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp72_AST);
				match(Identifier);
				}
			}
			else {
				break _loop79;
			}
			
		} while (true);
		}
		left_set_AST = (AST)currentAST.root;
		returnAST = left_set_AST;
	}
	
	/**
	 * Parses one or more comma-separated expressions, each through assignementExpression, and
	 * returns them as a sibling chain with the commas dropped; an argument written 'a = 2'
	 * therefore arrives as (= a 2).
	 */
	protected final void expressionList() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST expressionList_AST = null;
		
		assignementExpression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop82:
		do {
			if ((LA(1)==CharComma)) {
				match(CharComma);
				assignementExpression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop82;
			}
			
		} while (true);
		}
		expressionList_AST = (AST)currentAST.root;
		returnAST = expressionList_AST;
	}
	
	/**
	 * Parses the rest of 'For Each v In coll ... Next [v]': the each_in subtree first, then the
	 * body statements as its siblings, then Next. After Next, either a terminator or the loop
	 * variable's name may appear, and both are consumed without adding a node.
	 */
	protected final void for_each() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST for_each_AST = null;
		
		each_in();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop87:
		do {
			if ((_tokenSet_0.member(LA(1)))) {
				statement();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop87;
			}
			
		} while (true);
		}
		{
		AST tmp73_AST = null;
		tmp73_AST = astFactory.create(LT(1));
		match(KwdNext);
		}
		{
		switch ( LA(1)) {
		case CharColon:
		case Eol:
		{
			statement_term();
			break;
		}
		// When a name follows Next, no terminator is read here, so the line break becomes the next
		// statement.
		case Identifier:
		{
			{
			AST tmp74_AST = null;
			tmp74_AST = astFactory.create(LT(1));
			match(Identifier);
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		for_each_AST = (AST)currentAST.root;
		returnAST = for_each_AST;
	}
	
	/**
	 * For becomes the root and the rest of the loop its children. LA(1) separates counted loops,
	 * whose header starts with an expression, from For Each, e.g. 'For i = 1 To 10 Step 2' gives
	 * (For (= i 1) (To 10) (Step 2) stmt...).
	 */
	protected final void for_statement() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST for_statement_AST = null;
		
		AST tmp75_AST = null;
		tmp75_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp75_AST);
		match(KwdFor);
		{
		switch ( LA(1)) {
		case CharDot:
		case CharLp:
		case OpMinus:
		case OpNot:
		case OpPlus:
		case KwdEmpty:
		case KwdFalse:
		case KwdNew:
		case KwdNothing:
		case KwdNull:
		case KwdTrue:
		case LitDate:
		case LitDec:
		case LitInt:
		case LitStr:
		case Identifier:
		{
			for_step();
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		case KwdEach:
		{
			for_each();
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		for_statement_AST = (AST)currentAST.root;
		returnAST = for_statement_AST;
	}
	
	/**
	 * Counted loop: the header chain, then the body statements as further siblings, then Next.
	 */
	protected final void for_step() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST for_step_AST = null;
		
		for_identifier();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop93:
		do {
			if ((_tokenSet_0.member(LA(1)))) {
				statement();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop93;
			}
			
		} while (true);
		}
		// Nothing after Next is consumed here; a name written after Next is left for whichever
		// rule called this one.
		match(KwdNext);
		for_step_AST = (AST)currentAST.root;
		returnAST = for_step_AST;
	}
	
	/**
	 * Parses the loop header 'start To limit [Step step]' into a sibling chain. The start is an
	 * expression, so 'i = 1' becomes (= i 1) through assignementExpression, and its right side
	 * stops at To because To is not an operator at any level.
	 */
	protected final void for_identifier() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST for_identifier_AST = null;
		
		expression();
		astFactory.addASTChild(currentAST, returnAST);
		for_to();
		astFactory.addASTChild(currentAST, returnAST);
		{
		// After the limit, Step adds a (Step expr) sibling. Any token that can begin a body
		// statement, or Next, ':' or Eol, means that no Step was written.
		switch ( LA(1)) {
		case CharColon:
		case CharDot:
		case CharLp:
		case OpMinus:
		case OpNot:
		case OpPlus:
		case KwdCall:
		case KwdClass:
		case KwdConst:
		case KwdDim:
		case KwdDo:
		case KwdEmpty:
		case KwdErase:
		case KwdExit:
		case KwdFalse:
		case KwdFor:
		case KwdFunction:
		case KwdIf:
		case KwdInclude:
		case KwdNew:
		case KwdNext:
		case KwdNothing:
		case KwdNull:
		case KwdOn:
		case KwdPrivate:
		case KwdPublic:
		case KwdRandomize:
		case KwdRedim:
		case KwdSelect:
		case KwdSet:
		case KwdSub:
		case KwdTrue:
		case KwdWhile:
		case KwdWith:
		case LitDate:
		case LitDec:
		case LitInt:
		case LitStr:
		case Eol:
		case Identifier:
		{
			break;
		}
		case KwdStep:
		{
			for_stepexpr();
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		for_identifier_AST = (AST)currentAST.root;
		returnAST = for_identifier_AST;
	}
	
	/**
	 * To becomes the root with the limit as its only child, e.g. 'To 10' gives (To 10).
	 */
	protected final void for_to() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST for_to_AST = null;
		
		AST tmp100_AST = null;
		tmp100_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp100_AST);
		match(KwdTo);
		expression();
		astFactory.addASTChild(currentAST, returnAST);
		for_to_AST = (AST)currentAST.root;
		returnAST = for_to_AST;
	}
	
	/**
	 * Step becomes the root with the increment as its child; 'Step -1' gives (Step (OpMinus 1)),
	 * with the minus read as a unary operator.
	 */
	protected final void for_stepexpr() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST for_stepexpr_AST = null;
		
		AST tmp101_AST = null;
		tmp101_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp101_AST);
		match(KwdStep);
		expression();
		astFactory.addASTChild(currentAST, returnAST);
		for_stepexpr_AST = (AST)currentAST.root;
		returnAST = for_stepexpr_AST;
	}
	
	/**
	 * Parses 'Select Case expr' followed by Case arms, an optional Case Else and End Select.
	 * Select is the root. The Case after Select and the closing End Select add no node, so the
	 * tree is (Select expr arm... [else arm]).
	 */
	protected final void select_case_statement() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST select_case_statement_AST = null;
		
		AST tmp77_AST = null;
		tmp77_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp77_AST);
		match(KwdSelect);
		match(KwdCase);
		expression();
		astFactory.addASTChild(currentAST, returnAST);
		statement_term();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop105:
		do {
			// Both kinds of arm begin with Case, so LA(2) decides: a literal after Case means a
			// value arm for case_rule, and anything else ends this loop.
			if ((LA(1)==KwdCase) && (LA(2)==LitDec||LA(2)==LitInt||LA(2)==LitStr)) {
				case_rule();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop105;
			}
			
		} while (true);
		}
		{
		// At most one Case Else is read, and no value arm may follow it, since after case_else the
		// next token must be End.
		switch ( LA(1)) {
		case KwdCase:
		{
			case_else();
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		case KwdEnd:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		{
		AST tmp78_AST = null;
		tmp78_AST = astFactory.create(LT(1));
		match(KwdEnd);
		}
		{
		AST tmp79_AST = null;
		tmp79_AST = astFactory.create(LT(1));
		match(KwdSelect);
		}
		select_case_statement_AST = (AST)currentAST.root;
		returnAST = select_case_statement_AST;
	}
	
	/**
	 * Parses one value arm into (Case literal... stmt...), with the literals and the body
	 * statements all as children of the Case node. No terminator is matched after the values, so
	 * the line break there is read as the first body statement.
	 */
	protected final void case_rule() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST case_rule_AST = null;
		
		AST tmp80_AST = null;
		tmp80_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp80_AST);
		match(KwdCase);
		case_list();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop111:
		do {
			if ((_tokenSet_0.member(LA(1)))) {
				statement();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop111;
			}
			
		} while (true);
		}
		case_rule_AST = (AST)currentAST.root;
		returnAST = case_rule_AST;
	}
	
	/**
	 * Accepts only integer, decimal or string literals separated by commas; 'Case 1, 2.5' gives
	 * the sibling leaves 1 and 2.5, with the comma dropped.
	 */
	protected final void case_list() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST case_list_AST = null;
		
		{
		switch ( LA(1)) {
		case LitDec:
		{
			AST tmp112_AST = null;
			tmp112_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp112_AST);
			match(LitDec);
			break;
		}
		case LitInt:
		{
			AST tmp111_AST = null;
			tmp111_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp111_AST);
			match(LitInt);
			break;
		}
		case LitStr:
		{
			AST tmp113_AST = null;
			tmp113_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp113_AST);
			match(LitStr);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		{
		// Further values come only after a comma, and a comma followed by anything but a literal
		// throws.
		_loop114:
		do {
			if ((LA(1)==CharComma)) {
				match(CharComma);
				{
				switch ( LA(1)) {
				case LitDec:
				{
					AST tmp116_AST = null;
					tmp116_AST = astFactory.create(LT(1));
					astFactory.addASTChild(currentAST, tmp116_AST);
					match(LitDec);
					break;
				}
				case LitInt:
				{
					AST tmp115_AST = null;
					tmp115_AST = astFactory.create(LT(1));
					astFactory.addASTChild(currentAST, tmp115_AST);
					match(LitInt);
					break;
				}
				case LitStr:
				{
					AST tmp117_AST = null;
					tmp117_AST = astFactory.create(LT(1));
					astFactory.addASTChild(currentAST, tmp117_AST);
					match(LitStr);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
			}
			else {
				break _loop114;
			}
			
		} while (true);
		}
		case_list_AST = (AST)currentAST.root;
		returnAST = case_list_AST;
	}
	
	/**
	 * Parses 'Case Else' and its body into (Case stmt...); Else adds no node.
	 */
	protected final void case_else() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST case_else_AST = null;
		
		AST tmp81_AST = null;
		tmp81_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp81_AST);
		match(KwdCase);
		match(KwdElse);
		{
		_loop108:
		do {
			if ((_tokenSet_0.member(LA(1)))) {
				statement();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop108;
			}
			
		} while (true);
		}
		case_else_AST = (AST)currentAST.root;
		returnAST = case_else_AST;
	}
	
	/**
	 * Parses 'On Error Goto n' or 'On Error Resume Next'. On is dropped and Error is the root.
	 * Goto and Next add no node, so the results are (Error n) and (Error Resume). After Goto only
	 * an integer literal is accepted, and a terminator must end the line.
	 */
	protected final void onError() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST onError_AST = null;
		Token  d = null;
		AST d_AST = null;
		
		match(KwdOn);
		AST tmp83_AST = null;
		tmp83_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp83_AST);
		match(KwdError);
		{
		switch ( LA(1)) {
		case KwdGoto:
		{
			match(KwdGoto);
			d = LT(1);
			d_AST = astFactory.create(d);
			astFactory.addASTChild(currentAST, d_AST);
			match(LitInt);
			break;
		}
		case KwdResume:
		{
			{
			AST tmp85_AST = null;
			tmp85_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp85_AST);
			match(KwdResume);
			}
			match(KwdNext);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		statement_term();
		astFactory.addASTChild(currentAST, returnAST);
		onError_AST = (AST)currentAST.root;
		returnAST = onError_AST;
	}
	
	/**
	 * Parses 'Const name = value' into (Const name value), dropping the '='. The value goes
	 * through relationalImpExpression, where '=' means equality, so 'Const a = 1 = 1' gives (Const
	 * a (OpEq 1 1)). No terminator is read here.
	 */
	protected final void const_statement() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST const_statement_AST = null;
		
		AST tmp87_AST = null;
		tmp87_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp87_AST);
		match(KwdConst);
		AST tmp88_AST = null;
		tmp88_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp88_AST);
		match(Identifier);
		match(CharAssign);
		relationalImpExpression();
		astFactory.addASTChild(currentAST, returnAST);
		const_statement_AST = (AST)currentAST.root;
		returnAST = const_statement_AST;
	}
	
	/**
	 * Parses 'Function name[(params)] ... End Function' with the name as the root and the body
	 * statements as its children. The parameter list is consumed through argList(), which returns
	 * null, so parameters add no node. End Function adds no node, and no terminator is read after
	 * it.
	 */
	protected final void function_statement() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST function_statement_AST = null;
		
		match(KwdFunction);
		AST tmp90_AST = null;
		tmp90_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp90_AST);
		match(Identifier);
		{
		boolean synPredMatched116 = false;
		// Parameters are taken to be present when '(' follows the name and LA(2) is in
		// _tokenSet_1; the trial then matches '(' again in guessing mode before argList() reads
		// the list.
		if (((LA(1)==CharLp) && (_tokenSet_1.member(LA(2))))) {
			int _m116 = mark();
			synPredMatched116 = true;
			inputState.guessing++;
			try {
				{
				match(CharLp);
				}
			}
			catch (RecognitionException pe) {
				synPredMatched116 = false;
			}
			rewind(_m116);
			inputState.guessing--;
		}
		if ( synPredMatched116 ) {
			{
			argList();
			astFactory.addASTChild(currentAST, returnAST);
			}
		}
		else if ((_tokenSet_2.member(LA(1))) && (_tokenSet_3.member(LA(2)))) {
		}
		else {
			// Without parameters, LA(1) must be in _tokenSet_2 and LA(2) in _tokenSet_3; any other
			// header throws here.
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		}
		{
		_loop118:
		do {
			if ((_tokenSet_0.member(LA(1)))) {
				statement();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop118;
			}
			
		} while (true);
		}
		{
		AST tmp92_AST = null;
		tmp92_AST = astFactory.create(LT(1));
		match(KwdEnd);
		}
		{
		AST tmp93_AST = null;
		tmp93_AST = astFactory.create(LT(1));
		match(KwdFunction);
		}
		function_statement_AST = (AST)currentAST.root;
		returnAST = function_statement_AST;
	}
	
	/**
	 * Same structure as function_statement with Sub and End Sub: the name is the root, parameters
	 * are consumed without nodes, body statements are children, and no terminator is read after
	 * End Sub.
	 */
	protected final void sub_statement() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST sub_statement_AST = null;
		
		match(KwdSub);
		AST tmp94_AST = null;
		tmp94_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp94_AST);
		match(Identifier);
		{
		boolean synPredMatched125 = false;
		if (((LA(1)==CharLp) && (_tokenSet_1.member(LA(2))))) {
			int _m125 = mark();
			synPredMatched125 = true;
			inputState.guessing++;
			try {
				{
				match(CharLp);
				}
			}
			catch (RecognitionException pe) {
				synPredMatched125 = false;
			}
			rewind(_m125);
			inputState.guessing--;
		}
		if ( synPredMatched125 ) {
			{
			argList();
			astFactory.addASTChild(currentAST, returnAST);
			}
		}
		else if ((_tokenSet_2.member(LA(1))) && (_tokenSet_3.member(LA(2)))) {
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		}
		{
		_loop127:
		do {
			if ((_tokenSet_0.member(LA(1)))) {
				statement();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop127;
			}
			
		} while (true);
		}
		{
		AST tmp95_AST = null;
		tmp95_AST = astFactory.create(LT(1));
		match(KwdEnd);
		}
		{
		AST tmp96_AST = null;
		tmp96_AST = astFactory.create(LT(1));
		match(KwdSub);
		}
		sub_statement_AST = (AST)currentAST.root;
		returnAST = sub_statement_AST;
	}
	
	/**
	 * Reads the modifier in front of a class property. Private becomes a lone node. Public adds no
	 * node and may be followed by Default, which does become a node. With plain Public the result
	 * is null.
	 */
	protected final void pp() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST pp_AST = null;
		
		switch ( LA(1)) {
		case KwdPrivate:
		{
			AST tmp97_AST = null;
			tmp97_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp97_AST);
			match(KwdPrivate);
			pp_AST = (AST)currentAST.root;
			break;
		}
		case KwdPublic:
		{
			match(KwdPublic);
			{
			// Default is accepted only while currentClass is non-null and LA(2) is in _tokenSet_4.
			// When that test fails, Property followed by Get, Let or Set is still accepted by the
			// next one. Property itself is never consumed here and is left for property().
			if (((LA(1)==KwdDefault||LA(1)==KwdProperty) && (_tokenSet_4.member(LA(2))) && (currentClass != null))) {
				{
				switch ( LA(1)) {
				case KwdDefault:
				{
					AST tmp99_AST = null;
					tmp99_AST = astFactory.create(LT(1));
					astFactory.addASTChild(currentAST, tmp99_AST);
					match(KwdDefault);
					break;
				}
				case KwdProperty:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
			}
			else if ((LA(1)==KwdProperty) && (LA(2)==KwdGet||LA(2)==KwdLet||LA(2)==KwdSet)) {
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			
			}
			pp_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = pp_AST;
	}
	
	/**
	 * Parses a member variable line such as 'Private a, b(2)'. Private becomes the root with each
	 * declaration as a child, giving (Private a , (b 2)); unlike in Dim, the commas stay in the
	 * tree as nodes. Public adds no node, so 'Public a, b' yields the bare sibling chain a , b. A
	 * terminator must follow.
	 */
	protected final void pp_var() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST pp_var_AST = null;
		
		switch ( LA(1)) {
		case KwdPublic:
		{
			match(KwdPublic);
			break;
		}
		case KwdPrivate:
		{
			AST tmp103_AST = null;
			tmp103_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp103_AST);
			match(KwdPrivate);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		s_decl();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop141:
		do {
			if ((LA(1)==CharComma)) {
				{
				AST tmp105_AST = null;
				tmp105_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp105_AST);
				match(CharComma);
				}
				s_decl();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop141;
			}
			
		} while (true);
		}
		statement_term();
		astFactory.addASTChild(currentAST, returnAST);
		pp_var_AST = (AST)currentAST.root;
		returnAST = pp_var_AST;
	}
	
	/**
	 * Parses the header after Property: the accessor keyword is dropped and the property name
	 * becomes the root. Get may leave out the parameter list, while Let and Set require
	 * parentheses. Since argList() returns null, parameters add no node in any form.
	 */
	protected final void prop_decl() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST prop_decl_AST = null;
		
		switch ( LA(1)) {
		case KwdGet:
		{
			match(KwdGet);
			AST tmp106_AST = null;
			tmp106_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp106_AST);
			match(Identifier);
			{
			switch ( LA(1)) {
			case CharLp:
			{
				argList();
				astFactory.addASTChild(currentAST, returnAST);
				break;
			}
			case CharColon:
			case Eol:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			prop_decl_AST = (AST)currentAST.root;
			break;
		}
		case KwdSet:
		{
			match(KwdSet);
			AST tmp108_AST = null;
			tmp108_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp108_AST);
			match(Identifier);
			argList();
			astFactory.addASTChild(currentAST, returnAST);
			prop_decl_AST = (AST)currentAST.root;
			break;
		}
		case KwdLet:
		{
			match(KwdLet);
			AST tmp110_AST = null;
			tmp110_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp110_AST);
			match(Identifier);
			argList();
			astFactory.addASTChild(currentAST, returnAST);
			prop_decl_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = prop_decl_AST;
	}
	
	/**
	 * Parses one declared name with optional bounds: the name is the root and each bound a child,
	 * e.g. 'm(2, 3)' gives (m 2 3). Bounds must be integer literals, and once '(' is written at
	 * least one is needed.
	 */
	protected final void s_decl() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST s_decl_AST = null;
		Token  id = null;
		AST id_AST = null;
		
		id = LT(1);
		id_AST = astFactory.create(id);
		astFactory.makeASTRoot(currentAST, id_AST);
		match(Identifier);
		{
		// After the name, ',', ':' or Eol means the name has no bounds, and that token is left for
		// the caller.
		switch ( LA(1)) {
		case CharComma:
		case CharColon:
		case Eol:
		{
			break;
		}
		case CharLp:
		{
			match(CharLp);
			{
			AST tmp114_AST = null;
			tmp114_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp114_AST);
			match(LitInt);
			}
			{
			_loop29:
			do {
				if ((LA(1)==CharComma)) {
					match(CharComma);
					{
					AST tmp116_AST = null;
					tmp116_AST = astFactory.create(LT(1));
					astFactory.addASTChild(currentAST, tmp116_AST);
					match(LitInt);
					}
				}
				else {
					break _loop29;
				}
				
			} while (true);
			}
			match(CharRp);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		s_decl_AST = (AST)currentAST.root;
		returnAST = s_decl_AST;
	}
	
	/**
	 * Parses 'If cond Then' followed by statements into (If cond stmt...), with Then dropped; it
	 * reads no ElseIf, Else or End If.
	 */
	protected final void if_rule() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST if_rule_AST = null;
		
		AST tmp106_AST = null;
		tmp106_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp106_AST);
		match(KwdIf);
		logicalExpression();
		astFactory.addASTChild(currentAST, returnAST);
		match(KwdThen);
		{
		_loop39:
		do {
			if ((_tokenSet_0.member(LA(1)))) {
				statement();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop39;
			}
			
		} while (true);
		}
		if_rule_AST = (AST)currentAST.root;
		returnAST = if_rule_AST;
	}
	
	/**
	 * Parses both forms of If. The If token is the root and the condition, read with '=' as
	 * equality, is its first child. A terminator right after Then selects the block form, and an
	 * expression start selects the single-line form.
	 */
	protected final void if_then_else_statement() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST if_then_else_statement_AST = null;
		Token  kif = null;
		AST kif_AST = null;
		
		kif = LT(1);
		kif_AST = astFactory.create(kif);
		astFactory.makeASTRoot(currentAST, kif_AST);
		match(KwdIf);
		logicalExpression();
		astFactory.addASTChild(currentAST, returnAST);
		match(KwdThen);
		{
		switch ( LA(1)) {
		case CharColon:
		case Eol:
		{
			// Block form: body statements, any number of ElseIf arms, an optional Else arm, then
			// End If and a terminator, e.g. 'If a = 1 Then ... Else ... End If' gives (If (OpEq a
			// 1) stmt... (Else stmt...)).
			statement_term();
			astFactory.addASTChild(currentAST, returnAST);
			{
			_loop42:
			do {
				if ((_tokenSet_0.member(LA(1)))) {
					{
					statement();
					astFactory.addASTChild(currentAST, returnAST);
					}
				}
				else {
					break _loop42;
				}
				
			} while (true);
			}
			{
			// Each ElseIf arm becomes one child subtree, kept in source order after the body
			// statements.
			_loop44:
			do {
				if ((LA(1)==KwdElseIf)) {
					elseif();
					astFactory.addASTChild(currentAST, returnAST);
				}
				else {
					break _loop44;
				}
				
			} while (true);
			}
			{
			switch ( LA(1)) {
			case KwdElse:
			{
				else_rule();
				astFactory.addASTChild(currentAST, returnAST);
				break;
			}
			case KwdEnd:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			{
			// End If is matched as two tokens and adds no node.
			AST tmp121_AST = null;
			tmp121_AST = astFactory.create(LT(1));
			match(KwdEnd);
			}
			{
			AST tmp122_AST = null;
			tmp122_AST = astFactory.create(LT(1));
			match(KwdIf);
			}
			statement_term();
			break;
		}
		case CharDot:
		case CharLp:
		case OpMinus:
		case OpNot:
		case OpPlus:
		case KwdEmpty:
		case KwdFalse:
		case KwdNew:
		case KwdNothing:
		case KwdNull:
		case KwdTrue:
		case LitDate:
		case LitDec:
		case LitInt:
		case LitStr:
		case Identifier:
		{
			// Single-line form: ':'-separated expression statements, an optional single-line Else,
			// an optional End If, then an Eol, e.g. 'If a Then b = 1 Else b = 2' gives (If a (= b
			// 1) (Else (= b 2))).
			expression_statement_list();
			astFactory.addASTChild(currentAST, returnAST);
			{
			// After the statements, Else opens the single-line Else part, while Eol or End may
			// follow directly.
			switch ( LA(1)) {
			case KwdElse:
			{
				else_single_line();
				astFactory.addASTChild(currentAST, returnAST);
				break;
			}
			case Eol:
			case KwdEnd:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			{
			// End If may close the line itself, after which an Eol is still required.
			switch ( LA(1)) {
			case KwdEnd:
			{
				{
				AST tmp123_AST = null;
				tmp123_AST = astFactory.create(LT(1));
				match(KwdEnd);
				}
				{
				AST tmp124_AST = null;
				tmp124_AST = astFactory.create(LT(1));
				match(KwdIf);
				}
				break;
			}
			case Eol:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			statement_end();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		if_then_else_statement_AST = (AST)currentAST.root;
		returnAST = if_then_else_statement_AST;
	}
	
	/**
	 * Parses 'Each v In coll' into (In v coll): Each is dropped, the loop variable is added first,
	 * and In is then lifted above it as the root, so the variable becomes In's first child and the
	 * collection its second.
	 */
	protected final void each_in() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST each_in_AST = null;
		
		match(KwdEach);
		AST tmp125_AST = null;
		tmp125_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp125_AST);
		match(Identifier);
		AST tmp126_AST = null;
		tmp126_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp126_AST);
		match(KwdIn);
		expression();
		astFactory.addASTChild(currentAST, returnAST);
		each_in_AST = (AST)currentAST.root;
		returnAST = each_in_AST;
	}
	
	/**
	 * Wraps assignementExpression, so any position that calls expression() accepts 'a = b' as an
	 * assignment tree.
	 */
	protected final void expression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST expression_AST = null;
		
		assignementExpression();
		astFactory.addASTChild(currentAST, returnAST);
		expression_AST = (AST)currentAST.root;
		returnAST = expression_AST;
	}
	
	/**
	 * Parses one expression statement. An expression followed directly by another expression start
	 * is a call without parentheses: 'foo a, b' yields foo with a and b linked after it as
	 * siblings. The statement ends at ':', Else, End or Eol, which are left unread.
	 */
	protected final void expression_statement() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST expression_statement_AST = null;
		AST  e1_AST = null;
		AST  el_AST = null;
		
		expression();
		e1_AST = (AST)returnAST;
		astFactory.addASTChild(currentAST, returnAST);
		{
		switch ( LA(1)) {
		case CharColon:
		case KwdElse:
		case KwdEnd:
		case Eol:
		{
			break;
		}
		case CharDot:
		case CharLp:
		case OpMinus:
		case OpNot:
		case OpPlus:
		case KwdEmpty:
		case KwdFalse:
		case KwdNew:
		case KwdNothing:
		case KwdNull:
		case KwdTrue:
		case LitDate:
		case LitDec:
		case LitInt:
		case LitStr:
		case Identifier:
		{
			expressionList();
			el_AST = (AST)returnAST;
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		expression_statement_AST = (AST)currentAST.root;
		returnAST = expression_statement_AST;
	}
	
	/**
	 * Reads expression statements separated by ':' into one sibling chain and stops at the first
	 * token after a statement that is not ':'.
	 */
	protected final void expression_statement_list() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST expression_statement_list_AST = null;
		
		expression_statement();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop56:
		do {
			if ((LA(1)==CharColon)) {
				match(CharColon);
				expression_statement();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop56;
			}
			
		} while (true);
		}
		expression_statement_list_AST = (AST)currentAST.root;
		returnAST = expression_statement_list_AST;
	}
	
	/**
	 * Parses the Else part of a single-line If, with Else as the root and the ':'-separated
	 * statements as its children.
	 */
	protected final void else_single_line() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST else_single_line_AST = null;
		
		AST tmp128_AST = null;
		tmp128_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp128_AST);
		match(KwdElse);
		expression_statement_list();
		astFactory.addASTChild(currentAST, returnAST);
		else_single_line_AST = (AST)currentAST.root;
		returnAST = else_single_line_AST;
	}
	
	/**
	 * Parses one ElseIf arm into (ElseIf cond stmt...), dropping Then. No terminator is matched
	 * after Then, so the line break is read as the first body statement.
	 */
	protected final void elseif() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST elseif_AST = null;
		
		AST tmp129_AST = null;
		tmp129_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp129_AST);
		match(KwdElseIf);
		logicalExpression();
		astFactory.addASTChild(currentAST, returnAST);
		match(KwdThen);
		{
		_loop48:
		do {
			if ((_tokenSet_0.member(LA(1)))) {
				{
				statement();
				astFactory.addASTChild(currentAST, returnAST);
				}
			}
			else {
				break _loop48;
			}
			
		} while (true);
		}
		elseif_AST = (AST)currentAST.root;
		returnAST = elseif_AST;
	}
	
	/**
	 * Parses the Else arm of a block If into (Else stmt...). It ends at the first token outside
	 * _tokenSet_0, which if_then_else_statement then requires to be End.
	 */
	protected final void else_rule() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST else_rule_AST = null;
		
		AST tmp131_AST = null;
		tmp131_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp131_AST);
		match(KwdElse);
		{
		_loop51:
		do {
			if ((_tokenSet_0.member(LA(1)))) {
				statement();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop51;
			}
			
		} while (true);
		}
		else_rule_AST = (AST)currentAST.root;
		returnAST = else_rule_AST;
	}
	
	/**
	 * Condition entry for If, ElseIf, While and Do. It uses the chain in which '=' means equality,
	 * so 'x = 1' here becomes (OpEq x 1) rather than an assignment.
	 */
	protected final void logicalExpression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST logicalExpression_AST = null;
		
		relationalImpExpression();
		astFactory.addASTChild(currentAST, returnAST);
		logicalExpression_AST = (AST)currentAST.root;
		returnAST = logicalExpression_AST;
	}
	
	/**
	 * Top of the equality-aware chain. Precedence falls through OpImp, OpEqv, OpXor, OpOr, OpAnd,
	 * comparison, OpConcat, OpPlus/OpMinus, OpMod, OpIntDiv, OpMult/OpDiv, OpPow and then the
	 * unary operators. Each level loops, so operators of one level nest to the left: a OpImp b
	 * OpImp c gives (OpImp (OpImp a b) c).
	 */
	protected final void relationalImpExpression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST relationalImpExpression_AST = null;
		
		relationalEqvExpression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop142:
		do {
			// makeASTRoot lifts the whole tree built so far under the operator, which is what
			// makes the nesting left-deep; the right operand is then added as the second child.
			if ((LA(1)==OpImp)) {
				{
				AST tmp133_AST = null;
				tmp133_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp133_AST);
				match(OpImp);
				}
				relationalEqvExpression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop142;
			}
			
		} while (true);
		}
		relationalImpExpression_AST = (AST)currentAST.root;
		returnAST = relationalImpExpression_AST;
	}
	
	/**
	 * OpEqv level, one step tighter than OpImp, with the same left-nesting loop.
	 */
	protected final void relationalEqvExpression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST relationalEqvExpression_AST = null;
		
		relationalOpXorExpression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop145:
		do {
			if ((LA(1)==OpEqv)) {
				{
				AST tmp134_AST = null;
				tmp134_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp134_AST);
				match(OpEqv);
				}
				relationalOpXorExpression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop145;
			}
			
		} while (true);
		}
		relationalEqvExpression_AST = (AST)currentAST.root;
		returnAST = relationalEqvExpression_AST;
	}
	
	/**
	 * OpXor level, between OpEqv and OpOr.
	 */
	protected final void relationalOpXorExpression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST relationalOpXorExpression_AST = null;
		
		relationalORExpression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop148:
		do {
			if ((LA(1)==OpXor)) {
				{
				AST tmp135_AST = null;
				tmp135_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp135_AST);
				match(OpXor);
				}
				relationalORExpression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop148;
			}
			
		} while (true);
		}
		relationalOpXorExpression_AST = (AST)currentAST.root;
		returnAST = relationalOpXorExpression_AST;
	}
	
	/**
	 * OpOr level. Its operands are OpAnd expressions, so a OpOr b OpAnd c gives (OpOr a (OpAnd b
	 * c)).
	 */
	protected final void relationalORExpression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST relationalORExpression_AST = null;
		
		relationalOpAndExpression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop151:
		do {
			if ((LA(1)==OpOr)) {
				{
				AST tmp136_AST = null;
				tmp136_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp136_AST);
				match(OpOr);
				}
				relationalOpAndExpression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop151;
			}
			
		} while (true);
		}
		relationalORExpression_AST = (AST)currentAST.root;
		returnAST = relationalORExpression_AST;
	}
	
	/**
	 * OpAnd level, tighter than OpOr; its operands are comparisons.
	 */
	protected final void relationalOpAndExpression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST relationalOpAndExpression_AST = null;
		
		comparissonExpression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop154:
		do {
			if ((LA(1)==OpAnd)) {
				{
				AST tmp137_AST = null;
				tmp137_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp137_AST);
				match(OpAnd);
				}
				comparissonExpression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop154;
			}
			
		} while (true);
		}
		relationalOpAndExpression_AST = (AST)currentAST.root;
		returnAST = relationalOpAndExpression_AST;
	}
	
	/**
	 * Comparison level of the equality-aware chain. After the first concatenation operand, each
	 * comparison operator becomes the root over the tree so far, so a OpLt b OpLt c nests as (OpLt
	 * (OpLt a b) c). Unlike comparissonOpNeqxpression, this level also takes '='.
	 */
	protected final void comparissonExpression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST comparissonExpression_AST = null;
		
		stringConcatanateExpression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop185:
		do {
			switch ( LA(1)) {
			case CharAssign:
			{
				{
				AST tmp138_AST = null;
				tmp138_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp138_AST);
				match(CharAssign);
				// A plain '=' in a comparison is retyped as OpEq, so later passes tell equality
				// from assignment. The type is changed only when not guessing, so trial parses
				// inside syntactic predicates never mutate nodes.
				if ( inputState.guessing==0 ) {
					tmp138_AST.setType(OpEq);
				}
				}
				break;
			}
			case OpNeq:
			{
				{
				AST tmp139_AST = null;
				tmp139_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp139_AST);
				match(OpNeq);
				}
				break;
			}
			case OpLt:
			{
				{
				AST tmp140_AST = null;
				tmp140_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp140_AST);
				match(OpLt);
				}
				break;
			}
			case OpGt:
			{
				{
				AST tmp141_AST = null;
				tmp141_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp141_AST);
				match(OpGt);
				}
				break;
			}
			case OpLe:
			{
				{
				AST tmp142_AST = null;
				tmp142_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp142_AST);
				match(OpLe);
				}
				break;
			}
			case OpGe:
			{
				{
				AST tmp143_AST = null;
				tmp143_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp143_AST);
				match(OpGe);
				}
				break;
			}
			case OpIs:
			{
				{
				AST tmp144_AST = null;
				tmp144_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp144_AST);
				match(OpIs);
				}
				break;
			}
			// Any token that is not one of these operators ends the loop and stays unread.
			default:
			{
				break _loop185;
			}
			}
			stringConcatanateExpression();
			astFactory.addASTChild(currentAST, returnAST);
		} while (true);
		}
		comparissonExpression_AST = (AST)currentAST.root;
		returnAST = comparissonExpression_AST;
	}
	
	/**
	 * OpConcat level, looser than the arithmetic levels, so a OpConcat b OpMult c gives (OpConcat
	 * a (OpMult b c)).
	 */
	protected final void stringConcatanateExpression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST stringConcatanateExpression_AST = null;
		
		addSubExpression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop188:
		do {
			if ((LA(1)==OpConcat)) {
				{
				AST tmp145_AST = null;
				tmp145_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp145_AST);
				match(OpConcat);
				}
				addSubExpression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop188;
			}
			
		} while (true);
		}
		stringConcatanateExpression_AST = (AST)currentAST.root;
		returnAST = stringConcatanateExpression_AST;
	}
	
	/**
	 * Parses array subscripts as comma-separated relationalImpExpression results returned as
	 * siblings, commas dropped; an '=' inside a subscript is an equality test.
	 */
	protected final void indexList() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST indexList_AST = null;
		
		relationalImpExpression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop163:
		do {
			if ((LA(1)==CharComma)) {
				match(CharComma);
				relationalImpExpression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop163;
			}
			
		} while (true);
		}
		indexList_AST = (AST)currentAST.root;
		returnAST = indexList_AST;
	}
	
	/**
	 * Consumes '(' [param {, param}] ')' and returns null, because method_arg() builds no subtree;
	 * an empty pair '()' is accepted.
	 */
	protected final void argList() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST argList_AST = null;
		
		match(CharLp);
		{
		switch ( LA(1)) {
		case KwdByVal:
		case KwdByRef:
		case Identifier:
		{
			method_arg();
			{
			_loop122:
			do {
				if ((LA(1)==CharComma)) {
					match(CharComma);
					method_arg();
				}
				else {
					break _loop122;
				}
				
			} while (true);
			}
			break;
		}
		case CharRp:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		match(CharRp);
		returnAST = argList_AST;
	}
	
	/**
	 * Consumes an optional ByVal or ByRef and then the parameter name. The name node is created
	 * but not added anywhere, and returnAST is left null.
	 */
	protected final void method_arg() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST method_arg_AST = null;
		Token  id = null;
		AST id_AST = null;
		
		{
		switch ( LA(1)) {
		case KwdByVal:
		{
			match(KwdByVal);
			break;
		}
		case KwdByRef:
		{
			match(KwdByRef);
			break;
		}
		case Identifier:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		id = LT(1);
		id_AST = astFactory.create(id);
		match(Identifier);
		returnAST = method_arg_AST;
	}
	
	/**
	 * Returns either the left operand alone or an '=' root over both sides. That '=' node keeps
	 * its CharAssign type, because only comparissonExpression retypes '=' to OpEq.
	 */
	protected final void assignementExpression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST assignementExpression_AST = null;
		AST  left_AST = null;
		
		// The left side uses the comparison chain that has no '=' operator. That leaves '=' free
		// to be read here as assignment. The right side uses relationalImpExpression, where '=' is
		// an equality test. For example, "a = b = c" gives (= a (OpEq b c)).
		relationalImpOpNeqxpression();
		left_AST = (AST)returnAST;
		astFactory.addASTChild(currentAST, returnAST);
		{
		switch ( LA(1)) {
		case CharAssign:
		{
			{
			AST tmp147_AST = null;
			tmp147_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp147_AST);
			match(CharAssign);
			}
			relationalImpExpression();
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		// Without '=', the expression ends here. These are the tokens that may follow an
		// expression in this grammar, and any other token throws NoViableAltException instead of
		// being left for the caller.
		case CharColon:
		case CharComma:
		case CharDot:
		case CharLp:
		case CharRp:
		case OpMinus:
		case OpNot:
		case OpPlus:
		case KwdCall:
		case KwdClass:
		case KwdConst:
		case KwdDim:
		case KwdDo:
		case KwdElse:
		case KwdEmpty:
		case KwdEnd:
		case KwdErase:
		case KwdExit:
		case KwdFalse:
		case KwdFor:
		case KwdFunction:
		case KwdIf:
		case KwdInclude:
		case KwdNew:
		case KwdNext:
		case KwdNothing:
		case KwdNull:
		case KwdOn:
		case KwdPrivate:
		case KwdPublic:
		case KwdRandomize:
		case KwdRedim:
		case KwdSelect:
		case KwdSet:
		case KwdStep:
		case KwdSub:
		case KwdTo:
		case KwdTrue:
		case KwdWhile:
		case KwdWith:
		case LitDate:
		case LitDec:
		case LitInt:
		case LitStr:
		case Eol:
		case Identifier:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		assignementExpression_AST = (AST)currentAST.root;
		returnAST = assignementExpression_AST;
	}
	
	/**
	 * First level of the '='-free copy of the chain, called only for the left side of
	 * assignementExpression. It repeats the OpImp to OpAnd levels so that precedence matches the
	 * other chain, but bottoms out in comparissonOpNeqxpression.
	 */
	protected final void relationalImpOpNeqxpression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST relationalImpOpNeqxpression_AST = null;
		
		relationalEqvOpNeqxpression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop167:
		do {
			if ((LA(1)==OpImp)) {
				{
				AST tmp148_AST = null;
				tmp148_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp148_AST);
				match(OpImp);
				}
				relationalEqvOpNeqxpression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop167;
			}
			
		} while (true);
		}
		relationalImpOpNeqxpression_AST = (AST)currentAST.root;
		returnAST = relationalImpOpNeqxpression_AST;
	}
	
	/**
	 * OpEqv level of the '='-free chain.
	 */
	protected final void relationalEqvOpNeqxpression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST relationalEqvOpNeqxpression_AST = null;
		
		relationalXorOpNeqxpression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop170:
		do {
			if ((LA(1)==OpEqv)) {
				{
				AST tmp149_AST = null;
				tmp149_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp149_AST);
				match(OpEqv);
				}
				relationalXorOpNeqxpression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop170;
			}
			
		} while (true);
		}
		relationalEqvOpNeqxpression_AST = (AST)currentAST.root;
		returnAST = relationalEqvOpNeqxpression_AST;
	}
	
	/**
	 * OpXor level of the '='-free chain.
	 */
	protected final void relationalXorOpNeqxpression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST relationalXorOpNeqxpression_AST = null;
		
		relationalOROpNeqxpression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop173:
		do {
			if ((LA(1)==OpXor)) {
				{
				AST tmp150_AST = null;
				tmp150_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp150_AST);
				match(OpXor);
				}
				relationalOROpNeqxpression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop173;
			}
			
		} while (true);
		}
		relationalXorOpNeqxpression_AST = (AST)currentAST.root;
		returnAST = relationalXorOpNeqxpression_AST;
	}
	
	/**
	 * OpOr level of the '='-free chain.
	 */
	protected final void relationalOROpNeqxpression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST relationalOROpNeqxpression_AST = null;
		
		relationlOpAndOpNeqxpression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop179:
		do {
			if ((LA(1)==OpOr)) {
				{
				AST tmp151_AST = null;
				tmp151_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp151_AST);
				match(OpOr);
				}
				relationlOpAndOpNeqxpression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop179;
			}
			
		} while (true);
		}
		relationalOROpNeqxpression_AST = (AST)currentAST.root;
		returnAST = relationalOROpNeqxpression_AST;
	}
	
	/**
	 * OpAnd level of the '='-free chain.
	 */
	protected final void relationlOpAndOpNeqxpression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST relationlOpAndOpNeqxpression_AST = null;
		
		comparissonOpNeqxpression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop182:
		do {
			if ((LA(1)==OpAnd)) {
				{
				AST tmp152_AST = null;
				tmp152_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp152_AST);
				match(OpAnd);
				}
				comparissonOpNeqxpression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop182;
			}
			
		} while (true);
		}
		relationlOpAndOpNeqxpression_AST = (AST)currentAST.root;
		returnAST = relationlOpAndOpNeqxpression_AST;
	}
	
	/**
	 * Comparison level without '=': the same operators as comparissonExpression except CharAssign,
	 * so an '=' ends the loop and is left for assignementExpression. For 'x OpLt y = 1' the left
	 * side becomes (OpLt x y) and the whole becomes (= (OpLt x y) 1).
	 */
	protected final void comparissonOpNeqxpression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST comparissonOpNeqxpression_AST = null;
		
		stringConcatanateExpression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop200:
		do {
			switch ( LA(1)) {
			case OpNeq:
			{
				{
				AST tmp153_AST = null;
				tmp153_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp153_AST);
				match(OpNeq);
				}
				break;
			}
			case OpLt:
			{
				{
				AST tmp154_AST = null;
				tmp154_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp154_AST);
				match(OpLt);
				}
				break;
			}
			case OpGt:
			{
				{
				AST tmp155_AST = null;
				tmp155_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp155_AST);
				match(OpGt);
				}
				break;
			}
			case OpLe:
			{
				{
				AST tmp156_AST = null;
				tmp156_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp156_AST);
				match(OpLe);
				}
				break;
			}
			case OpGe:
			{
				{
				AST tmp157_AST = null;
				tmp157_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp157_AST);
				match(OpGe);
				}
				break;
			}
			case OpIs:
			{
				{
				AST tmp158_AST = null;
				tmp158_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp158_AST);
				match(OpIs);
				}
				break;
			}
			default:
			{
				break _loop200;
			}
			}
			stringConcatanateExpression();
			astFactory.addASTChild(currentAST, returnAST);
		} while (true);
		}
		comparissonOpNeqxpression_AST = (AST)currentAST.root;
		returnAST = comparissonOpNeqxpression_AST;
	}
	
	/**
	 * OpPlus/OpMinus level, nesting to the left like the levels above it.
	 */
	protected final void addSubExpression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST addSubExpression_AST = null;
		
		modExpression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop191:
		do {
			// A sign counts as a binary operator only when LA(2) is in _tokenSet_7; otherwise the
			// loop ends and the sign is left unread for the caller.
			if ((LA(1)==OpMinus||LA(1)==OpPlus) && (_tokenSet_7.member(LA(2)))) {
				{
				switch ( LA(1)) {
				case OpMinus:
				{
					{
					AST tmp159_AST = null;
					tmp159_AST = astFactory.create(LT(1));
					astFactory.makeASTRoot(currentAST, tmp159_AST);
					match(OpMinus);
					}
					break;
				}
				case OpPlus:
				{
					{
					AST tmp160_AST = null;
					tmp160_AST = astFactory.create(LT(1));
					astFactory.makeASTRoot(currentAST, tmp160_AST);
					match(OpPlus);
					}
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				modExpression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop191;
			}
			
		} while (true);
		}
		addSubExpression_AST = (AST)currentAST.root;
		returnAST = addSubExpression_AST;
	}
	
	/**
	 * OpIntDiv level; its operands are OpMult/OpDiv expressions, so it binds looser than those and
	 * tighter than OpMod.
	 */
	protected final void intDivideExpression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST intDivideExpression_AST = null;
		
		multiplicativeExpression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop196:
		do {
			if ((LA(1)==OpIntDiv)) {
				{
				AST tmp161_AST = null;
				tmp161_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp161_AST);
				match(OpIntDiv);
				}
				multiplicativeExpression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop196;
			}
			
		} while (true);
		}
		intDivideExpression_AST = (AST)currentAST.root;
		returnAST = intDivideExpression_AST;
	}
	
	/**
	 * OpMod level, between OpPlus/OpMinus and OpIntDiv: a OpMod b OpIntDiv c gives (OpMod a
	 * (OpIntDiv b c)).
	 */
	protected final void modExpression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST modExpression_AST = null;
		
		intDivideExpression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop199:
		do {
			if ((LA(1)==OpMod)) {
				{
				AST tmp162_AST = null;
				tmp162_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp162_AST);
				match(OpMod);
				}
				intDivideExpression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop199;
			}
			
		} while (true);
		}
		modExpression_AST = (AST)currentAST.root;
		returnAST = modExpression_AST;
	}
	
	/**
	 * OpMult and OpDiv share one level and nest to the left: a OpDiv b OpMult c gives (OpMult
	 * (OpDiv a b) c).
	 */
	protected final void multiplicativeExpression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST multiplicativeExpression_AST = null;
		
		expExpression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop204:
		do {
			if ((LA(1)==OpMult||LA(1)==OpDiv)) {
				{
				switch ( LA(1)) {
				case OpDiv:
				{
					{
					AST tmp163_AST = null;
					tmp163_AST = astFactory.create(LT(1));
					astFactory.makeASTRoot(currentAST, tmp163_AST);
					match(OpDiv);
					}
					break;
				}
				case OpMult:
				{
					{
					AST tmp164_AST = null;
					tmp164_AST = astFactory.create(LT(1));
					astFactory.makeASTRoot(currentAST, tmp164_AST);
					match(OpMult);
					}
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				expExpression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop204;
			}
			
		} while (true);
		}
		multiplicativeExpression_AST = (AST)currentAST.root;
		returnAST = multiplicativeExpression_AST;
	}
	
	/**
	 * OpPow level. It loops like the other levels, so a OpPow b OpPow c nests as (OpPow (OpPow a
	 * b) c). Its operands are unary expressions, so OpMinus a OpPow b gives (OpPow (OpMinus a) b).
	 */
	protected final void expExpression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST expExpression_AST = null;
		
		unaryExpression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop210:
		do {
			if ((LA(1)==OpPow)) {
				{
				AST tmp165_AST = null;
				tmp165_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp165_AST);
				match(OpPow);
				}
				unaryExpression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop210;
			}
			
		} while (true);
		}
		expExpression_AST = (AST)currentAST.root;
		returnAST = expExpression_AST;
	}
	
	/**
	 * Prefix OpMinus, OpPlus and OpNot recurse into this rule, so repeated prefixes stack: OpNot
	 * OpMinus x gives (OpNot (OpMinus x)). Because this level sits below comparison, OpNot a = b
	 * in a condition gives (OpEq (OpNot a) b).
	 */
	protected final void unaryExpression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST unaryExpression_AST = null;
		
		switch ( LA(1)) {
		case OpMinus:
		{
			{
			AST tmp166_AST = null;
			tmp166_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp166_AST);
			match(OpMinus);
			}
			unaryExpression();
			astFactory.addASTChild(currentAST, returnAST);
			unaryExpression_AST = (AST)currentAST.root;
			break;
		}
		case OpPlus:
		{
			{
			AST tmp167_AST = null;
			tmp167_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp167_AST);
			match(OpPlus);
			}
			unaryExpression();
			astFactory.addASTChild(currentAST, returnAST);
			unaryExpression_AST = (AST)currentAST.root;
			break;
		}
		case OpNot:
		{
			{
			AST tmp168_AST = null;
			tmp168_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp168_AST);
			match(OpNot);
			}
			unaryExpression();
			astFactory.addASTChild(currentAST, returnAST);
			unaryExpression_AST = (AST)currentAST.root;
			break;
		}
		case KwdNew:
		case KwdTrue:
		case KwdFalse:
		case KwdNull:
		case KwdEmpty:
		case KwdNothing:
		case CharLp:
		case LitInt:
		case LitDec:
		case LitStr:
		case LitDate:
		case Identifier:
		case CharDot:
		{
			withExpression();
			astFactory.addASTChild(currentAST, returnAST);
			unaryExpression_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = unaryExpression_AST;
	}
	
	/**
	 * Inside a With body, a leading '.' becomes the root with the following postfix expression as
	 * its child, so '.Name' gives (. Name). Otherwise LA(1) must be in _tokenSet_8 for a plain
	 * postfix expression, and any other token throws.
	 */
	protected final void withExpression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST withExpression_AST = null;
		
		if (((LA(1)==CharDot) && (inWith))  && ( LA(1)==CharDot) ) {
			AST tmp169_AST = null;
			tmp169_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp169_AST);
			match(CharDot);
			postFixExpression();
			astFactory.addASTChild(currentAST, returnAST);
			withExpression_AST = (AST)currentAST.root;
		}
		else if ((_tokenSet_8.member(LA(1)))) {
			postFixExpression();
			astFactory.addASTChild(currentAST, returnAST);
			withExpression_AST = (AST)currentAST.root;
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		returnAST = withExpression_AST;
	}
	
	/**
	 * Applies suffixes to a primary in a loop: '.' Identifier for member access and '(' ... ')'
	 * for a call or index, each lifting the tree so far under the suffix token. 'a.b(1)' gives a
	 * CharLp node whose children are (. a b) and 1.
	 */
	protected final void postFixExpression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST postFixExpression_AST = null;
		
		primaryExpression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop230:
		do {
			// Both tokens are checked, so a '.' not followed by an Identifier ends the loop and
			// stays unread.
			if ((LA(1)==CharDot) && (LA(2)==Identifier)) {
				{
				AST tmp170_AST = null;
				tmp170_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp170_AST);
				match(CharDot);
				}
				{
				AST tmp171_AST = null;
				tmp171_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp171_AST);
				match(Identifier);
				}
			}
			else if ((LA(1)==CharLp) && (_tokenSet_9.member(LA(2)))) {
				{
				// The '(' token becomes the root; ')' is matched afterwards without a node.
				AST tmp172_AST = null;
				tmp172_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp172_AST);
				match(CharLp);
				}
				{
				// The contents are read as subscripts only while isArray is set and the two
				// lookahead tokens fit _tokenSet_7 and _tokenSet_10; otherwise they are read as
				// arguments, or as nothing when ')' comes at once.
				if ((_tokenSet_7.member(LA(1))) && (_tokenSet_10.member(LA(2))) && (isArray)) {
					indexList();
					astFactory.addASTChild(currentAST, returnAST);
				}
				else if ((_tokenSet_9.member(LA(1))) && (_tokenSet_11.member(LA(2)))) {
					{
					switch ( LA(1)) {
					case KwdTrue:
					case KwdFalse:
					case KwdNothing:
					case KwdNull:
					case KwdEmpty:
					case KwdNew:
					case OpNot:
					case OpPlus:
					case OpMinus:
					case CharLp:
					case LitInt:
					case LitDec:
					case LitStr:
					case LitDate:
					case Identifier:
					case CharDot:
					{
						expressionList();
						astFactory.addASTChild(currentAST, returnAST);
						break;
					}
					case CharRp:
					{
						break;
					}
					default:
					{
						throw new NoViableAltException(LT(1), getFilename());
					}
					}
					}
				}
				else {
					throw new NoViableAltException(LT(1), getFilename());
				}
				
				}
				match(CharRp);
			}
			else {
				break _loop230;
			}
		} while (true);
		}
		postFixExpression_AST = (AST)currentAST.root;
		returnAST = postFixExpression_AST;
	}
	
	/**
	 * Parses a single operand: a parenthesised expression, a literal, True, False, Null, Empty,
	 * Nothing, New with a class name, or an Identifier. Literals and these keywords become leaf
	 * nodes.
	 */
	protected final void primaryExpression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST primaryExpression_AST = null;
		Token  id = null;
		AST id_AST = null;
		
		switch ( LA(1)) {
		// The '(' token stays as the root over the inner expression, so grouping is visible in the
		// tree. The inner expression treats '=' as equality, e.g. '(a = b)' gives a CharLp node
		// over (OpEq a b).
		case CharLp:
		{
			{
			AST tmp174_AST = null;
			tmp174_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp174_AST);
			match(CharLp);
			}
			relationalImpExpression();
			astFactory.addASTChild(currentAST, returnAST);
			match(CharRp);
			primaryExpression_AST = (AST)currentAST.root;
			break;
		}
		case KwdTrue:
		{
			{
			AST tmp176_AST = null;
			tmp176_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp176_AST);
			match(KwdTrue);
			}
			primaryExpression_AST = (AST)currentAST.root;
			break;
		}
		case KwdFalse:
		{
			{
			AST tmp177_AST = null;
			tmp177_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp177_AST);
			match(KwdFalse);
			}
			primaryExpression_AST = (AST)currentAST.root;
			break;
		}
		case LitDate:
		{
			{
			AST tmp178_AST = null;
			tmp178_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp178_AST);
			match(LitDate);
			}
			primaryExpression_AST = (AST)currentAST.root;
			break;
		}
		case KwdNull:
		{
			{
			AST tmp179_AST = null;
			tmp179_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp179_AST);
			match(KwdNull);
			}
			primaryExpression_AST = (AST)currentAST.root;
			break;
		}
		case KwdEmpty:
		{
			{
			AST tmp180_AST = null;
			tmp180_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp180_AST);
			match(KwdEmpty);
			}
			primaryExpression_AST = (AST)currentAST.root;
			break;
		}
		case KwdNothing:
		{
			{
			AST tmp181_AST = null;
			tmp181_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp181_AST);
			match(KwdNothing);
			}
			primaryExpression_AST = (AST)currentAST.root;
			break;
		}
		// New becomes the root with the class name as its only child; no argument list is read.
		case KwdNew:
		{
			{
			AST tmp182_AST = null;
			tmp182_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp182_AST);
			match(KwdNew);
			}
			{
			AST tmp183_AST = null;
			tmp183_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp183_AST);
			match(Identifier);
			}
			primaryExpression_AST = (AST)currentAST.root;
			break;
		}
		case LitStr:
		{
			{
			AST tmp184_AST = null;
			tmp184_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp184_AST);
			match(LitStr);
			}
			primaryExpression_AST = (AST)currentAST.root;
			break;
		}
		case LitInt:
		{
			{
			AST tmp185_AST = null;
			tmp185_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp185_AST);
			match(LitInt);
			}
			primaryExpression_AST = (AST)currentAST.root;
			break;
		}
		case LitDec:
		{
			{
			AST tmp186_AST = null;
			tmp186_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp186_AST);
			match(LitDec);
			}
			primaryExpression_AST = (AST)currentAST.root;
			break;
		}
		case Identifier:
		{
			{
			id = LT(1);
			id_AST = astFactory.create(id);
			astFactory.addASTChild(currentAST, id_AST);
			match(Identifier);
			}
			primaryExpression_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = primaryExpression_AST;
	}
	
	/**
	 * Leaves tokenTypeToASTClassMap null, so no token type is mapped to a node class of its own;
	 * the constructors call this before they build astFactory.
	 */
	protected void buildTokenTypeASTClassMap() {
		tokenTypeToASTClassMap=null;
	};
	
	/**
	 * Each token set is a bit array over token types: bit n across the long words marks token type
	 * n as a member, and the BitSet built from it answers the member(LA(k)) tests.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = { -8894609264039424000L, 14621699641829942L, 0L, 0L};
		return data;
	}
	/**
	 * Tested against LA(1) before each looped call to statement(), so it decides where statement
	 * lists such as bodies end.
	 */
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	private static final long[] mk_tokenSet_1() {
		long[] data = { 6917529036231016448L, 9007199254740992L, 0L, 0L};
		return data;
	}
	/**
	 * Tested on LA(2) after '(' in function_statement and sub_statement to decide that a parameter
	 * list follows.
	 */
	public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());
	private static final long[] mk_tokenSet_2() {
		long[] data = { -8894609264039424000L, 14621699641830966L, 0L, 0L};
		return data;
	}
	/**
	 * Used with _tokenSet_3 to decide that a Function or Sub header has no parameter list.
	 */
	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());
	private static final long[] mk_tokenSet_3() {
		long[] data = { -6917538923228426112L, 14626098762088063L, 0L, 0L};
		return data;
	}
	/**
	 * Tested on LA(2) in class_statement before an ordinary statement is tried, and in the
	 * no-parameter test of Function and Sub.
	 */
	public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());
	private static final long[] mk_tokenSet_4() {
		long[] data = { 0L, 69797543936L, 0L, 0L};
		return data;
	}
	/**
	 * Tested on LA(2) in pp() before Public Default is accepted.
	 */
	public static final BitSet _tokenSet_4 = new BitSet(mk_tokenSet_4());
	private static final long[] mk_tokenSet_5() {
		long[] data = { 76103796828143616L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_5 = new BitSet(mk_tokenSet_5());
	private static final long[] mk_tokenSet_6() {
		long[] data = { 76103796828143744L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_6 = new BitSet(mk_tokenSet_6());
	private static final long[] mk_tokenSet_7() {
		long[] data = { 328762772815347712L, 10064929658782208L, 0L, 0L};
		return data;
	}
	/**
	 * Tested on LA(2) for a binary OpPlus/OpMinus in addSubExpression, and on LA(1) for the
	 * subscript form in postFixExpression.
	 */
	public static final BitSet _tokenSet_7 = new BitSet(mk_tokenSet_7());
	private static final long[] mk_tokenSet_8() {
		long[] data = { 16777216L, 10064929658782208L, 0L, 0L};
		return data;
	}
	/**
	 * Tokens that withExpression() accepts at LA(1) for a plain postfix expression.
	 */
	public static final BitSet _tokenSet_8 = new BitSet(mk_tokenSet_8());
	private static final long[] mk_tokenSet_9() {
		long[] data = { 328762781405282304L, 10064929658782208L, 0L, 0L};
		return data;
	}
	/**
	 * Tested on LA(2) to enter a '(' suffix, and on LA(1) for its argument form, in
	 * postFixExpression.
	 */
	public static final BitSet _tokenSet_9 = new BitSet(mk_tokenSet_9());
	private static final long[] mk_tokenSet_10() {
		long[] data = { 2305833122216288384L, 10064929658782208L, 0L, 0L};
		return data;
	}
	/**
	 * LA(2) condition for the subscript form in postFixExpression.
	 */
	public static final BitSet _tokenSet_10 = new BitSet(mk_tokenSet_10());
	private static final long[] mk_tokenSet_11() {
		long[] data = { -6917538914638483326L, 14632283556933559L, 0L, 0L};
		return data;
	}
	/**
	 * LA(2) condition for the argument form in postFixExpression.
	 */
	public static final BitSet _tokenSet_11 = new BitSet(mk_tokenSet_11());
	}
