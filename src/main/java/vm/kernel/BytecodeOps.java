/*
 * Holds the virtual machine's tunable settings and its bytecode numbering as static fields,
 * reached by name from this package and from subclasses. The opcode fields give every value from 0
 * to 255 exactly one name. Most fall in contiguous families that fold an index into the opcode, so
 * the opcode minus the family's first value gives the index. The class has no logic beyond two
 * empty serialization hooks. Because no field is final, an assignment made at run time is seen by
 * every later reader in the JVM.
 */
package vm.kernel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Every field is static, so an instance holds nothing of its own, and all subclasses and package
 * classes share one copy of each value.
 */
public class BytecodeOps implements Serializable {

	/**
	 * Public and writable, so code outside the package can change it as well.
	 */
	public static int memorySize = 50000;
	/**
	 * These are plain static ints, not final constants. Java inlines only final constant fields,
	 * so each reader fetches the current value, and a run-time assignment takes effect for later
	 * reads.
	 */
	protected static int stackDepth = 50;
	protected static int stackSize = 5000;
	protected static int maxArguments = 20;
	protected static int methodCacheSize = 32;
	protected static int symbolTableSize = 100;
	protected static int defaultPort = 11999;
	protected static int traceLevel = 7;
	public static String configFileName = "config.txt";
	protected static String vmName = "VmxJvm";
	protected static String rootClassName = "Object";
	protected static double versionNumber = 1.0;
	protected static int maxPrimitiveIndex = 249;
	protected static int phaseInit = 1;
	protected static int phaseLoad = 2;
	protected static int phaseRun = 3;
	protected static String extraArguments = "";
	/**
	 * The levels rise 1, 2, 3, so they can be ordered: a test such as currentLevel >= levelMedium
	 * admits both medium and high.
	 */
	protected static int levelLow = 1;
	protected static int levelMedium = 2;
	protected static int levelHigh = 3;
	/**
	 * Copied from levelHigh once, when the class is initialized, so it starts at 3, and a later
	 * assignment to levelHigh leaves it unchanged. levelHigh must stay declared above this line,
	 * because Java rejects an initializer that reads, by simple name, a static field declared
	 * further down.
	 */
	protected static int currentLevel = levelHigh;
	protected static boolean debugEnabled = false;
	/**
	 * The build number, shown in the VM name.
	 */
	protected static int buildNumber = 1;
	/**
	 * The transcript keeps at most this many characters; past it the older half is dropped.
	 */
	public static int transcriptLimit = 50000;
	/**
	 * Slots of each context's temps and stack array.
	 */
	protected static int contextSlots = 256;
	/**
	 * Bytecodes a process runs in one time slice.
	 */
	protected static int bytecodesPerSlice = 1000;
	/**
	 * Places in the scheduler's process queue.
	 */
	protected static int processQueueSize = 64;
	/**
	 * Milliseconds the scheduler sleeps while no process is queued.
	 */
	protected static int idleSleepMillis = 10;
	/**
	 * Licence check constants: the key's revision factor and the two developer tiers.
	 */
	protected static int revision = 1;
	protected static int tierTwo = 2;
	protected static int tierThree = 3;

	/**
	 * Opcodes 0 to 15 push instance variable n, where n is the opcode itself.
	 */
	protected static char OP_PUSH_INSTANCE_VARIABLE_0 = 0;

	// Nothing is serialized: all state of this class is static.
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
	}

	/**
	 * With both private hooks present and doing nothing, default field serialization never runs,
	 * and static fields are never serialized anyway. The stream for an instance therefore carries
	 * its class description but no field values.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
	}

	/**
	 * The instance-variable family resumes here; the hooks above sit between values 0 and 1
	 * without changing the numbering.
	 */
	protected static char OP_PUSH_INSTANCE_VARIABLE_1 = 1;
	protected static char OP_PUSH_INSTANCE_VARIABLE_2 = 2;
	protected static char OP_PUSH_INSTANCE_VARIABLE_3 = 3;
	protected static char OP_PUSH_INSTANCE_VARIABLE_4 = 4;
	protected static char OP_PUSH_INSTANCE_VARIABLE_5 = 5;
	protected static char OP_PUSH_INSTANCE_VARIABLE_6 = 6;
	protected static char OP_PUSH_INSTANCE_VARIABLE_7 = 7;
	protected static char OP_PUSH_INSTANCE_VARIABLE_8 = 8;
	protected static char OP_PUSH_INSTANCE_VARIABLE_9 = 9;
	protected static char OP_PUSH_INSTANCE_VARIABLE_10 = 10;
	protected static char OP_PUSH_INSTANCE_VARIABLE_11 = 11;
	protected static char OP_PUSH_INSTANCE_VARIABLE_12 = 12;
	protected static char OP_PUSH_INSTANCE_VARIABLE_13 = 13;
	protected static char OP_PUSH_INSTANCE_VARIABLE_14 = 14;
	protected static char OP_PUSH_INSTANCE_VARIABLE_15 = 15;

	/**
	 * Opcodes 16 to 31 push local variable n, where n is the opcode minus 16; for example, 21
	 * minus 16 gives local 5.
	 */
	protected static char OP_PUSH_LOCAL_VARIABLE_0 = 16;
	protected static char OP_PUSH_LOCAL_VARIABLE_1 = 17;
	protected static char OP_PUSH_LOCAL_VARIABLE_2 = 18;
	protected static char OP_PUSH_LOCAL_VARIABLE_3 = 19;
	protected static char OP_PUSH_LOCAL_VARIABLE_4 = 20;
	protected static char OP_PUSH_LOCAL_VARIABLE_5 = 21;
	protected static char OP_PUSH_LOCAL_VARIABLE_6 = 22;
	protected static char OP_PUSH_LOCAL_VARIABLE_7 = 23;
	protected static char OP_PUSH_LOCAL_VARIABLE_8 = 24;
	protected static char OP_PUSH_LOCAL_VARIABLE_9 = 25;
	protected static char OP_PUSH_LOCAL_VARIABLE_10 = 26;
	protected static char OP_PUSH_LOCAL_VARIABLE_11 = 27;
	protected static char OP_PUSH_LOCAL_VARIABLE_12 = 28;
	protected static char OP_PUSH_LOCAL_VARIABLE_13 = 29;
	protected static char OP_PUSH_LOCAL_VARIABLE_14 = 30;
	protected static char OP_PUSH_LOCAL_VARIABLE_15 = 31;
	/**
	 * Opcodes 32 to 63 push constant n, at the opcode minus 32, so this family covers 32 indices
	 * where the instance and local families cover 16.
	 */
	protected static char OP_PUSH_CONSTANT_0 = 32;
	protected static char OP_PUSH_CONSTANT_1 = 33;
	protected static char OP_PUSH_CONSTANT_2 = 34;
	protected static char OP_PUSH_CONSTANT_3 = 35;
	protected static char OP_PUSH_CONSTANT_4 = 36;
	protected static char OP_PUSH_CONSTANT_5 = 37;
	protected static char OP_PUSH_CONSTANT_6 = 38;
	protected static char OP_PUSH_CONSTANT_7 = 39;
	protected static char OP_PUSH_CONSTANT_8 = 40;
	protected static char OP_PUSH_CONSTANT_9 = 41;
	protected static char OP_PUSH_CONSTANT_10 = 42;
	protected static char OP_PUSH_CONSTANT_11 = 43;
	protected static char OP_PUSH_CONSTANT_12 = 44;
	protected static char OP_PUSH_CONSTANT_13 = 45;
	protected static char OP_PUSH_CONSTANT_14 = 46;
	protected static char OP_PUSH_CONSTANT_15 = 47;
	protected static char OP_PUSH_CONSTANT_16 = 48;
	protected static char OP_PUSH_CONSTANT_17 = 49;
	protected static char OP_PUSH_CONSTANT_18 = 50;
	protected static char OP_PUSH_CONSTANT_19 = 51;
	protected static char OP_PUSH_CONSTANT_20 = 52;
	protected static char OP_PUSH_CONSTANT_21 = 53;
	protected static char OP_PUSH_CONSTANT_22 = 54;
	protected static char OP_PUSH_CONSTANT_23 = 55;
	protected static char OP_PUSH_CONSTANT_24 = 56;
	protected static char OP_PUSH_CONSTANT_25 = 57;
	protected static char OP_PUSH_CONSTANT_26 = 58;
	protected static char OP_PUSH_CONSTANT_27 = 59;
	protected static char OP_PUSH_CONSTANT_28 = 60;
	protected static char OP_PUSH_CONSTANT_29 = 61;
	protected static char OP_PUSH_CONSTANT_30 = 62;
	protected static char OP_PUSH_CONSTANT_31 = 63;
	/**
	 * Opcodes 64 to 95 push global variable n, at the opcode minus 64; for example, 83 gives index
	 * 19.
	 */
	protected static char OP_PUSH_GLOBAL_VARIABLE_0 = 64;
	protected static char OP_PUSH_GLOBAL_VARIABLE_1 = 65;
	protected static char OP_PUSH_GLOBAL_VARIABLE_2 = 66;
	protected static char OP_PUSH_GLOBAL_VARIABLE_3 = 67;
	protected static char OP_PUSH_GLOBAL_VARIABLE_4 = 68;
	protected static char OP_PUSH_GLOBAL_VARIABLE_5 = 69;
	protected static char OP_PUSH_GLOBAL_VARIABLE_6 = 70;
	protected static char OP_PUSH_GLOBAL_VARIABLE_7 = 71;
	protected static char OP_PUSH_GLOBAL_VARIABLE_8 = 72;
	protected static char OP_PUSH_GLOBAL_VARIABLE_9 = 73;
	protected static char OP_PUSH_GLOBAL_VARIABLE_10 = 74;
	protected static char OP_PUSH_GLOBAL_VARIABLE_11 = 75;
	protected static char OP_PUSH_GLOBAL_VARIABLE_12 = 76;
	protected static char OP_PUSH_GLOBAL_VARIABLE_13 = 77;
	protected static char OP_PUSH_GLOBAL_VARIABLE_14 = 78;
	protected static char OP_PUSH_GLOBAL_VARIABLE_15 = 79;
	protected static char OP_PUSH_GLOBAL_VARIABLE_16 = 80;
	protected static char OP_PUSH_GLOBAL_VARIABLE_17 = 81;
	protected static char OP_PUSH_GLOBAL_VARIABLE_18 = 82;
	protected static char OP_PUSH_GLOBAL_VARIABLE_19 = 83;
	protected static char OP_PUSH_GLOBAL_VARIABLE_20 = 84;
	protected static char OP_PUSH_GLOBAL_VARIABLE_21 = 85;
	protected static char OP_PUSH_GLOBAL_VARIABLE_22 = 86;
	protected static char OP_PUSH_GLOBAL_VARIABLE_23 = 87;
	protected static char OP_PUSH_GLOBAL_VARIABLE_24 = 88;
	protected static char OP_PUSH_GLOBAL_VARIABLE_25 = 89;
	protected static char OP_PUSH_GLOBAL_VARIABLE_26 = 90;
	protected static char OP_PUSH_GLOBAL_VARIABLE_27 = 91;
	protected static char OP_PUSH_GLOBAL_VARIABLE_28 = 92;
	protected static char OP_PUSH_GLOBAL_VARIABLE_29 = 93;
	protected static char OP_PUSH_GLOBAL_VARIABLE_30 = 94;
	protected static char OP_PUSH_GLOBAL_VARIABLE_31 = 95;
	/**
	 * Only indices 0 to 7 have a one-byte pop-into-instance form, at the opcode minus 96, which is
	 * half the range the push family covers.
	 */
	protected static char OP_POP_INTO_INSTANCE_VARIABLE_0 = 96;
	protected static char OP_POP_INTO_INSTANCE_VARIABLE_1 = 97;
	protected static char OP_POP_INTO_INSTANCE_VARIABLE_2 = 98;
	protected static char OP_POP_INTO_INSTANCE_VARIABLE_3 = 99;
	protected static char OP_POP_INTO_INSTANCE_VARIABLE_4 = 100;
	protected static char OP_POP_INTO_INSTANCE_VARIABLE_5 = 101;
	protected static char OP_POP_INTO_INSTANCE_VARIABLE_6 = 102;
	protected static char OP_POP_INTO_INSTANCE_VARIABLE_7 = 103;
	/**
	 * Pop-into-local n is the opcode minus 104, for n from 0 to 7; for example, 109 gives local 5.
	 */
	protected static char OP_POP_INTO_LOCAL_VARIABLE_0 = 104;
	protected static char OP_POP_INTO_LOCAL_VARIABLE_1 = 105;
	protected static char OP_POP_INTO_LOCAL_VARIABLE_2 = 106;
	protected static char OP_POP_INTO_LOCAL_VARIABLE_3 = 107;
	protected static char OP_POP_INTO_LOCAL_VARIABLE_4 = 108;
	protected static char OP_POP_INTO_LOCAL_VARIABLE_5 = 109;
	protected static char OP_POP_INTO_LOCAL_VARIABLE_6 = 110;
	protected static char OP_POP_INTO_LOCAL_VARIABLE_7 = 111;
	/**
	 * Opcodes 112 to 119 fold in no index: each names one fixed value, so the opcode alone says
	 * what is pushed.
	 */
	protected static char OP_PUSH_SELF = 112;
	protected static char OP_PUSH_TRUE = 113;
	protected static char OP_PUSH_FALSE = 114;
	protected static char OP_PUSH_NIL = 115;
	protected static char OP_PUSH_MINUS_ONE = 116;
	protected static char OP_PUSH_ZERO = 117;
	protected static char OP_PUSH_ONE = 118;
	protected static char OP_PUSH_TWO = 119;
	/**
	 * Opcodes 120 to 125 are the returns; 126 and 127 below only hold places, so the numbering
	 * stays contiguous.
	 */
	protected static char OP_RETURN_SELF = 120;
	protected static char OP_RETURN_TRUE = 121;
	protected static char OP_RETURN_FALSE = 122;
	protected static char OP_RETURN_NIL = 123;
	protected static char OP_RETURN_FROM_METHOD = 124;
	protected static char OP_RETURN_FROM_BLOCK = 125;
	protected static char op_unused_126 = 126;
	protected static char op_unused_127 = 127;
	/**
	 * Opcodes 128 to 137 are named extended, super, pop, dup and context forms, and unlike the
	 * families above, no index is folded into these values.
	 */
	protected static char OP_EXTENDED_PUSH = 128;
	protected static char OP_EXTENDED_STORE = 129;
	protected static char OP_EXTENDED_STORE_POP = 130;
	protected static char OP_SEND_MESSAGE_EXTENDED_1 = 131;
	protected static char OP_DOUBLE_EXTENDED = 132;
	protected static char OP_SEND_SUPER = 133;
	protected static char OP_SEND_MESSAGE_EXTENDED_2 = 134;
	protected static char OP_POP = 135;
	protected static char OP_DUP = 136;
	protected static char OP_PUSH_CONTEXT = 137;
	/**
	 * Values 138 to 143 hold places, so the jump families start at 144.
	 */
	protected static char op_unused_138 = 138;
	protected static char op_unused_139 = 139;
	protected static char op_unused_140 = 140;
	protected static char op_unused_141 = 141;
	protected static char op_unused_142 = 142;
	protected static char op_unused_143 = 143;

	/**
	 * OP_JUMP_k is 143 plus k, for k from 1 to 8, so the distance is the opcode minus 143; for
	 * example, 147 gives 4.
	 */
	protected static char OP_JUMP_1 = 144;
	protected static char OP_JUMP_2 = 145;
	protected static char OP_JUMP_3 = 146;
	protected static char OP_JUMP_4 = 147;
	protected static char OP_JUMP_5 = 148;
	protected static char OP_JUMP_6 = 149;
	protected static char OP_JUMP_7 = 150;
	protected static char OP_JUMP_8 = 151;
	/**
	 * OP_JUMP_IF_FALSE_BY_k is 151 plus k; for example, 155 minus 151 gives 4.
	 */
	protected static char OP_JUMP_IF_FALSE_BY_1 = 152;
	protected static char OP_JUMP_IF_FALSE_BY_2 = 153;
	protected static char OP_JUMP_IF_FALSE_BY_3 = 154;
	protected static char OP_JUMP_IF_FALSE_BY_4 = 155;
	protected static char OP_JUMP_IF_FALSE_BY_5 = 156;
	protected static char OP_JUMP_IF_FALSE_BY_6 = 157;
	protected static char OP_JUMP_IF_FALSE_BY_7 = 158;
	protected static char OP_JUMP_IF_FALSE_BY_8 = 159;
	/**
	 * Opcodes 160 to 167 carry the suffix 0 to 7 as the opcode minus 160. Because 160 is a
	 * multiple of 8, opcode AND 7 yields the same suffix.
	 */
	protected static char OP_JUMP_EXTENDED_0 = 160;
	protected static char OP_JUMP_EXTENDED_1 = 161;
	protected static char OP_JUMP_EXTENDED_2 = 162;
	protected static char OP_JUMP_EXTENDED_3 = 163;
	protected static char OP_JUMP_EXTENDED_4 = 164;
	protected static char OP_JUMP_EXTENDED_5 = 165;
	protected static char OP_JUMP_EXTENDED_6 = 166;
	protected static char OP_JUMP_EXTENDED_7 = 167;
	/**
	 * Opcodes 168 to 171 carry the suffix 0 to 3 as the opcode minus 168, or as opcode AND 3,
	 * since 168 is a multiple of 4.
	 */
	protected static char OP_JUMP_IF_TRUE_EXTENDED_0 = 168;
	protected static char OP_JUMP_IF_TRUE_EXTENDED_1 = 169;
	protected static char OP_JUMP_IF_TRUE_EXTENDED_2 = 170;
	protected static char OP_JUMP_IF_TRUE_EXTENDED_3 = 171;
	/**
	 * Opcodes 172 to 175 mirror the true family with the suffix at the opcode minus 172. 172 is
	 * also a multiple of 4, so opcode AND 3 works here too.
	 */
	protected static char OP_JUMP_IF_FALSE_EXTENDED_0 = 172;
	protected static char OP_JUMP_IF_FALSE_EXTENDED_1 = 173;
	protected static char OP_JUMP_IF_FALSE_EXTENDED_2 = 174;
	protected static char OP_JUMP_IF_FALSE_EXTENDED_3 = 175;
	/**
	 * Opcodes 176 to 193 are named after arithmetic, comparison, bitwise and indexed-access
	 * operations; 187, 188 and 194 to 197 only hold places.
	 */
	protected static char OP_ADD = 176;
	protected static char OP_SUBTRACT = 177;
	protected static char OP_LT = 178;
	protected static char OP_GT = 179;
	protected static char OP_LE = 180;
	protected static char OP_GE = 181;
	protected static char OP_EQ = 182;
	protected static char OP_NE = 183;
	protected static char OP_MULTIPLY = 184;
	protected static char OP_DIVIDE = 185;
	protected static char OP_MOD = 186;
	protected static char op_unused_187 = 187;
	protected static char op_unused_188 = 188;
	protected static char OP_DIVIDE_INT = 189;
	protected static char OP_BIT_AND = 190;
	protected static char OP_BIT_OR = 191;
	protected static char OP_AT = 192;
	protected static char OP_AT_PUT = 193;
	protected static char op_unused_194 = 194;
	protected static char op_unused_195 = 195;
	protected static char op_unused_196 = 196;
	protected static char op_unused_197 = 197;
	/**
	 * Opcodes 198 to 206 are named after equality, class lookup, block copying, and the value and
	 * perform forms; 207 holds a place before the send families.
	 */
	protected static char OP_EQUALS = 198;
	protected static char OP_CLASS = 199;
	protected static char OP_BLOCKCOPY = 200;
	// Special inlined versions of basic block and perform calls.
	protected static char OP_VALUE = 201;
	protected static char OP_VALUE_ARG = 202;
	protected static char OP_VALUE_WITH_ARGUMENTS = 203;
	protected static char OP_PERFORM = 204;
	protected static char OP_PERFORM_ARG = 205;
	protected static char OP_PERFORM_WITH_ARGUMENTS = 206;
	protected static char op_unused_207 = 207;
	/**
	 * Send opcodes 208 to 255 encode two numbers: OP_SEND_MESSAGE_i_j equals 208 plus i plus 16
	 * times j, with i from 0 to 15 and j from 0 to 2. For example, 227 minus 208 is 19, so i is 19
	 * mod 16, which is 3, and j is 19 divided by 16, which is 1: that is OP_SEND_MESSAGE_3_1.
	 */
	protected static char OP_SEND_MESSAGE_0_0 = 208;
	protected static char OP_SEND_MESSAGE_1_0 = 209;
	protected static char OP_SEND_MESSAGE_2_0 = 210;
	protected static char OP_SEND_MESSAGE_3_0 = 211;
	protected static char OP_SEND_MESSAGE_4_0 = 212;
	protected static char OP_SEND_MESSAGE_5_0 = 213;
	protected static char OP_SEND_MESSAGE_6_0 = 214;
	protected static char OP_SEND_MESSAGE_7_0 = 215;
	protected static char OP_SEND_MESSAGE_8_0 = 216;
	protected static char OP_SEND_MESSAGE_9_0 = 217;
	protected static char OP_SEND_MESSAGE_10_0 = 218;
	protected static char OP_SEND_MESSAGE_11_0 = 219;
	protected static char OP_SEND_MESSAGE_12_0 = 220;
	protected static char OP_SEND_MESSAGE_13_0 = 221;
	protected static char OP_SEND_MESSAGE_14_0 = 222;
	protected static char OP_SEND_MESSAGE_15_0 = 223;
	/**
	 * This second row has j equal to 1, so each value is 224 plus i.
	 */
	protected static char OP_SEND_MESSAGE_0_1 = 224;
	protected static char OP_SEND_MESSAGE_1_1 = 225;
	protected static char OP_SEND_MESSAGE_2_1 = 226;
	protected static char OP_SEND_MESSAGE_3_1 = 227;
	protected static char OP_SEND_MESSAGE_4_1 = 228;
	protected static char OP_SEND_MESSAGE_5_1 = 229;
	protected static char OP_SEND_MESSAGE_6_1 = 230;
	protected static char OP_SEND_MESSAGE_7_1 = 231;
	protected static char OP_SEND_MESSAGE_8_1 = 232;
	protected static char OP_SEND_MESSAGE_9_1 = 233;
	protected static char OP_SEND_MESSAGE_10_1 = 234;
	protected static char OP_SEND_MESSAGE_11_1 = 235;
	protected static char OP_SEND_MESSAGE_12_1 = 236;
	protected static char OP_SEND_MESSAGE_13_1 = 237;
	protected static char OP_SEND_MESSAGE_14_1 = 238;
	protected static char OP_SEND_MESSAGE_15_1 = 239;
	/**
	 * This third row, with j equal to 2, starts at 240. With i at 15 it reaches 255, the largest
	 * value one unsigned byte holds, so no further row fits.
	 */
	protected static char OP_SEND_MESSAGE_0_2 = 240;
	protected static char OP_SEND_MESSAGE_1_2 = 241;
	protected static char OP_SEND_MESSAGE_2_2 = 242;
	protected static char OP_SEND_MESSAGE_3_2 = 243;
	protected static char OP_SEND_MESSAGE_4_2 = 244;
	protected static char OP_SEND_MESSAGE_5_2 = 245;
	protected static char OP_SEND_MESSAGE_6_2 = 246;
	protected static char OP_SEND_MESSAGE_7_2 = 247;
	protected static char OP_SEND_MESSAGE_8_2 = 248;
	protected static char OP_SEND_MESSAGE_9_2 = 249;
	protected static char OP_SEND_MESSAGE_10_2 = 250;
	protected static char OP_SEND_MESSAGE_11_2 = 251;
	protected static char OP_SEND_MESSAGE_12_2 = 252;
	protected static char OP_SEND_MESSAGE_13_2 = 253;
	protected static char OP_SEND_MESSAGE_14_2 = 254;
	/**
	 * This is the top of the table: 208 plus 15 plus 16 times 2 gives 255.
	 */
	protected static char OP_SEND_MESSAGE_15_2 = 255;

}
