package vmx;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;

import vm.kernel.VmRegistry;

/**
 * The VClass class represents instance classes as well as
 * adding methods to support comparing, sorting and other
 * functions useful for implementing instances with VClass
 * instance behaviors.
 */


public class VClass extends VBehavior implements Comparable, Serializable {

	private int m_basicSize = 0;
	private Class m_mapType;
	private String name;
	private ArrayList m_subclasses;

	public VClass(String name, String[] instvars, String[] clsvars) {

		super(instvars);
		// Each class gets its own metaclass, which holds the class variable names.
		this.behavior = new VMetaClass(this, clsvars);
		m_mapType = null;
		this.name = name;
		m_subclasses = new ArrayList();
	}

	/**
	 * Add a child VClass to the list of subclasses.
	 *<p>
	 *@param	aClass	child to add to the receiving class
	 */
	public void AddChild(VClass aClass) {
		m_subclasses.add(aClass);
	}

	/**
	 * Add a subclass of the receiver with the provided attributes
	 *<p>
	 *@param	name	name of the subclass
	 *@param	instvars	instance variable names
	 *@param	clsvars	class variable names
	 */
	public VClass AddSubclass(String name, String[] instvars, String[] clsvars) {

		VClass subclass;

		subclass = VClass.Create(name, instvars, clsvars);
		subclass.setSuperclass(this);
		return subclass;
	}

	/**
	 * Create a subclass
	 *<p>
	 *@return VClass that has been created.
	 */
	public VClass AddSubclass(VOop[] arguments) {

		String name = arguments[0].asObject().toString();
		String inststr = arguments[1].asObject().toString().trim();
		// Names are split on runs of blanks. Trimming first means an empty string gives zero names.
		String instvars[] = inststr.length() > 0 ? inststr.split("\\s+") : new String[0];
		String clsstr = arguments[2].asObject().toString().trim();
		String clsvars[] = clsstr.length() > 0 ? clsstr.split("\\s+") : new String[0];

		return this.AddSubclass(name, instvars, clsvars);
	}

	/**
	 * Create a subclass mapped to the Java class named by the
	 * fourth argument.
	 *<p>
	 *@return VClass that has been created.
	 */
	public VClass AddSubclassMapped(VOop[] arguments) {

		VClass cls = this.AddSubclass(arguments);
		String clsname = arguments[3].asObject().toString();
		// If the Java class cannot be loaded, the subclass is still created, just left unmapped.
		Class typ = VmRegistry.loadJavaClass(clsname);
		if (typ != null) {
			cls.SetMapType(typ);
			VmRegistry.mapJavaClass(typ, cls);
		}
		return cls;
	}

	/**
	 * Answer the number of instance variables that have been
	 * allocated for this class.
	 *<p>
	 *@return int	
	 */
	public int BasicSize() {
		return m_basicSize;
	}

	/**
	 * Answer the offset of this class's instance variables, which is
	 * the basic size of its superclass.
	 *<p>
	 *@return int	
	 */
	public int CalculateBasicOffset() {

		if (m_superclass == null)
			return 0;
		// The superclass must be a VClass. Sizes add up along the chain: for example, a root with
		// 2 variables and a child with 3 gives the child an offset of 2 and a basic size of 5.
		return ((VClass) m_superclass).CalculateBasicSize();
	}

	/**
	 * Compute, store and answer the number of instance variables
	 * allocated for this class.
	 *<p>
	 *@return int	
	 */
	public int CalculateBasicSize() {

		m_basicSize = m_instanceVariables.length + this.CalculateBasicOffset();
		return m_basicSize;
	}

	/**
	 * Answer a template for a new subclass definition of this class.
	 *<p>
	 *@return String	the subclass definition template
	 */
	public String ClassTemplateString() {
		return ToCode(this, "NameOfSubclass", new String[0], new String[0]);
	}

	/**
	 * Static method to create a class and its metaclass, answering an
	 * existing global of the same name if there is one.
	 *<p>
	 *@param name String name of the class to be created
	 *@param instvars fixed fields required for the new class
	 *@param clsvars shared values required for the new class
	 *@return newly created class
	 */
	static public VClass Create(String name, String[] instvars, String[] clsvars) {

		VClass cls;

		// An existing global of the same name is answered as it is, and the provided variable
		// names are ignored.
		if ((cls = (VClass) VmRegistry.getGlobal(VmRegistry.internSymbol(name))) != null)
			return cls;
		cls = new VClass(name, instvars, clsvars);
		// Add the new class to the VMachine globals and return it
		VmRegistry.putGlobal(name, cls);
		return cls;
	}

	/**
	 * Answer a new instance for this class.
	 *<p>
	 *@return VObject representing instance
	 */
	public VObject CreateInstance() {
		return new VObject(this);
	}

	/**
	 * Static method to create a class and its metaclass.  Same as create except
	 * it leaves the class out of the globals, so it must be added manually.
	 *<p>
	 *@param name String name of the class to be created
	 *@param instvars fixed fields required for the new class
	 *@param clsvars shared values required for the new class
	 *@return newly created class
	 */

	static public VClass CreateNoSymbol(String name, String[] instvars, String[] clsvars) {
		return new VClass(name, instvars, clsvars);
	}

	/**
	 * Return the java class that should be used to
	 *  instantiate instances of this smalltalk class.  the default is
	 *  null, which means the vmx vobject class.  
	 */

	public Class GetMapType() {
		return m_mapType;
	}

	/**
	 * Answer the meta class for this class.
	 *<p>
	 *@return VMetaClass	The meta class
	 */
	public VMetaClass MetaClass() {
		return (VMetaClass)behavior;
	}

	/**
	 * Answer a template to add new methods
	 *<p>
	 *@return String	the method template
	 */
	static public String MethodTemplateString() {

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		
		pw.println("selector: argument");
		pw.println("   \"comments stating purpose of message\"");
		pw.println();
		pw.println("   | temporary variable names |");
		pw.println("   statements");
		return sw.toString();
	}

	/**
	 * Answer the result of performing the provided selector with the
	 * provided arguments on the receiver.
	 *<p>
	 *@param	selector	the message selector
	 *@param	arguments	the arguments of the message
	 *@return	VOop	the result of the message
	 */
	public VOop Perform(VSymbol selector, VOop[] arguments) {

		// The selectors are compared by identity, so they must be the interned symbols held by the
		// registry.
		if (selector == VmRegistry.symbolSubclass) {
			return this.AddSubclass(arguments);
		} else if (selector == VmRegistry.symbolSubclassMapped) {
			return this.AddSubclassMapped(arguments);
		}
		return super.Perform(selector, arguments);
	}

	private void SetMapType(Class aType) {
		m_mapType = aType;
	}

	/**
	 * Answer the number of instance variables declared by this class.
	 *<p>
	 *@return int	
	 */
	public int Size() {
		return m_instanceVariables.length;
	}

	/**
	 * Answer a string representation of this class in class definition format.
	 *<p>
	 *@return String	The formated class definition
	 */
	public String StoreString() {
		return ToCode((VClass)m_superclass, name, m_instanceVariables, behavior.getInstanceVariables());
	}

	/**
	 * Answer a class definition string for the provided attributes.
	 *<p>
	 *@return String	the class definition
	 */
	public String ToCode(VClass superclass, String name, String[] instvars, String[] clsvars) {

		int i;
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);

		if (superclass == null)
			pw.print("nil");
		else
			pw.print(superclass.getName());
		pw.print(" subclass: #");
		pw.println(name);
		// This is written straight to sw. The order still holds because a PrintWriter over a
		// StringWriter adds no buffer.
		sw.write("instanceVariableNames: '");
		for (i = 0; i < instvars.length; i += 1) {
			pw.print(instvars[i].toString());
			if (i < instvars.length - 1)
				pw.print(' ');
		}
		pw.println("'");
		pw.print("classVariableNames: '");
		for (i = 0; i < clsvars.length; i += 1)
			pw.print(clsvars[i].toString() + ' ');
		pw.print("'");
		if (m_mapType != null) {
			pw.println();
			pw.print("mapToType: '");
			String cls = m_mapType.toString();
			// Drop the "class " prefix of Class.toString()
			pw.print(cls.substring(6));
			pw.print("'");
		}
		return sw.toString();
	}

	/**
	 * The slots of a class object hold its metaclass's variables, class variables among them;
	 * they grow as they are first used.
	 */
	public VOop InstanceAt(int n) {
		ensureSlots(n);
		return m_instanceVars[n];
	}

	public void InstanceAtPut(int n, VOop val) {
		ensureSlots(n);
		m_instanceVars[n] = val;
	}

	private void ensureSlots(int n) {
		if (n >= m_instanceVars.length) {
			int old = m_instanceVars.length;
			m_instanceVars = Arrays.copyOf(m_instanceVars, n + 1);
			Arrays.fill(m_instanceVars, old, n + 1, VmRegistry.nilOop);
		}
	}

	/**
	 * Answer the receiving class
	 *<p>
	 *@return VClass
	 */
	public VClass asClass() {
		return this;
	}

	/**
	 * Compare the provided class to the receiver by name.
	 *<p>
	 *@return	int	answers a negative integer, zero, or a positive integer as this
	 *				object is less than, equal to, or greater than the provided object respectively.
	 */
	public int compareTo(Object cls) {
		// The argument must be a VClass, otherwise the cast throws.
		return this.name.compareTo(((VClass) cls).getName());
	}

	/**
	 * Answer the name of the receiver.
	 *<p>
	 *@return String
	 */
	public String getName() {
		return name;
	}

	/**
	 * Answer subclasses of the receiver object, sorted by name.
	 *<p>
	 *@return ArrayList
	 */
	public ArrayList getSubclasses() {

		Object[] array;
		ArrayList subclasses;

		array = m_subclasses.toArray();
		// The sort uses compareTo, so subclasses are ordered by name.
		Arrays.sort(array);
		subclasses = new ArrayList();
		for (int i = 0; i < array.length; i += 1)
			subclasses.add(array[i]);
		return subclasses;
	}

	/**
	 * Deserialize this object
	 *<p>
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

		// The fields are read in the exact order writeObject writes them.
		this.m_basicSize = in.readInt();
		this.m_mapType = (Class) in.readObject();
		this.name = (String) in.readObject();
		this.m_subclasses = (ArrayList) in.readObject();
	}

	/*
	 * Remove the subclass with the same name as the provided class
	 * from the list of subclasses.
	 */
	public void removeChild(VClass aClass) {

		VClass subclass;

		for (int i = 0; i < m_subclasses.size(); i += 1) {
			subclass = (VClass) m_subclasses.get(i);
			// A match is made by name, not identity, and only the first match is removed.
			if (aClass.getName().compareTo(subclass.getName()) == 0) {
				m_subclasses.remove(subclass);
				break;
			}
		}
	}

	/**
	 * Clears the selector from this class, its superclasses and all its descendants.
	 */
	protected void removeFromCache(VSymbol selector) {

		// First: remove from itself and all its superclasses
		this.removeFromCacheSelfAndSuper(selector);
		// Next: remove from all its subclasses' method caches list
		for (int i = 0; i < m_subclasses.size(); i += 1)
			((VBehavior) m_subclasses.get(i)).removeFromCache(selector);
	}

	/**
	 * Detach the receiver from its superclass.
	 *<p>
	 */
	public void removeParent() {
		this.setSuperclass(null);
	}

	public void setName(String nm) {
		name = nm;
	}

	/**
	 * Replace the superclass of the receiver, updating the subclass
	 * lists, the instance size and the metaclass superclass.
	 *<p>
	 */
	public void setSuperclass(VBehavior superclass) {

		// Remove from current superclass (remove references to myself)
		if (m_superclass != null)
			((VClass)m_superclass).removeChild(this);
		m_superclass = superclass;
		if (m_superclass != null) {
			// Remove from new superclass (remove duplicate references)
			((VClass)m_superclass).removeChild(this);
			// Set new superclass (add reference to myself)
			((VClass)m_superclass).AddChild(this);
			// Fixup the size fields
			this.CalculateBasicSize();
			// Update the meta class superclass
			this.MetaClass().setSuperclass(((VClass)m_superclass).MetaClass());
		} else
			this.MetaClass().setSuperclass(null);
	}

	/**
	 * Provide a string representation of the receiver
	 *<p>
	 *@return String	Printable representation of the receiver
	 */
	public String toString() {
		return this.name;
	}

	/**
	 * Serialize this object
	 *<p>
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {

		out.writeInt(this.m_basicSize);
		out.writeObject(this.m_mapType);
		out.writeObject(this.name);
		out.writeObject(this.m_subclasses);
	}
}
