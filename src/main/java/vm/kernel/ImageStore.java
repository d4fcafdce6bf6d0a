/*
 * Saves and loads the VM image by serializing a single SnapshotState object. While either call
 * runs, the static registeredObjects list exists, so registerObject can gather distinct objects.
 * Its size becomes the save result or the load report, and it is reset to null afterwards. After a
 * load, the registry's class shortcuts and the doesNotUnderstand: symbol are taken from the loaded
 * globals.
 */
package vm.kernel;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import vmx.VClass;
import vmx.util.Console;

import alvaren.compiler.MethodCompiler;

public class ImageStore extends Vm {
	public static ArrayList registeredObjects;	
	
	public ImageStore() {
		registeredObjects = null;
	}
	
	/**
	 * Works only while saveImage or loadImage is running; outside them registeredObjects is null
	 * and contains throws NullPointerException. contains uses equals, so equal objects are stored
	 * once.
	 */
	public static void registerObject(Object obj) {
		if (!registeredObjects.contains(obj)) {
			registeredObjects.add(obj);
		}
	}
    
	public int saveImage(String filename) {
		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		registeredObjects = new ArrayList();
		int n;
		
		try {
			fos = new FileOutputStream(filename);
			out = new ObjectOutputStream(fos);
			// Closing out also closes fos; the close in the finally block covers the case where
			// writeObject throws before out.close runs.
			out.writeObject(new SnapshotState());
			out.close();
		}
		catch(IOException ex) {
			Console.writeLine("Image not saved: " + ex);
			registeredObjects = null;
			return -1;
		}
		finally {
			try { if (fos != null) fos.close(); } catch (IOException ex) {}
		}
		// The result is the number of distinct objects that registerObject added while the
		// snapshot was written.
		n = registeredObjects.size();
		registeredObjects = null;
		return n;
	}

	public boolean loadImage(String filename) {
		FileInputStream fis = null;
		ObjectInputStream in = null;
		
		if (filename == null) {
			return false;
		}
		registeredObjects = new ArrayList();
		imageFileName = filename;

		try {
			fis = new FileInputStream(filename);
			in = new ObjectInputStream(fis);
			SnapshotState snapshot = (SnapshotState)in.readObject();
			in.close();
		}
		catch(IOException ex) {
			return false;
		}
		catch(ClassNotFoundException ex) {
			return false;
		}
		finally {
			try { if (fis != null) fis.close(); } catch (IOException ex) {}
		}
		
        // Registry state that the snapshot does not carry is taken again from the loaded image:
        // the known classes, and the symbols that the interpreter and the compiler look up.
        Iterator globals = new HashMap(VmRegistry.getGlobals()).entrySet().iterator();
        // Iterates a copy, since registerKnownClass writes back into this same map through
        // putGlobal.
        while (globals.hasNext()) {
            Map.Entry global = (Map.Entry) globals.next();
            if (global.getValue() instanceof VClass) {
                VmRegistry.registerKnownClass(global.getKey().toString(), (VClass) global.getValue());
            }
        }
        VmRegistry.doesNotUnderstandSymbol = VmRegistry.internSymbol("doesNotUnderstand:");
        MethodCompiler.init();
        Console.writeLine("image saved " + VmRegistry.imageSavedDate);     
        Console.writeLine(registeredObjects.size() + " objects read");     
        registeredObjects = null;
        return true;
	}
	
}
