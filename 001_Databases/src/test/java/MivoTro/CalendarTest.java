package MivoTro;

import static org.junit.Assert.*;

import org.junit.Test;

public class CalendarTest {

	private static DateTime d(int y, int m, int g, int h, int mi, int s) { return new DateTime(y, m, g, h, mi, s); }

	@Test
	public void dateAddLeavesItsArgumentAndCrossesMonthEnd() throws Exception {
		DateTime a = d(2024, 1, 31, 10, 0, 0);
		DateTime b = Calendar.DateAdd(DateIntervalEnum.Day, 1, a);
		assertEquals("31/01/2024 10:00", a.ToShortDateString() + " " + a.ToShortTimeString());
		assertEquals("01/02/2024", b.ToShortDateString());
		assertEquals("29/02/2024", Calendar.DateAdd("M", 1, a).ToShortDateString());
		assertEquals("10:00:30", Calendar.DateAdd("s", 30, a).ToLongTimeString());
		assertEquals("28/02/2025", Calendar.DateAdd(DateIntervalEnum.Year, 1, d(2024, 2, 29, 0, 0, 0)).ToShortDateString());
	}

	@Test
	public void dateDiffCountsEachUnitWithSign() throws Exception {
		DateTime a = d(2020, 12, 31, 8, 0, 0), b = d(2021, 1, 1, 20, 30, 15);
		assertEquals(36L, (long) Calendar.DateDiff("h", a, b));
		assertEquals(-36L, (long) Calendar.DateDiff(DateIntervalEnum.Hour, b, a));
		assertEquals(36 * 60 + 30L, (long) Calendar.DateDiff(DateIntervalEnum.Minute, a, b));
		assertEquals((36 * 60 + 30) * 60 + 15L, (long) Calendar.DateDiff("s", a, b));
		assertEquals(1L, (long) Calendar.DateDiff("d", a, b));
		assertEquals(1L, (long) Calendar.DateDiff("M", a, b));
		assertEquals(-1L, (long) Calendar.DateDiff(DateIntervalEnum.Month, b, a));
	}

	@Test
	public void compareOrdersLikeCompareTo() {
		DateTime a = d(1900, 1, 1, 0, 0, 0), b = d(2020, 1, 1, 0, 0, 0);
		assertTrue(Calendar.Compare(a, b) < 0);
		assertTrue(Calendar.Compare(b, a) > 0);
		assertEquals(0, Calendar.Compare(b, d(2020, 1, 1, 0, 0, 0)));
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
}
