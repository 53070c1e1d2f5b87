/*
 * Exercises CCollection with elements of mixed types and checks Event handler removal, under the
 * Robolectric runner. The first test checks that IndexOf matches an Integer with a Double of equal
 * value and gives null its own slot, and that Sort puts null first, then numbers by value, then
 * strings. The second checks that RemoveHandler drops only the delegate it is given.
 */
package MivoTro;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CDefaultComparerTest {

	@Test
	public void collectionOfMixedItemsFindsRemovesAndSorts() throws Exception {
		Object a = new Object(), b = new Object();
		CCollection<Object> col = new CCollection<Object>();
		col.Add("b");
		col.Add(a);
		col.Add(3);
		col.Add(null);
		col.Add(1.5);
		col.Add(b);
		col.Add("a");
		assertEquals(1, col.IndexOf(a));
		assertEquals(5, col.IndexOf(b));
		// The Integer 3 at index 2 is found through 3.0, so lookup compares numeric value, not the
		// boxed type.
		assertEquals(2, col.IndexOf(3.0));
		assertEquals(3, col.IndexOf(null));
		assertTrue(col.Contains("a"));
		assertFalse(col.Contains(new Object()));
		col.Remove(a);
		assertFalse(col.Contains(a));
		assertTrue(col.Contains(b));
		col.Sort();
		assertNull(col.getItem(0));
		assertEquals(1.5, col.getItem(1));
		assertEquals(3, col.getItem(2));
		int ia = col.IndexOf("a");
		assertTrue(ia >= 0 && ia < col.IndexOf("b"));
	}

	@Test
	public void removeHandlerRemovesTheHandlerGiven() {
		final StringBuilder calls = new StringBuilder();
		Delegate<String> first = new Delegate<String>() {
			public void Invoke(Object sender, String argument) { calls.append("1" + argument); }
		};
		Delegate<String> second = new Delegate<String>() {
			public void Invoke(Object sender, String argument) { calls.append("2" + argument); }
		};
		Event<String> ev = new Event<String>();
		ev.AddHandler(first);
		ev.AddHandler(second);
		ev.RemoveHandler(first);
		ev.Invoke(this, "x");
		assertEquals("2x", calls.toString());
	}
}
