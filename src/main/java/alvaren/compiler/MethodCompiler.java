/*
 * Turns the names, constants and message selectors of one method into nodes that each carry the
 * opcode to emit for them, and builds the method's literal frame along the way. Constants,
 * selectors and global references all draw their slots from one ordered literal list through
 * litIndex, so the slot number picks both the opcode variant and the position in the array
 * getAllLiterals returns. Lookups first try per-method caches that are pre-filled with nodes using
 * dedicated opcodes, and those nodes never take a slot. The static init must run once before any
 * instance is built, because the per-method tables use the symbols and predefined nodes it
 * creates. initClassContext resets every per-method table, so one instance can compile several
 * methods in turn.
 */
package alvaren.compiler;

import java.util.ArrayList;
import java.util.HashMap;

import vmx.VBehavior;
import vmx.VContext;
import vmx.VKeyedVar;
import vmx.VOop;
import vmx.VSymbol;
import vm.kernel.VmRegistry;
import vm.kernel.BytecodeOps;

/** 
 * Encodes the literals, selectors and variables of a method into nodes carrying their opcodes.
 */
public class MethodCompiler extends CompiledNode {

    /**
     * Class whose full instance variable list seeds the variable table; getAllLiterals also
     * appends it as the last literal when super is used.
     */
    private VBehavior behavior;
    /**
     * Ordered literal frame of the method; the list position of an object is its slot, shared by
     * constants, selectors and global references.
     */
    private ArrayList literals;
    /**
     * Number of temporaries handed out so far, which is also the slot the next temporary gets.
     */
    private int tempCount;
    private VContext context;
    /**
     * Keyed by the literal object; starts with true, false, nil, -1, 0, 1 and 2, which push
     * through their own opcodes without a slot.
     */
    private HashMap literalNodes; //<VOop, LiteralNode>
    /**
     * Instance variables and predefined names use their bare symbol as key, while temporaries use
     * the name_level symbol built by encodeTemp.
     */
    private HashMap variableNodes; //<VSymbol, CompiledNode>
    /**
     * Holds message send nodes and global variable nodes in the same map, both keyed by their
     * symbol.
     */
    private HashMap selectorNodes; //<VSymbol, CompiledNode>
    //set static in init method
    private static HashMap predefinedNodes;
    /**
     * Set by noteSuper and cleared by initClassContext; decides whether getAllLiterals adds the
     * class as an extra last slot.
     */
    private boolean superReferenced;


    /**
     * init() must already have run, otherwise the predefined table copied during setup does not
     * exist yet.
     */
    public MethodCompiler(VBehavior behavior, VContext context) {
        this.initClassContext(behavior, context);
    }

    /**
     * returns the {@code LiteralNode} for the given literal {@code VOop}, creating it if needed
     *
     * @param aLiteral incoming {@code VOop}
     * @param deferred if true the node gets no literal slot yet
     * @return the LiteralNode
     */
    public LiteralNode encodeLiteral(VOop aLiteral,boolean deferred) {
        // A hit also covers the pre-filled constants, so for example the one object always comes
        // back with its dedicated push opcode.
        LiteralNode node = (LiteralNode)this.literalNodes.get(aLiteral);
        if (node == null) {
        	// A deferred node uses -1 as its opcode and takes no slot; because it is cached here,
        	// a later call with deferred false for the same literal returns this same slotless
        	// node.
        	if (deferred) {
        		node = new LiteralNode(aLiteral, -1);
        	} else {
        		// The first literal of an otherwise empty method gets slot 0 and so
        		// OP_PUSH_CONSTANT_0; a literal that already sits in the list reuses its slot.
        		node = newLiteral(aLiteral, this.litIndex(aLiteral));
        	}
            this.literalNodes.put(aLiteral, node);
        }
        return node;
    }

    /**
     * The short form always defers the slot.
     */
    public LiteralNode encodeLiteral(VOop aLiteral) {
    	return encodeLiteral(aLiteral,true);
    }

    /**
     * returns the MessageSendNode for the given VSymbol, creating it if needed
     *
     * @param aSelector the selector symbol
     * @return the MessageSendNode
     */
    public MessageSendNode encodeSelector(VSymbol aSelector) {
        // Pre-filled selectors such as + or at:put: are found here and keep their special opcodes
        // without taking a slot.
        MessageSendNode node = (MessageSendNode)this.selectorNodes.get(aSelector);

        if (node == null) {
            // Only selectors not seen before reach newSelector, which reserves a literal slot for
            // the symbol.
            node = this.newSelector(aSelector);
            this.selectorNodes.put(aSelector, node);
        }
        return node;
    }

    /**
     * returns a new temporary CompiledNode for the given name and level
     *
     * @param name  the variable name
     * @param level the variable level
     * @return the CompiledNode
     * */
    public CompiledNode encodeTemp(String name, int level) {
        // The level is folded into the key, so a temporary x declared at level 2 is stored as x_2
        // and stays apart from an x at level 1.
        VSymbol symbol = VmRegistry.internSymbol(name + "_" + level);
        // newTemp advances tempCount, so every call uses up a fresh local slot.
        CompiledNode node = this.newTemp(symbol);
        // A second call with the same name and level makes a new slot, and the table then points
        // at the newer node.
        this.variableNodes.put(symbol, node);
        return node;
    }

    /**
     * encodes a variable node for the given name and level
     *
     * @param name  the variable name
     * @param level the variable level
     * @return the CompiledNode for the variable
     */
    public CompiledNode encodeVariable(String name, int level) {
        // The bare name finds instance variables and the predefined names such as self or nil
        // before any scope search.
        VSymbol symbol = VmRegistry.internSymbol(name);
        if (variableNodes.get(symbol) != null) {
            return (CompiledNode)variableNodes.get(symbol);
        }

        // names starting upper case are globals
        // An empty name that is not already in the table throws StringIndexOutOfBoundsException
        // here.
        if (Character.isUpperCase(name.charAt(0))) {
            // Globals are cached in selectorNodes, not in the variable table, so each lookup of
            // the same global falls through to globalName, which returns the cached node.
            return globalName(new VKeyedVar(symbol, VmRegistry.getGlobals()), symbol);
        } else {
        //look for a temp of this or an outer level
            for (int i = level; i >= 0; i--) {
                symbol = VmRegistry.internSymbol(name + "_" + i);
                if (variableNodes.get(symbol) != null) {
                    return (CompiledNode)variableNodes.get(symbol);
                }
            }
        }
        // No instance variable, predefined name or temporary matched, so the name becomes a new
        // temporary at the current level.
        return encodeTemp(name, level);
    }

    public VOop[] getAllLiterals() {
        // With three literals and super in use the array has length 4 and the class lands at index
        // 3.
        VOop[] array = new VOop[literals.size() + (superReferenced ? 1 : 0)];
        for (int i = 0; i < literals.size(); i++) {
            array[i] = (VOop)literals.get(i);
        }
        // 'super' needs the current class, which is answered after all other literals, so it is
        // always the last literal and never shifts the indices given out.
        if (superReferenced) {
            array[literals.size()] = behavior;
        }
        return array;
    }

    /**
     * Shares the selector map, so a global and a selector are cached under the same kind of symbol
     * key; the first lookup also reserves a literal slot for the reference.
     */
    public GlobalVariableNode globalName(VOop aRef, VSymbol aName) {
        GlobalVariableNode node = (GlobalVariableNode)this.selectorNodes.get(aName);
        if (node == null) {
            node = this.newGlobalVariable(aName, aRef);
            this.selectorNodes.put(aName, node);
        }
        return node;
    }

    /**
     * The symbols must be interned here before initScopeAndLiteralTables runs, because that method
     * uses them as keys for the selector table.
     */
    public static void init() {
        VmRegistry.symbolPlus = VmRegistry.internSymbol("+");
        VmRegistry.symbolMinus = VmRegistry.internSymbol("-");
        VmRegistry.symbolLess = VmRegistry.internSymbol("<");
        VmRegistry.symbolGreater = VmRegistry.internSymbol(">");
        VmRegistry.symbolLessEqual = VmRegistry.internSymbol("<=");
        VmRegistry.symbolGreaterEqual = VmRegistry.internSymbol(">=");
        VmRegistry.symbolEqual = VmRegistry.internSymbol("=");
        VmRegistry.symbolNotEqual = VmRegistry.internSymbol("~=");
        VmRegistry.symbolMultiply = VmRegistry.internSymbol("*");
        VmRegistry.symbolDivide = VmRegistry.internSymbol("/");
        VmRegistry.symbolMod = VmRegistry.internSymbol("\\\\");
        VmRegistry.symbolIntDivide = VmRegistry.internSymbol("//");
        VmRegistry.symbolBitAnd = VmRegistry.internSymbol("bitAnd:");
        VmRegistry.symbolBitOr = VmRegistry.internSymbol("bitOr:");
        VmRegistry.symbolAt = VmRegistry.internSymbol("at:");
        VmRegistry.symbolAtPut = VmRegistry.internSymbol("at:put:");
        VmRegistry.symbolIdentical = VmRegistry.internSymbol("==");
        VmRegistry.symbolClassSelector = VmRegistry.internSymbol("class");
        VmRegistry.symbolBlockCopy = VmRegistry.internSymbol("blockCopy:");
        VmRegistry.symbolValue = VmRegistry.internSymbol("value");
        VmRegistry.symbolValueArg = VmRegistry.internSymbol("value:");
        VmRegistry.symbolValueWithArguments = VmRegistry.internSymbol("valueWithArguments:");
        VmRegistry.symbolPerform = VmRegistry.internSymbol("perform:");
        VmRegistry.symbolPerformWith = VmRegistry.internSymbol("perform:with:");
        VmRegistry.symbolPerformWithArguments = VmRegistry.internSymbol("perform:withArguments:");
        VmRegistry.symbolSubclass = VmRegistry.internSymbol("subclass:instanceVariableNames:classVariableNames:");
        VmRegistry.symbolSubclassMapped = VmRegistry.internSymbol("subclass:instanceVariableNames:classVariableNames:mapToType:");
        // Each predefined name is stored both in its shared static node field and in the table
        // that every method later copies.
        predefinedNodes = new HashMap();
        VSymbol sym = VmRegistry.internSymbol("self");
        selfNode = new VariableNode(sym, BytecodeOps.OP_PUSH_SELF);
        predefinedNodes.put(sym, selfNode);
        sym = VmRegistry.internSymbol("thisContext");
        thisContextNode = new VariableNode(sym, BytecodeOps.OP_PUSH_CONTEXT);
        predefinedNodes.put(sym, thisContextNode);
        sym = VmRegistry.internSymbol("super");
        // super is given the super-send opcode rather than a push opcode.
        superNode = new VariableNode(sym, BytecodeOps.OP_SEND_SUPER);
        predefinedNodes.put(sym, superNode);
        sym = VmRegistry.internSymbol("nil");
        nilNode = new VariableNode(sym, BytecodeOps.OP_PUSH_NIL);
        predefinedNodes.put(sym, nilNode);
        sym = VmRegistry.internSymbol("false");
        falseNode = new VariableNode(sym, BytecodeOps.OP_PUSH_FALSE);
        predefinedNodes.put(sym, falseNode);
        sym = VmRegistry.internSymbol("true");
        trueNode = new VariableNode(sym, BytecodeOps.OP_PUSH_TRUE);
        predefinedNodes.put(sym, trueNode);
    }

    /**
     * Initialize for an entirely new method with the given class and context.
     *
     * @param behavior the VClass defining the behavior
     * @param context  the parent VContext
     */
    public void initClassContext(VBehavior behavior, VContext context) {
        // Clears every piece of per-method state, so compiling a new method never reuses slots,
        // temporaries or the super flag of the last one.
        this.behavior = behavior;
        this.context = context;
        this.literals = new ArrayList();
        this.tempCount = 0;
        this.superReferenced = false;
        // Must come before the instance variable loop, since this is where the variable table is
        // created.
        initScopeAndLiteralTables();
        // Pre-incremented in the loop, so the first instance variable gets offset 0, the second 1,
        // and so on in the order the class reports them.
        int n = -1;
        String[] varnames = behavior.getInstanceVariablesAll();

        for (int i = 0; i < varnames.length; i++) {
            VSymbol variable = VmRegistry.internSymbol(varnames[i]);
            // Instance variables are keyed by their bare name, which is the first thing
            // encodeVariable checks.
            this.variableNodes.put(variable, instanceVariable(variable, ++n));
        }
    }

    /**
     * initialize method scope and literal tables.
     * these hashmaps are used in the compile step.
     */
    public void initScopeAndLiteralTables() {
        // These seven constants never enter the literal list because encodeLiteral finds them here
        // first.
        this.literalNodes = new HashMap();
        this.literalNodes.put(VmRegistry.trueOop, new LiteralNode(VmRegistry.trueOop, BytecodeOps.OP_PUSH_TRUE));
        this.literalNodes.put(VmRegistry.minusOneOop, new LiteralNode(VmRegistry.minusOneOop, BytecodeOps.OP_PUSH_MINUS_ONE));
        this.literalNodes.put(VmRegistry.falseOop, new LiteralNode(VmRegistry.falseOop, BytecodeOps.OP_PUSH_FALSE));
        this.literalNodes.put(VmRegistry.oneOop, new LiteralNode(VmRegistry.oneOop, BytecodeOps.OP_PUSH_ONE));
        this.literalNodes.put(VmRegistry.nilOop, new LiteralNode(VmRegistry.nilOop, BytecodeOps.OP_PUSH_NIL));
        this.literalNodes.put(VmRegistry.twoOop, new LiteralNode(VmRegistry.twoOop, BytecodeOps.OP_PUSH_TWO));
        this.literalNodes.put(VmRegistry.zeroOop, new LiteralNode(VmRegistry.zeroOop, BytecodeOps.OP_PUSH_ZERO));

        // Selectors listed here compile to dedicated opcodes and never take a literal slot.
        this.selectorNodes = new HashMap();
        this.selectorNodes.put(VmRegistry.symbolPlus, new MessageSendNode(VmRegistry.symbolPlus, BytecodeOps.OP_ADD));
        this.selectorNodes.put(VmRegistry.symbolMinus, new MessageSendNode(VmRegistry.symbolMinus, BytecodeOps.OP_SUBTRACT));
        this.selectorNodes.put(VmRegistry.symbolLess, new MessageSendNode(VmRegistry.symbolLess, BytecodeOps.OP_LT));
        this.selectorNodes.put(VmRegistry.symbolGreater, new MessageSendNode(VmRegistry.symbolGreater, BytecodeOps.OP_GT));
        this.selectorNodes.put(VmRegistry.symbolLessEqual, new MessageSendNode(VmRegistry.symbolLessEqual, BytecodeOps.OP_LE));
        this.selectorNodes.put(VmRegistry.symbolGreaterEqual, new MessageSendNode(VmRegistry.symbolGreaterEqual, BytecodeOps.OP_GE));
        this.selectorNodes.put(VmRegistry.symbolEqual, new MessageSendNode(VmRegistry.symbolEqual, BytecodeOps.OP_EQ));
        this.selectorNodes.put(VmRegistry.symbolNotEqual, new MessageSendNode(VmRegistry.symbolNotEqual, BytecodeOps.OP_NE));
        this.selectorNodes.put(VmRegistry.symbolMultiply, new MessageSendNode(VmRegistry.symbolMultiply, BytecodeOps.OP_MULTIPLY));
        this.selectorNodes.put(VmRegistry.symbolDivide, new MessageSendNode(VmRegistry.symbolDivide, BytecodeOps.OP_DIVIDE));
        this.selectorNodes.put(VmRegistry.symbolMod, new MessageSendNode(VmRegistry.symbolMod, BytecodeOps.OP_MOD));
        this.selectorNodes.put(VmRegistry.symbolIntDivide, new MessageSendNode(VmRegistry.symbolIntDivide, BytecodeOps.OP_DIVIDE_INT));
        this.selectorNodes.put(VmRegistry.symbolBitAnd, new MessageSendNode(VmRegistry.symbolBitAnd, BytecodeOps.OP_BIT_AND));
        this.selectorNodes.put(VmRegistry.symbolBitOr, new MessageSendNode(VmRegistry.symbolBitOr, BytecodeOps.OP_BIT_OR));
        this.selectorNodes.put(VmRegistry.symbolAt, new MessageSendNode(VmRegistry.symbolAt, BytecodeOps.OP_AT));
        this.selectorNodes.put(VmRegistry.symbolAtPut, new MessageSendNode(VmRegistry.symbolAtPut, BytecodeOps.OP_AT_PUT));
        this.selectorNodes.put(VmRegistry.symbolIdentical, new MessageSendNode(VmRegistry.symbolIdentical, BytecodeOps.OP_EQUALS));
        this.selectorNodes.put(VmRegistry.symbolClassSelector, new MessageSendNode(VmRegistry.symbolClassSelector, BytecodeOps.OP_CLASS));
        this.selectorNodes.put(VmRegistry.symbolBlockCopy, new MessageSendNode(VmRegistry.symbolBlockCopy, BytecodeOps.OP_BLOCKCOPY));
        this.selectorNodes.put(VmRegistry.symbolValue, new MessageSendNode(VmRegistry.symbolValue, BytecodeOps.OP_VALUE));
        this.selectorNodes.put(VmRegistry.symbolValueArg, new MessageSendNode(VmRegistry.symbolValueArg, BytecodeOps.OP_VALUE_ARG));
        this.selectorNodes.put(VmRegistry.symbolValueWithArguments, new MessageSendNode(VmRegistry.symbolValueWithArguments, BytecodeOps.OP_VALUE_WITH_ARGUMENTS));
        this.selectorNodes.put(VmRegistry.symbolPerform, new MessageSendNode(VmRegistry.symbolPerform, BytecodeOps.OP_PERFORM));
        this.selectorNodes.put(VmRegistry.symbolPerformWith, new MessageSendNode(VmRegistry.symbolPerformWith, BytecodeOps.OP_PERFORM_ARG));
        this.selectorNodes.put(VmRegistry.symbolPerformWithArguments, new MessageSendNode(VmRegistry.symbolPerformWithArguments, BytecodeOps.OP_PERFORM_WITH_ARGUMENTS));
        // Copied so that temporaries and instance variables added for one method do not leak into
        // the shared static table.
        this.variableNodes = new HashMap(this.predefinedNodes);
    }

    /**
     * return a new VariableNode for the given VSymbol name and offset
     *
     * @param name   given VSymbol
     * @param offset given offset
     * @return the VariableNode
     */
    private VariableNode instanceVariable(VSymbol name, int offset) {
        // Offsets 0 to 15 map to dedicated push opcodes; higher offsets use an encoded number
        // instead.
        switch (offset) {
            case 0:
                return new VariableNode(name, BytecodeOps.OP_PUSH_INSTANCE_VARIABLE_0);
            case 1:
                return new VariableNode(name, BytecodeOps.OP_PUSH_INSTANCE_VARIABLE_1);
            case 2:
                return new VariableNode(name, BytecodeOps.OP_PUSH_INSTANCE_VARIABLE_2);
            case 3:
                return new VariableNode(name, BytecodeOps.OP_PUSH_INSTANCE_VARIABLE_3);
            case 4:
                return new VariableNode(name, BytecodeOps.OP_PUSH_INSTANCE_VARIABLE_4);
            case 5:
                return new VariableNode(name, BytecodeOps.OP_PUSH_INSTANCE_VARIABLE_5);
            case 6:
                return new VariableNode(name, BytecodeOps.OP_PUSH_INSTANCE_VARIABLE_6);
            case 7:
                return new VariableNode(name, BytecodeOps.OP_PUSH_INSTANCE_VARIABLE_7);
            case 8:
                return new VariableNode(name, BytecodeOps.OP_PUSH_INSTANCE_VARIABLE_8);
            case 9:
                return new VariableNode(name, BytecodeOps.OP_PUSH_INSTANCE_VARIABLE_9);
            case 10:
                return new VariableNode(name, BytecodeOps.OP_PUSH_INSTANCE_VARIABLE_10);
            case 11:
                return new VariableNode(name, BytecodeOps.OP_PUSH_INSTANCE_VARIABLE_11);
            case 12:
                return new VariableNode(name, BytecodeOps.OP_PUSH_INSTANCE_VARIABLE_12);
            case 13:
                return new VariableNode(name, BytecodeOps.OP_PUSH_INSTANCE_VARIABLE_13);
            case 14:
                return new VariableNode(name, BytecodeOps.OP_PUSH_INSTANCE_VARIABLE_14);
            case 15:
                return new VariableNode(name, BytecodeOps.OP_PUSH_INSTANCE_VARIABLE_15);
            default:
                // Offset 16 gives 272, and each further offset adds one.
                return new VariableNode(name, 256 + offset);

        }
    }

    /**
     * add the literal object if not already added for local method
     * save in arraylist
     *
     * @param anObject object to be added
     * @return int the number or index that was found or created
     */
    public int litIndex(VOop anObject) {
        // indexOf compares with equals, so an object already in the list reuses its slot and a
        // selector used twice shares one slot.
        int n = this.literals.indexOf(anObject);
        if (n < 0) {
            // The new slot is the current size; for an empty list the first object gets 0.
            n = this.literals.size(); //should be an index other than -1
            this.literals.add(anObject);
        }
        return n;
    }

    /**
     * Equals the number of temporaries handed out, because each newTemp call adds one.
     */
    public int maxTemp() {
        return this.tempCount;
    }

    public GlobalVariableNode newGlobalVariable(VSymbol aName, VOop aValue) {
        // The reference itself takes a literal slot; slots 0 to 31 get dedicated opcodes.
        int offset = litIndex(aValue);
        switch (offset) {
            case 0:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_0);
            case 1:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_1);
            case 2:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_2);
            case 3:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_3);
            case 4:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_4);
            case 5:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_5);
            case 6:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_6);
            case 7:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_7);
            case 8:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_8);
            case 9:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_9);
            case 10:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_10);
            case 11:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_11);
            case 12:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_12);
            case 13:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_13);
            case 14:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_14);
            case 15:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_15);
            case 16:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_16);
            case 17:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_17);
            case 18:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_18);
            case 19:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_19);
            case 20:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_20);
            case 21:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_21);
            case 22:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_22);
            case 23:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_23);
            case 24:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_24);
            case 25:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_25);
            case 26:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_26);
            case 27:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_27);
            case 28:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_28);
            case 29:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_29);
            case 30:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_30);
            case 31:
                return new GlobalVariableNode(aName, aValue, BytecodeOps.OP_PUSH_GLOBAL_VARIABLE_31);
            default:
                // Slot 32 gives 1056, and each further slot adds one.
                return new GlobalVariableNode(aName, aValue, 1024 + offset);
        }
    }

    /**
     * The offset comes from the caller, normally litIndex, and should be a real slot.
     */
    public LiteralNode newLiteral(VOop aLiteral, int offset) {
        // Slots 0 to 31 use dedicated push opcodes.
        switch (offset) {
            case 0:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_0);
            case 1:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_1);
            case 2:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_2);
            case 3:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_3);
            case 4:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_4);
            case 5:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_5);
            case 6:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_6);
            case 7:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_7);
            case 8:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_8);
            case 9:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_9);
            case 10:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_10);
            case 11:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_11);
            case 12:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_12);
            case 13:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_13);
            case 14:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_14);
            case 15:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_15);
            case 16:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_16);
            case 17:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_17);
            case 18:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_18);
            case 19:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_19);
            case 20:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_20);
            case 21:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_21);
            case 22:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_22);
            case 23:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_23);
            case 24:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_24);
            case 25:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_25);
            case 26:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_26);
            case 27:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_27);
            case 28:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_28);
            case 29:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_29);
            case 30:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_30);
            case 31:
                return new LiteralNode(aLiteral, BytecodeOps.OP_PUSH_CONSTANT_31);
            default:
                // Slot 32 gives 800, and each further slot adds one.
                return new LiteralNode(aLiteral, 768 + offset); //0x300

        }
    }

    public MessageSendNode newSelector(VSymbol aName) {
        // The selector symbol takes a literal slot in the same list as constants and globals, so
        // the opcode variant depends on how many slots came before.
        int offset = litIndex(aName);
        switch (offset) {
            case 0:
                return new MessageSendNode(aName, BytecodeOps.OP_SEND_MESSAGE_0_0);
            case 1:
                return new MessageSendNode(aName, BytecodeOps.OP_SEND_MESSAGE_1_0);
            case 2:
                return new MessageSendNode(aName, BytecodeOps.OP_SEND_MESSAGE_2_0);
            case 3:
                return new MessageSendNode(aName, BytecodeOps.OP_SEND_MESSAGE_3_0);
            case 4:
                return new MessageSendNode(aName, BytecodeOps.OP_SEND_MESSAGE_4_0);
            case 5:
                return new MessageSendNode(aName, BytecodeOps.OP_SEND_MESSAGE_5_0);
            case 6:
                return new MessageSendNode(aName, BytecodeOps.OP_SEND_MESSAGE_6_0);
            case 7:
                return new MessageSendNode(aName, BytecodeOps.OP_SEND_MESSAGE_7_0);
            case 8:
                return new MessageSendNode(aName, BytecodeOps.OP_SEND_MESSAGE_8_0);
            case 9:
                return new MessageSendNode(aName, BytecodeOps.OP_SEND_MESSAGE_9_0);
            case 10:
                return new MessageSendNode(aName, BytecodeOps.OP_SEND_MESSAGE_10_0);
            case 11:
                return new MessageSendNode(aName, BytecodeOps.OP_SEND_MESSAGE_11_0);
            case 12:
                return new MessageSendNode(aName, BytecodeOps.OP_SEND_MESSAGE_12_0);
            case 13:
                return new MessageSendNode(aName, BytecodeOps.OP_SEND_MESSAGE_13_0);
            case 14:
                return new MessageSendNode(aName, BytecodeOps.OP_SEND_MESSAGE_14_0);
            case 15:
                return new MessageSendNode(aName, BytecodeOps.OP_SEND_MESSAGE_15_0);
            default:
                // Slot 16 gives 1296, and each further slot adds one.
                return new MessageSendNode(aName, 1280 + offset);
        }
    }

    public VariableNode newTemp(VSymbol aName) {
        // The post-increment switches on the old count, so the first temporary of a method takes
        // slot 0 and tempCount becomes 1.
        switch (this.tempCount++) {
            case 0:
                return new VariableNode(aName, BytecodeOps.OP_PUSH_LOCAL_VARIABLE_0);
            case 1:
                return new VariableNode(aName, BytecodeOps.OP_PUSH_LOCAL_VARIABLE_1);
            case 2:
                return new VariableNode(aName, BytecodeOps.OP_PUSH_LOCAL_VARIABLE_2);
            case 3:
                return new VariableNode(aName, BytecodeOps.OP_PUSH_LOCAL_VARIABLE_3);
            case 4:
                return new VariableNode(aName, BytecodeOps.OP_PUSH_LOCAL_VARIABLE_4);
            case 5:
                return new VariableNode(aName, BytecodeOps.OP_PUSH_LOCAL_VARIABLE_5);
            case 6:
                return new VariableNode(aName, BytecodeOps.OP_PUSH_LOCAL_VARIABLE_6);
            case 7:
                return new VariableNode(aName, BytecodeOps.OP_PUSH_LOCAL_VARIABLE_7);
            case 8:
                return new VariableNode(aName, BytecodeOps.OP_PUSH_LOCAL_VARIABLE_8);
            case 9:
                return new VariableNode(aName, BytecodeOps.OP_PUSH_LOCAL_VARIABLE_9);
            case 10:
                return new VariableNode(aName, BytecodeOps.OP_PUSH_LOCAL_VARIABLE_10);
            case 11:
                return new VariableNode(aName, BytecodeOps.OP_PUSH_LOCAL_VARIABLE_11);
            case 12:
                return new VariableNode(aName, BytecodeOps.OP_PUSH_LOCAL_VARIABLE_12);
            case 13:
                return new VariableNode(aName, BytecodeOps.OP_PUSH_LOCAL_VARIABLE_13);
            case 14:
                return new VariableNode(aName, BytecodeOps.OP_PUSH_LOCAL_VARIABLE_14);
            case 15:
                return new VariableNode(aName, BytecodeOps.OP_PUSH_LOCAL_VARIABLE_15);
            default:
                // tempCount was already incremented by the switch, so subtracting one gives the
                // slot; the seventeenth temporary has slot 16 and gets 528.
                return new VariableNode(aName, 512 + this.tempCount - 1); //0x200
        }
    }

    /**
     * Once set, getAllLiterals appends the class as an extra last literal.
     */
    public void noteSuper() {
        this.superReferenced = true;
    }
}
