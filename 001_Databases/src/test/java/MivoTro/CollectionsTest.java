package MivoTro;

import static org.junit.Assert.*;

import org.junit.Test;

public class CollectionsTest {

	@Test
	public void addRangeTakesArraysAndRemoveOfAbsentItemIsNoOp() throws Exception {
		CCollection<String> col = new CCollection<String>((Object) new String[] { "a", "b" });
		col.AddRange((Object) new Object[] { "c" });
		col.AddRange(java.util.Arrays.asList("d"));
		assertEquals(4, col.Count());
		col.Remove("x");
		col.Remove("b");
		assertArrayEquals(new Object[] { "a", "c", "d" }, col.ToArray());
	}
}
