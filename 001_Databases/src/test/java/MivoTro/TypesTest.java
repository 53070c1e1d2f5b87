/*
 * Checks Types: the type codes reported for classes, primitives, values and null, and CastTo
 * conversions from text and from values, by class or by TypeCode. It also covers the reflection
 * helpers that look up types by name, list fields including inherited ones, copy and compare
 * objects field by field, and create instances.
 */
package MivoTro;

import static org.junit.Assert.*;

import org.junit.Test;

public class TypesTest {

	static class Point { int x; String name; Point(int x, String name) { this.x = x; this.name = name; } }
	/**
	 * Point3 adds one field to Point, so its field list has three entries: the inherited x and
	 * name, and z.
	 */
	static class Point3 extends Point { double z; Point3() { super(0, null); } }

	@Test
	public void typeCodesOfClassesAndCasts() throws Exception {
		assertEquals(TypeCode.Int32, Types.GetTypeCode(Integer.class));
		assertEquals(TypeCode.Int32, Types.GetTypeCode(5));
		assertEquals(TypeCode.Boolean, Types.GetTypeCode(boolean.class));
		assertEquals(TypeCode.String, Types.GetTypeCode(String.class));
		assertEquals(TypeCode.Double, Types.GetTypeCode(Double.class));
		assertEquals(TypeCode.Single, Types.GetTypeCode(Float.class));
		assertEquals(TypeCode.Int64, Types.GetTypeCode(Long.class));
		assertEquals(TypeCode.DateTime, Types.GetTypeCode(DateTime.class));
		assertEquals(TypeCode.Object, Types.GetTypeCode(Object.class));
		assertEquals(TypeCode.Empty, Types.GetTypeCode((Object) null));
		assertEquals(12.5, Types.CastTo("12.5", Double.class));
		assertEquals(7, Types.CastTo("7", Integer.class));
		assertEquals("7", Types.CastTo(7, String.class));
		// "1" converts to true and "2,5" to 2.5, and a DateTime converts to and from dd/MM/yyyy
		// HH:mm:ss text.
		assertEquals(true, Types.CastTo("1", Boolean.class));
		assertEquals(false, Types.CastTo("false", TypeCode.Boolean));
		assertEquals(3000000000L, Types.CastTo("3000000000", TypeCode.Int64));
		assertEquals(2.5f, Types.CastTo("2,5", TypeCode.Single));
		assertNull(Types.CastTo("x", TypeCode.DBNull));
		String d = (String) Types.CastTo(new DateTime(2020, 12, 31, 14, 30, 5), TypeCode.String);
		assertEquals("31/12/2020 14:30:05", d);
		assertEquals(d, Types.CastTo(Types.CastTo(d, TypeCode.DateTime), TypeCode.String));
		// For each code with a class of its own, GetTypeFromCode and GetTypeCode undo each other;
		// codes starting with U and the others named are left out.
		for (TypeCode c : TypeCode.values())
			if (c != TypeCode.Empty && c != TypeCode.DBNull && c != TypeCode.Object && c != TypeCode.Char && c != TypeCode.DateTime
					&& c != TypeCode.Decimal && c != TypeCode.SByte && c.name().charAt(0) != 'U')
				assertEquals(c, Types.GetTypeCode(Types.GetTypeFromCode(c)));
	}

	@Test
	public void reflectionHelpers() throws Exception {
		assertTrue(Types.TypeExits("java.util.ArrayList"));
		// A bare name such as Integer is found too, while an unknown name gives false.
		assertTrue(Types.TypeExits("Integer"));
		assertFalse(Types.TypeExits("Nessuno.Tipo"));
		assertEquals(3, Types.GetAllFields(Point3.class).Count());
		Point a = new Point(1, "a"), b = new Point(2, "b");
		// After Copy sets b's fields to a's values, the two compare equal, while an object of
		// another class does not.
		assertFalse(Types.BitwiseCompare(a, b));
		Types.Copy(a, b);
		assertEquals(1, b.x);
		assertEquals("a", b.name);
		assertTrue(Types.BitwiseCompare(a, b));
		assertFalse(Types.BitwiseCompare(a, new Point3()));
		assertTrue(Types.BitwiseCompare("x", "x"));
		assertFalse(Types.BitwiseCompare(1, 2));
		assertTrue(Types.BitwiseCompare(null, null));
		// CreateInstance with no arguments gives a plain Object, and with "String" it gives an
		// empty string.
		assertEquals(Object.class, Types.CreateInstance().getClass());
		assertEquals("", Types.CreateInstance("String"));
	}
}
