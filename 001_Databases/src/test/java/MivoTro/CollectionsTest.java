/*
 * Checks CCollection and CKeyCollection. For the plain collection it covers building from arrays
 * and lists, the order and indexes in which the insert, remove and clear hooks fire, and search,
 * sort, sorted insertion, merge and id lookup. For the keyed collection it checks that the key
 * list stays aligned with the items through unkeyed adds, inserts, removals, sorts and clears, so
 * each key keeps finding its own value.
 */
package MivoTro;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

public class CollectionsTest {

	/**
	 * Subclass that logs each hook call with its index and value, so the test can see when each
	 * hook runs and what Count is at that moment.
	 */
	static class Logged extends CCollection<Integer> {
		ArrayList<String> log = new ArrayList<String>();
		protected void OnInsert(int i, Integer v) { log.add("ins" + i + ":" + v); }
		protected void OnRemove(int i, Integer v) { log.add("rem" + i + ":" + v); }
		protected void OnClear() { log.add("clear" + Count()); }
		protected void OnClearComplete() { log.add("cleared" + Count()); }
	}

	@Test
	public void addRangeTakesArraysAndRemoveOfAbsentItemIsNoOp() throws Exception {
		// The array is passed as Object: the constructor and AddRange accept an array or a List,
		// while a plain string is refused with ArgumentException, as addRangeRefusesASingleValue
		// shows.
		CCollection<String> col = new CCollection<String>((Object) new String[] { "a", "b" });
		col.AddRange((Object) new Object[] { "c" });
		col.AddRange(java.util.Arrays.asList("d"));
		assertEquals(4, col.Count());
		// Removing an item that is not present changes nothing and does not throw.
		col.Remove("x");
		col.Remove("b");
		assertArrayEquals(new Object[] { "a", "c", "d" }, col.ToArray());
	}

	@Test
	public void collectionHooksOrderAndSearch() throws Exception {
		Logged col = new Logged();
		col.Add(5);
		col.Insert(0, 9);
		col.AddRange(new Object[] { 1 });
		// Insert(0, 9) reports index 0, and AddRange reports each element at its final index, here
		// 2.
		assertEquals("[ins0:5, ins0:9, ins2:1]", col.log.toString());
		assertEquals(2, col.IndexOf(1));
		assertTrue(col.Contains(5));
		assertEquals(-1, col.IndexOf(7));
		col.RemoveAt(0);
		col.Sort();
		assertArrayEquals(new Object[] { 1, 5 }, col.ToArray());
		assertArrayEquals(new Integer[] { 1, 5 }, col.ToArray(Integer.class));
		// Once sorted is set, Add places 3 between 1 and 5, and Merge puts 4 and 0 into order.
		col.setSorted(true);
		col.Add(3);
		assertArrayEquals(new Object[] { 1, 3, 5 }, col.ToArray());
		assertEquals(2, col.IndexOf(5));
		CCollection<Integer> other = new CCollection<Integer>((Object) new Integer[] { 4, 0 });
		col.Merge(other);
		assertArrayEquals(new Object[] { 0, 1, 3, 4, 5 }, col.ToArray());
		col.log.clear();
		col.Clear();
		// OnClear still sees the five items, while OnClearComplete sees zero.
		assertEquals("[clear5, cleared0]", col.log.toString());
	}

	/**
	 * Minimal DBObjectBase with an id and no module or connection, enough for GetItemById.
	 */
	static class Item extends Databases.DBObjectBase {
		Item(int id) { SetID(id); }
		public Sistema.CModule GetModule() { return null; }
		protected Databases.CDBConnection GetConnection() { return null; }
		public String GetTableName() { return "t"; }
	}

	@Test
	public void getItemByIdFindsTheObjectWithThatId() {
		CCollection<Item> col = new CCollection<Item>();
		col.Add(new Item(3));
		col.Add(new Item(8));
		assertEquals(8, col.GetItemById(8).getID());
		// An id that is not present gives null.
		assertNull(col.GetItemById(5));
	}

	@Test(expected = ArgumentException.class)
	public void addRangeRefusesASingleValue() throws Exception {
		new CCollection<Object>().AddRange((Object) "x");
	}

	@Test
	public void keyedCollectionKeepsKeysInStep() throws Exception {
		CKeyCollection<String> col = new CKeyCollection<String>();
		col.Add("b", "B");
		col.Add("a", "A");
		// Items added without a key still take a slot, so the item and key lists stay the same
		// length. getItem with a string looks up by key, and "c" is found as "C", so keys match
		// without regard to case.
		col.Insert(0, "c", "C");
		col.Add("X");
		col.Insert(0, "Y");
		col.AddRange(new Object[] { "Z" });
		assertArrayEquals(new Object[] { "Y", "C", "B", "A", "X", "Z" }, col.ToArray());
		assertEquals("A", col.getItem("a"));
		assertEquals("C", col.getItem("C"));
		assertEquals(2, col.IndexOfKey("b"));
		assertNull(col.GetItemByKey("q"));
		// setItem with an existing key replaces its value in place, and SetItemByKey with a new
		// key appends.
		col.setItem("a", "A2");
		col.SetItemByKey("d", "D");
		assertEquals("A2", col.getItem(3));
		assertEquals("D", col.getItem("d"));
		col.RemoveByKey("c");
		col.RemoveAt(0);
		assertEquals("B", col.getItem("b"));
		assertEquals("D", col.getItem("d"));
		// Sorting moves each key with its value, so "a" still finds A2. After that, an unknown key
		// makes getItem throw ArrayIndexOutOfBoundsException, while GetItemByKey returns null for
		// one.
		col.Sort();
		assertArrayEquals(new Object[] { "A2", "B", "D", "X", "Z" }, col.ToArray());
		assertEquals("A2", col.getItem("a"));
		assertEquals("B", col.getItem("b"));
		try {
			col.getItem("c");
			fail();
		} catch (ArrayIndexOutOfBoundsException e) { }
		col.Clear();
		// After Clear the key array is null until the next keyed add creates it again.
		assertNull(col.getKeys());
		assertFalse(col.ContainsKey("a"));
		col.Add("a", "A");
		assertEquals("A", col.getItem("a"));
		assertEquals(1, col.getKeys().length);
		CKeyCollection<Integer> sorted = new CKeyCollection<Integer>();
		sorted.setSorted(true);
		sorted.Add("x", 3);
		sorted.Add("y", 1);
		// In a sorted keyed collection each key follows its value to the value's sorted slot.
		sorted.Add(2);
		assertArrayEquals(new Object[] { 1, 2, 3 }, sorted.ToArray());
		assertEquals(3, (int) sorted.getItem("x"));
		assertEquals(1, (int) sorted.getItem("y"));
	}
}
