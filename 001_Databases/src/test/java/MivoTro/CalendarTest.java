/*
 * Pins the behaviour of the Calendar helpers and the DateTime text forms with fixed dates, Italian
 * day and month names and dd/MM/yyyy output. The arithmetic tests check that DateAdd returns a new
 * value, clamps to the month end and takes either a DateIntervalEnum or a one-letter code, while
 * DateDiff counts whole units with a sign. The period tests compare against Calendar.ToDay and
 * Now, so they depend on the clock. The CIntervalloData checks write fields through
 * SetFieldInternal and copy them with InitializeFrom.
 */
package MivoTro;

import static org.junit.Assert.*;

import org.junit.Test;

public class CalendarTest {

	/**
	 * Builds a DateTime from year, month, day, hour, minute and second, with the month one-based:
	 * 2024, 2, 29 gives 29/02/2024 below.
	 */
	private static DateTime d(int y, int m, int g, int h, int mi, int s) { return new DateTime(y, m, g, h, mi, s); }

	@Test
	public void dateAddLeavesItsArgumentAndCrossesMonthEnd() throws Exception {
		DateTime a = d(2024, 1, 31, 10, 0, 0);
		DateTime b = Calendar.DateAdd(DateIntervalEnum.Day, 1, a);
		// The source value still reads 31/01 after the add, so DateAdd does not change its
		// argument.
		assertEquals("31/01/2024 10:00", a.ToShortDateString() + " " + a.ToShortTimeString());
		assertEquals("01/02/2024", b.ToShortDateString());
		// One month after 31 January 2024 lands on 29 February, the last day of that leap month,
		// instead of rolling into March.
		assertEquals("29/02/2024", Calendar.DateAdd("M", 1, a).ToShortDateString());
		assertEquals("10:00:30", Calendar.DateAdd("s", 30, a).ToLongTimeString());
		// 29/02/2024 plus one year gives 28/02/2025, since 2025 has no 29 February.
		assertEquals("28/02/2025", Calendar.DateAdd(DateIntervalEnum.Year, 1, d(2024, 2, 29, 0, 0, 0)).ToShortDateString());
	}

	@Test
	public void dateDiffCountsEachUnitWithSign() throws Exception {
		DateTime a = d(2020, 12, 31, 8, 0, 0), b = d(2021, 1, 1, 20, 30, 15);
		// From 31/12 08:00 to 01/01 20:30:15 is 36 hours, 30 minutes and 15 seconds. The hour
		// count truncates to 36, and swapping the arguments flips the sign.
		assertEquals(36L, (long) Calendar.DateDiff("h", a, b));
		assertEquals(-36L, (long) Calendar.DateDiff(DateIntervalEnum.Hour, b, a));
		assertEquals(36 * 60 + 30L, (long) Calendar.DateDiff(DateIntervalEnum.Minute, a, b));
		assertEquals((36 * 60 + 30) * 60 + 15L, (long) Calendar.DateDiff("s", a, b));
		assertEquals(1L, (long) Calendar.DateDiff("d", a, b));
		assertEquals(2L, (long) Calendar.DateDiff("d", d(2024, 3, 30, 0, 0, 0), d(2024, 4, 1, 0, 0, 0)));
		// The month count is 1 for a 36-hour span that crosses from December into January, so
		// months are counted by calendar field and not by elapsed length.
		assertEquals(1L, (long) Calendar.DateDiff("M", a, b));
		assertEquals(-1L, (long) Calendar.DateDiff(DateIntervalEnum.Month, b, a));
	}

	@Test
	public void compareOrdersLikeCompareTo() {
		DateTime a = d(1900, 1, 1, 0, 0, 0), b = d(2020, 1, 1, 0, 0, 0);
		assertTrue(Calendar.Compare(a, b) < 0);
		assertTrue(Calendar.Compare(b, a) > 0);
		assertEquals(0, Calendar.Compare(b, d(2020, 1, 1, 0, 0, 0)));
		// A null date compares greater than any date and equal to another null.
		assertTrue(Calendar.Compare(null, a) > 0);
		assertEquals(0, Calendar.Compare(null, null));
	}

	@Test
	public void dateTimeToStringFormats() {
		DateTime a = d(2021, 3, 3, 9, 5, 7);
		assertEquals("03/03/2021", a.ToShortDateString());
		assertEquals("09:05", a.ToShortTimeString());
		assertEquals("09:05:07", a.ToLongTimeString());
		assertEquals("Mercoledì 3 Marzo 2021", a.ToLongDateString());
		assertEquals("2021-03-03 09.05", a.ToString("yyyy-MM-dd HH.mm"));
		assertEquals("Mer 3 Mar 21", Calendar.Format(a, "ddd d MMM yy"));
		assertEquals(DayOfWeek.Wednesday, a.getDayOfWeek());
	}

	/**
	 * Formats with seconds so the checks can see the last second of a period; a null date gives
	 * null.
	 */
	private static String f(DateTime v) { return v == null ? null : v.ToString("dd/MM/yyyy HH:mm:ss"); }

	@Test
	public void boundariesAndNamedPeriods() throws Exception {
		DateTime a = d(2024, 2, 15, 13, 45, 10);
		assertEquals("15/02/2024 00:00:00", f(Calendar.GetDatePart(a)));
		// 15/02/2024 is a Thursday and 18/02/2024 a Sunday, and both map to Monday 12/02, so weeks
		// start on Monday and end on Sunday.
		assertEquals("12/02/2024 00:00:00", f(Calendar.GetWeekFirstDay(a)));
		assertEquals("12/02/2024 00:00:00", f(Calendar.GetWeekFirstDay(d(2024, 2, 18, 9, 0, 0))));
		assertEquals("29/02/2024 00:00:00", f(Calendar.GetLastMonthDay(a)));
		assertEquals("01/01/2025 00:00:00", f(Calendar.GetNextMonthFirstDay(d(2024, 12, 9, 0, 0, 0))));
		assertEquals("31/12/2024 00:00:00", f(Calendar.GetYearLastDay(a)));
		DateTime today = Calendar.ToDay();
		assertEquals(f(today), f(Calendar.DateAdd("d", -1, Calendar.ToMorrow())));
		assertEquals(-2L, (long) Calendar.DateDiff("d", Calendar.ToMorrow(), Calendar.YesterDay()));
		// The period name is matched after trimming and lowercasing: " Oggi " comes back as type
		// "oggi".
		CIntervalloData i = Calendar.PeriodoToDates(" Oggi ", null, null);
		assertEquals("oggi", i.getTipo());
		assertEquals(f(today), f(i.getInizio()));
		// A one-day period ends one second before the next midnight, 86399 seconds after its
		// start; a week gives 604799.
		assertEquals(86399L, (long) Calendar.DateDiff("s", i.getInizio(), i.getFine()));
		assertTrue(Calendar.CheckBetween(Calendar.Now(), i.getInizio(), i.getFine()));
		i = Calendar.PeriodoToDates("questa settimana", null, null);
		assertEquals(f(Calendar.GetWeekFirstDay(today)), f(i.getInizio()));
		assertEquals(604799L, (long) Calendar.DateDiff("s", i.getInizio(), i.getFine()));
		// Last month starts on day 1 and ends one second before the first day of the current
		// month.
		i = Calendar.PeriodoToDates("il mese scorso", null, null);
		assertEquals(1, i.getInizio().getDay());
		assertEquals(f(Calendar.DateAdd("s", -1, Calendar.GetMonthFirstDay(today))), f(i.getFine()));
		// With "tra" and both bounds at 13:45:10, the end comes back as 13:45:09 on the next day,
		// one day less one second after the given end.
		i = Calendar.PeriodoToDates("tra", a, a);
		assertEquals("15/02/2024 13:45:10", f(i.getInizio()));
		assertEquals("16/02/2024 13:45:09", f(i.getFine()));
		i = Calendar.PeriodoToDates("tutto", a, a);
		// "tutto" marks the interval as set with a null start, and CheckBetween treats a null
		// bound as open.
		assertTrue(i.IsSet() && i.getInizio() == null && Calendar.CheckBetween(a, i.getInizio(), i.getFine()));
		// Fields are written by name, with the date in XML.XML_2.SerializeDate form;
		// InitializeFrom then copies the type and start into a fresh, unset interval.
		i.SetFieldInternal("m_Inizio", XML.XML_2.SerializeDate(a));
		i.SetFieldInternal("m_Tipo", "tra");
		CIntervalloData c = new CIntervalloData();
		assertFalse(c.IsSet());
		c.InitializeFrom(i);
		assertEquals("tra 15/02/2024 13:45:10", c.getTipo() + " " + f(c.getInizio()));
	}

	@Test
	public void holidaysWorkingDaysAndEaster() throws Exception {
		// GetEsterDate returns Easter Sunday of the year, for example 31/03/2024 and 20/04/2025.
		assertEquals("23/04/2000", Calendar.GetEsterDate(2000).ToShortDateString());
		assertEquals("21/04/2019", Calendar.GetEsterDate(2019).ToShortDateString());
		assertEquals("31/03/2024", Calendar.GetEsterDate(2024).ToShortDateString());
		assertEquals("20/04/2025", Calendar.GetEsterDate(2025).ToShortDateString());
		// A year outside the accepted range, such as 1500, throws ArgumentOutOfRangeException.
		try { Calendar.GetEsterDate(1500); fail(); } catch (ArgumentOutOfRangeException e) { }
		// 1 April 2024, the Monday after Easter, counts as IsFestivo even with a time part and is
		// not IsFeriale. Saturday 6 April is IsFeriale, and Sunday 7 April is not.
		assertTrue(Calendar.IsFestivo(d(2024, 4, 1, 10, 0, 0)));
		assertTrue(Calendar.IsFestivo(d(2023, 12, 25, 0, 0, 0)));
		assertFalse(Calendar.IsFeriale(d(2024, 4, 1, 0, 0, 0)));
		assertTrue(Calendar.IsFeriale(d(2024, 4, 2, 0, 0, 0)));
		assertTrue(Calendar.IsFeriale(d(2024, 4, 6, 0, 0, 0)));
		assertFalse(Calendar.IsFeriale(d(2024, 4, 7, 0, 0, 0)));
		CKeyCollection<DateTime> h = Calendar.GetGiorniFestivi(2024);
		// 2024 has 12 entries, the first 01/01 and the last 26/12, each keyed by its name, so the
		// Monday after Easter can be looked up by key.
		assertEquals(12, h.Count());
		assertEquals("01/01/2024", h.getItem(0).ToShortDateString());
		assertEquals("26/12/2024", h.getItem(11).ToShortDateString());
		assertEquals("01/04/2024", h.getItem("Lunedì dell'angelo").ToShortDateString());
	}

	@Test
	public void ageAndElapsedTime() {
		// Age counts completed years: one hour before 10 May 2020 it is 19, and at midnight of
		// that day it is 20. A 29 February birth reaches 24 on 29/02/2024, and a null birth date
		// gives null.
		assertEquals(19f, Calendar.CalcolaEta(d(2000, 5, 10, 0, 0, 0), d(2020, 5, 9, 23, 0, 0)), 0);
		assertEquals(20f, Calendar.CalcolaEta(d(2000, 5, 10, 0, 0, 0), d(2020, 5, 10, 0, 0, 0)), 0);
		assertEquals(24f, Calendar.CalcolaEta(d(2000, 2, 29, 0, 0, 0), d(2024, 2, 29, 0, 0, 0)), 0);
		assertNull(Calendar.CalcolaEta(null, d(2020, 1, 1, 0, 0, 0)));
		assertEquals(2, Calendar.CalcolaAnniTrascorsi(d(2020, 1, 1, 0, 0, 0), d(2022, 1, 1, 0, 0, 0)));
		// Elapsed years are whole years with a sign: 1/1/2020 to 1/6/2022 is 2, and the reverse is
		// -2.
		assertEquals(2, Calendar.CalcolaAnniTrascorsi(d(2020, 1, 1, 0, 0, 0), d(2022, 6, 1, 0, 0, 0)));
		assertEquals(-2, Calendar.CalcolaAnniTrascorsi(d(2022, 6, 1, 0, 0, 0), d(2020, 1, 1, 0, 0, 0)));
		assertEquals(0, Calendar.CalcolaAnniTrascorsi(d(2022, 6, 1, 0, 0, 0), d(2022, 6, 1, 0, 0, 0)));
		// 15/11/2020 to 10/02/2021 counts 3 months although the tenth comes before the fifteenth,
		// and 31/01 to 28/02 counts 1, so months are counted from the month fields without
		// checking the day.
		assertEquals(3, Calendar.CalcolaMesiTrascorsi(d(2020, 11, 15, 0, 0, 0), d(2021, 2, 10, 0, 0, 0)));
		assertEquals(-3, Calendar.CalcolaMesiTrascorsi(d(2021, 2, 10, 0, 0, 0), d(2020, 11, 15, 0, 0, 0)));
		assertEquals(1, Calendar.CalcolaMesiTrascorsi(d(2021, 1, 31, 0, 0, 0), d(2021, 2, 28, 0, 0, 0)));
	}
}
