/*
 * Checks the MivoTro.Arrays helpers. These cover insertion, append and removal that return new
 * arrays, and search and insert position on sorted ranges. Sorting one array or keys together with
 * values is tested, along with merging sorted ranges, comparing values, joining non-empty strings,
 * the text form and conversions.
 */
package MivoTro;

import static org.junit.Assert.*;

import org.junit.Test;

public class ArraysTest {

	@Test
	public void insertAppendRemoveAndSearch() {
		// "b" is inserted at index 1 of a two-element array. A null array gives a one-element
		// array.
		String[] a = (String[]) Arrays.Insert(new String[] { "a", "c" }, 0, 2, "b", 1);
		assertArrayEquals(new String[] { "a", "b", "c" }, a);
		assertArrayEquals(new int[] { 7 }, Arrays.Insert((int[]) null, 0, 0, 7, 0));
		assertArrayEquals(new Object[] { "a", "b", "c", "d" }, Arrays.Append(a, "d"));
		assertArrayEquals(new Object[] { "a", "c" }, Arrays.RemoveAt(a, 1));
		// RemoveAt with a count removes 2 elements from index 0. Removing the only element gives
		// null, not an empty array.
		assertArrayEquals(new String[] { "c" }, Arrays.RemoveAt(a, 0, 2));
		assertNull(Arrays.RemoveAt(new int[] { 1 }, 0));
		assertEquals(1, Arrays.IndexOf(a, "b"));
		assertEquals(-1, Arrays.IndexOf(a, "x"));
		Integer[] n = { 1, 3, 5, 7 };
		assertEquals(2, Arrays.BinarySearch(n, 0, 4, 5));
		// A missing value gives -1, while GetInsertPosition says where it would go: 4 goes at
		// index 2, and 9 at the end, index 4.
		assertEquals(-1, Arrays.BinarySearch(n, 0, 4, 4));
		assertEquals(2, Arrays.GetInsertPosition(n, 4, 0, 4));
		assertEquals(4, Arrays.GetInsertPosition(n, 9, 0, 4));
	}

	@Test
	public void sortMergeAndCompare() {
		Integer[] n = { 5, 1, 4, 2, 3 };
		Arrays.Sort(n, 0, 5);
		assertArrayEquals(new Integer[] { 1, 2, 3, 4, 5 }, n);
		String[] k = { "c", "a", "b" };
		Object[] v = { 3, 1, 2 };
		// Sort2Arrays sorts the keys and moves each value along with its key.
		Arrays.Sort2Arrays(k, v, 0, 3);
		assertArrayEquals(new Object[] { "a", "b", "c" }, k);
		assertArrayEquals(new Object[] { 1, 2, 3 }, v);
		assertArrayEquals(new Integer[] { 1, 2, 3, 4, 5, 6 },
				Arrays.Merge(new Integer[] { 1, 4, 5 }, 0, 3, new Integer[] { 2, 3, 6 }, 0, 3));
		// Merging two empty ranges gives null.
		assertNull(Arrays.Merge(n, 0, 0, n, 0, 0));
		// AreEquals compares values across numeric types, so 1 equals 1.0, and arrays of different
		// lengths are never equal.
		assertTrue(Arrays.AreEquals(new Object[] { 1, "a" }, new Object[] { 1.0, "a" }));
		assertFalse(Arrays.AreEquals(new Object[] { 1 }, new Object[] { 2 }));
		assertFalse(Arrays.AreEquals(new Object[] { 1 }, new Object[] { 1, 2 }));
		// Null and empty strings are skipped in the join. ToString quotes strings and writes null
		// as { NULL }.
		assertEquals("a,b", Arrays.JoinNonEmptyString(new String[] { "", "a", null, "b", "" }, 0, 5, ","));
		assertEquals("\"a\",{ NULL },1", Arrays.ToString(new Object[] { "a", null, 1 }));
	}

	@Test
	public void convertAndCreateInstance() throws Exception {
		String[] s = Arrays.Convert(new Object[] { "a", "b" });
		assertArrayEquals(new String[] { "a", "b" }, s);
		Integer[] one = Arrays.Convert(5);
		assertArrayEquals(new Integer[] { 5 }, one);
		// Convert(null) gives null, and CreateInstance makes an array of the given length.
		assertNull(Arrays.Convert(null));
		assertEquals(3, Arrays.<Object>CreateInstance(3).length);
	}
}
