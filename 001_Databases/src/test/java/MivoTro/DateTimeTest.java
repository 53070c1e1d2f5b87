/*
 * Exercises text parsing and formatting of dates through Formats and DateTime, and DateTime
 * arithmetic and conversion to binary, file time and OLE Automation date numbers. It also checks
 * how UTC values behave when the default zone is Europe/Rome, and TimeSpan parts and text form.
 */
package MivoTro;

import static org.junit.Assert.*;

import org.junit.Test;

public class DateTimeTest {

	@Test
	public void datesFromAndToText() throws Exception {
		// ParseDate reads day-first text with either ':' or '.' between hour and minutes. It
		// accepts surrounding spaces, a two-digit year (20 read as 2020) and a single-digit day
		// and month.
		assertEquals("31/12/2020 14:30", Formats.FormatUserDateTime(Formats.ParseDate("31/12/2020 14:30")));
		assertEquals("31/12/2020 14:30", Formats.FormatUserDateTime(Formats.ParseDate(" 31/12/2020 14.30 ")));
		assertEquals("14:30:45", Formats.ParseDate("31/12/20 14:30:45").ToLongTimeString());
		assertEquals("31/12/2020", Formats.FormatUserDate(Formats.ToDate("31/12/20")));
		assertEquals("05/03/1999", Formats.FormatUserDate(Formats.ParseDate("5/3/1999")));
		DateTime def = new DateTime(2000, 1, 1);
		// Text that cannot be parsed returns the very default instance passed in.
		assertSame(def, Formats.ToDate("no", def));
		assertNull(Formats.ParseDate(""));
		assertNull(Formats.ParseUSADate(""));
		// ParseUSADate, DateTime.Parse and TryParse read the month first, so 12/31/2020 is 31
		// December.
		assertEquals("31/12/2020", Formats.ParseUSADate("12/31/2020").ToShortDateString());
		assertEquals("31/12/2020 14:30", DateTime.Parse("12/31/2020 14:30").ToString("dd/MM/yyyy HH:mm"));
		ByRef<DateTime> r = new ByRef<DateTime>(null);
		assertFalse(DateTime.TryParse("xx", r));
		assertTrue(DateTime.TryParse("12/31/2020", r));
		assertEquals("31 Dicembre 2020", r.value.ToString("d MMMM yyyy"));
		assertEquals("2020-12-31 08:05", DateTime.ParseExact("2020-12-31 08:05", "yyyy-MM-dd HH:mm", null).ToString("yyyy-MM-dd HH:mm"));
		// Month 13 fails; with several patterns, any one that matches is enough.
		assertFalse(DateTime.TryParseExact("2020-13-31", "yyyy-MM-dd", null, null, r));
		assertTrue(DateTime.TryParseExact("31.12.2020", new String[] { "yyyy-MM-dd", "dd.MM.yyyy" }, null, null, r));
		assertEquals("Gio 31 Dic", Calendar.Format(r.value, "ddd d MMM"));
		assertEquals("Domenica", Calendar.GetWeekDayName(new DateTime(2021, 1, 3)));
		assertEquals("Settembre", Calendar.GetMonthName(9));
		DateTime now = Calendar.Now();
		// Times of the current day read "Oggi alle" plus the short time, and times of the day
		// before read "Ieri alle".
		assertEquals("Oggi alle " + now.ToShortTimeString(), Formats.FormatUserDateTimeOggi(now));
		assertTrue(Formats.FormatUserDateTimeOggi(Calendar.DateAdd("d", -1, now)).startsWith("Ieri alle "));
		assertEquals("", Formats.FormatUserTime(null));
	}

	@Test
	public void dateValuesAndArithmetic() throws Exception {
		DateTime a = new DateTime(2024, 1, 31, 23, 30, 0);
		assertEquals("01/02/2024 00:30", a.AddHours(1).ToString("dd/MM/yyyy HH:mm"));
		// From 29/02 at midnight to 01/03 at noon is 1.5 days.
		assertEquals(1.5, new DateTime(2024, 3, 1, 12, 0, 0).Subtract(new DateTime(2024, 2, 29)).getTotalDays(), 1e-9);
		assertTrue(DateTime.MinValue.compareTo(a) < 0 && DateTime.MaxValue.compareTo(a) > 0);
		assertEquals(9999, DateTime.MaxValue.getYear());
		assertEquals(DateTimeKind.Utc, DateTime.UtcNow().getKind());
		// The ticks of Now and UtcNow are within 10,000,000 of each other, so ticks measure the
		// same instant whatever the kind.
		assertTrue(Math.abs(DateTime.UtcNow().getTicks() - DateTime.Now().getTicks()) < 10000000L);
		assertTrue(DateTime.Operator_LT(a, a.AddSeconds(1)) && DateTime.Operator_GE(a, a));
		// ToBinary keeps the ticks and the UTC kind, file time round-trips, and file time 0 is 1
		// January 1601 UTC.
		assertEquals(a.getTicks(), DateTime.FromBinary(a.ToBinary()).getTicks());
		assertEquals(DateTimeKind.Utc, DateTime.FromBinary(a.ToUniversalTime().ToBinary()).getKind());
		assertEquals(a.getTicks(), DateTime.FromFileTime(a.ToFileTime()).getTicks());
		assertEquals(0L, DateTime.FromFileTimeUtc(0).getTicks() - new DateTime(1601, 1, 1, 0, 0, 0, DateTimeKind.Utc).getTicks());
		// As an OLE Automation date, 31/01/2024 23:30 is day 45322 plus 23.5/24 of a day. A
		// negative value reads its fraction as time after the whole day, so -1.25 is 29/12/1899
		// 06:00.
		assertEquals(45322.979166666, a.ToOADate(), 1e-6);
		assertEquals("31/01/2024 23:30", DateTime.FromOADate(45322.9791666667).ToString("dd/MM/yyyy HH:mm"));
		assertEquals("29/12/1899 06:00", DateTime.FromOADate(-1.25).ToString("dd/MM/yyyy HH:mm"));
		assertEquals(-1.25, DateTime.FromOADate(-1.25).ToOADate(), 1e-9);
		// CheckBetween treats a null end as open, and a date after the end is outside even when
		// the start is null.
		assertTrue(DateTime.Compare(a, a.AddMilliseconds(1)) < 0 && Calendar.CheckBetween(a, a, null) && !Calendar.CheckBetween(a, null, a.AddDays(-1)));
	}

	@Test
	public void utcValuesKeepTheirFieldsUnderAnotherDefaultZone() throws Exception {
		// The default zone is changed for this test and restored in finally, so other tests see
		// the previous zone.
		java.util.TimeZone def = java.util.TimeZone.getDefault();
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Europe/Rome"));
		try {
			DateTime u = new DateTime(2024, 1, 31, 23, 30, 0, DateTimeKind.Utc);
			// A UTC value shows and keeps its own fields, 23:30, whatever the default zone.
			// AddYears, GetDatePart and the month count work on those fields too: 31/01 23:30 to
			// 01/02 00:30 UTC counts one month.
			assertEquals("31/01/2024 23:30:00 23:30:00", u + " " + u.getTimeOfDay());
			assertEquals("31/01/2025 23:30:00", new DateTime(2024, 1, 31, 23, 30, 0, 0, DateTimeKind.Utc).AddYears(1).toString());
			assertEquals("31/01/2024 00:00:00", Calendar.GetDatePart(u).ToUniversalTime().toString());
			assertEquals(1L, (long) Calendar.DateDiff("M", u, new DateTime(2024, 2, 1, 0, 30, 0, DateTimeKind.Utc)));
		} finally {
			java.util.TimeZone.setDefault(def);
		}
	}

	@Test
	public void timeSpanPartsParseAndText() throws Exception {
		TimeSpan t = new TimeSpan(30, 2, 3, 4, 567);
		assertEquals(30, t.getDays());
		assertEquals(2, t.getHours());
		assertEquals(3, t.getMinutes());
		assertEquals(4, t.getSeconds());
		assertEquals(567, t.getMilliseconds());
		// The text form is days.hh:mm:ss followed by seven fractional digits, and TimeSpan.Prase
		// reads it back to an equal value.
		assertEquals("30.02:03:04.5670000", t.toString());
		assertEquals(t, TimeSpan.Prase(t.toString()));
		// "-1:30" parses as minus one hour thirty, -5400 seconds, while "12" with the "c" format
		// gives null instead of throwing.
		assertEquals("-01:30:00", TimeSpan.Parse("-1:30", null).toString());
		assertEquals(-90 * 60, (long) TimeSpan.Parse("-01:30:00", null).getTotalSeconds());
		assertNull(TimeSpan.ParseExact("12", "c", null));
		assertTrue(TimeSpan.MaxValue.compareTo(t) > 0 && TimeSpan.MinValue.compareTo(t) < 0);
	}
}
