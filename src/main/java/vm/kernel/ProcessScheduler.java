package vm.kernel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import vmx.VBlockContext;
import vmx.VCompiledMethod;
import vmx.VOop;

/**
 * All scheduler state is static, so serializing an instance carries none of the queue.
 */
public class ProcessScheduler extends VmRegistry implements Serializable {
    /**
     * Volatile because runScheduler and haltActiveProcess read this field outside the lock.
     */
    private static volatile VProcess activeProcess = null;
    private static int activeIndex = 0;
    private static int processCount = 0;
    private static VProcess[] processQueue = new VProcess[processQueueSize];
    private static Thread schedulerThread;
    private static boolean queueLocked;
    
	static {
        for (int i = 0; i < processQueueSize; i++) {
            processQueue[i] = null;
        }
        queueLocked = false;
	}
	
	private void readObject(ObjectInputStream aStream) throws IOException, ClassNotFoundException {
	}
	
	private void writeObject(ObjectOutputStream aStream) throws IOException {
	}
	
    /**
     * Queues a process that runs the method with the receiver as self and the arguments as its
     * arguments.
     */
    public static void spawnProcess(VOop receiver, VCompiledMethod method, VOop[] arguments) {
        VProcess process = new VProcess(receiver, method, arguments);
        enqueueProcess(process);
    }
    
    /**
     * Passes the turn to the next queued process.
     */
    public static synchronized void yieldSlice() {
        if (processCount > 0) {
            // For example, with 3 processes and the turn at index 2, the turn wraps to index 0.
            activeIndex = (activeIndex + 1) % processCount;
            activeProcess = processQueue[activeIndex];
        }
    }
    
    /**
     * Halts the process that has the turn; the scheduler then takes it out of the queue.
     */
    public static void haltActiveProcess() {
        VProcess process = activeProcess;
        if (process != null) {
            process.halt();
        }
    }
    
    /**
     * Runs the queued processes a slice each, in turn, until each ends.
     */
    public static void runScheduler() {
        while (true) {
            if (hasActiveProcess()) {
                VProcess process = activeProcess;
                // A true result means the process has ended. If the process yielded during its
                // slice, activeProcess has already moved on, and a second yield would skip a
                // process.
                if (process.runSlice()) {
                    finishSlice(process);
                } else if (process == activeProcess) {
                    // unless it yielded already, the process passes the turn on
                    yieldSlice();
                }
            } else {
                // With nothing queued, the loop sleeps between idle notices rather than spinning.
                Vm.fireProcessIdle();
                try {
                    Thread.sleep(idleSleepMillis);
                } catch (Exception e) {
                }
            }
        }
    }
    
    /**
     * The new process goes in after the active one, so it runs next; the later ones move up.
     */
    private static synchronized boolean enqueueProcess(VProcess aVProcess) {
        // A full queue drops the process. The spawn methods ignore this result, so the drop is
        // silent.
        if (processCount >= processQueueSize) {
            return false;
        }
        queueLocked = true;
        // For example, with 4 processes and the turn at index 1, the new one goes in at index 2
        // and the entries at 2 and 3 move to 3 and 4.
        int index = (activeProcess == null) ? processCount : activeIndex + 1;
        for (int i = processCount; i > index; i--) {
            processQueue[i] = processQueue[i - 1];
        }
        processQueue[index] = aVProcess;
        processCount++;
        // On an empty queue the new process takes the turn at once.
        if (activeProcess == null) {
            activeIndex = index;
            activeProcess = aVProcess;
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
    
    /**
     * Takes the ended process out of the queue; the one after it, if any, has the turn.
     */
    private static synchronized void finishSlice(VProcess process) {
        int index = 0;
        while (index < processCount && processQueue[index] != process) {
            index++;
        }
        // A process that is not in the queue leaves everything unchanged.
        if (index == processCount) {
            return;
        }
        for (int i = index; i < processCount - 1; i++) {
            processQueue[i] = processQueue[i + 1];
        }
        processQueue[--processCount] = null;
        // Removing an entry before the active one shifts the active one down a place. For example,
        // removing index 0 with the turn at 2 moves the turn to 1, which is the same process.
        if (index < activeIndex) {
            activeIndex--;
        }
        // When the last entry is removed while it has the turn, the turn wraps to the front of the
        // queue.
        if (activeIndex >= processCount) {
            activeIndex = 0;
        }
        activeProcess = (processCount > 0) ? processQueue[activeIndex] : null;
    }
}
