package MivoTro;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FormatsTest {
	private Locale m_Locale;

	@Before
	public void setUp() { m_Locale = Locale.getDefault(); Locale.setDefault(Locale.ITALY); }

	@After
	public void tearDown() { Locale.setDefault(m_Locale); }

	@Test
	public void numbersReadBothTheWritersAndTheItalianForm() {
		assertEquals(2.0, Formats.ParseDouble("2.0"), 0);
		assertEquals(12.5, Formats.ParseDouble("12.5"), 0);
		assertEquals(1234.5, Formats.ParseDouble("1.234,5"), 0);
		assertEquals(1234567.0, Formats.ParseDouble("1.234.567"), 0);
		assertEquals(0.5f, Formats.ParseFloat("0,5"), 0);
		assertEquals(1234.5f, Formats.ParseFloat("1.234,5"), 0);
		assertEquals(5.0, Formats.ParseDouble(5), 0);
		assertEquals(2.5f, Formats.ParseFloat(2.5), 0);
		assertNull(Formats.ParseDouble(" "));
		assertEquals("1.234,50", Formats.FormatNumber(1234.5, 2));
		assertEquals(1234.5, Formats.ParseValuta(Formats.FormatValuta(1234.5)), 0);
		assertEquals("5", Formats.FormatInteger(5));
		assertEquals("3 KB", Formats.FormatBytes(3 * 1024 + 10));
		assertEquals("12,500", Formats.FormatPercentage(12.5f));
	}
}
