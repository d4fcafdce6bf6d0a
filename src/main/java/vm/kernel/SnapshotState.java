/*
 * Saves and restores the interpreter's shared registry as one serialized object: writeObject
 * writes the static fields inherited from VmRegistry one by one, and readObject assigns them back
 * from the stream. The instance holds nothing of its own, so reading one replaces the process-wide
 * registry as a side effect. Values are matched by position alone. The stream holds the image
 * date, then the classes, the constant objects and the operator and control symbols, and last the
 * startup string, the package names and three lookup tables.
 */
package vm.kernel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import vmx.VClass;
import vmx.VOop;
import vmx.VSymbol;

// Reads and writes the static registry state; both methods must keep the same order.
public class SnapshotState extends VmRegistry implements Serializable {

  /**
   * Each cast checks only the type, so fields of the same type are told apart by position alone;
   * swapping the reads of charClass and classClass would throw nothing and would silently exchange
   * the two classes.
   */
  private void readObject(ObjectInputStream in)
      throws IOException, ClassNotFoundException {
    // Read first because writeObject writes it first.
    imageSavedDate = (Date) in.readObject();

    arrayClass = (VClass) in.readObject();

    associationClass = (VClass) in.readObject();

    behaviorClass = (VClass) in.readObject();

    bigIntegerClass = (VClass) in.readObject();

    blockContextClass = (VClass) in.readObject();

    charClass = (VClass) in.readObject();

    classClass = (VClass) in.readObject();

    compiledMethodClass = (VClass) in.readObject();

    decimalClass = (VClass) in.readObject();

    handlerClass = (VClass) in.readObject();

    handlerVmClass = (VClass) in.readObject();

    integerClass = (VClass) in.readObject();

    keyedVariableClass = (VClass) in.readObject();

    messageClass = (VClass) in.readObject();

    metaClassClass = (VClass) in.readObject();

    methodContextClass = (VClass) in.readObject();

    stringClass = (VClass) in.readObject();

    symbolClass = (VClass) in.readObject();

    undefinedObjectClass = (VClass) in.readObject();

    unmappedObjectClass = (VClass) in.readObject();

    // The constants come in stream order, not by value: true, minus one, false, one, nil, two,
    // zero.
    trueOop = (VOop) in.readObject();

    minusOneOop = (VOop) in.readObject();

    falseOop = (VOop) in.readObject();

    oneOop = (VOop) in.readObject();

    nilOop = (VOop) in.readObject();

    twoOop = (VOop) in.readObject();

    zeroOop = (VOop) in.readObject();

    // Java serialization restores an object written twice in one stream as a single shared object,
    // so a symbol stored both here and in symbolTable comes back as the same instance.
    symbolPlus = (VSymbol) in.readObject();

    symbolMinus = (VSymbol) in.readObject();

    symbolLess = (VSymbol) in.readObject();

    symbolGreater = (VSymbol) in.readObject();

    symbolLessEqual = (VSymbol) in.readObject();

    symbolGreaterEqual = (VSymbol) in.readObject();

    symbolEqual = (VSymbol) in.readObject();

    symbolNotEqual = (VSymbol) in.readObject();

    symbolMultiply = (VSymbol) in.readObject();

    symbolDivide = (VSymbol) in.readObject();

    symbolMod = (VSymbol) in.readObject();

    symbolIntDivide = (VSymbol) in.readObject();

    symbolBitAnd = (VSymbol) in.readObject();

    symbolBitOr = (VSymbol) in.readObject();

    symbolAt = (VSymbol) in.readObject();

    symbolAtPut = (VSymbol) in.readObject();

    symbolIdentical = (VSymbol) in.readObject();

    symbolClassSelector = (VSymbol) in.readObject();

    symbolBlockCopy = (VSymbol) in.readObject();

    // symbolValue sits between symbolBlockCopy and symbolValueArg in the stream. Moving it in
    // only one method shifts every symbol after it.
    symbolValue = (VSymbol) in.readObject();

    symbolValueArg = (VSymbol) in.readObject();

    symbolValueWithArguments = (VSymbol) in.readObject();

    symbolPerform = (VSymbol) in.readObject();

    symbolPerformWith = (VSymbol) in.readObject();

    symbolPerformWithArguments = (VSymbol) in.readObject();

    symbolSubclass = (VSymbol) in.readObject();

    symbolSubclassMapped = (VSymbol) in.readObject();

    startupString = (String) in.readObject();

    // These generic casts are unchecked: a wrong element type is not caught here and shows up only
    // when an element is used later.
    packageNames = (ArrayList<String>) in.readObject();

    javaToVmxClasses = (HashMap<Class, VClass>) in.readObject();

    symbolTable = (HashMap<String, VSymbol>) in.readObject();

    // Any registry field not handled in both methods keeps whatever value it had before this read.
    globalDictionary = (HashMap<VSymbol, VOop>) in.readObject();
  }

  /**
   * Writes values in exactly the order readObject expects; a new field needs a write here and a
   * read at the same position there.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.writeObject(imageSavedDate);

    out.writeObject(arrayClass);

    out.writeObject(associationClass);

    out.writeObject(behaviorClass);

    out.writeObject(bigIntegerClass);

    out.writeObject(blockContextClass);

    out.writeObject(charClass);

    out.writeObject(classClass);

    out.writeObject(compiledMethodClass);

    out.writeObject(decimalClass);

    out.writeObject(handlerClass);

    out.writeObject(handlerVmClass);

    out.writeObject(integerClass);

    out.writeObject(keyedVariableClass);

    out.writeObject(messageClass);

    out.writeObject(metaClassClass);

    out.writeObject(methodContextClass);

    out.writeObject(stringClass);

    out.writeObject(symbolClass);

    out.writeObject(undefinedObjectClass);

    out.writeObject(unmappedObjectClass);

    // The constant objects follow the classes, so any class they refer to that was already written
    // goes into the stream as a back-reference and not as a new copy.
    out.writeObject(trueOop);

    out.writeObject(minusOneOop);

    out.writeObject(falseOop);

    out.writeObject(oneOop);

    out.writeObject(nilOop);

    out.writeObject(twoOop);

    out.writeObject(zeroOop);

    out.writeObject(symbolPlus);

    out.writeObject(symbolMinus);

    out.writeObject(symbolLess);

    out.writeObject(symbolGreater);

    out.writeObject(symbolLessEqual);

    out.writeObject(symbolGreaterEqual);

    out.writeObject(symbolEqual);

    out.writeObject(symbolNotEqual);

    out.writeObject(symbolMultiply);

    out.writeObject(symbolDivide);

    out.writeObject(symbolMod);

    out.writeObject(symbolIntDivide);

    out.writeObject(symbolBitAnd);

    out.writeObject(symbolBitOr);

    out.writeObject(symbolAt);

    out.writeObject(symbolAtPut);

    out.writeObject(symbolIdentical);

    out.writeObject(symbolClassSelector);

    out.writeObject(symbolBlockCopy);

    out.writeObject(symbolValue);

    out.writeObject(symbolValueArg);

    out.writeObject(symbolValueWithArguments);

    out.writeObject(symbolPerform);

    out.writeObject(symbolPerformWith);

    out.writeObject(symbolPerformWithArguments);

    out.writeObject(symbolSubclass);

    out.writeObject(symbolSubclassMapped);

    // The startup string, the package list and the three maps close the stream, and each map is
    // written whole with its keys and values.
    out.writeObject(startupString);

    out.writeObject(packageNames);

    out.writeObject(javaToVmxClasses);

    out.writeObject(symbolTable);

    // globalDictionary is keyed by VSymbol, so a key that is also a value in symbolTable is
    // restored as the same object in both maps.
    out.writeObject(globalDictionary);
  }

}
