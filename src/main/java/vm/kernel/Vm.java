package vm.kernel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import vmx.VAssociation;
import vmx.VBehavior;
import vmx.VBlockContext;
import vmx.VClass;
import vmx.VCompiledMethod;
import vmx.VOop;
import vmx.VSymbol;
import vmx.interfaces.ICompiler;
import vmx.interfaces.IProcessIdle;
import vmx.util.Console;
import vmx.util.FileInStream;
import vmx.util.SwingWorker;

import alvaren.compiler.MethodCompiler;

/*
 *  class Vm
 */

public class Vm extends BytecodeOps implements Serializable {
	
	public static transient String imageFileName = "VmxJvm.im";
	public static transient int iterationCount = 0;
	
	
	private static transient ICompiler compiler;
	private static transient String exceptionMessage;
	
	
	// methods 
	
	/*
	 * register a package to be added at startup
	 */
	 public static void addStartupPackage(String pkgname) {
		VmRegistry.registerPackage(pkgname);
	 }
	 
	/*
	 * compile a method in the context of the nil object's class
	 */
	public static VCompiledMethod compileMethod(String aString) {
		// The method is never installed.
		return compiler.compileMethod(VmRegistry.nilOop.behavior, aString, false);
	}
	
	/*
	 * compile a method in the context of an existing class and add it to the class method dictionary
	 */
	public static VCompiledMethod compileMethodAndInstallInClass(String code, VBehavior aClass) {
	    return compiler.compileMethod(aClass, code, true);
	}
	
	/*
	 * compile a method in the context of an existing class but do not add it to the class 
	 *  method dictionary
	 */
	public static VCompiledMethod compileMethodInClass(String code, VBehavior aClass) {
	    return compiler.compileMethod(aClass, code, false);
	}
	
	/*
	 * compile a method in the context of an existing class and return the selector association
	 */
	public static VAssociation compileMethodWithSelector(String code, VBehavior aClass) {
	    return compiler.compileMethodWithSelector(aClass, code);
	}
	
	/*
	 * define a global object
	 */
	public static void defineGlobal(String name, VOop oop) {
		VmRegistry.putGlobal(name, oop);
	}
	
	/*
	 * evaluate a method and return the result
	 */
	public static Object eval(String code) {
		VCompiledMethod method;
		VOop oop;

		// The "doIt" line supplies a selector so the code parses as a method body; without it the
		// first line of the code would be taken as the selector.
		method = compileMethod("doIt\n" + code);
		// When compilation returns null the result is the nil object rather than an exception.
		if (method != null)
	    	oop = evalProcessOnCurrentThread(new VProcess(method));
		else
		    oop = getNilObject();

		return oop;
	}
	
	/*
	 * evaluate a VBlockContext on the current thread
	 */
	public static void evalBlockOnCurrentThread(VBlockContext ctx, ArrayList args) {
		VProcess scriptContext = new VProcess(ctx, args);
		evalProcessOnCurrentThread(scriptContext);
	}
	
	/*
	 * evaluate a VBlockContext on the current thread
	 */
	public static void evalBlockOnCurrentThread(VBlockContext ctx) {
		evalBlockOnCurrentThread(ctx, new ArrayList());
	}
	
	/*
	 * evaluate a VBlockContext on a new thread
	 */
	public static void evalBlockOnNewThread(VBlockContext ctx) {

		VProcess scriptContext = new VProcess(ctx);
		evalProcessOnNewThread(scriptContext);
	}
	
	/*
	 * evaluate a method on a new thread
	 */
	public static void evalOnNewThread(String code) {

		// Unlike eval, nothing is returned and a null compile result is silently ignored.
		VCompiledMethod method = compileMethod("doIt\n" + code);
		if (method != null)
			evalMethodOnNewThread(method);
	}
	
	/*
	 * run a process on the current thread
	 */
	public static VOop evalProcessOnCurrentThread(VProcess process) {
		return process.run();
	}
	
	/*
	 * run a process on a new thread
	 */
	public static void evalProcessOnNewThread(VProcess process) {

		// The process runs on a SwingWorker background thread; this method returns as soon as the
		// thread starts and the result of run is discarded.
		SwingWorker scriptThread = new SwingWorker() {
	    	public Object construct() {
				evalProcessOnCurrentThread(process);
				return null;
			}
		};

		scriptThread.start();
	}
	
	/*
	 * find a class in the root dictionary
	 */
	public static VClass findClass(String name) {
		return VmRegistry.findClass(name);
	}
		
	public static Object findMethod(String[] args) {
		return VmRegistry.lookupJavaMethod(args);
	}
	
	/*
	 * find a global object
	 */
	public static Object findObject(Object key) {
		return VmRegistry.getGlobal(key);
	}
	
	/*
	 * get all implementors of a VSymbol
	 */
	public static HashMap getAllImplementorsOf(VSymbol messageName) {
		return VmRegistry.findImplementors(messageName);
	}

	/*
	 * get all instances of an existing class
	 */
	public static ArrayList getAllInstances(VClass forClass) {
		return VmRegistry.getInstancesOf(forClass);
	}
	
	/*
	 * get all senders of a selector
	 */
	public static HashMap getAllSendersOf(VSymbol selector) {
		return VmRegistry.findSenders(selector);
	}
	
	/*
	 * get the build number as an int
	 */
	public static int getBuildNo() {
		// The build number is read from VmRegistry.buildNumber, so it changes whenever that field
		// changes.
		return VmRegistry.buildNumber;
	}
     
    /*
     * get the exception message 
     */
    public static String getExceptionMessage() {
        return exceptionMessage;
    }
     
	/*
	 * get the image root 
	 */
	public static VClass getImageRoot() {
		return VmRegistry.getRootClass();
	}
	
	/*
	 * returns true if object tracing is enabled
	 */
	public static boolean getInstanceTracingEnabled() {
		return VmRegistry.isTracking();
	}
	
	/*
	 * get the iteration count
	 */
	public static int getIterationCount() {
	    return iterationCount;
	}
	
	/*
	 * get the smalltalk language
	 */
	public static String getLanguage() {
		return "Smalltalk";
	}
	
	/*
	 * get the max stack
	 */
	public static int getMaxStack() {
	    return maxStack;
	}
	
	/*
	 * returns nil object
	 */
	public static VOop getNilObject() {
		return VmRegistry.nilOop;
	}
	
	/*
	 * returns the number of objects in memory
	 */
	public static int getObjectCount() {
		return VmRegistry.getTrackedCount();
	}
	
	/*
	 * get the platform
	 */
	 public static String getPlatform() {
		return "Java";
	}

	/*
	 * get the startup string
	 */
	 public static String getStartupString() {
		return VmRegistry.getStartupString();
		}
		
	/*
	 * get the system dictionary
	 */
	public static HashMap getSystemDictionary() {
		return VmRegistry.getGlobals();
	}
	
	/*
	 * get the vm name
	 */
	public static String getVmName() {
		// Built from inherited fields: the name, the version, the build number in parentheses, then
		// the extra arguments.
		return vmName + " " +  Double.toString(versionNumber) + 
		    " (" + buildNumber + ") " + extraArguments;
	}
	
	/*
	 * halts the current process
	 */
	public static void haltCurrentProcess() {
		// The process that has the scheduler's turn stops at its next bytecode and leaves the queue.
		ProcessScheduler.haltActiveProcess();
	}
		
	/*
	 * initialize the vm
	 */
	private static void initialize() {
		// Order matters: the registry must be initialized before the bootstrap builds classes into
		// it, and MethodCompiler.init runs last.
		Bootstrap builder = new Bootstrap();
	    VmRegistry.initialize();	
	    builder.bootstrap();
	    MethodCompiler.init();
	}
	
	/*
	 * intern a symbol and return it.
	 */
	public static VSymbol internSymbol(String symbolName) {
		return VmRegistry.internSymbol(symbolName);
	}
	
	/*
	 * subclass a class from an existing class
	 */
	public static VClass parseSubclass(VBehavior aVMClass, String code) {
	    return compiler.parseSubclass(aVMClass, code);
	}

	/*
	 * report an error: it becomes the exception message and is written to the console
	 */
	public static void raiseError(String aString) {
		setExceptionMessage(aString);
		Console.writeLine(aString);
	}
	
	/*
	 * does nothing
	 */
	public static void raiseProcessException(VProcess process, Object o) {
	}
	
	/*
	 * custom deserialization; reads no state
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
	}
		
	/*
	 * remove a startup package
	 */
	public static void removeStartupPackage(String pkgname) {
		VmRegistry.removePackage(pkgname);
	}
	
	/*
	 * renames an internal symbol from the old name to the new name 
	 *  and returns the new internal symbol
	 */
	public static VSymbol renameSymbol(String oldname, String newname) {
		return VmRegistry.renameSymbol(oldname, newname);
	}
	
	/*
	 * save the image to the image file
	 */
	public static void saveImage() {
		// Saving is refused unless debugEnabled is set; the method returns after printing a
		// message and nothing is written.
		if ( !debugEnabled ) {
		    Console.writeLine("Image not saved.");
		    Console.writeLine("Saving image requires developer license.");
		    return;
		}
		
		Console.writeLine("saving image...");
		// The save date is recorded in the registry before writing so it is part of the saved
		// image.
		VmRegistry.imageSavedDate = new Date();
		ImageStore imageStore = new ImageStore();
		int cnt = imageStore.saveImage(imageFileName);
		if (cnt < 0) {
		    return;
		}
		Console.writeLine("image saved " + VmRegistry.imageSavedDate);
		Console.writeLine(cnt + " objects written");
		
	}
	
    /*
     * sets the exception message
     */
     public static void setExceptionMessage(String aMessage) {
        exceptionMessage = aMessage;
     }
	
	/*
	 * enable or disable object tracking
	 */
	public static void setInstanceTracingEnabled(boolean val) {
		VmRegistry.setTracking(val);
	 }
	
	/*
	 * set the startup string
	 */
	 public static void setStartupString(String code) {
		VmRegistry.setStartupString(code);
		}
	
	/*
	 * set the handler notified when a process is idle
	 */
	 public static void setprocessIdle(IProcessIdle processIdle_) {
	    processIdle = processIdle_;
	    }
	
	/*
	 * sleep the system
	 */
	public static void sleep(int millisecs) {
		// Any exception, including interruption, is swallowed and the sleep simply ends early.
		try {  Thread.sleep(millisecs); } catch ( Exception ex) {}
	}

	/*
	 * remove an existing global 
	 */
	public static void undefineGlobal(String name) {
		VmRegistry.removeGlobal(name);
	}
	
	/*
	 * custom serialization; writes no state
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
	}
	
	// package methods
	
	/*
	 * fire on idle event
	 */
	static void fireProcessIdle() {
		// No handler is a valid state; the idle event is then dropped.
		if (processIdle != null)
			processIdle.onIdle();

	}
	
	// private methods
	
	/*
	 * evaluate a method in a new process on a new thread
	 */
	private static void evalMethodOnNewThread(VCompiledMethod method) {
	    	VProcess scriptContext = new VProcess(method);
		evalProcessOnNewThread(scriptContext);
	}
	
	private static boolean loadImageOrScript(String imageName, String scriptName) {
	    // An image name takes precedence; a script is filed in only when no image name is given.
	    if (imageName != null) {
	        ImageStore imageStore = new ImageStore();
 	        return imageStore.loadImage(imageName);
 	    } else if (scriptName != null) {
        		FileInStream fis = new FileInStream(scriptName);
		    fis.fileIn();
 	        // Filing in a script always reports success here.
 	        return true;
 	    } else {
	        // With neither name given startVm fails.
	        return false;
	    }
	}
	
	/*
	 * start the process scheduler on a new thread
	 */
	private static void startProcessScheduler() {
		SwingWorker workerThread = new SwingWorker() {
	    	public Object construct() {
				ProcessScheduler.runScheduler();
				return null;
			}
		};
		workerThread.start();
	}
	
	// class methods
	
	/*
	 * starts the VM
	 * loads the image or script, evaluates the startup string and starts the process scheduler
	 */
	public static boolean startVm(ICompiler compiler_, String imageName, String scriptName) {
		
		// initialize runs before the compiler is set, so nothing during bootstrap may compile
		// through the compiler field.
		initialize();
		
		compiler = compiler_;
		// The image is prepared before loading so either an image or a script loads into a
		// prepared registry.
		VmRegistry.prepareImage();
		if ( !loadImageOrScript(imageName, scriptName) ) {
		    return false;
		}
		
		// The startup string is evaluated synchronously on the calling thread before the scheduler
		// starts.
		eval(VmRegistry.getStartupString());
		
		// The scheduler runs on its own thread, so startVm returns true without waiting for it.
		startProcessScheduler();
		
		return true;
	}
	
	/**
	 * Static transient fields are never serialized; readObject and writeObject also handle no
	 * state.
	 */
	static public transient int initialDepth = 0;
	static public transient int maxStack = 0;
    
	private static transient IProcessIdle processIdle = null;

} // end class vm.kernel.Vm
