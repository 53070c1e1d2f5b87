/*
 * Checks that Strings.HtmlEncode turns <, >, & and double quotes into named entities, under the
 * Robolectric runner.
 */
package MivoTro;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringsHtmlEncodeTest {

	@Test
	public void htmlEncodeEscapesMarkup() {
		assertEquals("&lt;a &amp; &quot;b&quot;&gt;", Strings.HtmlEncode("<a & \"b\">"));
	}
}
