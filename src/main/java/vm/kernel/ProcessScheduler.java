package vm.kernel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import vmx.VBlockContext;
import vmx.VCompiledMethod;
import vmx.VOop;

public class ProcessScheduler extends VmRegistry implements Serializable {
    private static VProcess activeProcess = null;
    private static int activeIndex = 0;
    private static int processCount = 0;
    private static VProcess[] processQueue = new VProcess[smallBufferSize];
    private static Thread schedulerThread;
    private static boolean queueLocked;
    
	static {
        for (int i = 0; i < smallBufferSize; i++) {
            processQueue[i] = null;
        }
        queueLocked = false;
	}
	
	private void readObject(ObjectInputStream aStream) throws IOException, ClassNotFoundException {
	}
	
	private void writeObject(ObjectOutputStream aStream) throws IOException {
	}
	
    public static void spawnProcess(VCompiledMethod method, VOop[] arguments) {
        VProcess process = new VProcess(method);
        for (int i = 0; i < arguments.length; i++) {
            process.push(arguments[i]); 
        }    
        enqueueProcess(process);
    }
    
    public static void yieldSlice() {
    }
    
    public static void runScheduler() {
        while (true) {
            if (hasActiveProcess()) {
                if (activeProcess.runSlice()) {
                    finishSlice();
                }
            } else {
                try {
                    Thread.sleep(initialSlots);
                } catch (Exception e) {
                }
            }
        }
    }
    
    private static boolean enqueueProcess(VProcess aVProcess) {
        if (processCount >= smallBufferSize) {
            return false;
        }
        queueLocked = true;
        processCount++;
        for (int i = activeIndex + 1; i < processCount - 1; i++) {
            processQueue[i + 1] = processQueue[i];
        }
        queueLocked = false;
        return true;
    }
    
    public static void spawnBlock(VBlockContext block, ArrayList args) {
        enqueueProcess(new VProcess(block, args));
    }
    
    private static boolean hasActiveProcess() {
        if (activeProcess != null) {
            return true;
        }
        return false;
    }
    
    private static void finishSlice() {
    }
}
