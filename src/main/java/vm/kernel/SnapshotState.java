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
   * Assigns static fields inherited from VmRegistry, so deserializing any instance replaces the
   * registry state for the whole JVM. Reads are positional and must follow writeObject one for
   * one. A shifted or missing entry gives a ClassCastException or silently puts a value into the
   * wrong field.
   */
  private void readObject(ObjectInputStream in)
      throws IOException, ClassNotFoundException {
    // The date comes first in the stream, matching writeObject.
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

    // The oops are not in alphabetical order. Keep exactly this sequence in both methods.
    trueOop = (VOop) in.readObject();

    schedulerOop = (VOop) in.readObject();

    falseOop = (VOop) in.readObject();

    pendingOopB = (VOop) in.readObject();

    nilOop = (VOop) in.readObject();

    pendingOopC = (VOop) in.readObject();

    pendingOopA = (VOop) in.readObject();

    symbolAlpha = (VSymbol) in.readObject();

    symbolBeta = (VSymbol) in.readObject();

    symbolGamma = (VSymbol) in.readObject();

    symbolDelta = (VSymbol) in.readObject();

    symbolEpsilon = (VSymbol) in.readObject();

    symbolZeta = (VSymbol) in.readObject();

    symbolEta = (VSymbol) in.readObject();

    symbolTheta = (VSymbol) in.readObject();

    symbolIota = (VSymbol) in.readObject();

    symbolKappa = (VSymbol) in.readObject();

    symbolLambda = (VSymbol) in.readObject();

    symbolMu = (VSymbol) in.readObject();

    symbolNu = (VSymbol) in.readObject();

    symbolXi = (VSymbol) in.readObject();

    symbolOmicron = (VSymbol) in.readObject();

    symbolPi = (VSymbol) in.readObject();

    symbolRho = (VSymbol) in.readObject();

    symbolSigma = (VSymbol) in.readObject();

    symbolTau = (VSymbol) in.readObject();

    // dispatchSymbol sits between symbolTau and symbolUpsilon in the stream. Moving it in only one
    // method shifts every symbol after it.
    dispatchSymbol = (VSymbol) in.readObject();

    symbolUpsilon = (VSymbol) in.readObject();

    symbolPhi = (VSymbol) in.readObject();

    symbolChi = (VSymbol) in.readObject();

    symbolPsi = (VSymbol) in.readObject();

    symbolOmega = (VSymbol) in.readObject();

    symbol = (VSymbol) in.readObject();

    symbolMapped = (VSymbol) in.readObject();

    startupString = (String) in.readObject();

    // These casts are unchecked. The element types are not verified here, so a mismatch only fails
    // later, when an element is used.
    packageNames = (ArrayList<String>) in.readObject();

    // Object identity is preserved within one stream. A VClass or VSymbol already read above comes
    // back as the same instance inside these maps, not as a copy.
    javaToVmxClasses = (HashMap<Class, VClass>) in.readObject();

    symbolTable = (HashMap<String, VSymbol>) in.readObject();

    globalDictionary = (HashMap<VSymbol, VOop>) in.readObject();
  }

  /**
   * Adding a field means writing it here and reading it at the same position in readObject. A null
   * field is written as null and read back as null.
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

    out.writeObject(trueOop);

    out.writeObject(schedulerOop);

    out.writeObject(falseOop);

    out.writeObject(pendingOopB);

    out.writeObject(nilOop);

    out.writeObject(pendingOopC);

    out.writeObject(pendingOopA);

    out.writeObject(symbolAlpha);

    out.writeObject(symbolBeta);

    out.writeObject(symbolGamma);

    out.writeObject(symbolDelta);

    out.writeObject(symbolEpsilon);

    out.writeObject(symbolZeta);

    out.writeObject(symbolEta);

    out.writeObject(symbolTheta);

    out.writeObject(symbolIota);

    out.writeObject(symbolKappa);

    out.writeObject(symbolLambda);

    out.writeObject(symbolMu);

    out.writeObject(symbolNu);

    out.writeObject(symbolXi);

    out.writeObject(symbolOmicron);

    out.writeObject(symbolPi);

    out.writeObject(symbolRho);

    out.writeObject(symbolSigma);

    out.writeObject(symbolTau);

    out.writeObject(dispatchSymbol);

    out.writeObject(symbolUpsilon);

    out.writeObject(symbolPhi);

    out.writeObject(symbolChi);

    out.writeObject(symbolPsi);

    out.writeObject(symbolOmega);

    out.writeObject(symbol);

    out.writeObject(symbolMapped);

    out.writeObject(startupString);

    out.writeObject(packageNames);

    out.writeObject(javaToVmxClasses);

    out.writeObject(symbolTable);

    out.writeObject(globalDictionary);
  }

}
