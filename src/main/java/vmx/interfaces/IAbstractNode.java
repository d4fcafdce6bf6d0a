/*
 * Declares a parsed node's operations: object form, return test, code preparation, code emission.
 */
package vmx.interfaces;

import vmx.VOop;

/*
 * interface IAbstractNode
 *
 */

public interface IAbstractNode {

    public VOop asObject();
    public boolean isReturn();
    public IAbstractNode nullreceiver();
    public void emitCode();
    public void prepareCode();
}
