package MivoTro;

import static org.junit.Assert.*;

import org.junit.Test;

public class StringsTest {

	@Test
	public void leftMidRightGiveWhatThereIs() {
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
}
