package alvaren.compiler;

import vmx.VOop;
import vmx.VSymbol;

/**
 * A VariableNode for a global: its key is the binding held in the literals, so a push reads the
 * binding's value and a store writes it.
 */

public class GlobalVariableNode extends VariableNode {

	public GlobalVariableNode(VSymbol name, VOop binding, int aCode) {
		// The binding, not its value, is the key.
		super(name, binding, aCode);
		return;
	}

}
