package vmx.interfaces;

/*
 * interface
 * classes that want to be notified when a process is idle can implement this interface
 */

public interface IProcessIdle {

    /**
     * Called by the VM when a process goes idle; it runs on the VM's thread.
     */
    public void onIdle();

} // end interface IProcessIdle
