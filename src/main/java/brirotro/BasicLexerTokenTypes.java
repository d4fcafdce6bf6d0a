/*
 * Defines the integer code a lexer attaches to each token kind: single characters, operators,
 * keywords, literals, and layout tokens such as comments, line ends and whitespace. Code that
 * switches on token type compares against these constants, so changing a value changes how every
 * such comparison reads.
 */
package brirotro;

public interface BasicLexerTokenTypes {
	/**
	 * Codes start at 1, and no constant here uses 0 or 2.
	 */
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	int NextToken = 4;
	int CharAlpha = 5;
	int CharAnd = 6;
	int CharAssign = 7;
	int CharAt = 8;
	int CharBang = 9;
	int CharBar = 10;
	int CharCaret = 11;
	int CharColon = 12;
	int CharComma = 13;
	int CharCr = 14;
	int CharDQt = 15;
	int CharDigit = 16;
	int CharDiv = 17;
	int CharDollar = 18;
	int CharDot = 19;
	int CharFf = 20;
	int CharLB = 21;
	int CharLf = 22;
	int CharLower = 23;
	int CharLp = 24;
	int CharMinus = 25;
	int CharMod = 26;
	int CharMult = 27;
	int CharNonAlpha = 28;
	int CharNot = 29;
	int CharPercent = 30;
	int CharPlus = 31;
	int CharRB = 32;
	int CharRp = 33;
	/**
	 * CharSQt is 37 although it is declared before CharSemi (34), so declaration order is not
	 * numeric order; CharSp takes 36 and CharTab 38.
	 */
	int CharSQt = 37;
	int CharSemi = 34;
	int CharSharp = 35;
	int CharSp = 36;
	int CharTab = 38;
	int CharUnderscore = 39;
	/**
	 * Operators occupy 40 to 60, keywords 61 to 109, literals 110 to 113, and the remaining token
	 * kinds 114 to 118.
	 */
	int OpAnd = 40;
	int OpConcat = 41;
	int OpDiv = 42;
	int OpEq = 43;
	int OpEqv = 44;
	int OpGe = 45;
	int OpGt = 46;
	int OpImp = 47;
	int OpIntDiv = 48;
	int OpIs = 49;
	int OpLe = 50;
	int OpLt = 51;
	int OpMinus = 52;
	int OpMod = 53;
	int OpMult = 54;
	int OpNot = 55;
	int OpNeq = 56;
	int OpOr = 57;
	int OpPlus = 58;
	int OpPow = 59;
	int OpXor = 60;
	int KwdByRef = 61;
	int KwdByVal = 62;
	int KwdCall = 63;
	int KwdCase = 64;
	int KwdClass = 65;
	int KwdConst = 66;
	int KwdDefault = 67;
	int KwdDim = 68;
	int KwdDo = 69;
	int KwdEach = 70;
	int KwdElse = 71;
	int KwdElseIf = 72;
	int KwdEmpty = 73;
	int KwdEnd = 74;
	int KwdErase = 75;
	int KwdError = 76;
	int KwdExit = 77;
	int KwdFalse = 78;
	int KwdFor = 79;
	int KwdFunction = 80;
	int KwdGet = 81;
	int KwdGoto = 82;
	int KwdIf = 83;
	int KwdIn = 84;
	int KwdInclude = 85;
	int KwdLet = 86;
	int KwdLoop = 87;
	int KwdNew = 88;
	int KwdNext = 89;
	int KwdNothing = 90;
	int KwdNull = 91;
	int KwdOn = 92;
	int KwdPrivate = 93;
	int KwdProperty = 94;
	int KwdPublic = 95;
	int KwdRandomize = 96;
	int KwdRedim = 97;
	int KwdResume = 98;
	int KwdSelect = 99;
	int KwdSet = 100;
	int KwdStep = 101;
	int KwdSub = 102;
	int KwdThen = 103;
	int KwdTo = 104;
	int KwdTrue = 105;
	int KwdUntil = 106;
	int KwdWend = 107;
	int KwdWhile = 108;
	int KwdWith = 109;
	int LitDate = 110;
	int LitDec = 111;
	int LitInt = 112;
	int LitStr = 113;
	int Comment = 114;
	int Continue = 115;
	int Eol = 116;
	int Identifier = 117;
	int Ws = 118;
}
