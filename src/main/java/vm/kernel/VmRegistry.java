/*
 * Keeps the interpreter's registry in static state: a symbol table that interns names, a global
 * dictionary keyed by those symbols, cached well-known classes and selector symbols, a map from
 * Java classes to VM classes, and weak references to tracked objects. initialize must run first,
 * because every lookup uses the maps it creates. putGlobal and findClass go through internSymbol,
 * so names and global keys share symbol instances. The browsing helpers walk the class tree down
 * from the root class. Tracked references are compacted before they are counted or scanned.
 */
package vm.kernel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import vmx.VBehavior;
import vmx.VClass;
import vmx.VCompiledMethod;
import vmx.VOop;
import vmx.VSymbol;

public class VmRegistry extends BytecodeOps implements Serializable {
    public static Date imageSavedDate;
	/**
	 * Stores the check's outcome in debugEnabled as well as returning it; a key too short or not
	 * numeric throws from checkLicense instead of returning false.
	 */
	public static boolean validateLicense(String license) {
		debugEnabled = checkLicense(license);
		return debugEnabled;
	}
    /**
     * The class fields below are filled by registerKnownClass when a global with the matching name
     * is registered; until then they are null.
     */
    public static VClass associationClass;
    public static VClass behaviorClass;
    public static VClass bigIntegerClass;
    public static VOop nilOop;
    public static VOop zeroOop;
    public static VOop trueOop = null;
    public static VClass blockContextClass;
    public static VOop falseOop;
    public static VSymbol symbolSubclass;
    public static VSymbol selector;
    public static VSymbol symbolSubclassMapped;
    public static VClass compiledMethodClass;
    public static VClass decimalClass;
    public static VClass integerClass;
    public static VClass keyedVariableClass;
    public static VClass metaClassClass;
    public static VClass methodContextClass;
    public static VClass arrayClass;
    public static VClass symbolClass;
    public static VClass unmappedObjectClass;
    public static VClass handlerClass;
    public static VClass handlerButtonClass;
    public static VClass handlerChangeClass;
    public static VClass handlerHyperlinkClass;
    public static VClass handlerListClass;
    public static VClass handlerMenuClass;
    public static VClass handlerMouseClass;
    public static VClass handlerTreeClass;
    public static VClass handlerVmClass;
    public static VSymbol doesNotUnderstandSymbol;
    public static VSymbol symbolValue;
    public static VOop minusOneOop = null;
    public static VOop oneOop;
    public static VOop twoOop;
    public static VSymbol symbolPlus;
    public static VSymbol symbolMinus;
    public static VSymbol symbolLess;
    public static VSymbol symbolGreater;
    public static VSymbol symbolLessEqual;
    public static VSymbol symbolGreaterEqual;
    public static VSymbol symbolEqual;
    public static VSymbol symbolNotEqual;
    public static VSymbol symbolMultiply;
    public static VSymbol symbolDivide;
    public static VSymbol symbolMod;
    public static VSymbol symbolIntDivide;
    public static VSymbol symbolBitAnd;
    public static VSymbol symbolBitOr;
    public static VSymbol symbolAt;
    public static VSymbol symbolAtPut;
    public static VSymbol symbolIdentical;
    public static VSymbol symbolClassSelector;
    public static VSymbol symbolBlockCopy;
    public static VSymbol symbolValueArg;
    public static VSymbol symbolValueWithArguments;
    public static VClass charClass;
    public static VClass classClass;
    public static VClass messageClass;
    public static VClass stringClass;
    public static VClass undefinedObjectClass;
    public static VSymbol symbolPerform;
    public static VSymbol symbolPerformWith;
    protected static String startupString;
    public static VSymbol symbolPerformWithArguments;	

	static {
		falseOop = null;
		zeroOop = null;
		nilOop = null;
		twoOop = null;
		oneOop = null;
	}
	
    /**
     * With these hooks empty, serializing an instance writes and reads no field data; the registry
     * itself lives in static fields.
     */
    private void readObject(ObjectInputStream aStream) throws IOException, ClassNotFoundException {
    }
    
    private void writeObject(ObjectOutputStream aStream) throws IOException {
    }
    
    /**
     * Every name goes into the globals, and an exact, case-sensitive match against a known class
     * name also caches the object in its field: "Array" sets arrayClass, while an unknown name
     * such as "Point" is only stored as a global. For a known name the object must be a VClass or
     * the cast throws ClassCastException.
     */
    protected static void registerKnownClass(String keyname, VOop anObject) {
    	putGlobal(keyname, anObject);
    	if (keyname.compareTo("Array") == 0) {
    		arrayClass = (VClass) anObject;
    	} else if (keyname.compareTo("Association") == 0) {
    		associationClass = (VClass) anObject;
        } else if (keyname.compareTo("Behavior") == 0) {
    		behaviorClass = (VClass) anObject;
        } else if (keyname.compareTo("BigInteger") == 0) {
    		bigIntegerClass = (VClass) anObject;
        } else if (keyname.compareTo("BlockContext") == 0) {
    		blockContextClass = (VClass) anObject;
        } else if (keyname.compareTo("Char") == 0) {
    		charClass = (VClass) anObject;
        } else if (keyname.compareTo("Class") == 0) {
    		classClass = (VClass) anObject;
        } else if (keyname.compareTo("CompiledMethod") == 0) {
    		compiledMethodClass = (VClass) anObject;
        } else if (keyname.compareTo("Decimal") == 0) {
    		decimalClass = (VClass) anObject;
        } else if (keyname.compareTo("Handler") == 0) {
    		handlerClass = (VClass) anObject;
        } else if (keyname.compareTo("HandlerButton") == 0) {
    		handlerButtonClass = (VClass) anObject;
        } else if (keyname.compareTo("HandlerChange") == 0) {
    		handlerChangeClass = (VClass) anObject;
        } else if (keyname.compareTo("HandlerHyperlink") == 0) {
    		handlerHyperlinkClass = (VClass) anObject;
        } else if (keyname.compareTo("HandlerList") == 0) {
    		handlerListClass = (VClass) anObject;
        } else if (keyname.compareTo("HandlerMenu") == 0) {
    		handlerMenuClass = (VClass) anObject;
        } else if (keyname.compareTo("HandlerMouse") == 0) {
    		handlerMouseClass = (VClass) anObject;
        } else if (keyname.compareTo("HandlerTree") == 0) {
    		handlerTreeClass = (VClass) anObject;
        } else if (keyname.compareTo("HandlerVm") == 0) {
    		handlerVmClass = (VClass) anObject;
        } else if (keyname.compareTo("Integer") == 0) {
    		integerClass = (VClass) anObject;
        } else if (keyname.compareTo("KeyedVariable") == 0) {
    		keyedVariableClass = (VClass) anObject;
		} else if (keyname.compareTo("Message") == 0) {
			messageClass = (VClass) anObject;
        } else if (keyname.compareTo("MetaClass") == 0) {
    		metaClassClass = (VClass) anObject;
        } else if (keyname.compareTo("MethodContext") == 0) {
    		methodContextClass = (VClass) anObject;
        } else if (keyname.compareTo("String") == 0) {
    		stringClass = (VClass) anObject;
        } else if (keyname.compareTo("Symbol") == 0) {
    		symbolClass = (VClass) anObject;
        } else if (keyname.compareTo("UndefinedObject") == 0) {
    		undefinedObjectClass = (VClass) anObject;
        } else if (keyname.compareTo("UnmappedObject") == 0) {
    		unmappedObjectClass = (VClass) anObject;
        }
    }
    
    public static void mapJavaClass(Class aJavaClass, VClass aVmxClass) {
    	// The key is Class.toString(), for example "class java.lang.String", so lookups must build
    	// their keys the same way.
    	javaToVmxClasses.put(aJavaClass.toString(), aVmxClass);
    }
    
    public static Object getGlobal(Object key) {
    	// putGlobal stores interned VSymbol keys, so callers pass the symbol, as findClass does.
    	return globalDictionary.get(key);
    }
    
    /**
     * Returns the same instance for equal names, so symbols can be compared by identity: two calls
     * with "at:" give one object, and only the first creates it.
     */
    public static VSymbol internSymbol(String name) {
    	VSymbol sym;
    	if ((sym = (VSymbol) symbolTable.get(name)) != null) {
    		return sym;
    	}
    	else {
    		sym = new VSymbol(name);
    		symbolTable.put(name, sym);
    		return sym;
    	}
    }
    
    public static void putGlobal(String name, VOop anObject) {
    	globalDictionary.put(internSymbol(name), anObject);
    }
    
    /**
     * args holds the class name, then the method name, then parameter type names. For
     * {"java.lang.String", "substring", "int", "int"} this resolves String.substring(int, int);
     * with the name ".ctor" a public constructor is looked up instead. Fewer than two entries
     * return null without a report.
     */
    public static Object lookupJavaMethod(String[] args) {
    	Object method = null;
    	Class typ = null;
    	
    	if (args.length < 2) {
    		return null;
    	}
    	Class cls = loadJavaClass (args[0]);
    	if (cls == null) {
    		return reportMethodNotFound (args);
    	}
    	String selector = args[1];
    	Class[] parmTypes = new Class[args.length - 2];
    	for (int i = 2; i < args.length; i++) {
    		boolean isarray = false;
    		String typname = args[i];
    		if (typname.endsWith("[]")) {
    			isarray = true;
    			typname = typname.substring(0, typname.length() - 2);
    		}
			if (typname.compareTo("boolean") == 0) {
				typ = Boolean.TYPE; 
    		} else if (typname.compareTo("char") == 0) {
    			typ = Character.TYPE; 
    		} else if (typname.compareTo("int") == 0) {
    			typ = Integer.TYPE; 
    		} else if (typname.compareTo("long") == 0) {
    			typ = Long.TYPE; 
    		} else if (typname.compareTo("double") == 0) {
    			typ = Double.TYPE; 
    		} else if (typname.compareTo("float") == 0) {
    			typ = Float.TYPE; 
    		} else if (typname.compareTo("byte") == 0) {
    			typ = Byte.TYPE; 
    		} else if (typname.compareTo("short") == 0) {
    			typ = Short.TYPE; 
			} else {
				// Any other type name must be a fully qualified class name that Class.forName can
				// load.
				typ = loadJavaClass (typname);
			}
    		if (typ == null) {
    			return reportMethodNotFound (args);
    		}
    		if (isarray) {
    			typ = Array.newInstance(typ, 0).getClass();
    		}
			parmTypes [i - 2] = typ;
    	}
    	try {
    		if (selector.compareTo(".ctor") == 0) {
    			method = cls.getConstructor(parmTypes);
    		} else {
    			// getMethod finds only public methods, including inherited ones.
    			method = cls.getMethod(selector, parmTypes);
    		}
    		return method;
    	} catch (Exception e) {
    		cls.getMethods();
    		return reportMethodNotFound (args);
    	}
    }
    
    protected static VClass findMappedClass(Object obj) {
    	// Matches the object's exact runtime class; mappings made for a superclass are not found
    	// here.
    	return (VClass) javaToVmxClasses.get(obj.getClass().toString());
    }

    public static Class loadJavaClass(String className) {
    	Class cls;
    	
    	try {
    		// Only exceptions are caught; linkage errors raised by Class.forName still propagate.
    		cls = Class.forName(className);
    		return cls;
    	} catch (Exception e) {
    		return null;
    	}
    }

    protected static VClass findMappedInterfaceClass(Object obj) {
        // Checks only the interfaces that the runtime class itself declares, in declaration order,
        // and returns the first one that is mapped.
        Class[] interfaces = obj.getClass().getInterfaces();
        Class cls;
        VClass mappedCls;
        
        for (int i = 0; i < interfaces.length; i++) {
            cls = interfaces[i];
        	mappedCls = (VClass) javaToVmxClasses.get(cls.toString());
        	if (mappedCls != null) {
                return mappedCls;
        	}
        }
    	return null;
    }
    
    public static void registerPackage(String packageName) {
    	packageNames.add(packageName);
    }
    
	public static synchronized ArrayList getInstancesOf(VClass aClass) {
		// Compacting first means the scan below skips references that have already been cleared.
		growTrackedRefs();

		VOop inst;
		ArrayList result = new ArrayList();
		for (int i = 0; i < trackedIndex; i++) {
			if ((inst = (VOop) trackedRefs[i].get()) != null) {
				// Identity on behavior, so instances of subclasses are not included.
				if (inst.behavior == aClass) {
					result.add(inst);
				}
			}
		}
		return result;
	}    
	
	public static VClass findClass(String name) {
		Object cls = getGlobal(internSymbol(name));
		// Requires exactly VClass; an instance of a VClass subclass is reported as not found.
		if (cls != null && cls.getClass() == VClass.class) {
			return (VClass) cls;
		} else {
			System.out.println("Find class error: [" + name + "]");
		}
		return null;
	}
	
	/**
	 * Depth-first walk that checks both the class and its behavior side, recording hits as
	 * "Name>>selector"; equal keys overwrite earlier entries.
	 */
	private static void collectImplementors(VClass aClass, VSymbol selector, HashMap dict) {
		VCompiledMethod method;
		if ((method = aClass.lookupSelectorLocally(selector)) != null) {
			dict.put(aClass.toString() + ">>" + selector.toString(), method);
		}
		if ((method = aClass.getBehavior().lookupSelectorLocally(selector)) != null) {
			dict.put(aClass.getBehavior().toString() + ">>" + selector.toString(), method);
		}
		ArrayList subclasses = aClass.getSubclasses();
		for (int i = 0; i < subclasses.size(); i++) {
			collectImplementors((VClass) subclasses.get(i), selector, dict);
		}
	}
	
	public static HashMap findImplementors(VSymbol selector) {
		HashMap dict = new HashMap();
		collectImplementors(getRootClass(), selector, dict);
		return dict;
	}
	
	private static void collectSenders(VClass aClass, VSymbol selector, HashMap dict) {
		// getSendersOf yields selectors of methods that send the given selector; each one is
		// resolved locally here, and names that do not resolve are skipped.
		ArrayList senders = aClass.getSendersOf(selector);
		VSymbol senderName;
		VCompiledMethod method;
		for (int i = 0; i < senders.size(); i++) {
			senderName = (VSymbol) senders.get(i);
			method = aClass.lookupSelectorLocally(senderName);
			if (method != null) {
				dict.put(aClass.toString() + ">>" + senderName.toString(), method);
			}
		}
		senders = aClass.getBehavior().getSendersOf(selector);
		for (int i = 0; i < senders.size(); i++) {
			senderName = (VSymbol) senders.get(i);
			method = aClass.getBehavior().lookupSelectorLocally(senderName);
			if (method != null) {
				dict.put(aClass.getBehavior().toString() + ">>" + senderName.toString(), method);
			}
		}
		ArrayList subclasses = aClass.getSubclasses();
		for (int i = 0; i < subclasses.size(); i++) {
			VClass subclass = (VClass) subclasses.get(i);
			collectSenders(subclass, selector, dict);
		}
	}
	
	public static HashMap findSenders(VSymbol selector) {
		HashMap dict = new HashMap();
		collectSenders(getRootClass(), selector, dict);
		return dict;
	}
	
	public static synchronized int getTrackedCount() {
		// Compacting first makes the count exclude objects already collected.
		growTrackedRefs();
		return trackedCount;
	}
	
	public static String getStartupString() {
		return startupString;
	}
	
	/**
	 * The symbol table must exist before internSymbol runs on the next line. Each call replaces
	 * all maps, so earlier symbols, globals and mappings are dropped.
	 */
	public static void initialize() {
		javaToVmxClasses = new HashMap();			
		packageNames = new ArrayList();			
		startupString = "";
    	symbolTable = new HashMap();
    	globalDictionary = new HashMap();
    	doesNotUnderstandSymbol = VmRegistry.internSymbol("doesNotUnderstand:");
	    trackingEnabled = true;	
	    resetTracking();
	}
	
	public static void prepareImage() {
	}
	
	public static boolean isTracking() {
		return trackingEnabled;
	}
	
	protected static void setTracking(boolean aBoolean) {
		// Existing references are dropped whether tracking is switched on or off.
		resetTracking();				
		VmRegistry.trackingEnabled = aBoolean;
	}
	
	/**
	 * Removes only the first matching name; registerPackage allows duplicates.
	 */
	public static void removePackage(String packageName) {
		for (int i = 0; i < packageNames.size(); i++) {
			if (packageNames.get(i).toString().equals(packageName)) {
				packageNames.remove(i);
				break;
			}
		}
	}
	
	/**
	 * Any symbol already under newname is dropped from the table first. The old symbol is renamed
	 * in place, so objects that hold it see the new name; if oldname is absent, a fresh symbol is
	 * made.
	 */
	public static VSymbol renameSymbol(String oldname, String newname) {
		removeSymbol(newname);
		VSymbol sym;
		if ((sym = removeSymbol(oldname)) == null) {
			sym = new VSymbol(newname);
		} else {
			sym.rename(newname);
		}
		symbolTable.put(newname, sym);
		return sym;
	}
	
	public static VClass getRootClass() {
		return (VClass) VmRegistry.getGlobal(internSymbol(BytecodeOps.rootClassName));
	}
	
	public static void setStartupString(String startupString) {
		VmRegistry.startupString = startupString;
	}

	public static HashMap getGlobals() {
		// Returns the live map, not a copy.
		return globalDictionary;
	}
	
	public static void removeGlobal(String name) {
		// Interning may create a symbol for a name that had none, just to remove a global that is
		// absent.
		globalDictionary.remove(internSymbol(name));
	}

	public static VBehavior getUndefinedObjectClass() {
		return undefinedObjectClass;
	}
	
	protected static synchronized void trackObject(VOop obj) {
		// Numbers are never tracked; trackedCount counts only the objects tracked since the last
		// compaction on top of the live ones.
		if (!trackingEnabled || obj.IsNumber()) {
			return;
		}
		trackedCount++;
		// When the array is full it is compacted and grown, so the store below always has a free
		// slot.
		if (trackedIndex >= trackedRefs.length) {
			VmRegistry.growTrackedRefs();
		}
		trackedRefs[trackedIndex++] = new WeakReference(obj);
	}
	
	/**
	 * Drops the references to collected objects, counts the live ones and leaves room for as many
	 * again.
	 */
	protected static synchronized void growTrackedRefs() {
		// With 16 slots in use and 10 of them still live, the new array has 32 slots and
		// trackedIndex drops to 10. With none in use, 16 slots are made, which is how the empty
		// array from resetTracking first grows.
		WeakReference[] live = new WeakReference[Math.max(16, 2 * trackedIndex)];
		int n = 0;
		for (int i = 0; i < trackedIndex; i++) {
			if (trackedRefs[i].get() != null) {
				live[n++] = trackedRefs[i];
			}
		}
		trackedRefs = live;
		trackedIndex = n;
		trackedCount = n;
	}
	
	// Decodes the development level from a licence key and accepts only the allowed tiers.
	private static boolean checkLicense(String cipher) {
		// Characters 2 to 6 and the part before the last two characters must be digits, otherwise
		// parseInt throws NumberFormatException. A key shorter than 9 characters makes substring
		// throw.
		String orderkey = cipher.substring(2,7);			
		String devkey = cipher.substring(7,cipher.length()-2);
		int order = Integer.parseInt(orderkey) - defaultPort;
		int devtemp = Integer.parseInt(devkey) / (revision * order);
		int version = devtemp/10;							
		int devlevel = devtemp % 10;				
		return devlevel == tierTwo || devlevel == tierThree;	
	}
	
	protected static void flushRefs() {
	}
	
	/**
	 * Always returns null, so lookup methods can return its result directly as a failure.
	 */
	public static Object reportMethodNotFound(String[] args) {
		System.out.println("Find method error:");
    	for (int i = 0; i < args.length; i++) {
    		System.out.println(args[i]);
    	}
    	return null;
	}
	
	private static void resetTracking() {
		// An empty array, so the next trackObject call grows it.
		trackedRefs = new WeakReference[0];			
		trackedCount = 0;							
		trackedIndex = 0;							
	}    
	
	public static VSymbol removeSymbol(String name) {
		VSymbol sym;
		// Returns null when the name is absent; globals keyed by the removed symbol are left
		// unchanged.
		if ((sym = (VSymbol) symbolTable.get(name)) == null) {
			return sym;
		} else {
			symbolTable.remove(name);
			return sym;
		}
	}
	protected static ArrayList packageNames;
	/**
	 * Maps Class.toString() values to VM classes.
	 */
	protected static HashMap javaToVmxClasses;
	protected static HashMap symbolTable;
	/**
	 * Keys are interned VSymbols; values are the global objects.
	 */
	protected static HashMap globalDictionary;
    private static boolean trackingEnabled;
	protected static WeakReference[] trackedRefs;
	protected static int trackedCount;
	/**
	 * Next free slot in trackedRefs; slots below it are filled, though some may hold cleared
	 * references.
	 */
	protected static int trackedIndex;
}
