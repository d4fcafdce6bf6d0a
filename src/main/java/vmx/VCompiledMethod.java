/*
 * Holds a compiled method: bytecodes, a literal array whose first m_nSelectors entries are the
 * selectors it sends, counts of arguments, temps and stack, an optional Java constructor or method
 * behind a primitive, and the source text. The constructor sorts the primitive argument into one
 * of the two reflective fields. getAllMessages and isSenderOf both scan the selector prefix of the
 * literals. Serialization writes the fields in a fixed order and replaces the reflective primitive
 * with its class name, method name and parameter type names. readObject reads these back in the
 * same order and resolves them through VmRegistry.lookupJavaMethod.
 */
package vmx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import vm.kernel.VmRegistry;

public class VCompiledMethod extends VObject implements Serializable
   {
   
   private char[] m_bytecodes;
   /**
    * Literals start with the m_nSelectors message selectors; any further entries are other
    * literals.
    */
   private VOop[] literals;
   private int m_nArgs;
   /**
    * Count of leading literals that are selectors; getAllMessages and isSenderOf read literals[0]
    * up to literals[m_nSelectors-1], so it must not exceed literals.length.
    */
   private int m_nSelectors;
   private int m_nStack;
   private int numTemps;
   /**
    * The constructor sets at most one of the two primitive fields, and leaves both null when no
    * primitive is given.
    */
   private Constructor m_primitiveConstructor;
   private Method primitiveMethod;
   private String sourceText;

public VCompiledMethod( char[] bytecodes, VOop[] literals, int nArgs, int nTemps
		, int nSelectors, int nStack, Object primitiveMethod, String st )
   {
   super( VmRegistry.compiledMethodClass );
   m_bytecodes = bytecodes;
   this.literals = literals;
   m_nArgs = nArgs;
   m_nSelectors = nSelectors;
   m_nStack = nStack;
   numTemps = nTemps;

	if ( primitiveMethod != null )
	   {
	   // Constructor and Method are final classes, so comparing getClass() is an exact type test;
	   // an object of any other type leaves both primitive fields null.
	   if ( primitiveMethod.getClass() == Constructor.class )
		  m_primitiveConstructor = (Constructor)primitiveMethod;
	   else if ( primitiveMethod.getClass() == Method.class )
		  this.primitiveMethod = (Method)primitiveMethod;
	   }

   sourceText = st;
   }

public VOop[] getAllMessages()
   {
   // Returns a fresh array, so callers can change it without touching literals; e.g. with 2
   // selectors and 5 literals it holds literals[0] and literals[1].
   VOop[] messages = new VOop[m_nSelectors];

   for  (int i=0; i<m_nSelectors; i++)
	  messages[i] = literals[i];

   return messages;
   }

public char[] getByteCodes()
   { return m_bytecodes; }

public VOop[] getLiterals()
   { return literals; }

public String getText()
   {
   // Reads the source back line by line and rewrites each line with println, so every line break
   // becomes the platform line separator; the final trim drops the trailing separator and any
   // leading or trailing blanks.
   StringReader sr = new StringReader( sourceText );
   BufferedReader br = new BufferedReader( sr );
   StringWriter sw = new StringWriter();
   PrintWriter pw = new PrintWriter( sw );
   try
	  {
	  String s;

	  while ( ( s = br.readLine() ) != null )
		 pw.println( s );
	  }
   catch ( Exception e )
      { }
   return sw.toString().trim();
   }

public boolean isEqualTo( VCompiledMethod aMethod )
   {
   // Compares only array lengths and counts, never bytecode or literal contents, and runs every
   // check rather than stopping at the first mismatch; two methods of the same shape but different
   // code compare equal.
   boolean result = true;

   if ( this.m_bytecodes.length != aMethod.m_bytecodes.length )
	  result = false;
   if ( this.literals.length != aMethod.literals.length )
	  result = false;
   if ( this.m_nArgs != aMethod.m_nArgs )
	  result = false;
   if ( this.m_nSelectors != aMethod.m_nSelectors )
	  result = false;
   if ( this.m_nStack != aMethod.m_nStack )
	  result = false;
   if ( this.numTemps != aMethod.numTemps )
	  result = false;
   return result;
   }

public boolean isSenderOf( VSymbol aSymbol )
   {
   // Searches only the selector prefix of the literals, so a symbol held as a later, non-selector
   // literal is not found.
   for ( int i=0; i<m_nSelectors; i++ )
	  if ( this.literals[i].equals( aSymbol ) )
		 return true;
   return false;
   }

public int nargs()
   { return m_nArgs; }

public int ntemps()
   { return numTemps; }

public Constructor primitiveConstructor()
   { return m_primitiveConstructor; }

public Method primitiveMethod()
   { return primitiveMethod; }

private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   {   
   // Reads must follow writeObject's order exactly: bytecodes, literals, the four counts, the
   // constructor record, the method record, then the source text.
   this.m_bytecodes = (char[])in.readObject();
   this.literals = (VOop[])in.readObject();
   this.m_nArgs = in.readInt();
   this.m_nSelectors = in.readInt();
   this.m_nStack = in.readInt();
   this.numTemps = in.readInt();
   
   // primitives are looked up again from their class, name and parameter type names
   try
	  {
      String[] args = null;
      String cls = (String)in.readObject();
      // The string "null" marks an absent constructor; otherwise the record is the class name, a
      // parameter count and that many type names.
      if ( cls.compareTo( "null" ) != 0 )
         {
         int n = in.readInt();
         // Lookup arguments are laid out as the class name, then ".ctor" for a constructor, then
         // the parameter type names; e.g. a constructor taking one String becomes {cls, ".ctor",
         // "java.lang.String"}.
         args = new String[n+2];
                
         args[0] = cls;
         args[1] = ".ctor";
         for ( int i=0; i<n; i++ )
            args[i+2] = (String)in.readObject();

         this.m_primitiveConstructor = (Constructor)VmRegistry.lookupJavaMethod( args );
         if ( this.m_primitiveConstructor == null )
            args = null;
         }
      else
         this.m_primitiveConstructor = null;

      // The method record has the same shape, with the method name in place of ".ctor".
      cls = (String)in.readObject();
      if ( cls.compareTo( "null" ) != 0 )
         {
         String name = (String)in.readObject();
         int n = in.readInt();
         args = new String[n+2];
                
         args[0] = cls;
         args[1] = name;
         for ( int i=0; i<n; i++ )
            args[i+2] = (String)in.readObject();

         this.primitiveMethod = (Method)VmRegistry.lookupJavaMethod( args );
         if ( this.primitiveMethod == null )
            args = null;
         }
      else
         this.primitiveMethod = null;
      }
   catch ( Exception e )
      {}
   
   this.sourceText = (String)in.readObject();
   }

private void writeObject(ObjectOutputStream out) throws IOException
   {   
   // The field order here is the stream format that readObject reads back; changing one side means
   // changing the other.
   out.writeObject( this.m_bytecodes );
   out.writeObject( this.literals );
   out.writeInt( this.m_nArgs );
   out.writeInt( this.m_nSelectors );
   out.writeInt( this.m_nStack );
   out.writeInt( this.numTemps );
   
   // primitives are written as class, name and parameter type names, or "null"
   try
      {
      String cls;
      Class parms[];

      if ( this.m_primitiveConstructor != null )
         {
         // Class.toString gives forms such as "class java.lang.String" or "interface
         // java.util.List"; cutting 6 or 10 characters leaves the bare name, and primitive types
         // such as int have no prefix to cut.
         cls = this.m_primitiveConstructor.getDeclaringClass().toString();
         if ( cls.startsWith( "class " ) )
            cls = cls.substring( 6 );
         if ( cls.startsWith( "interface " ) )
            cls = cls.substring( 10 );
         out.writeObject( cls );
         parms = this.m_primitiveConstructor.getParameterTypes();
         out.writeInt( parms.length );
         for ( int i=0; i<parms.length; i++ )
            {
            cls = parms[i].toString();
            if ( cls.startsWith( "class " ) )
               cls = cls.substring( 6 );
            if ( cls.startsWith( "interface " ) )
               cls = cls.substring( 10 );
            out.writeObject( cls );
            }
         }
      else
         out.writeObject( "null" );

      if ( this.primitiveMethod != null )
         {
         cls = this.primitiveMethod.getDeclaringClass().toString();
         if ( cls.startsWith( "class " ) )
            cls = cls.substring( 6 );
         if ( cls.startsWith( "interface " ) )
            cls = cls.substring( 10 );
         out.writeObject( cls );
         // The name goes between the class name and the parameter count, the order readObject
         // expects.
         String name = this.primitiveMethod.getName();
         out.writeObject( name );
         parms = this.primitiveMethod.getParameterTypes();
         out.writeInt( parms.length );
         for ( int i=0; i<parms.length; i++ )
            {
            cls = parms[i].toString();
            if ( cls.startsWith( "class " ) )
               cls = cls.substring( 6 );
            if ( cls.startsWith( "interface " ) )
               cls = cls.substring( 10 );
            out.writeObject( cls );
            }
         }
      else
         out.writeObject( "null" );
      }
   catch ( Exception e )
      {}
   
   out.writeObject( this.sourceText );
   }

}
