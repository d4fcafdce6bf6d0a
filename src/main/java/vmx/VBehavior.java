package vmx;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import vm.kernel.Vm;
import vm.kernel.VmRegistry;

/**
 * The VBehavior class provides the base class methods to
 * provide methods for both VClasses and VMetaClasses.
 */


public abstract class VBehavior extends VObject implements Serializable {

	protected String[] m_instanceVariables;
	/**
	 * Holds local methods and also methods found in superclasses by lookupSelector. It is not
	 * written out and starts empty again after deserialization.
	 */
	protected HashMap m_methodCache;		// Non-serialized cache
	protected HashMap m_methodDict;
	protected VBehavior m_superclass;

	public VBehavior(String[] instvars) {

		super(VmRegistry.behaviorClass);
		m_instanceVariables = instvars;
		m_methodCache = new HashMap();
		m_methodDict = new HashMap();
	}

	/**
	 * Add the provided method with the provided selector to the receiver
	 *<p>
	 *@param selector	selector for the method
	 *@param method	the compiled method to add
	 */
	public void addMethod(VSymbol selector, VCompiledMethod method) {

		// Remove any existing method with the same selector
		removeMethod(selector);
		// Add the new method to the dictionary and cache
		m_methodDict.put(selector, method);
		// Putting the method into the cache here lets the next lookup answer the new method
		// without going to the dictionary.
		m_methodCache.put(selector, method);
	}

	/**
	 * Add a subclass of this class.
	 *<p>
	 *@param aString	string description of new class
	 *@return VClass	the new subclass
	 */
	public VClass addSubclass(String aString) {

		VClass subclass;

		subclass = Vm.parseSubclass(this, aString);
		VmRegistry.registerKnownClass(subclass.getName(), subclass);
		return subclass;
	}

	/**
	 * Answer the instance variable names of this class.
	 *<p>
	 *@return String[]	Strings representing the variable names.
	 */
	public String[] getInstanceVariables() {
		return m_instanceVariables;
	}

	/**
	 * Answer the instance variable names of this class, including
	 * those inherited from its superclasses.
	 *<p>
	 *@return String[]	Strings representing the variable names.
	 */
	public String[] getInstanceVariablesAll() {

		String supervars[], allvars[];
		int i;

		// At the root of the hierarchy the local array itself is answered, not a copy.
		if (m_superclass == null)
			return m_instanceVariables;
		supervars = m_superclass.getInstanceVariablesAll();
		// Inherited names come first, then local ones. For example, 2 inherited names and 3 local
		// names give 5 slots, with the local names at indexes 2 to 4.
		allvars = new String[supervars.length + m_instanceVariables.length];
		for (i = 0; i < supervars.length; i += 1)
			allvars[i] = supervars[i];
		for (i = supervars.length; i < allvars.length; i += 1)
			allvars[i] = m_instanceVariables[i - supervars.length];
		return allvars;
	}

	/**
	 * Answer the messages sent by the method implementing the provided
	 * selector.
	 *<p>
	 */
	public VOop[] getMessagesFor(VOop selector) {

		VCompiledMethod method;

		method = lookupSelector(selector);
		if (method == null)
			return new VOop[0];
		return method.getAllMessages();
	}

	/**
	 * Answer the number of methods implemented by this class.
	 *<p>
	 *@return int	The number of methods implemented by the class.
	 */
	public int getMethodCount() {
		return m_methodDict.size();
	}

	/**
	 * Answer the selectors of methods implemented by this class.
	 *<p>
	 *@return VSymbol[]	The method selectors local to this class.
	 */
	public VSymbol[] getMethodSelectors() {

		int index = 0;
		VSymbol[] selectors = new VSymbol[m_methodDict.size()];
		Iterator iter = m_methodDict.keySet().iterator();

		while (iter.hasNext())
			selectors[index++] = (VSymbol) iter.next();
		return selectors;
	}

	/**
	 * Answer the name of the receiver
	 *<p>
	 *@return String	The name of the receiver
	 */
	abstract public String getName();

	/**
	 * Answer the selectors of methods implemented by this class that 
	 * have a message send for the provided selector.
	 *<p>
	 *@return ArrayList	The sender method selectors local to this class.
	 */
	public ArrayList getSendersOf(VSymbol aMethod) {

		VSymbol selector;
		ArrayList senders = new ArrayList();
		Iterator iter = m_methodDict.keySet().iterator();

		while (iter.hasNext()) {
			selector = (VSymbol) iter.next();
			// Only local selectors are scanned. Each one comes from m_methodDict, so the local
			// lookup always finds a method for it.
			if (lookupSelectorLocally(selector).isSenderOf(aMethod))
				senders.add(selector);
		}
		return senders;
	}

	/**
	 * Answer the superclass of this behavior
	 *<p>
	 *@return VBehavior	The superclass of this behavior
	 */
	public VBehavior getSuperclass() {
		return m_superclass;
	}

	/**
	 * Lookup the provided selector and answer the corresponding method.
	 *<p>
	 *@param	selector	The object representing the message selector.
	 *@return	VCompiledMethod	the compiled method, if any, corresponding to the provided selector
	 */
	public VCompiledMethod lookupSelector(VOop selector) {

		// A cache hit is answered without checking the dictionary. Cache entries must therefore be
		// dropped whenever a method is added or removed, which removeMethod does through
		// removeFromCache.
		VCompiledMethod method;

		// Search the cache first, then the method dictionary
		if ((method = (VCompiledMethod) m_methodCache.get(selector)) != null)
			return method;
		method = (VCompiledMethod) m_methodDict.get(selector);
		// Search superclass if not locally implemented
		if (method == null && m_superclass != null)
			method = m_superclass.lookupSelector(selector);
		// Cache the method if found and answer it
		if (method != null)
			m_methodCache.put(selector, method);
		return method;
	}

	/**
	 * Lookup the provided selector in this class only and answer the
	 * corresponding method.
	 *<p>
	 *@param	key	The VSymbol representing the message selector.
	 *@return	VCompiledMethod	the compiled method, if any, corresponding to the provided selector
	 */
	public VCompiledMethod lookupSelectorLocally(VSymbol key) {
		return (VCompiledMethod) m_methodDict.get(key);
	}

	/**
	 * Deserialize this object
	 *<p>
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

		this.m_instanceVariables = (String[]) in.readObject();
		this.m_methodCache = new HashMap();
		// The cache is rebuilt empty, and lookups refill it. The read order must match the order
		// in writeObject.
		this.m_methodDict = (HashMap) in.readObject();
		this.m_superclass = (VBehavior) in.readObject();
	}

	/**
	 * Does nothing at this level. VClass and VMetaClass override it to clear their own cache,
	 * their superclasses' caches and their descendants' caches.
	 */
	protected void removeFromCache(VSymbol selector) {
		// actual work happens at the VClass and VMetaClass level
	}

	protected void removeFromCacheSelf(VSymbol selector) {
		m_methodCache.remove(selector);
	}			

	/**
	 * Recurses up to the root, clearing the selector from the cache at each level.
	 */
	protected void removeFromCacheSelfAndSuper(VSymbol selector) {

		removeFromCacheSelf(selector);
		if (m_superclass != null)
			m_superclass.removeFromCacheSelfAndSuper(selector);
	}

	public void removeMethod(VSymbol selector) {

		m_methodDict.remove(selector);
		// Remove the old version of this method from the cache
		removeFromCache(selector);
	}

	public void setSuperclass(VBehavior superclass) {
		m_superclass = superclass;
	}

	/**
	 * Serialize this object
	 *<p>
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {

		out.writeObject(this.m_instanceVariables);
		out.writeObject(this.m_methodDict);
		out.writeObject(this.m_superclass);
	}
}
