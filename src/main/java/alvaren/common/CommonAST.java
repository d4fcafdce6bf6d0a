package alvaren.common;

import antlr.BaseAST;
import antlr.Token;
import antlr.collections.AST;

/**
 * AST node that keeps only a token type and text. The type is 0 and the text is null until set.
 */
public class CommonAST extends BaseAST 
{
String text;
int ttype = 0;
	/** Get the token text for this node */
	public String getText()
	{
		return text;
	}
	/** Get the token type for this node */
	public int getType()
	{
		return ttype;
	}
	/**
	 * Copies just the text and type from the token, not the token itself.
	 */
	public void initialize(Token tok)
	{
		setText(tok.getText());
		setType(tok.getType());
	}
	public void initialize(AST t)
	{
		setText(t.getText());
		setType(t.getType());
	}
	public void initialize(int t, String txt)
	{
		setType(t);
		setText(txt);
	}
	/** Set the token text for this node */
	public void setText(String text_)
	{
		text = text_;
	}
	/** Set the token type for this node */
	public void setType(int ttype_)
	{
		ttype = ttype_;
	}
	public CommonAST()
	{
	}
	public CommonAST(Token tok)
	{
		initialize(tok);
	}
}
