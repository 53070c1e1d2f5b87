package MivoTro;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringsHtmlEncodeTest {

	@Test
	public void htmlEncodeGoesBackWithHtmlDecode() {
		String enc = Strings.HtmlEncode("<a & \"b\">");
		assertEquals("&lt;a &amp; &quot;b&quot;&gt;", enc);
		assertEquals("<a & \"b\">", Strings.HTMLDecode(enc));
	}
}
