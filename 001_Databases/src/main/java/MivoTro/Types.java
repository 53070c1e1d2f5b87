/*
 * Reflection helpers that map between type names, Java classes and TypeCode values, create
 * instances by name, convert values through Formats, and copy or compare objects field by field.
 * GetType checks a fixed table of simple names such as Int32 or Single first. Next it tries
 * Class.forName on the name as given, and then each namespace in the static import list.
 * CreateInstance(String) is built on GetType, and CastTo(Object, Class) on GetTypeCode(Class).
 */
package MivoTro;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.Date;

public class Types {
    	/**
    	 * Null until GetAllReferencedAssemblies first runs and fills it.
    	 */
    	private static CKeyCollection<ClassLoader> m_ReferencedAssemblies = null;
	public static boolean MethodExists(Object obj, String methodName)
	{
		Method m = null;
		try {
			// getMethod finds only public methods, inherited ones included, taking no parameters;
			// a null obj throws inside the try, so the result is false.
			m = obj.getClass().getMethod(methodName);
		} catch (Exception e) {
			m = null;
		}
		if (m !=null) return true;

		return false;
	}

	public static boolean PropertyExists(Object obj, String propName)
	{
		Method m = null;
		try {
			// A property counts as present when it has a public no-argument getter named "get"
			// plus the name, so "Name" checks getName.
			m = obj.getClass().getMethod("get"+propName);
		} catch (Exception e) {
			m = null;
		}
		if (m !=null) return true;

		return false;
	}

	public static boolean TypeExits(String typeName)
	{
		try {
			// "null" maps to a null class in GetType, so TypeExits("null") is false.
			return GetType(typeName) != null;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * Copies every non-static field of source's class and its superclasses into target, which
	 * must be of the same class or a subclass.
	 */
	public static void Copy(Object source, Object target) throws IllegalAccessException
	{
		for (Object o : GetAllFields(source.getClass()))
		{
			Field f = (Field) o;
			f.setAccessible(true);
			// Static fields are skipped; a target whose class lacks a source field makes Field.set
			// throw IllegalArgumentException.
			f.set(target, f.get(source));
		}
	}
	/**
	 * The non-static fields of t and of its superclasses.
	 */
	public static CCollection GetAllFields(Class t)
	{
		CCollection<Field> ret = new CCollection<Field>();
		// Climbs from t to Object, whose superclass is null, collecting the subclass's own fields
		// first.
		for (; t != null; t = t.getSuperclass())
			for (Field f : t.getDeclaredFields())
				if (!Modifier.isStatic(f.getModifiers())) ret.Add(f);
		return ret;
	}

	/**
	 * True when a and b are of the same class and every field holds equal values.
	 */
	public static boolean BitwiseCompare(Object a, Object b) throws IllegalAccessException
	{
		// Both null gives true; one null or differing classes gives false.
		if (a == null || b == null || a.getClass() != b.getClass()) return a == b;
		// The JDK's own classes (String, the numbers ...) compare by their equals.
		if (a.getClass().getName().startsWith("java.")) return a.equals(b);
		for (Object o : GetAllFields(a.getClass()))
		{
			Field f = (Field) o;
			f.setAccessible(true);
			// Only one level deep: field values compare with their own equals, not recursively
			// field by field.
			if (!java.util.Objects.equals(f.get(a), f.get(b))) return false;
		}
		return true;
	}

    public static TypeCode GetTypeCode(Object value)
    {
        if (value==null) return(TypeCode.Empty);
        return(GetTypeCode(value.getClass()));
    }

    public static TypeCode GetTypeCode(Class value)
    {
        if (value==null) return(TypeCode.Empty);
        // Boxed and primitive forms map alike; no class yields an unsigned code. isAssignableFrom
        // also sends subclasses such as java.sql.Date to DateTime.
        if (value==String.class) return(TypeCode.String);
        if (value==Boolean.class || value==boolean.class) return(TypeCode.Boolean);
        if (value==Character.class || value==char.class) return(TypeCode.Char);
        if (value==Byte.class || value==byte.class) return(TypeCode.Byte);
        if (value==Short.class || value==short.class) return(TypeCode.Int16);
        if (value==Integer.class || value==int.class) return(TypeCode.Int32);
        if (value==Long.class || value==long.class) return(TypeCode.Int64);
        if (value==Float.class || value==float.class) return(TypeCode.Single);
        if (value==Double.class || value==double.class) return(TypeCode.Double);
        if (value==java.math.BigDecimal.class) return(TypeCode.Decimal);
        if (MivoTro.DateTime.class.isAssignableFrom(value) || java.util.Date.class.isAssignableFrom(value)) return(TypeCode.DateTime);
        return(TypeCode.Object);
    }

	public static boolean IsNull(Object value)
	{
		if (value==null) return true;
		return false;
	}
	/**
	 * Static initializers run in textual order, so this field must stay above the static block
	 * that fills it.
	 */
	private static CImportedNameSpaces m_Imports = new CImportedNameSpaces();
	static
	{
		// The library's own packages, so that their simple class names resolve with no setup.
		for (String ns : new String[] {"MivoTro", "XML", "Databases", "Databases.Data", "Databases.OLE", "Databases.Remote", "Sistema", "Anagrafica", "Luoghi", "Office", "PritaVan"})
			m_Imports.Add(ns);
	}

	public static CKeyCollection<ClassLoader> GetAllReferencedAssemblies()
	{
		if (m_ReferencedAssemblies== null)
		{
			m_ReferencedAssemblies= new CKeyCollection<ClassLoader>();
			// The first value is overwritten, so the system class loader is the entry that gets
			// registered.
			ClassLoader item = Types.class.getClassLoader();
			item = ClassLoader.getSystemClassLoader();
			AddReferencedAssembly(m_ReferencedAssemblies,item);

		}
		return m_ReferencedAssemblies;

	}
	private static void AddReferencedAssembly(CKeyCollection col,ClassLoader item) {
		//add assembly
		String nomeass =  item.toString();
		// Entries are keyed by the loader's toString, so registering the same loader twice keeps
		// one entry.
		if (col.ContainsKey(nomeass)==true)
		{
			return;

		}
		col.Add(nomeass,item);



	}

	public static   CImportedNameSpaces Imports()
	{
		return m_Imports;
	}
	public static Class GetType(String typeName) throws ClassNotFoundException
	{

		Class t = null;
		//classi base
		if (Strings.EQ(typeName,"String")) t = String.class;
		else if (Strings.EQ(typeName,"Boolean")) t=Boolean.class;
		else if (Strings.EQ(typeName,"Byte")) t=Byte.class;
		else if (Strings.EQ(typeName,"SByte")) t=Byte.class;
		else if (Strings.EQ(typeName,"Short")) t=Short.class;
		else if (Strings.EQ(typeName,"Int16")) t=Short.class;
		else if (Strings.EQ(typeName,"UShort")) t=Short.class;
		else if (Strings.EQ(typeName,"UInt16")) t=Short.class;
		else if (Strings.EQ(typeName,"Integer")) t=Integer.class;
		else if (Strings.EQ(typeName,"Int32")) t=Integer.class;
		else if (Strings.EQ(typeName,"UInteger")) t=Integer.class;
		else if (Strings.EQ(typeName,"UInt32")) t=Integer.class;
		else if (Strings.EQ(typeName,"Long")) t=Long.class;
		else if (Strings.EQ(typeName,"Int64")) t=Long.class;
		else if (Strings.EQ(typeName,"ULong")) t=Long.class;
		else if (Strings.EQ(typeName,"UInt64")) t=Long.class;
		else if (Strings.EQ(typeName,"Single")) t=Float.class;
		else if (Strings.EQ(typeName,"Double")) t=Double.class;
		else if (Strings.EQ(typeName,"Decimal")) t=Double.class;
		else if (Strings.EQ(typeName,"null")) t=null;
		else
		{
			try
			{
				// A fully qualified name resolves here, before any namespace is tried.
				t=Class.forName(typeName);
			}
			catch (Exception ex )
			{
				t=null;
			}
			if (t==null)
			{
				// The first imported namespace that yields a class wins.
				for (Object ns : m_Imports)
				{
					t = GetType(typeName,(String) ns);
					if (t!=null) break;

				}
			}
		}
		return t;


	}
	private static Class GetType(String typeName,String nameSpace) throws ClassNotFoundException
	{
		Class t=null;
		// Each non-null entry leads to a Class.forName try on nameSpace.typeName, stopping at the
		// first success; null when none resolves.
		for (Object item:GetAllReferencedAssemblies())
		{

			if (item==null) continue;
			try {
				t=Class.forName(nameSpace+"."+typeName);
			}
			catch(Exception ex)
			{
				t=null;
			}
			if (t!=null) break;
		}
		return t;
	}

	public static Object CreateInstance(String typeName) throws ArgumentException, ClassNotFoundException
	{
		//classi base
		if (Strings.EQ(typeName,"String")) return new String("");
		if (Strings.EQ(typeName,"Boolean")) return new Boolean(false);
		if (Strings.EQ(typeName,"Byte")) return new Byte((byte) 0);
		if (Strings.EQ(typeName,"SByte")) return new Byte((byte) 0);
		if (Strings.EQ(typeName,"Short")) return new Short((short) 0);
		if (Strings.EQ(typeName,"Int16")) return new Short((short) 0);
		if (Strings.EQ(typeName,"UShort")) return new Short((short) 0);
		if (Strings.EQ(typeName,"UInt16")) return new Short((short) 0);
		if (Strings.EQ(typeName,"Integer")) return new Integer(0);
		if (Strings.EQ(typeName,"Int32")) return new Integer(0);
		if (Strings.EQ(typeName,"UInteger")) return new Integer(0);
		if (Strings.EQ(typeName,"UInt32")) return new Integer(0);
		if (Strings.EQ(typeName,"Long")) return new Long(0);
		if (Strings.EQ(typeName,"Int64")) return new Long(0);
		if (Strings.EQ(typeName,"ULong")) return new Long(0);
		if (Strings.EQ(typeName,"UInt64")) return new Long(0);
		if (Strings.EQ(typeName,"Single")) return new Float(0);
		if (Strings.EQ(typeName,"Double")) return new Double(0);
		if (Strings.EQ(typeName,"Decimal")) return new Double(0);
		if (Strings.EQ(typeName,"null")) return null;
		Class t = GetType(typeName);
		if (t==null)
		{
			throw new ArgumentException("Non riesco a trovare il tipo: "+typeName);
		}
		try
		{
			// Needs an accessible no-argument constructor; any failure is rethrown as
			// ArgumentException with the cause kept.
			return t.newInstance();

		}
		catch (Exception ex )
		{
			throw new ArgumentException("Impossibile creare un'istanza del tipo: "+typeName,ex);
		}

	}
	public static class CImportedNameSpaces extends CKeyCollection<String> {
		@Override
		public void Add(String ns)
		{
			ns = Strings.Trim(ns);
			// Names are trimmed, blank ones ignored, and each is stored once under itself as key.
			if (ns.equals("")) return;
			if (ContainsKey(ns)==false)
			{
				super.Add(ns,ns);
			}
		}
	}

	public static Object CastTo(Object value, TypeCode tipo) throws NotSupportedException
	{

		// DBNull and Empty return null whatever the value, Object returns it unchanged, and Char
		// returns a String of at most one character.
		switch (tipo) {
			case Boolean:  return Formats.ToBoolean(value);
			// The byte cast keeps the low 8 bits, so 300 becomes 44; the short casts wrap the same
			// way at 16 bits.
			case Byte: return (byte)Formats.ToInteger(value);
			case Char: return Strings.Left(Formats.ToString(value),1);
			case DateTime: return Formats.ToDate(value);
			case DBNull: return null;
			case Decimal: return Formats.ToValuta(value);
			case Double: return Formats.ToDouble(value);
			case Empty: return null;
			case Int16: return (short)Formats.ToInteger(value);
			case Int32: return Formats.ToInteger(value);
			case Int64: return Formats.ToLong(value);
			case Object:  return value;
			case SByte: return (byte)Formats.ToInteger(value);
			case Single: return (float)Formats.ToDouble(value);
			case String: return Formats.ToString(value);
			case UInt16: return (short)Formats.ToInteger(value);
			case UInt32: return Formats.ToInteger(value);
			case UInt64: return Formats.ToLong(value);
			default:
				throw new NotSupportedException();

		}
	}
	public static Object CastTo(Object value, Class tipo) throws NotSupportedException
	{
		// Classes outside the table map to TypeCode.Object, so the value comes back unchanged.
		return CastTo(value, GetTypeCode(tipo));
	}

	public static Class GetTypeFromCode(TypeCode code) throws NotSupportedException
	{
		switch (code) {
			case Boolean: return Boolean.class;
			case Byte: return Byte.class;
			case Char: return Character.class;
			// Not the inverse of GetTypeCode: Decimal gives Double.class, which GetTypeCode
			// reports as Double.
			case DateTime: return Date.class;
			case DBNull: return null;
			case Decimal: return Double.class;
			case Double: return Double.class;
			case Empty: return null;
			case Int16: return Short.class;
			case Int32: return Integer.class;
			case Int64: return Long.class;
			case Object: return Object.class;
			case SByte: return Byte.class;
			case Single: return Float.class;
			case String: return String.class;
			case UInt16: return Short.class;
			case UInt32: return Integer.class;
			case UInt64: return Long.class;
			default:
				throw new NotSupportedException();

		}
	}
	public static String vbTypeName(Object obj)
	{
        // As VB's TypeName, null gives "Nothing", which the XML reader takes back as null.
        if (obj == null) return "Nothing";
        String ret = obj.getClass().getSimpleName();
        // Position is treated as 1-based, with 0 meaning the character is absent.
        int p  = Strings.InStr(ret,"<");
        if (p>0)
        {
            // Keeps the p-1 characters before "<": for "List<X>", p is 5 and the result is "List".
            ret = Strings.Left(ret,p-1);
        }

        return ret;

	}
    public static Object CreateInstance(Class t) throws InstantiationException, IllegalAccessException
    {
        // Needs an accessible no-argument constructor on t.
        return t.newInstance();
    }
    public static <T> Object CreateInstance() throws InstantiationException, IllegalAccessException

    {
        // The factory is created directly, not through an anonymous subclass, so its type resolves
        // to Object and the result is a plain new Object whatever T is.
        return new InstanceFactory<T>().newInstance();
    }

    private static class InstanceFactory<T>
    {
        private Class type;

        public InstanceFactory()
        {
            Type mySuperclass = getClass().getGenericSuperclass();
            // A plain new InstanceFactory<T>() keeps no type argument at run time (erasure), so T is taken as Object.
            type = (mySuperclass instanceof ParameterizedType) ? (Class)((ParameterizedType)mySuperclass).getActualTypeArguments()[0] : Object.class;
        }


        /**
         * Takes the class explicitly, so newInstance does not depend on generic superclass
         * information.
         */
        public InstanceFactory(Class<T> type)
        {
            this.type = type;
        }

        public Class<T> getType()
        {
            return type;
        }

        public T newInstance() throws InstantiationException, IllegalAccessException
        {
            return (T) type.newInstance();
        }
    }

}
