package MivoTro;

import static org.junit.Assert.*;

import org.junit.Test;

public class TypesTest {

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
	}
}
