/*
 * Interprets compiled bytecode for one process, running a method or block context until no context
 * is left. Construction activates a first context whose sender is null. runBytecodes then fetches
 * one byte at a time from the cached bytecodes, working on an operand stack that is the active
 * context's temps array. Each send goes through lookupMethod and callPrimitive, which either runs
 * a reflected Java method or constructor on the stacked values or activates a new method context.
 * Context switches go through activateContext or returnToContext, which save pc and stack pointer
 * into the context being left and reload the cached fields from the one entered. Work runs in
 * slices of a fixed bytecode budget, and a halt or any exception ends the process by clearing the
 * current context.
 */
package vm.kernel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import vmx.VBehavior;
import vmx.VBlockContext;
import vmx.VCompiledMethod;
import vmx.VContext;
import vmx.VMethodContext;
import vmx.VOop;
import vmx.VSymbol;
import vmx.util.Console;

/**
 * This is the interpreter.
 */

public class VProcess extends VmRegistry implements Serializable {

    /**
     * Counts the bytecodes executed in the slice now running; runBytecodes restarts it at zero on
     * every call and ends the slice once it reaches the budget it was given.
     */
    transient private int sliceCounter;

    /**
     * the current context
     */
    private VContext context;
    /**
     * argument count for message passing
     */
    private int argumentCount;
    /**
     * cached from home context method
     */
    private char bytecodes[];
    /**
     * cached from the active method context
     */
    private VMethodContext homeContext;
    /**
     * the method literals from VMethodContext
     */
    private VOop literals[];
    /**
     * cached selector for message sending
     */
    private VOop selector;
    /**
     * lookup cache
     */
    private VCompiledMethod lookedUpMethod;
    /**
     * bytecode PC. index in bytecodes array
     */
    private int pc;
    /**< current temps array */
    private VOop stack[];
    /**
     * receiver of the message being sent
     */
    private VOop receiver;
    /**
     * top-of-stack index in stack VOop[] array
     */
    private int stackPointer;
    /**
     * cached method, = homeContext.method
     */
    private VCompiledMethod method;
    /**
     * cached method primitive
     */
    private Method primitiveMethod;
    /**
     * the object that requested this process
     */
    private WeakReference requestor;
    /**
     * cached cons primitive
     */
    private Constructor primitiveConstructor;
    /**
     * receiver of the home context, used for instance variable access
     */
    private VOop self;

    public VProcess (VCompiledMethod method)
    {
        // The method runs with nil as its receiver and with no arguments, so the empty array
        // copies nothing into the temps.
        this (VmRegistry.nilOop, method, new VOop[0]);
    }

    public VProcess (VOop receiver, VCompiledMethod method, VOop[] arguments)
    {
        // The cached fields must exist before activateContext, which saves the current context
        // (still null here, so nothing is saved) and then loads the new one into those fields.
        this.initializeProcess();
        // For a method with two arguments a and b, the array {a, b} fills temps 0 and 1; the array
        // must not be longer than the context's temps.
        VMethodContext context =
                new VMethodContext (receiver, method);
        // The arguments are the method's first temps.
        for (int i = 0; i < arguments.length; i++) {
            context.temps[i] = arguments[i];
        }
        // With context still null, the new context gets a null sender, which marks it as the
        // outermost one: its return ends the process.
        this.activateContext (context);
    }

    public VProcess (VBlockContext block, ArrayList args)
    {
        // initializeProcess runs first so that activateContext finds no context to save and gives
        // the block a null sender.
        this.initializeProcess();
        this.requestor = null;
        // reset is called before activation, since loadContext copies the block's instruction
        // pointer and stack pointer into pc and stackPointer.
        block.reset();
        this.activateContext (block);
        // Arguments are pushed only after activation, so they land on the block's own stack, its
        // temps array, in list order; for a block with no arguments the list is ignored even when
        // it is not empty.
        if (block.nargs() > 0) {
            this.pushArguments (args);
        }
    }

    public VProcess (VBlockContext block)
    {
        // Runs the block with an empty argument list; if the block declares arguments,
        // pushArguments pushes none of them.
        this (block, new ArrayList());
    }

    public VProcess()
    {
        // Leaves the process with no context, so a later runSlice answers true at once without
        // running any bytecode.
        this.initializeProcess();
    }

    public Object getRequestor()
    {
        // The requestor is held weakly, so this answers null once the object has been
        // garbage-collected; setRequestor must have been called first, since the constructors
        // leave the reference itself null.
        return this.requestor.get();
    }

    public VOop getStackTop()
    {
        VOop res;

        // An empty stack has stackPointer -1, and nil is answered instead of reading outside the
        // array; after run, this is the value the outermost return pushed.
        if (this.stackPointer >= 0) {
            res = this.stack[this.stackPointer];
        } else {
            res = VmRegistry.nilOop;
        }
        return res;
    }

    /**
     * interrupt this process
     */
    public void halt()
    {
        // Clearing the context makes the loop in runBytecodes stop before its next bytecode, and
        // runSlice then answers true.
        this.context = null;
    }

    /**
     * read in a deserialised instance
     */
    private void readObject (ObjectInputStream s)
    throws IOException, ClassNotFoundException
    {

        // Fields are read in exactly the order writeObject writes them; changing one of the two
        // methods without the other breaks every stored process.
        this.context = (VContext)s.readObject();
        this.argumentCount = s.readInt();
        this.bytecodes = (char [])s.readObject();
        this.homeContext = (VMethodContext)s.readObject();
        this.literals = (VOop [])s.readObject();
        this.selector = (VOop)s.readObject();
        this.method = (VCompiledMethod)s.readObject();
        this.lookedUpMethod = (VCompiledMethod)s.readObject();
        this.pc = s.readInt();
        // The primitive caches come again from the looked up method, which restores its own
        // primitives; the requestor is not kept.
        if (this.lookedUpMethod != null) {
            this.primitiveConstructor = this.lookedUpMethod.primitiveConstructor();
            this.primitiveMethod = this.lookedUpMethod.primitiveMethod();
        }
        this.receiver = (VOop)s.readObject();
        this.self = (VOop)s.readObject();
        this.stack = (VOop [])s.readObject();
        this.stackPointer = s.readInt();
        return;
    }

    /**
     * run process to end
     */
    public VOop run()
    {
        // Each runSlice call runs up to the slice budget; the loop repeats on the caller's thread
        // until a slice reports that no context is left, after the outermost return, a halt or an
        // error.
        while (!runSlice()) {
            ;
        }
        // After the outermost return the result is on the stack top; after an error stackPointer
        // is -1, so nil is answered.
        return this.getStackTop();
    }

    /**
     * run a slice of this process on the callers thread. returns true when
     * the process has ended.
     */
    public boolean runSlice()
    {
        // The budget per slice is BytecodeOps.bytecodesPerSlice bytecodes.
        return this.runBytecodes (BytecodeOps.bytecodesPerSlice);
    }

    /**
     * set requestor
     */
    public void setRequestor (Object aRequestor)
    {
        // Weak, so the process does not keep the requestor alive; writeObject does not write it
        // and readObject leaves it null.
        this.requestor = new WeakReference (aRequestor);
    }

    /**
     * write out an instance
     */
    private void writeObject (ObjectOutputStream s)
    throws IOException
    {
        // Written in the order readObject reads them; sliceCounter, requestor and the two
        // primitive caches are not written, the caches being rebuilt from lookedUpMethod when
        // reading.
        s.writeObject (this.context);
        s.writeInt (this.argumentCount);
        s.writeObject (this.bytecodes);
        s.writeObject (this.homeContext);
        s.writeObject (this.literals);
        s.writeObject (this.selector);
        s.writeObject (this.method);
        s.writeObject (this.lookedUpMethod);
        s.writeInt (this.pc);
        s.writeObject (this.receiver);
        s.writeObject (this.self);
        s.writeObject (this.stack);
        s.writeInt (this.stackPointer);
        return;
    }

    private void initializeProcess()
    {
        // With no context the interpreter loop runs nothing until a context is activated.
        this.context = null;
        this.bytecodes = new char [0];
        // pc is the index of the last fetched byte, and the loop fetches bytecodes[++pc], so -1
        // makes a first fetch read index 0; loadContext replaces it with the context's instruction
        // pointer.
        this.pc = -1;
        // -1 means an empty stack, because every push pre-increments stackPointer before storing.
        this.stackPointer = -1;
        this.receiver = null;
        this.requestor = null;
        // Until a context is loaded, pushes go into this array of BytecodeOps.contextSlots slots;
        // loadContext then replaces it with the active context's temps array.
        this.stack = new VOop [BytecodeOps.contextSlots];
        return;
    }

    /**
     * save the old context ands switch contexts
     */
    private void activateContext (VContext aContext)
    {
        // Order matters: the old context gets its pc and stack pointer before loadContext
        // overwrites the cached fields, and the sender is set while this.context still holds the
        // old context.
        this.saveContext (this.context);
        this.loadContext (aContext);
        // The sender is null only on the first activation of a process, which marks the outermost
        // context whose return ends the process.
        aContext.sender (this.context);
        this.context = aContext;
    }

    /**
     * push a stack of arguments
     */
    private void pushArguments (ArrayList args)
    {
        // Each element is wrapped by VOop.NewVOop and pushed in list order, so the first element
        // ends lowest on the stack.
        for (int i = 0; i < args.size(); i++) {
            this.push (VOop.NewVOop (args.get(i)));
        }
        return;
    }

    /**
     * prepare a context to execute a method
     */
    private void activateMethod()
    {
        int fromIndex;
        VMethodContext newContext;
        int n;
        int toIndex;

        // The receiver is the one found by sendMessage or sendSelector, and lookedUpMethod is the
        // result of the last lookupMethod; both are read before the stack is popped.
        newContext = new VMethodContext (this.receiver,
                                         this.lookedUpMethod);
        n = this.lookedUpMethod.nargs();
        // With stackPointer 7 and two arguments, the receiver is at 5 and the arguments at 6 and
        // 7; fromIndex starts at 5, so the pre-increments copy stack[6] to temps[0] and stack[7]
        // to temps[1].
        fromIndex = this.stackPointer - n;
        toIndex = -1;
        for (int i = 0; i < n; i++) {
            newContext.temps[++toIndex] = this.stack[++fromIndex];
        }
        // Pops the arguments and the receiver, from 7 to 4 in the example, before activateContext
        // saves stackPointer into the caller; the return value later lands in the slot the
        // receiver had.
        this.stackPointer -= (n + 1);
        this.activateContext (newContext);
        return;
    }

    /**
     * create a block context with code pointer and nargs
     */
    private void createBlockContext()
    {
        VBlockContext blockContext;

        // Expects two entries: below the top a value taken as a context, on top an integer with
        // the block's argument count.
        VContext context = this.stack[this.stackPointer - 1].asContext();
        int args = this.stack[this.stackPointer].IntGet();
        // pc still names opcode 200 here, so the block's starting position is recorded two bytes
        // past that opcode.
        blockContext = new VBlockContext (this,
                                          context,
                                          this.pc+2,
                                          args);
        // The sender is the context running now; callBlock reactivates the block through
        // activateContext, which sets the sender again to whichever context calls it.
        blockContext.sender (this.context);
        // The two operands collapse into one slot: with stackPointer 9, the context at 8 and the
        // count at 9, the block is stored at 8 and stackPointer becomes 8.
        this.stack[--this.stackPointer] = blockContext;

        return;
    }

    /**
     * execute up to bytecodeCount bytecodes. returns true once the process
     * has no active context left.
     */
    private boolean runBytecodes (int bytecodeCount)
    {
        VOop first;
        int i;
        VOop third;
        char offset;
        int operand;
        VOop second;
        Object []args;

        int low;
        // There is no update clause: sliceCounter grows at the top of each iteration, including
        // iterations that end in an exception, and the loop also stops as soon as a return, halt
        // or error leaves context null.
        for (this.sliceCounter = 0;
             this.sliceCounter < bytecodeCount && this.context != null;
             ) {
            try {
                ++(this.sliceCounter);
                // Vm.maxStack and Vm.iterationCount are counters on Vm that every bytecode of
                // every process updates.
                Vm.maxStack = Math.max (Vm.maxStack, this.stackPointer);
                Vm.iterationCount++;
                // pc is pre-incremented, so it names the byte being run; opcodes with operands
                // advance it further themselves, and jump distances count from the last byte
                // consumed.
                switch (this.bytecodes [++this.pc]) {
                case    0:
                case    1:
                case    2:
                case    3:
                case    4:
                case    5:
                case    6:
                case    7:
                case    8:
                case    9:
                case   10:
                case   11:
                case   12:
                case   13:
                case   14:
                case   15:
                    // Opcodes 0-15 use the opcode itself as the instance variable index of self,
                    // so opcode 3 pushes instance variable 3.
                    this.stack[++this.stackPointer] =
                        this.self.InstanceAt (
                            this.bytecodes[this.pc]);
                    continue;

                case   16:
                case   17:
                case   18:
                case   19:
                case   20:
                case   21:
                case   22:
                case   23:
                case   24:
                case   25:
                case   26:
                case   27:
                case   28:
                case   29:
                case   30:
                case   31:
                    // The temp index is the opcode's distance from OP_PUSH_LOCAL_VARIABLE_0; temps
                    // are read from the home context, so a block sees its method's temps.
                    this.stack[++this.stackPointer] =
                        this.homeContext.tempAt (
                            this.bytecodes[this.pc] - OP_PUSH_LOCAL_VARIABLE_0);
                    continue;

                case   32:
                case   33:
                case   34:
                case   35:
                case   36:
                case   37:
                case   38:
                case   39:
                case   40:
                case   41:
                case   42:
                case   43:
                case   44:
                case   45:
                case   46:
                case   47:
                case   48:
                case   49:
                case   50:
                case   51:
                case   52:
                case   53:
                case   54:
                case   55:
                case   56:
                case   57:
                case   58:
                case   59:
                case   60:
                case   61:
                case   62:
                case   63:
                    // Pushes the literal object itself, indexed by the opcode's distance from
                    // OP_PUSH_CONSTANT_0.
                    this.stack[++this.stackPointer] =
                        this.literals[this.bytecodes[this.pc] - OP_PUSH_CONSTANT_0];
                    continue;

                case   64:
                case   65:
                case   66:
                case   67:
                case   68:
                case   69:
                case   70:
                case   71:
                case   72:
                case   73:
                case   74:
                case   75:
                case   76:
                case   77:
                case   78:
                case   79:
                case   80:
                case   81:
                case   82:
                case   83:
                case   84:
                case   85:
                case   86:
                case   87:
                case   88:
                case   89:
                case   90:
                case   91:
                case   92:
                case   93:
                case   94:
                case   95:
                    // Pushes the result of Value() on the literal, not the literal itself; store
                    // operands of kind 3 write through Value(x) on the same kind of literal.
                    this.stack[++this.stackPointer] =
                        this.literals[this.bytecodes[this.pc] - OP_PUSH_GLOBAL_VARIABLE_0].Value();
                    continue;

                case   96:
                    // Opcodes 96-103 pop the top into instance variables 0-7 of self.
                    this.self.InstanceAtPut (
                        0, this.stack[this.stackPointer--]);
                    continue;

                case   97:
                    this.self.InstanceAtPut (
                        1, this.stack[this.stackPointer--]);
                    continue;

                case   98:
                    this.self.InstanceAtPut (
                        2, this.stack[this.stackPointer--]);
                    continue;

                case   99:
                    this.self.InstanceAtPut (
                        3, this.stack[this.stackPointer--]);
                    continue;

                case  100:
                    this.self.InstanceAtPut (
                        4, this.stack[this.stackPointer--]);
                    continue;

                case  101:
                    this.self.InstanceAtPut (
                        5, this.stack[this.stackPointer--]);
                    continue;

                case  102:
                    this.self.InstanceAtPut (
                        6, this.stack[this.stackPointer--]);
                    continue;

                case  103:
                    this.self.InstanceAtPut (
                        7, this.stack[this.stackPointer--]);
                    continue;

                case  104:
                    // Opcodes 104-111 pop the top into temps 0-7 of the home context, so a store
                    // inside a block changes its method's temp.
                    this.homeContext.tempAtPut ( 
                        0, this.stack[this.stackPointer--]);
                    continue;

                case  105:
                    this.homeContext.tempAtPut ( 
                        1, this.stack[this.stackPointer--]);
                    continue;

                case  106:
                    this.homeContext.tempAtPut ( 
                        2, this.stack[this.stackPointer--]);
                    continue;

                case  107:
                    this.homeContext.tempAtPut ( 
                        3, this.stack[this.stackPointer--]);
                    continue;

                case  108:
                    this.homeContext.tempAtPut ( 
                        4, this.stack[this.stackPointer--]);
                    continue;

                case  109:
                    this.homeContext.tempAtPut ( 
                        5, this.stack[this.stackPointer--]);
                    continue;

                case  110:
                    this.homeContext.tempAtPut ( 
                        6, this.stack[this.stackPointer--]);
                    continue;

                case  111:
                    this.homeContext.tempAtPut ( 
                        7, this.stack[this.stackPointer--]);
                    continue;

                case  112:
                    // self is the home context's receiver, so inside a block this is still the
                    // method's receiver.
                    this.stack[++this.stackPointer] = this.self;
                    continue;

                case  113:
                    this.stack[++this.stackPointer] = VmRegistry.trueOop;
                    continue;

                case  114:
                    this.stack[++this.stackPointer] = VmRegistry.falseOop;
                    continue;

                case  115:
                    this.stack[++this.stackPointer] = VmRegistry.nilOop;
                    continue;

                case  116:
                    // Opcodes 116-119 push the shared VmRegistry objects for -1, 0, 1 and 2.
                    this.stack[++this.stackPointer] =
                        VmRegistry.minusOneOop;
                    continue;

                case  117:
                    this.stack[++this.stackPointer] =
                        VmRegistry.zeroOop;
                    continue;

                case  118:
                    this.stack[++this.stackPointer] =
                        VmRegistry.oneOop;
                    continue;

                case  119:
                    this.stack[++this.stackPointer] =
                        VmRegistry.twoOop;
                    continue;

                case  120:
                    // Opcodes 120-123 return self, true, false or nil from the method: the value
                    // goes to the home context's sender even when a block is running.
                    returnToContext (this.self,
                                     this.homeContext.sender());
                    continue;

                case  121:
                    returnToContext (trueOop,
                                     this.homeContext.sender());
                    continue;

                case  122:
                    returnToContext (falseOop, this.homeContext.sender());
                    continue;

                case  123:
                    returnToContext (nilOop, this.homeContext.sender());
                    continue;

                case  124:
                    // Returns the stack top to the home context's sender; the top is not popped,
                    // since the context being left is no longer used once the caller is loaded.
                    returnToContext (this.stack[this.stackPointer],
                                     this.homeContext.sender());
                    continue;

                case  125:
                    // Returns to the running context's own sender; for a block this is the context
                    // that called it, not the method's caller.
                    returnToContext (this.stack[this.stackPointer],
                                     this.context.sender());
                    continue;

                case  126:
                case  127:
                    // No-ops: skipBytecode has an empty body, so only the opcode byte is consumed.
                    skipBytecode (this.bytecodes[this.pc]);
                    continue;

                case  128:
                    // Extended operand: the top two bits select the kind (0 instance variable, 1
                    // temp, 2 literal, 3 literal value) and the low six bits give the index, 0-63.
                    operand = this.bytecodes[++this.pc];
                    // Operand 0x45 (69) gives kind 69>>6 = 1, a temp, and index 69&0x3f = 5, so
                    // temp 5 is pushed.
                    this.pushVariable ((operand >> 6)&3, operand&0x3f);
                    continue;

                case  129:
                    // Uses the operand encoding of opcode 128 and leaves the stored value on the
                    // stack.
                    operand = this.bytecodes[++this.pc];
                    switch ((operand >> 6)&3) {
                    case 0:
                        this.self.InstanceAtPut (
                            operand&0x3f, this.stack[this.stackPointer]);
                        continue;
                    case 1:
                        this.homeContext.tempAtPut ( 
                            operand&0x3f, this.stack[this.stackPointer]);
                        continue;
                    case 3:
                        this.literals[operand&0x3f].Value (
                            this.stack[this.stackPointer]);
                        continue;
                    }
                    continue;

                case  130:
                    // Same operand encoding as opcode 129, but the stored value is popped.
                    operand = this.bytecodes[++this.pc];
                    switch ((operand >> 6)&3) {
                    case 0:
                        this.self.InstanceAtPut (
                            operand&0x3f, this.stack[this.stackPointer--]);
                        continue;
                    case 1:
                        this.homeContext.tempAtPut ( 
                            operand&0x3f, this.stack[this.stackPointer--]);
                        continue;
                    case 3:
                        this.literals[operand&0x3f].Value (
                            this.stack[this.stackPointer--]);
                        continue;
                    }
                    continue;

                case  131:
                    // The low five bits pick the selector literal, 0-31, and the high bits give
                    // the argument count: operand 0x43 (67) sends literal 3 with 2 arguments.
                    operand = this.bytecodes[++this.pc];
                    this.selector = this.literals[operand&0x1f];
                    this.argumentCount = operand>>5;
                    this.sendMessage();
                    continue;

                case  132:
                    // Double extended: the operation in the top three bits of the first operand
                    // (0 send, 1 super send with the argument count below; 2 push, 3 store, 4
                    // store and pop with the kind below), then an index byte up to 255.
                    operand = this.bytecodes[++this.pc];
                    // Operand 0x41 (65) with index 7: 65>>5 = 2 is a push of kind 65&3 = 1, so
                    // temp 7 is pushed; operand 0x23 (35) with index 7 sends literal 7 to super
                    // with 35&0x1f = 3 arguments.
                    low = this.bytecodes[++this.pc];
                    switch (operand >> 5) {
                    case 0:
                    case 1:
                        this.selector = this.literals[low];
                        this.argumentCount = operand&0x1f;
                        if ((operand >> 5) == 0) {
                            this.sendMessage();
                        } else {
                            this.sendToSuper();
                        }
                        continue;
                    case 2:
                        this.pushVariable (operand&3, low);
                        continue;
                    // Every operation above 2 stores the top through storeVariable; only operation
                    // 4 then drops it.
                    default:
                        this.storeVariable (operand&3, low);
                        if ((operand >> 5) == 4) {
                            --this.stackPointer;
                        }
                        continue;
                    }

                case  133:
                    operand = this.bytecodes[++this.pc];
                    // Same encoding as opcode 131, but the method lookup starts at the superclass
                    // of the class that holds the method.
                    this.selector = this.literals[operand&0x1f];
                    this.argumentCount = operand>>5;
                    this.sendToSuper();
                    continue;

                case  134:
                    // Six bits of literal index and two of argument count: operand 0x85 (133)
                    // sends literal 133&0x3f = 5 with 133>>6 = 2 arguments.
                    operand = this.bytecodes[++this.pc];
                    this.selector = this.literals[operand&0x3f];
                    this.argumentCount = operand>>6;
                    this.sendMessage();
                    continue;

                case  135:
                    --this.stackPointer;
                    continue;

                case  136:
                    first = this.stack[this.stackPointer];
                    this.stack[++this.stackPointer] = first;
                    continue;

                case  137:
                    // Pushes the running context itself as an object, which may be a block
                    // context.
                    this.stack[++this.stackPointer] = this.context;
                    continue;

                case  138:
                case  139:
                case  140:
                case  141:
                case  142:
                case  143:
                    // Opcodes 138-143 are no-ops that consume only their opcode byte.
                    skipBytecode (this.bytecodes[this.pc]);
                    continue;

                case  144:
                    // Opcodes 144-151 jump forward 1-8 bytes unconditionally: opcode 146 at
                    // position 10 sets pc to 13, and the loop's ++pc runs byte 14 next.
                    ++this.pc;
                    continue;

                case  145:
                    this.pc += 2;
                    continue;

                case  146:
                    this.pc += 3;
                    continue;

                case  147:
                    this.pc += 4;
                    continue;

                case  148:
                    this.pc += 5;
                    continue;

                case  149:
                    this.pc += 6;
                    continue;

                case  150:
                    this.pc += 7;
                    continue;

                case  151:
                    this.pc += 8;
                    continue;

                case  152:
                    // Opcodes 152-159 jump forward 1-8 bytes when the top is false.
                    this.jumpIfFalse (1);
                    continue;

                case  153:
                    this.jumpIfFalse (2);
                    continue;

                case  154:
                    this.jumpIfFalse (3);
                    continue;

                case  155:
                    this.jumpIfFalse (4);
                    continue;

                case  156:
                    this.jumpIfFalse (5);
                    continue;

                case  157:
                    this.jumpIfFalse (6);
                    continue;

                case  158:
                    this.jumpIfFalse (7);
                    continue;

                case  159:
                    this.jumpIfFalse (8);
                    continue;

                case  160:
                    // Opcodes 160-167 jump by the operand plus (opcode - 164) * 256, counted from
                    // the operand byte: with the operand at 500, opcode 163 and operand 10 set pc
                    // to 254, so byte 255 runs next.
                    low = this.bytecodes[++this.pc];
                    this.pc += (low - 1024);
                    continue;

                case  161:
                    low = this.bytecodes[++this.pc];
                    this.pc += (low - 768);
                    continue;

                case  162:
                    low = this.bytecodes[++this.pc];
                    this.pc += (low - 512);
                    continue;

                case  163:
                    low = this.bytecodes[++this.pc];
                    this.pc += (low - 256);
                    continue;

                case  164:
                    low = this.bytecodes[++this.pc];
                    this.pc += low;
                    continue;

                case  165:
                    low = this.bytecodes[++this.pc];
                    this.pc += (low + 256);
                    continue;

                case  166:
                    low = this.bytecodes[++this.pc];
                    this.pc += (low + 512);
                    continue;

                case  167:
                    low = this.bytecodes[++this.pc];
                    this.pc += (low + 768);
                    continue;

                case  168:
                    // Opcodes 168-171 jump forward by operand + (opcode - 168) * 256 when the top
                    // is true; only forward distances can be encoded here.
                    offset = this.bytecodes[++this.pc];
                    this.jumpIfTrue (offset);
                    continue;

                case  169:
                    offset = this.bytecodes[++this.pc];
                    this.jumpIfTrue (offset+256);
                    continue;

                case  170:
                    offset = this.bytecodes[++this.pc];
                    this.jumpIfTrue (offset+512);
                    continue;

                case  171:
                    offset = this.bytecodes[++this.pc];
                    this.jumpIfTrue (offset+768);
                    continue;

                case  172:
                    // Opcodes 172-175 use the same distances when the top is false: opcode 173
                    // with operand 20 jumps 276 bytes.
                    offset = this.bytecodes[++this.pc];
                    this.jumpIfFalse (offset);
                    continue;

                case  173:
                    offset = this.bytecodes[++this.pc];
                    this.jumpIfFalse (offset+256);
                    continue;

                case  174:
                    offset = this.bytecodes[++this.pc];
                    this.jumpIfFalse (offset+512);
                    continue;

                case  175:
                    offset = this.bytecodes[++this.pc];
                    this.jumpIfFalse (offset+768);
                    continue;

                case  176:
                    // Arithmetic and comparison opcodes take a fast path when both operands are
                    // numbers; otherwise the matching selector is sent to the lower operand with
                    // the top as its single argument, as an ordinary send.
                    first = this.stack[this.stackPointer - 1];
                    second = this.stack[this.stackPointer];
                    if (!first.IsNumber()  ||  !second.IsNumber()) {
                        this.selector = VmRegistry.symbolPlus;
                        this.argumentCount = 1;
                        this.sendMessage();
                        continue;
                    }
                    // stack[--stackPointer] pops the argument and overwrites the receiver with the
                    // result in one step: with stackPointer 4, 3 at slot 3 and 4 at slot 4 leave 7
                    // at slot 3.
                    this.stack[--this.stackPointer] =
                        first.Add (second);
                    continue;

                case  177:
                    first = this.stack[this.stackPointer - 1];
                    second = this.stack[this.stackPointer];
                    if (!first.IsNumber()  ||  !second.IsNumber()) {
                        this.selector = VmRegistry.symbolMinus;
                        this.argumentCount = 1;
                        this.sendMessage();
                        continue;
                    }
                    this.stack[--this.stackPointer] =
                        first.Sub (second);
                    continue;

                case  178:
                    first = this.stack[this.stackPointer - 1];
                    second = this.stack[this.stackPointer];
                    if (!first.IsNumber()  ||  !second.IsNumber()) {
                        this.selector = VmRegistry.symbolLess;
                        this.argumentCount = 1;
                        this.sendMessage();
                        continue;
                    }

                    this.stack[--this.stackPointer] =
                        first.Lt (second);
                    continue;

                case  179:
                    first = this.stack[this.stackPointer - 1];
                    second = this.stack[this.stackPointer];
                    if (!first.IsNumber()  ||  !second.IsNumber()) {
                        this.selector = VmRegistry.symbolGreater;
                        this.argumentCount = 1;
                        this.sendMessage();
                        continue;
                    }
                    this.stack[--this.stackPointer] =
                        first.Gt (second);
                    continue;

                case  180:
                    first = this.stack[this.stackPointer - 1];
                    second = this.stack[this.stackPointer];
                    if (!first.IsNumber()  ||  !second.IsNumber()) {
                        this.selector = VmRegistry.symbolLessEqual;
                        this.argumentCount = 1;
                        this.sendMessage();
                        continue;
                    }
                    this.stack[--this.stackPointer] =
                        first.Le (second);
                    continue;

                case  181:
                    first = this.stack[this.stackPointer - 1];
                    second = this.stack[this.stackPointer];
                    if (!first.IsNumber()  ||  !second.IsNumber()) {
                        this.selector = VmRegistry.symbolGreaterEqual;
                        this.argumentCount = 1;
                        this.sendMessage();
                        continue;
                    }
                    this.stack[--this.stackPointer] = 
                        first.Ge (second);
                    continue;

                case  182:
                    first = this.stack[this.stackPointer - 1];
                    second = this.stack[this.stackPointer];
                    if (!first.IsNumber()  ||  !second.IsNumber()) {
                        this.selector = VmRegistry.symbolEqual;
                        this.argumentCount = 1;
                        this.sendMessage();
                        continue;
                    }
                    this.stack[--this.stackPointer] = 
                        first.Eq (second);
                    continue;

                case  183:
                    first = this.stack[this.stackPointer - 1];
                    second = this.stack[this.stackPointer];
                    if (!first.IsNumber()  ||  !second.IsNumber()) {
                        this.selector = VmRegistry.symbolNotEqual;
                        this.argumentCount = 1;
                        this.sendMessage();
                        continue;
                    }
                    this.stack[--this.stackPointer] =
                        first.Ne (second);
                    continue;

                case  184:
                    first = this.stack[this.stackPointer - 1];
                    second = this.stack[this.stackPointer];
                    if (!first.IsNumber()  ||  !second.IsNumber()) {
                        this.selector = VmRegistry.symbolMultiply;
                        this.argumentCount = 1;
                        this.sendMessage();
                        continue;
                    }
                    this.stack[--this.stackPointer] = 
                        first.Mul (second);
                    continue;

                case  185:
                    first = this.stack[this.stackPointer - 1];
                    second = this.stack[this.stackPointer];
                    if (!first.IsNumber()  ||  !second.IsNumber()) {
                        this.selector = VmRegistry.symbolDivide;
                        this.argumentCount = 1;
                        this.sendMessage();
                        continue;
                    }
                    this.stack[--this.stackPointer] =
                        first.Div (second);
                    continue;

                case  186:
                    first = this.stack[this.stackPointer - 1];
                    second = this.stack[this.stackPointer];
                    if (!first.IsNumber()  ||  !second.IsNumber()) {
                        this.selector = VmRegistry.symbolMod;
                        this.argumentCount = 1;
                        this.sendMessage();
                        continue;
                    }
                    this.stack[--this.stackPointer] =
                        first.Mod (second);
                    continue;

                case  187:
                case  188:
                    // No-ops that consume only their opcode byte.
                    skipBytecode (this.bytecodes[this.pc]);
                    continue;

                case  189:
                    first = this.stack[this.stackPointer - 1];
                    second = this.stack[this.stackPointer];
                    if (!first.IsNumber()  ||  !second.IsNumber()) {
                        this.selector = VmRegistry.symbolIntDivide;
                        this.argumentCount = 1;
                        this.sendMessage();
                        continue;
                    }
                    this.stack[--this.stackPointer] =
                        first.DivInt (second);
                    continue;

                case  190:
                    first = this.stack[this.stackPointer - 1];
                    second = this.stack[this.stackPointer];
                    // Bit operations need integers, not just numbers, so non-integer numbers also
                    // take the send path.
                    if (!first.IsInteger()  ||  !second.IsInteger()) {
                        this.selector = VmRegistry.symbolBitAnd;
                        this.argumentCount = 1;
                        this.sendMessage();
                        continue;
                    }
                    this.stack[--this.stackPointer] = 
                        first.BitAnd (second);
                    continue;

                case  191:
                    first = this.stack[this.stackPointer - 1];
                    second = this.stack[this.stackPointer];
                    if (!first.IsInteger()  ||  !second.IsInteger()) {
                        this.selector = VmRegistry.symbolBitOr;
                        this.argumentCount = 1;
                        this.sendMessage();
                        continue;
                    }
                    this.stack[--this.stackPointer] = 
                        first.BitOr (second);
                    continue;

                case  192:
                    first = this.stack[this.stackPointer - 1];
                    second = this.stack[this.stackPointer];
                    // Indices are 1-based: at: 3 reads slot 2 through InstanceAt.
                    if (!first.IsObject()  ||  !second.IsInteger()) {
                        this.selector = VmRegistry.symbolAt;
                        this.argumentCount = 1;
                        this.sendMessage();
                        continue;
                    }
                    this.stack[--this.stackPointer] = 
                        first.InstanceAt (second.IntGet() - 1);
                    continue;

                case  193:
                    // Three operands: receiver, index and value. With stackPointer 6, the store
                    // leaves stackPointer 4, and slot 4, where the receiver was, holds the value
                    // as the result of at:put:.
                    first = this.stack[this.stackPointer - 2];
                    second = this.stack[this.stackPointer - 1];
                    third = this.stack[this.stackPointer];
                    if (!first.IsObject()  ||  !second.IsInteger()) {
                        this.selector = VmRegistry.symbolAtPut;
                        this.argumentCount = 2;
                        this.sendMessage();
                        continue;
                    }
                    first.InstanceAtPut (
                        second.IntGet()-1,
                        third);
                    this.stackPointer -= 2;
                    this.stack[this.stackPointer] = third;
                    continue;

                case  194:
                case  195:
                case  196:
                case  197:
                    // No-ops that consume only their opcode byte.
                    this.skipBytecode (this.bytecodes[this.pc]);
                    continue;

                case  198:
                    first = this.stack[this.stackPointer - 1];
                    second = this.stack[this.stackPointer];
                    // Compares the objects, or the Java objects they wrap, by identity; integers are
                    // identical when their values are equal. It never sends a message.
                    this.stack[--this.stackPointer] =
                        (first == second || first.asObject() == second.asObject()
                         || (first.IsInteger() && second.IsInteger() && first.IntGet() == second.IntGet()))?
                        VmRegistry.trueOop:VmRegistry.falseOop;
                    continue;

                case  199:
                    first = this.stack[this.stackPointer];
                    this.stack[this.stackPointer] = first.getBehavior();
                    continue;

                case  200:
                    this.createBlockContext();
                    continue;

                case  201:
                    // value takes no arguments, so the block is the top itself; any other object
                    // is sent #value as an ordinary message.
                    first = this.stack[this.stackPointer];
                    if (!first.isBlock()) {
                        this.selector = VmRegistry.symbolValue;
                        this.argumentCount = 0;
                        this.sendMessage();
                        continue;
                    }
                    this.argumentCount = 0;
                    this.callBlock();
                    continue;

                case  202:
                    // The block sits under its one argument, where callBlock finds it
                    // argumentCount slots below the top.
                    first = this.stack[this.stackPointer - 1];
                    if (!first.isBlock()) {
                        this.selector = VmRegistry.symbolValueArg;
                        this.argumentCount = 1;
                        this.sendMessage();
                        continue;
                    }
                    this.argumentCount = 1;
                    this.callBlock();
                    continue;

                case  203:
                    first = this.stack[this.stackPointer - 1];
                    second = this.stack[this.stackPointer];
                    if (!first.isBlock()  ||  !second.IsArray()) {
                        this.selector = VmRegistry.symbolValueWithArguments;
                        this.argumentCount = 1;
                        this.sendMessage();
                        continue;
                    }
                    // The array's elements replace the array on the stack, each wrapped by
                    // push(Object): [block, array] with a two-element array becomes [block, a, b]
                    // with argumentCount 2, the layout callBlock expects.
                    args = (Object[])second.asObject();
                    this.argumentCount = args.length;
                    --this.stackPointer;
                    for (i=0; i<this.argumentCount; i++) {
                        this.push (args[i]);
                    }
                    this.callBlock();
                    continue;

                case  207:
                    this.skipBytecode (this.bytecodes[this.pc]);
                    continue;

                case  208:
                case  209:
                case  210:
                case  211:
                case  212:
                case  213:
                case  214:
                case  215:
                case  216:
                case  217:
                case  218:
                case  219:
                case  220:
                case  221:
                case  222:
                case  223:
                    // Opcodes 208-223 send a literal selector with no arguments, the literal index
                    // being the distance from OP_SEND_MESSAGE_0_0; the next two ranges do the same
                    // with one and two arguments.
                    this.selector = this.literals[this.bytecodes[this.pc] - OP_SEND_MESSAGE_0_0];
                    this.argumentCount = 0;
                    this.sendMessage();
                    continue;

                case  224:
                case  225:
                case  226:
                case  227:
                case  228:
                case  229:
                case  230:
                case  231:
                case  232:
                case  233:
                case  234:
                case  235:
                case  236:
                case  237:
                case  238:
                case  239:
                    this.selector = this.literals[this.bytecodes[this.pc] - OP_SEND_MESSAGE_0_1];
                    this.argumentCount = 1;
                    this.sendMessage();
                    continue;

                case  240:
                case  241:
                case  242:
                case  243:
                case  244:
                case  245:
                case  246:
                case  247:
                case  248:
                case  249:
                case  250:
                case  251:
                case  252:
                case  253:
                case  254:
                case  255:
                    this.selector = this.literals[this.bytecodes[this.pc] - OP_SEND_MESSAGE_0_2];
                    this.argumentCount = 2;
                    this.sendMessage();
                    continue;

                case  205:
                    // perform:with: on [receiver, selector, argument]: the argument is moved down
                    // over the selector, leaving [receiver, argument], and the symbol is sent with
                    // one argument.
                    first = this.stack[this.stackPointer - 2];
                    second = this.stack[this.stackPointer - 1];
                    if (!second.IsSymbol()) {
                        this.selector = VmRegistry.symbolPerformWith;
                        this.argumentCount = 2;
                        this.sendMessage();
                        continue;
                    }
                    this.argumentCount = 1;
                    this.stack[this.stackPointer - 1] = this.stack[this.stackPointer];
                    --this.stackPointer;
                    this.sendSelector (first, second.AsSymbol());
                    continue;

                case  206:
                    // perform:withArguments: drops the selector and the array, then pushes the
                    // array's elements, so the receiver lies below them as a normal send expects.
                    first = this.stack[this.stackPointer - 2];
                    second = this.stack[this.stackPointer - 1];
                    third = this.stack[this.stackPointer];
                    if (!second.IsSymbol()  ||  !third.IsArray()) {
                        this.selector = VmRegistry.symbolPerformWithArguments;
                        this.argumentCount = 2;
                        this.sendMessage();
                        continue;
                    }
                    args = (Object[])third.asObject();
                    this.argumentCount = args.length;
                    this.stackPointer -= 2;
                    for (i=0; i<this.argumentCount; i++) {
                        this.push (args[i]);
                    }
                    this.sendSelector (first, second.AsSymbol());
                    continue;

                case  204:
                    // perform: on [receiver, selector]: popping the selector leaves the receiver
                    // on top, and it is sent the symbol with no arguments.
                    first = this.stack[this.stackPointer - 1];
                    second = this.stack[this.stackPointer];
                    if (!second.IsSymbol()) {
                        this.selector = VmRegistry.symbolPerform;
                        this.argumentCount = 1;
                        this.sendMessage();
                        // break leaves only the switch; the for loop then goes on to the next
                        // bytecode just as continue would.
                        break;
                    }
                    this.argumentCount = 0;
                    --this.stackPointer;
                    this.sendSelector (first, second.AsSymbol());
                    continue;
                }
            } catch (Exception e) {
                // Any exception thrown while interpreting ends the whole process by clearing
                // context, so the loop stops; the error is reported and the process answers nil.
                this.context = null;
                // Resetting stackPointer to -1 makes getStackTop, and so run, answer nil after an
                // error.
                this.stackPointer = -1;
                Vm.raiseError ("Process ended by " + e);
            }
        }
        return (this.context == null);
    }

    /**
     * if primtive then call it and return result. if fail then build a
     * home context and activate it.
     */
    private void callPrimitive()
    {
        // A primitive method is tried first, then a constructor; only if neither is set or the one
        // tried fails is the compiled method activated, with the stack as it was before the
        // attempt.
        if (this.primitiveMethod != null) {
            if (this.invokePrimitiveMethod ()) {
                return;
            }
        }
        if (this.primitiveConstructor != null) {
            if (this.invokePrimitiveConstructor ()) {
                return;
            }
        }
        this.activateMethod ();
    }

    /**
     * call the primitive method and return the result in the stack.
     */
    private boolean invokePrimitiveMethod()
    {
        Object result;
        // sp is the slot below the receiver, where the stack drops to once the call succeeds.
        int sp = this.stackPointer - (this.lookedUpMethod.nargs() + 1);
        // A static Java method is invoked with no target object, only with the stacked parameters.
        boolean isStatic = Modifier.isStatic (this.primitiveMethod.getModifiers());

        Object parameters[];

        int n;

        // The Java parameter count, not nargs, decides how many stack slots are passed: the top
        // p.length entries, unwrapped by asObject, with the top as the last parameter.
        Class[] p = this.primitiveMethod.getParameterTypes();
        // Each call has its own parameter array: processes run on several threads at once.
        parameters = new Object [n = p.length];
        for (int i = 0; i < n; i++) {
            // With three parameters and stackPointer 9, stack[7], stack[8] and stack[9] become
            // parameters 0, 1 and 2.
            parameters [n - i - 1] = this.stack[this.stackPointer-i].asObject();
        }
        // remember the iteration count at the primitive call
        Vm.initialDepth = Vm.iterationCount;          
        try {
            if (isStatic) {
                result = this.primitiveMethod.invoke (null, parameters);
            } else {
                // For an instance method the Java target is the object under the parameters, which
                // is the receiver when the Java parameter count equals nargs.
                result = this.primitiveMethod.invoke (this.stack[this.stackPointer-n].asObject(), parameters);
            }
        } catch (Exception e) {
            // Any failure of the reflective call, including an exception thrown by the primitive
            // itself, counts as primitive failure, and the stack is left untouched for the
            // fallback.
            return false;
        }
        // With nargs 1 and stackPointer 4, sp is 2; the result, wrapped by VOop.NewVOop, lands at
        // 3 where the receiver was.
        this.stackPointer = sp;
        this.stack[++this.stackPointer] = VOop.NewVOop (result);
        return true;
    }

    /**
     * call a constructor and return the result in the stack.
     */
    private boolean invokePrimitiveConstructor()
    {
        Object result;

        Object parameters[];

        int n;

        // Passes the top entries in the same order as invokePrimitiveMethod; the receiver below
        // them is not passed to the constructor.
        Class[] p = this.primitiveConstructor.getParameterTypes();
        parameters = new Object [n = p.length];
        for (int i = 0; i < n; i++) {
            parameters [n - i - 1] = this.stack[this.stackPointer-i].asObject();
        }
        try {
            result = this.primitiveConstructor.newInstance (parameters);
        } catch (Exception e) {
            // On failure the stack is left as it was, for the fallback method activation.
            return false;
        }
        // The n parameters are popped, and the result overwrites the receiver that is then on
        // top.
        this.stackPointer -= n;
        // With stackPointer 5 and two constructor parameters, the result goes to slot 3.
        this.stack[this.stackPointer] = VOop.NewVOop (result);
        return true;
    }

    /**
     * make a loadContext aContext the active context, and bind cached
     * entities to it.
     */
    private void loadContext (VContext aContext)
    {
        // bytecodes, literals and self come from the home context, so a block runs in its method's
        // bytecode and sees its method's receiver and literals; only pc and the stack come from
        // aContext itself.
        this.homeContext = aContext.homeContext ();
        this.method = this.homeContext.method;
        this.bytecodes = this.method.getByteCodes ();
        this.literals = this.method.getLiterals ();
        this.pc = aContext.instructionPointer;
        this.self = this.receiver = 
            this.homeContext.receiver;
        // The operand stack is the context's temps array, so temps and pushed values share one
        // array and stackPointer indexes into it directly.
        this.stack = aContext.temps;
        this.stackPointer = aContext.stackPointer;
    }

    /**
     * find the method to call for this object and selector.
     */
    private void lookupMethod (VBehavior aClass)
    {
        // When the selector is not understood, the arguments are replaced by the selector as the
        // only argument and doesNotUnderstand is looked up on the same class.
        this.lookedUpMethod = aClass.lookupSelector (this.selector);
        if (this.lookedUpMethod == null) {
            Console.writeLine ("Class " + aClass.getName() +
                               " does not understand message #" + this.selector.toString());
            // A failed send with two arguments at stackPointer 6 drops to 4 and pushes the
            // selector at 5, so the receiver, below them, gets the selector as its one argument.
            this.stackPointer -= this.argumentCount;
            this.push (this.selector);
            this.lookedUpMethod = aClass.lookupSelector (
                VmRegistry.doesNotUnderstandSymbol);
            if (this.lookedUpMethod == null) {
                Console.writeLine ("missing doesNotUnderstand");
            }
        }
        // The primitive caches are refreshed on every lookup, so callPrimitive works on the method
        // just found.
        this.primitiveConstructor =
            this.lookedUpMethod.primitiveConstructor ();
        this.primitiveMethod = this.lookedUpMethod.primitiveMethod ();
    }

    private void push (VOop anObject)
    {
        // No bounds check here: a push past the end of the array raises an exception, which
        // runBytecodes turns into the end of the process.
        this.stack[++this.stackPointer] = anObject;
    }

    /**
     * push a variable by kind (0 instance variable, 1 temp, 2 literal, 3 literal value) and index
     */
    private void pushVariable (int kind, int index)
    {
        // Used by opcodes 128 and 132; kind 3, and any other value above 2, pushes the Value() of
        // the literal.
        switch (kind) {
        case 0:
            this.push (this.self.InstanceAt (index));
            return;
        case 1:
            this.push (this.homeContext.tempAt (index));
            return;
        case 2:
            this.push (this.literals[index]);
            return;
        default:
            this.push (this.literals[index].Value());
        }
    }

    /**
     * store the top into a variable by kind (0 instance variable, 1 temp, 3 literal value) and
     * index, leaving it on the stack
     */
    private void storeVariable (int kind, int index)
    {
        // Any kind other than 0 and 1 writes through Value(x) on the literal.
        switch (kind) {
        case 0:
            this.self.InstanceAtPut (index, this.stack[this.stackPointer]);
            return;
        case 1:
            this.homeContext.tempAtPut (index, this.stack[this.stackPointer]);
            return;
        default:
            this.literals[index].Value (this.stack[this.stackPointer]);
        }
    }

    /**
     * push an Object rather than a VOop, effectively convert Object to VOop
     */
    public void push (Object anObject)
    {
        // VOop.NewVOop wraps the plain Java object; a call whose argument is typed VOop picks the
        // private push overload at compile time instead.
        this.stack[++this.stackPointer] = VOop.NewVOop (anObject);
    }

    /**
     * pop the top of the stack and jump if false
     */
    private void jumpIfFalse (int offset)
    {
        // The condition is read, not popped, until its kind is known: false jumps and pops, true
        // only pops, and anything else stays on the stack as the receiver of #value with no jump.
        VOop condition = this.stack[this.stackPointer];
        if (condition == VmRegistry.falseOop) {
            // Opcode 153 at pc 40 with false on top sets pc to 42, so byte 43 runs next.
            this.pc += offset;
        } else if (condition != VmRegistry.trueOop) {
            this.selector = VmRegistry.symbolValue;
            this.argumentCount = 0;
            this.sendMessage ();
            return;
        }
        --this.stackPointer;
    }

    /**
     * setup for a send message, args below stack ptr, receiver also, call
     * message dispatch
     */
    private void sendMessage()
    {
        // With two arguments and stackPointer 8, the receiver is stack[6]; dispatch starts at its
        // behavior field.
        this.receiver = this.stack [this.stackPointer - this.argumentCount];
        this.dispatchMessage (this.receiver.behavior);
    }

    /**
     * pop the top of the stack and jump if true
     */
    private void jumpIfTrue (int offset)
    {
        // Mirrors jumpIfFalse with true as the value that jumps.
        VOop condition = this.stack[this.stackPointer];
        if (condition == VmRegistry.trueOop) {
            this.pc += offset;
        } else if (condition != VmRegistry.falseOop) {
            this.selector = VmRegistry.symbolValue;
            this.argumentCount = 0;
            this.sendMessage ();
            return;
        }
        --this.stackPointer;
    }

    /**
     * save the pc and stack pointer back to the current context
     */
    private void saveContext (VContext aContext)
    {
        // A null context means none is active, as before the first activation, so there is nothing
        // to save.
        if (aContext != null) {
            aContext.instructionPointer = this.pc;
            aContext.stackPointer = this.stackPointer;
        }
    }

    /**
     * lookup a method for class aClass and selector, dispatch it
     */
    private void dispatchMessage (VBehavior aClass)
    {
        // lookupMethod must run first, since it sets lookedUpMethod and the primitive caches that
        // callPrimitive reads.
        this.lookupMethod (aClass);
        this.callPrimitive ();
    }

    /**
     * send selector to receiver, the arguments are already on the stack
     */
    private void sendSelector (VOop receiver, VSymbol selector)
    {
        // Used by the perform opcodes, which have already removed the selector from the stack; the
        // receiver is still argumentCount slots below the top, where activateMethod and the
        // primitives expect it.
        this.receiver = receiver;
        this.selector = selector;
        this.dispatchMessage (this.receiver.behavior);
    }

    /**
     * activate the block lying below the arguments on the stack
     */
    private void callBlock()
    {
        int n;
        int fromIndex;
        VBlockContext blockContext;

        // The block is found argumentCount slots below the top, but the copy uses the block's own
        // nargs, so the two counts need to match.
        blockContext = this.stack[
            this.stackPointer - this.argumentCount].asBlockContext ();
        n = blockContext.nargs ();
        fromIndex = this.stackPointer - n;
        // reset comes before the copy, since the arguments are pushed above
        // blockContext.stackPointer as reset leaves it.
        blockContext.reset();

        // copy the arguments into the block's frame
        for (int i = 0; i < n; i++) {
            // With a one-argument block at 5 and its argument at 6, the block's next temp slot
            // takes stack[6], and the caller's stackPointer then drops to 4.
            blockContext.temps[++blockContext.stackPointer] =
                this.stack[++fromIndex];
        }

        // pop the arguments and the block off the stack
        this.stackPointer -= (n + 1);
        this.activateContext (blockContext);
    }

    /**
     * switch to a new context with return value
     */
    private void returnToContext (VOop resultObj, VContext returnContext)
    {
        // A null return context means the outermost context has returned. The process ends, and
        // run() then reads the result from its stack top.
        if (returnContext != null) {
            // Loading first makes the result land on the caller's stack, in the slot its receiver
            // held before the send.
            this.loadContext(returnContext);
        }
        this.stack[++this.stackPointer] = resultObj;
        // Setting context last also covers the null case: runBytecodes sees null and ends the
        // process.
        this.context = returnContext;
    }

    /**
     * send a message to the superclass of the receiver's class
     */
    private void sendToSuper()
    {
        // The receiver is found as in sendMessage, argumentCount slots below the top.
        this.receiver = this.stack[this.stackPointer - this.argumentCount];
        // Lookup starts at the superclass of the class that holds the running method, which the
        // compiler puts last in its literals. The receiver itself is still the object the method
        // runs on.
        this.dispatchMessage (((VBehavior) this.literals[this.literals.length - 1]).getSuperclass());
    }

    /**
     * ignore an unimplemented bytecode
     */
    private void skipBytecode (char bytecode)
    {
    }
}
