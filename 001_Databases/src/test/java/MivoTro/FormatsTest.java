/*
 * Checks the Formats conversions for numbers, booleans, byte sizes, durations, phone numbers, tax
 * codes and VAT numbers with the default locale set to Italy. setUp and tearDown save and restore
 * the locale, so output such as "1.234,50" does not depend on the machine running the tests.
 */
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
		// In 2.0 and 12.5 the dot is read as a decimal point, while in the Italian forms 1.234,5
		// and 1.234.567 it is read as a thousands separator.
		assertEquals(2.0, Formats.ParseDouble("2.0"), 0);
		assertEquals(12.5, Formats.ParseDouble("12.5"), 0);
		assertEquals(1234.5, Formats.ParseDouble("1.234,5"), 0);
		assertEquals(1234567.0, Formats.ParseDouble("1.234.567"), 0);
		assertEquals(0.5f, Formats.ParseFloat("0,5"), 0);
		assertEquals(1234.5f, Formats.ParseFloat("1.234,5"), 0);
		assertEquals(5.0, Formats.ParseDouble(5), 0);
		assertEquals(2.5f, Formats.ParseFloat(2.5), 0);
		// Blank text gives null, and numeric arguments are converted directly.
		assertNull(Formats.ParseDouble(" "));
		assertEquals("1.234,50", Formats.FormatNumber(1234.5, 2));
		assertEquals(1234.5, Formats.ParseValuta(Formats.FormatValuta(1234.5)), 0);
		assertEquals("5", Formats.FormatInteger(5));
		// Sizes round down to whole units: 3082 bytes is 3 KB, and 500 stays in bytes.
		assertEquals("3 KB", Formats.FormatBytes(3 * 1024 + 10));
		// Percentages are shown with three decimals.
		assertEquals("12,500", Formats.FormatPercentage(12.5f));
	}

	@Test
	public void integersBooleansAndOtherFormats() {
		// ParseInteger truncates 2.7 to 2, and the To methods return their default for blank or
		// null input.
		assertEquals(1234, (int) Formats.ParseInteger("1.234"));
		assertEquals(2, (int) Formats.ParseInteger(2.7));
		assertEquals(7, (int) Formats.ParseInteger(7L));
		assertEquals(5, Formats.ToInteger(" ", 5));
		assertEquals(3000000000L, (long) Formats.ParseLong("3000000000"));
		assertEquals(4L, (long) Formats.ParseLong(4));
		// ParseBool takes "1", the number 1 and "True" as true, "0" and "no" as false, and blank
		// text as null.
		assertTrue(Formats.ParseBool("1"));
		assertTrue(Formats.ParseBool(1));
		assertTrue(Formats.ParseBool("True"));
		assertFalse(Formats.ParseBool("0"));
		assertFalse(Formats.ParseBool("no"));
		assertNull(Formats.ParseBool(" "));
		assertTrue(Formats.ToBool(null, true));
		assertEquals(3.0, Formats.ToDouble(null, 3), 0);
		assertEquals("", Formats.FormatValuta(null));
		// A string passed to FormatNumber is parsed first. Of the three flags after the decimals,
		// the first keeps the leading zero (",5" without it), the second puts negatives in
		// brackets, and the third groups thousands ("1234,50" when false).
		assertEquals("1.234,5", Formats.FormatNumber("1.234,5", 1));
		assertEquals("1234,50", Formats.FormatNumber(1234.5, 2, true, false, false));
		assertEquals("(1,5)", Formats.FormatNumber(-1.5, 1, true, true, true));
		assertEquals(",5", Formats.FormatNumber(0.5, 1, false, false, true));
		assertEquals("-0,5", Formats.FormatNumber(-0.5, 1, true, false, true));
		assertEquals("500 bytes", Formats.FormatBytes(500));
		assertEquals("3 MB", Formats.FormatBytes(3 * 1024 * 1024));
		// A duration in seconds lists only its non-zero parts: 90061 is one day, hour, minute and
		// second, and 7200 is just "2 h".
		assertEquals("1 gg 1 h 1 m 1 s", Formats.FormatDurata(90061));
		assertEquals("2 h", Formats.FormatDurata(7200));
		assertEquals("1.234,50", Formats.Format(1234.5, "#,##0.00"));
		assertEquals("007", Formats.Format(7, "000"));
		assertEquals("31/12/2020", Formats.Format(Calendar.MakeDate(2020, 12, 31), "dd/MM/yyyy"));
		// A non-numeric value comes back unchanged under a numeric pattern.
		assertEquals("x", Formats.Format("x", "0"));
	}

	@Test
	public void phoneNumbersAndTaxCodes() {
		// ParsePhoneNumber drops spaces, brackets and dashes and turns a leading 00 into +.
		assertEquals("+3902123456", Formats.ParsePhoneNumber(" +39 (02) 123-456"));
		assertEquals("+39333123", Formats.ParsePhoneNumber("0039 333 123"));
		assertEquals("1", Formats.ParsePhoneNumber("1"));
		assertEquals("", Formats.ParsePhoneNumber(null));
		// Formatted numbers with a country code start with + and the code followed by a space;
		// text without digits gives an empty string.
		assertEquals("+39 333 1234567", Formats.FormatPhoneNumber("0039 333 1234567"));
		assertEquals("+39 02 1234567", Formats.FormatPhoneNumber("+39-02-1234567"));
		assertEquals("+44 2071234567", Formats.FormatPhoneNumber("0044 2071234567"));
		assertEquals("051 123456", Formats.FormatPhoneNumber("051/123456"));
		assertEquals("", Formats.FormatPhoneNumber("abc"));
		// ParseCodiceFiscale removes separators and uppercases. FormatCodiceFiscale groups a
		// 16-character code as 3, 3, 5, 4 and 1 and leaves an 11-digit one ungrouped.
		String cf = Formats.ParseCodiceFiscale("rss-mra 80a01h501u");
		assertEquals("RSSMRA80A01H501U", cf);
		assertEquals("RSS MRA 80A01 H501 U", Formats.FormatCodiceFiscale(cf));
		assertEquals("01234567890", Formats.FormatCodiceFiscale("012 345 678 90"));
		assertEquals("", Formats.FormatCodiceFiscale("   "));
		// ParsePartitaIVA and FormatPartitaIVA uppercase the country prefix and drop spaces.
		assertEquals("IT01234567890", Formats.ParsePartitaIVA("it 0123456789 0"));
		assertEquals("IT01234567890", Formats.FormatPartitaIVA("it01234567890"));
	}
}
