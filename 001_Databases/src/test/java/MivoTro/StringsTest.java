/*
 * Covers the Strings helpers in their VB style: substrings that clamp to the text, one-based
 * searches that return 0 when nothing is found, and splitting on literal separators. It also
 * covers padding, hex, joining, letter case, and conversion of text for JavaScript, URLs and HTML.
 */
package MivoTro;

import static org.junit.Assert.*;

import org.junit.Test;

public class StringsTest {

	@Test
	public void leftMidRightGiveWhatThereIs() {
		// Left, Right and Mid clamp counts that run past the end and return empty for a start
		// beyond it. Mid's start is one-based, and null text gives an empty string.
		assertEquals("ab", Strings.Left("ab", 5));
		assertEquals("", Strings.Left("ab", 0));
		assertEquals("ab", Strings.Right("ab", 5));
		assertEquals("b", Strings.Right("ab", 1));
		assertEquals("bc", Strings.Mid("abc", 2, 10));
		assertEquals("", Strings.Mid("abc", 5, 2));
		assertEquals("", Strings.Mid("abc", 4));
		assertEquals("c", Strings.Mid("abc", 3));
		assertEquals("", Strings.Left(null, 2));
	}

	@Test
	public void searchesAreOneBased() {
		// Positions are one-based, 0 means not found, and null text gives -1. An optional first
		// argument sets the start position, and InStrRev searches backwards from it: from 3 it
		// finds the "a" at 1, and from 4 the one at 4.
		assertEquals(3, Strings.InStr("abcabc", "c"));
		assertEquals(6, Strings.InStr(4, "abcabc", "c"));
		assertEquals(0, Strings.InStr("abc", "x"));
		assertEquals(-1, Strings.InStr(null, "x"));
		assertEquals(6, Strings.InStrRev("abcabc", "c"));
		assertEquals(1, Strings.InStrRev(3, "abcabc", "a"));
		assertEquals(4, Strings.InStrRev(4, "abcabc", "a"));
		assertEquals(3, (int) Strings.CountSubstrings("aaa", "a"));
		assertEquals(2, (int) Strings.CountSubstrings("abab", "ab"));
		assertEquals(0, (int) Strings.CountSubstrings("abc", "x"));
	}

	@Test
	public void textHelpers() throws Exception {
		assertArrayEquals(new String[] { "a", "b", "c" }, Strings.Split("a|b|c", "|"));
		// The separator is taken literally, so a dot or the two characters *+ are not read as
		// patterns.
		assertArrayEquals(new String[] { "1", "2" }, Strings.Split("1.2", "."));
		assertArrayEquals(new String[] { "x", "y" }, Strings.Split("x*+y", "*+"));
		assertEquals("a-c", Strings.Replace("abc", "b", "-"));
		assertEquals("", Strings.Replace(null, "b", "-"));
		assertEquals("x", Strings.Trim("  x "));
		assertEquals("000", Strings.NChars(3, "0"));
		assertEquals("   ab", Strings.PadLeft("ab", 5, " "));
		assertEquals("ab...", Strings.PadRight("ab", 5, "."));
		// Hex writes lowercase digits, padded with zeros to the given width.
		assertEquals("00ff", Strings.Hex(255, 4));
		assertEquals("ff", Strings.Hex(255));
		assertEquals("a-b", Strings.Combine("a", "b", "-"));
		// Combine leaves out the separator when one part is empty.
		assertEquals("a", Strings.Combine("a", "", "-"));
		// ToProperCase capitalises the first letter of each sentence and lowercases the rest.
		// ToNameCase capitalises each word, also after an apostrophe, and collapses extra spaces.
		assertEquals("Hi. You there", Strings.ToProperCase("hI. yOU THERE"));
		assertEquals("Mario Rossi", Strings.ToNameCase(" mario  ROSSI "));
		assertEquals("O'Brien", Strings.ToNameCase("o'brien"));
		// ToJS turns quotes into entities and drops CR and LF, while JSNumber turns a comma into a
		// dot and null into the text null.
		assertEquals("&apos;a&quot;b", Strings.ToJS("'a\"b\r\n"));
		assertEquals("1.5", Strings.JSNumber("1,5"));
		assertEquals("null", Strings.JSNumber(null));
	}

	@Test
	public void urlAndHtml() throws Exception {
		// URLEncode writes a space as + and non-ASCII characters as %XX UTF-8 bytes, and a literal
		// + survives the encode and decode round trip.
		assertEquals("a+b%26c%C3%A8", Strings.URLEncode("a b&cè"));
		assertEquals("a b&cè/€", Strings.URLDecode("a%20b%26c%C3%A8%2F%E2%82%AC"));
		assertEquals("a+b", Strings.URLDecode(Strings.URLEncode("a+b")));
		assertEquals("<a & \"b\">", Strings.HTMLDecode("&lt;a &amp; &quot;b&quot;&gt;"));
		assertEquals("A", Strings.HTMLDecode("&#65;"));
		// RemoveHTMLTags removes tags in either case along with script contents and decodes
		// entities, but leaves an unknown tag such as <x> in place.
		assertEquals("Ciao mondo & co", Strings.RemoveHTMLTags("<p>Ciao <b>mondo</b></p><script>x()</script> &amp; co"));
		assertEquals("Ciao", Strings.RemoveHTMLTags("<P>Ciao</P>"));
		assertEquals("a <x> b", Strings.RemoveHTMLTags("a <x> b"));
	}
}
