package vmx.util;

/**
 * Runs work off the caller's thread: start() runs construct() on a new thread.
 */
public abstract class SwingWorker {

/**
 * The work to do; its answer is not kept.
 */
public abstract Object construct();

public void start() {
	// No reference to the thread is kept, so it cannot be joined or interrupted.
	new Thread(new Runnable() {
		public void run() {
			construct();
		}
	}).start();
}
}
