/*
 * Builds the initial object image from nothing: bootstrap first creates the kernel classes and
 * wires their metaclass and superclass links, then creates the shared constant objects that need
 * those classes, and finally records the image date. Almost every result goes into VmRegistry,
 * either its static fields or its global table. Boolean, False, True and Object are kept only in
 * this object's fields, and they carry the classes from the first step into the second.
 */
package vm.kernel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import vmx.VBoolean;
import vmx.VClass;
import vmx.VInteger;

/**
 * Instances carry no serialized state: both hooks below have empty bodies and every field is
 * transient, so only VmRegistry holds anything lasting.
 */
public class Bootstrap implements Serializable {

  /**
   * Held here instead of in VmRegistry so createSpecialObjects can still reach these classes after
   * createClassHierarchy returns; elsewhere they are reached through the global table.
   */
  private transient  VClass booleanClass;

  private transient  VClass falseClass;

  private transient  VClass objectClass;

  private transient  VClass trueClass;

  /**
   * Empty, so nothing is read for this object and its transient class fields come back null after
   * deserializing.
   */
  private void readObject(ObjectInputStream in) throws IOException,
      ClassNotFoundException {
  }

  /**
   * Empty, so no state of this object is written to the stream.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
  }

  /**
   * The order matters: createSpecialObjects uses undefinedObjectClass, falseClass and trueClass,
   * which exist only after createClassHierarchy has run.
   */
  public void bootstrap() {
    createClassHierarchy();
    createSpecialObjects();
    // Set last, after every class and constant exists.
    VmRegistry.imageSavedDate = new Date();
  }

  /**
   * Classes are all created first and linked afterwards, so no superclass or global entry points
   * at a class that has not been made yet.
   */
  private void createClassHierarchy() {
    // Symbol
    VmRegistry.symbolClass = VClass.CreateNoSymbol("Symbol", new String[] {},
        new String[] {});
    // Symbol is made with CreateNoSymbol and registered before any call to Create and before
    // MetaClass exists, so its metaclass link has to be filled in below.
    VmRegistry.putGlobal("Symbol", VmRegistry.symbolClass);

    VmRegistry.metaClassClass = VClass.Create("MetaClass", new String[] {
        "thisClass" }, new String[] {});
    // MetaClass's own metaclass is given MetaClass as its class, closing the loop at the top of
    // the metaclass chain.
    VmRegistry.metaClassClass.MetaClass().SetClass(VmRegistry.metaClassClass);

    // Symbol's metaclass was made before MetaClass existed, so its class is set only now.
    VmRegistry.symbolClass.MetaClass().SetClass(VmRegistry.metaClassClass);

    // Behavior
    VmRegistry.behaviorClass = VClass.Create("Behavior", new String[] {
        "instanceVariables", "methodDict", "superclass" }, new String[] {});
    VmRegistry.bigIntegerClass = VClass.Create("BigInteger", new String[] {},
        new String[] {});
    VmRegistry.associationClass = VClass.Create("Association", new String[] {},
        new String[] {});
    booleanClass = VClass.Create("Boolean", new String[] {}, new String[] {});
    VmRegistry.charClass = VClass.Create("Char", new String[] {},
        new String[] {});
    VmRegistry.classClass = VClass.Create("Class", new String[] { "name",
        "subclasses" }, new String[] {});
    VmRegistry.compiledMethodClass = VClass.Create("CompiledMethod",
        new String[] {}, new String[] {});
    VmRegistry.decimalClass = VClass.Create("Decimal", new String[] {},
        new String[] {});
    falseClass = VClass.Create("False", new String[] {}, new String[] {});
    VmRegistry.handlerClass = VClass.Create("Handler", new String[] {},
        new String[] {});
    VmRegistry.handlerButtonClass = VClass.Create("HandlerButton",
        new String[] {}, new String[] {});
    VmRegistry.handlerChangeClass = VClass.Create("HandlerChange",
        new String[] {}, new String[] {});
    VmRegistry.handlerHyperlinkClass = VClass.Create("HandlerHyperlink",
        new String[] {}, new String[] {});
    VmRegistry.handlerListClass = VClass.Create("HandlerList", new String[] {},
        new String[] {});
    VmRegistry.handlerMenuClass = VClass.Create("HandlerMenu", new String[] {},
        new String[] {});
    VmRegistry.handlerMouseClass = VClass.Create("HandlerMouse",
        new String[] {}, new String[] {});
    VmRegistry.handlerTreeClass = VClass.Create("HandlerTree", new String[] {},
        new String[] {});
    VmRegistry.handlerVmClass = VClass.Create("HandlerVm", new String[] {},
        new String[] {});
    VmRegistry.integerClass = VClass.Create("Integer", new String[] {},
        new String[] {});
    VmRegistry.keyedVariableClass = VClass.Create("KeyedVariable",
        new String[] {}, new String[] {});
    VmRegistry.messageClass = VClass.Create("Message", new String[] {},
        new String[] {});
    VmRegistry.methodContextClass = VClass.Create("MethodContext",
        new String[] {}, new String[] {});
    objectClass = VClass.Create("Object", new String[] {}, new String[] {});
    VmRegistry.stringClass = VClass.Create("String", new String[] {},
        new String[] {});
    trueClass = VClass.Create("True", new String[] {}, new String[] {});
    VmRegistry.undefinedObjectClass = VClass.Create("UndefinedObject",
        new String[] {}, new String[] {});

    // Only these nine calls set a superclass: True and False go under Boolean, Class and MetaClass
    // under Behavior, and Behavior, Boolean, Message and UndefinedObject under Object.
    VmRegistry.behaviorClass.setSuperclass(objectClass);

    booleanClass.setSuperclass(objectClass);

    VmRegistry.classClass.setSuperclass(VmRegistry.behaviorClass);

    falseClass.setSuperclass(booleanClass);

    VmRegistry.messageClass.setSuperclass(objectClass);

    VmRegistry.metaClassClass.setSuperclass(VmRegistry.behaviorClass);

    // Object is the root, and its null superclass ends every chain built above.
    objectClass.setSuperclass(null);

    trueClass.setSuperclass(booleanClass);

    VmRegistry.undefinedObjectClass.setSuperclass(objectClass);

    // With this link the class side runs from Object's metaclass to Class, then Behavior, then
    // Object.
    objectClass.MetaClass().setSuperclass(VmRegistry.classClass);

    // Each class is keyed by getName(), which is the name it was given at creation; together with
    // Symbol this makes ten globals.
    VmRegistry.putGlobal(VmRegistry.behaviorClass.getName(),
        VmRegistry.behaviorClass);
    VmRegistry.putGlobal(booleanClass.getName(), booleanClass);
    VmRegistry.putGlobal(VmRegistry.classClass.getName(), VmRegistry.classClass);
    VmRegistry.putGlobal(falseClass.getName(), falseClass);
    VmRegistry.putGlobal(VmRegistry.messageClass.getName(),
        VmRegistry.messageClass);
    VmRegistry.putGlobal(VmRegistry.metaClassClass.getName(),
        VmRegistry.metaClassClass);
    VmRegistry.putGlobal(objectClass.getName(), objectClass);
    VmRegistry.putGlobal(trueClass.getName(), trueClass);
    VmRegistry.putGlobal(VmRegistry.undefinedObjectClass.getName(),
        VmRegistry.undefinedObjectClass);
  }

  private void createSpecialObjects() {
    // The small integers from minus one to two are made once and shared through the registry.
    VmRegistry.minusOneOop = new VInteger(-1);
    VmRegistry.zeroOop = new VInteger(0);
    VmRegistry.oneOop = new VInteger(1);
    VmRegistry.twoOop = new VInteger(2);
    // nil is an ordinary instance of UndefinedObject, which is why this step must follow the class
    // hierarchy.
    VmRegistry.nilOop = VmRegistry.undefinedObjectClass.CreateInstance();
    // Each boolean carries its own class, False or True, and both of those are subclasses of
    // Boolean.
    VmRegistry.falseOop = new VBoolean(false, falseClass);
    VmRegistry.trueOop = new VBoolean(true, trueClass);
    // Register global constants
    VmRegistry.registerKnownClass("nil", VmRegistry.nilOop);
    // These calls run after the constants are built, so none of the three names is bound to null.
    VmRegistry.registerKnownClass("false", VmRegistry.falseOop);
    VmRegistry.registerKnownClass("true", VmRegistry.trueOop);
  }

}
