/*
 * Declares the construction calls through which a parser, handed one by IParser.parseMethod,
 * builds a tree of IAbstractNode objects, one create method per construct, plus an error report
 * and int pattern getters.
 */
package vmx.interfaces;

import java.util.ArrayList;

/*
 * interface ICompileFactory
 *
 */

public interface ICompileFactory {

    public IAbstractNode createAssignmentNode(IAbstractNode left, IAbstractNode expr);
    /**
     * Blocks carry their own hasReturn flag, as methods do.
     */
    public IAbstractNode createBlockNode(ArrayList args, ArrayList statements, boolean hasReturn);
    public IAbstractNode createCascadeNode(IAbstractNode rcvr, ArrayList messages);
    public IAbstractNode createLiteralArray(ArrayList elements);
    /**
     * The literal arrives as source text together with its token type.
     */
    public IAbstractNode createLiteralNode(String text, int type);
    /**
     * The int pattern shares its type with the values the pattern getters below return.
     */
    public IAbstractNode createMessageNode(IAbstractNode rcvr, String symbol, ArrayList arguments, int pattern);
    /**
     * hasReturn says whether a statement of the body is a return.
     */
    public IAbstractNode createMethodNode(String selector, ArrayList arguments, 
        ArrayList temporaries, String pragmaString, ArrayList statements, boolean hasReturn);
    public IAbstractNode createReturnNode(IAbstractNode expr);
    /**
     * Temporaries and variables are both looked up by name plus an int level.
     */
    public IAbstractNode createTempNode(String name, int level);
    public IAbstractNode createVariableNode(String name, int level);
    public void error(String message);

    /**
     * Each implementation chooses these values, so a parser obtains them here instead of fixing
     * numbers itself.
     */
    public int getIfFalse_Else_Pattern(); 
    public int getIfFalse_Pattern(); 
    public int getIfNotNullElse_Pattern(); 
    public int getIfNotNull_Pattern(); 
    public int getIfNullElse_Pattern(); 
    public int getIfNull_Pattern(); 
    public int getIfTrue_Else_Pattern(); 
    public int getIfTrue_Pattern(); 
    public int getIndexFromToBy_Pattern(); 
    public int getIndexFromTo_Pattern(); 
    public int getLogicalAnd_Pattern(); 
    public int getLogicalOr_Pattern(); 
    public int getNormalPattern(); 
    public int getSelectExprDefault_Pattern(); 
    public int getSelectExpr_Pattern(); 
    public int getWhileFalseDoNothing_Pattern(); 
    public int getWhileFalse_Pattern(); 
    public int getWhileTrueDoNothing_Pattern(); 
    public int getWhileTrue_Pattern(); 
} // end interface ICompileFactory
