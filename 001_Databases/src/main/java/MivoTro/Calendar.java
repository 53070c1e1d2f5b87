/*
 * Static Italian-calendar utilities over the project's DateTime type: holiday and working-day
 * tests, Easter computation, date arithmetic and differences, ranges for named periods, and
 * Italian day and month names and formatting. Fixed-date holidays live in a static keyed
 * collection that the static initializer fills once. Easter and Easter Monday are computed per
 * year, so holiday checks combine both sources. Most helpers go through MakeDate, DateAdd and the
 * Year/Month/Day accessors, and DateAdd works on a clone of the value's java.util.Calendar. Some
 * callers of DateAdd catch its checked exception and fall back to the input or to null.
 */
package MivoTro;

import Sistema.CModule;
import Sistema.Modules;

import java.util.Date;

public class Calendar
{
	/**
	 * The name arrays are Monday-first, so index 0 is Monday and index 6 is Sunday; the DateTime
	 * overloads shift the weekday number before indexing.
	 */
	private static final String[] longweekNames = new String[] { "Lunedì", "Martedì", "Mercoledì", "Giovedì", "Venerdì", "Sabato", "Domenica" };
	private static final String[] shortweekNames = new String[] { "Lun", "Mar", "Mer", "Gio", "Ven", "Sab", "Dom" };
	/**
	 * Indexed by month minus one, so month 1 maps to "Gennaio" and any month outside 1..12 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String[] monthNames = new String[] { "Gennaio", "Febbraio", "Marzo", "Aprile", "Maggio", "Giugno", "Luglio", "Agosto", "Settembre", "Ottobre", "Novembre", "Dicembre" };
	private static final String[] shortMonthNames = new String[] { "Gen", "Feb", "Mar", "Apr", "Mag", "Giu", "Lug", "Ago", "Set", "Ott", "Nov", "Dic" };

    /**
     * Filled lazily by getModule on first call and reused afterwards.
     */
    private static CModule m_Module = null;  

    /**
     * Only static members are used, so no instance is ever built.
     */
    private Calendar() {}

	private static int m_FirstDayOfWeek = 0;

	private static Object m_DefaultComparer = null;

	/**
	 * Fixed-date holidays keyed by their Italian name; IsFestivo and GetGiorniFestivi read only
	 * the day and month of each entry.
	 */
	private static CKeyCollection<DateTime> m_GiorniFestivi = new CKeyCollection<DateTime>();

	public static CKeyCollection<Integer> GiorniFeriali;
	
	/**
	 * Runs once when the class loads, so the holiday and weekday tables are ready before any
	 * static method reads them.
	 */
	static
	{     
		m_GiorniFestivi.Add("Capodanno", Calendar.MakeDate(1900, 1, 1)); // Capodanno
		m_GiorniFestivi.Add("Befana", Calendar.MakeDate(1900, 1, 6)); // Befana

		m_GiorniFestivi.Add("Festa della liberazione", Calendar.MakeDate(1900, 4, 25)); // Liberazione
        m_GiorniFestivi.Add("Festa del lavoro", Calendar.MakeDate(1900, 5, 1)); // Festa lavoro
        m_GiorniFestivi.Add("Festa della Repubblica", Calendar.MakeDate(1900, 6, 2)); // Repubblica
        m_GiorniFestivi.Add("Ognissanti", Calendar.MakeDate(1900, 11, 1)); // Ognissanti
        m_GiorniFestivi.Add("Ferragosto", Calendar.MakeDate(1900, 8, 15)); // Ferragosto

        m_GiorniFestivi.Add("Festa dell'Immacolata", Calendar.MakeDate(1900, 12, 8)); // Immacolata
        m_GiorniFestivi.Add("Natale", Calendar.MakeDate(1900, 12, 25));  // Natale
        m_GiorniFestivi.Add("Santo Stefano", Calendar.MakeDate(1900, 12, 26)); // S.Stefano

        // Keys are day names and values are weekday numbers 1 to 6, leaving out 0, which IsFeriale
        // therefore never treats as a working day.
        GiorniFeriali = new CKeyCollection<Integer>();
		GiorniFeriali.Add("Lunedì", 0x1);
		GiorniFeriali.Add("Mertedì", 0x2);
		GiorniFeriali.Add("Mercoledì", 0x3);
		GiorniFeriali.Add("Giovedì", 0x4);
		GiorniFeriali.Add("Venerdì", 0x5);
		GiorniFeriali.Add("Sabato", 0x6);
	}

	/**
	 * A date counts as a working day only if it is not a holiday and its weekday number is in
	 * GiorniFeriali. Easter is computed, so a year outside 1583..4099 throws.
	 */
	public static boolean IsFeriale(DateTime d) throws ArgumentOutOfRangeException
	{
		if (!IsFestivo(d)) {
            return GiorniFeriali.Contains(GetWeekDay(d));
        } else {
            return false;
        }
    }

	public static boolean IsFestivo(DateTime d) throws ArgumentOutOfRangeException
	{
		// Fixed holidays match on day and month alone, so 25 December of any year matches the
		// Natale entry.
		for (DateTime d1 : m_GiorniFestivi)
		{   
	        if (d1.getDay() == d.getDay() && d1.getMonth() == d.getMonth())
	        	return true;
		}

		DateTime p;
		// Easter depends on the year, so it is computed for the year of the date being tested.
		p = GetEsterDate(Year(d));
		if (p.getDay() == d.getDay() && p.getMonth() == d.getMonth())
			return true;
		
		try {
			// Easter Monday is Easter plus one day; if DateAdd fails, p stays on Easter and the
			// second check repeats the first.
			p = DateAdd(DateIntervalEnum.Day, 1, p); // Lunedi di Pasqua
		}
		catch (Exception ex) {}
		
		if (p.getDay() == d.getDay() && p.getMonth() == d.getMonth())
			return true;
		
		return false;
	}

	public static boolean IsLeapYear(int year)
	{
		// Divisible by 4 but not by 100, or divisible by 400: 2024 and 2000 are leap years, 1900
		// is not.
		if (year % 4 == 0 && !(year % 100 == 0) || (year % 400 == 0))
			return true;
		else
			return false;
	}

	public static int GetDaysInMonth(int year, int month)
	{           
		// February gets 29 in leap years; month must be 1..12, so for example (2024, 2) gives 29
		// and month 0 or 13 throws.
		int[] items = new int[] { 31, IsLeapYear(year) ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		return items[month - 1];
	}

	public static int GetDaysInMonth(DateTime date)
	{
		return GetDaysInMonth(Year(date), Month(date));
	}

	/**
	 * Builds the holiday list for one year: each fixed holiday is rebuilt with the given year,
	 * then Easter and Easter Monday are added and the collection is sorted. Throws for years
	 * outside 1583..4099.
	 */
	public static CKeyCollection<DateTime> GetGiorniFestivi(int anno) throws ArgumentOutOfRangeException
	{
		CKeyCollection<DateTime> ret = new CKeyCollection<DateTime>();
		
        for (String k : m_GiorniFestivi.getKeys())
        {
            DateTime d = m_GiorniFestivi.getItem(k);
            ret.Add(k, Calendar.MakeDate(anno, Month(d), Day(d)));
        }
        
        DateTime d = GetEsterDate(anno);
        ret.Add("Pasqua", d);
        try {
        	// A DateAdd failure is swallowed, so Easter Monday is then left out of the result.
        	ret.Add("Lunedì dell'angelo", DateAdd(DateIntervalEnum.Day, 1, d));
        } catch (Exception ex) {}
        
        ret.Sort();

        return ret;
	}

	public static DateTime GetEsterDate(int year) throws ArgumentOutOfRangeException
	{
    	// The bounds guard the range that EasterDate's century correction table covers.
    	if (year < 1583 || year > 4099)
    		throw new ArgumentOutOfRangeException("Year deve essere compreso tra 1583 e 4099");

		return EasterDate(year);
	}
	
	/**
	 * Computes Gregorian Easter Sunday from the century and the year modulo 19. Worked for 2024:
	 * FirstDig 20, Remain19 10, temp (5/2)+202-110 = 94, then 94 % 30 = 4, tA 25, tB 6, tC 0, tD
	 * (24+6)%7 = 2, tE 6, d 31, giving 31 March. For 2025 the same steps give d 51, which becomes
	 * 20 April.
	 */
	private static DateTime EasterDate(int y)
	{ 
	    int FirstDig, Remain19, temp, tA, tB, tC, tD, tE, d, m;
	       
	    FirstDig = y / 100; /* first 2 digits of year */ 
	    Remain19 = y % 19; /* remainder of year / 19 */ 
	       
		// Calculate Solar and Lunar Corrections
	    temp = (FirstDig - 15) / 2 + 202 - 11 * Remain19; 
	    
	    // Century-specific adjustments to the lunar term; centuries 15..20 and any not listed need
	    // no change.
	    if (FirstDig == 21 || FirstDig == 24 || FirstDig == 25 || (FirstDig >= 27 && FirstDig <= 32) || FirstDig == 34 || FirstDig == 35 || FirstDig == 38) 
	        temp = temp - 1; 
	    else 
	        if (FirstDig == 33 || FirstDig == 36 || FirstDig == 37 || FirstDig == 39 || FirstDig == 40) 
	            temp = temp - 2; 
	       
	    temp = temp % 30; 
	       
	    // tA is the March day of the paschal full moon, between 21 and 50 before the two special
	    // cases below.
	    tA = temp + 21; 
	    if (temp == 29) 
	        tA = tA - 1; 
	    if (temp == 28 && Remain19 > 10) 
	        tA = tA - 1; 
	       
	    // Find the next Sunday
	    tB = (tA - 19) % 7; 
	       
	    // Century part of the weekday calculation; after the two bumps tC is 0, 2 or 4.
	    tC = (40 - FirstDig) % 4; 
	    if (tC == 3) 
	        tC = tC + 1; 
	    if (tC > 1) 
	        tC = tC + 1; 
	       
	    temp = y % 100; 
	    tD = (temp + temp / 4) % 7; 
	       
	    // 20 - tB - tC - tD is at least 4 because tB, tD ≤ 6 and tC ≤ 4, so the modulo stays
	    // non-negative and tE is 1..7 days to the next Sunday.
	    tE = ((20 - tB - tC - tD) % 7) + 1; 
	    d = tA + tE; 
	       
	    // Giorni oltre il 31 marzo cadono in aprile
	    if (d > 31)
	    { 
	        d = d - 31; 
	        m = 4; 
	    } 
	    else
	        m = 3; 

	    return new DateTime(y, m, d);			
	}
	
	/**
	 * Age in whole completed years, worked on date parts only. Example: from 15 March 1990 to 10
	 * March 2024 gives 34, then the same month and 10 < 15 give 33. Returns null if either input
	 * is null.
	 */
	public static Float CalcolaEta(DateTime dal, DateTime al)
	{
		if (dal == null || al == null)
			return null;
		
		dal = GetDatePart(dal);
		al = GetDatePart(al);

		float ret = Year(al) - Year(dal);
		
		// The birthday correction applies only for a positive year gap, so an end date earlier
		// than the start in the same year still yields 0.
		if (ret > 0) {
			if (Month(al) < Month(dal))
				ret --;
			else if (Month(al) == Month(dal))
				if (Day(al) < Day(dal))
					ret --;
		}
		
		return ret;
	}

	public static int Year(DateTime data) {
		return data.getYear();
	}

	public static int Month(DateTime data) {
		return data.getMonth();
	}

	public static int Day(DateTime data) {
		return data.getDay();
	}
	
	/**
	 * Single-letter interval codes: case matters, so "m" means minutes and "M" months. Any other
	 * string throws NotSupportedException.
	 */
	public static DateTime DateAdd(String interval, double number, DateTime data) throws Exception
	{
		if (interval.equals("s"))
			return DateAdd(DateIntervalEnum.Second, number, data);
		else if (interval.equals("m"))
			return DateAdd(DateIntervalEnum.Minute, number, data);
		else if (interval.equals("h"))
			return DateAdd(DateIntervalEnum.Hour, number, data);
		else if (interval.equals("d"))
			return DateAdd(DateIntervalEnum.Day, number, data);
		else if (interval.equals("M"))
			return DateAdd(DateIntervalEnum.Month, number, data);
		else if (interval.equals("y"))
			return DateAdd(DateIntervalEnum.Year, number, data);
		else
			throw new NotSupportedException();
	}
	
	public static DateTime DateAdd(DateIntervalEnum interval, double number, DateTime data) throws Exception
	{
		// Works on a clone so the caller's DateTime keeps its calendar unchanged.
		java.util.Calendar tmp = (java.util.Calendar) DateTime.GET_CALENDAR(data).clone();
		
		// number is truncated to int before adding, so 1.9 days adds 1 day and -0.5 adds nothing.
		if (interval ==  DateIntervalEnum.Second)
			tmp.add(java.util.Calendar.SECOND, (int) number);
		else if (interval == DateIntervalEnum.Minute)
			tmp.add(java.util.Calendar.MINUTE, (int) number);
		else if (interval == DateIntervalEnum.Hour)
			tmp.add(java.util.Calendar.HOUR, (int) number);
		else if (interval == DateIntervalEnum.Day)
			tmp.add(java.util.Calendar.DATE, (int) number);
		else if (interval == DateIntervalEnum.Month)
			tmp.add(java.util.Calendar.MONTH, (int) number);
		else if (interval == DateIntervalEnum.Year)
			tmp.add(java.util.Calendar.YEAR, (int) number);
		else
			throw new NotSupportedException();
		
		return new DateTime(tmp);
	    
	}
	
	/**
	 * Returns dEnd minus dIni in the requested unit, or null if either date cannot be converted to
	 * java.util.Date. The magnitude comes from the absolute gap and the sign from sg.
	 */
	public static Long DateDiff(String interval, DateTime dIni, DateTime dEnd) throws NotSupportedException
	{
		java.util.Date date1, date2;

		date1 = DateTime.Narrowing(dEnd);
		date2 = DateTime.Narrowing(dIni);

		if (date1 == null || date2 == null)
			return null;

		// Segno del risultato: negativo se dEnd precede dIni
		int sg = (date1.compareTo(date2) < 0 ? -1 : 1);
        
        Date diff = new Date();
        // Wall-clock difference, so a day across a daylight-saving change still counts as one day.
        diff.setTime(Math.abs(date1.getTime() + DateTime.GET_CALENDAR(dEnd).getTimeZone().getOffset(date1.getTime())
        		- date2.getTime() - DateTime.GET_CALENDAR(dIni).getTimeZone().getOffset(date2.getTime())));
        
        long timediff = diff.getTime();
        
        // The absolute gap is split into weeks, days, hours, minutes and seconds.
        long weeks = (long) Math.floor(timediff / (1000  * 60 * 60 * 24 * 7));
        // Each step leaves only the remainder below the unit just taken, so hours ends below 24,
        // mins below 60 and secs below 60.
        timediff -= weeks * (1000 * 60 * 60 * 24 * 7);
        long days   = (long) Math.floor(timediff / (1000 * 60 * 60 * 24));
        timediff -= days * (1000 * 60 * 60 * 24);
        long hours  = (long) Math.floor(timediff / (1000 * 60 * 60));
        timediff -= hours * (1000 * 60 * 60);
        long mins   = (long) Math.floor(timediff / (1000 * 60));
        timediff -= mins * (1000 * 60);
        long secs   = (long) Math.floor(timediff / (1000));
        timediff -= secs * (1000);                
      
        // For "y" and "d" the hours/24, mins/1440 and secs/86400 terms are 0 because the
        // remainders are below their divisors, so only whole days count; "y" then divides by 365
        // and truncates.
        if (interval.equals("y"))
        	return sg * (((7 * weeks) + days + (hours / 24) + (mins / 1440) + (secs / 86400)) / 365);
        else if (interval.equals("M"))
        	return (long) (dEnd.getYear() - dIni.getYear()) * 12 + (long) (dEnd.getMonth() - dIni.getMonth());
        else if (interval.equals("d"))
        	return sg * ((7 * weeks) + days + (hours / 24) + (mins / 1440) + (secs / 86400));
        else if (interval.equals("h"))
        	return sg * (((7 * weeks) + days) * 24 + hours);
        else if (interval.equals("m"))
        	return sg * ((((7 * weeks) + days) * 24 + hours) * 60 + mins);
        else if (interval.equals("s"))
        	return sg * (((((7 * weeks) + days) * 24 + hours) * 60 + mins) * 60 + secs);
        else
        	throw new NotSupportedException("DateDiff: Formato non supportato" + interval);
        
	}

	/**
	 * Same computation as the String overload but selected by enum. For example 1 March 10:00 to 3
	 * March 09:00 is 47 hours, so Day gives 1, Hour 47 and Minute 2820.
	 */
	public static Long DateDiff(DateIntervalEnum interval, DateTime dIni, DateTime dEnd) throws NotSupportedException
	{
		java.util.Date date1, date2;

		date1 = DateTime.Narrowing(dEnd);
		date2 = DateTime.Narrowing(dIni);
		
		if (date1 == null || date2 == null)
			return null;

		// Segno del risultato: negativo se dEnd precede dIni
		int sg = (date1.compareTo(date2) < 0 ? -1 : 1);
        
        Date diff = new Date();
        // Wall-clock difference, so a day across a daylight-saving change still counts as one day.
        diff.setTime(Math.abs(date1.getTime() + DateTime.GET_CALENDAR(dEnd).getTimeZone().getOffset(date1.getTime())
        		- date2.getTime() - DateTime.GET_CALENDAR(dIni).getTimeZone().getOffset(date2.getTime())));
        
        long timediff = diff.getTime();
         
        // Same decomposition as the String overload.
        long weeks = (long) Math.floor(timediff / (1000  * 60 * 60 * 24 * 7));
        timediff -= weeks * (1000 * 60 * 60 * 24 * 7);
        long days   = (long) Math.floor(timediff / (1000 * 60 * 60 * 24));
        timediff -= days * (1000 * 60 * 60 * 24);
        long hours  = (long) Math.floor(timediff / (1000 * 60 * 60));
        timediff -= hours * (1000 * 60 * 60);
        long mins   = (long) Math.floor(timediff / (1000 * 60));
        timediff -= mins * (1000 * 60);
        long secs   = (long) Math.floor(timediff / (1000));
        timediff -= secs * (1000);                
      
        switch (interval)
        {
        case Year:
        	// Whole days divided by 365 and truncated, so 729 days count as 1 year.
        	return sg * (((7 * weeks) + days + (hours / 24) + (mins / 1440) + (secs / 86400)) / 365);
        case Month:
        	// Months count calendar month boundaries and ignore days.
        	return (long) (dEnd.getYear() - dIni.getYear()) * 12 + (long) (dEnd.getMonth() - dIni.getMonth());
        case Day:
        	return sg * ((7 * weeks) + days + (hours / 24) + (mins / 1440) + (secs / 86400));
        case Hour:
        	return sg * (((7 * weeks) + days) * 24 + hours);
        case Minute:
        	return sg * ((((7 * weeks) + days) * 24 + hours) * 60 + mins);
        case Second:
        	return sg * (((((7 * weeks) + days) * 24 + hours) * 60 + mins) * 60 + secs);
        default:
        	throw new NotSupportedException("DateDiff: Formato non supportato" + interval.toString());
        } 
        
	}


	/**
	 * Every weekday-name lookup and IsFeriale depend on this numbering.
	 */
	public static int GetWeekDay(DateTime d)
	{
		// 0 is Sunday, 1 Monday ... 6 Saturday, as in DayOfWeek and GiorniFeriali.
		return d.getDayOfWeek().getValue();
	}
	
	/**
	 * The lookup by name runs until it returns something non-null; after that the cached module is
	 * returned.
	 */
	public static CModule getModule()
	{
        if (m_Module == null)
        	m_Module = Modules.GetItemByName("Calendar");
        
        return m_Module;
    }
	
	/**
	 * Signed month count from today to data, positive when data is later. Example: today 15
	 * January 2024 and data 10 March 2025 give 0*12 + (3+12-1) + (10-15)/30 = 14.
	 */
	public static int CalcolaMesiTrascorsi(DateTime today, DateTime data)
	{
		int
		today_year = Calendar.Year(today), 
		today_month = Calendar.Month(today), 
		today_day = Calendar.Day(today), 
		
		data_year = Calendar.Year(data), 
		data_month  = Calendar.Month(data), 
		data_day    = Calendar.Day(data);
		
		int ret;
		
		// The day term uses integer division, so it adds ±1 only when the day difference reaches
		// 30, such as day 31 against day 1.
		if (today_year == data_year)
			ret = (data_month - today_month) + ((data_day - today_day) / 30);
		else if (today_year < data_year)
			ret = (data_year - (today_year + 1)) * 12 + ((data_month + 12) - today_month) + ((data_day - today_day) / 30);
		else
		{
			// Mirror of the forward formula with the dates swapped, then negated.
			ret = (today_year - (data_year + 1)) * 12 + ((today_month + 12) - data_month) + ((today_day - data_day) / 30);
			ret = -ret;
		}
		
		return ret;
	}

	/**
	 * Counts whole years by repeatedly adding years to today; equal dates give 0, and any DateAdd
	 * failure also gives 0.
	 */
	public static int CalcolaAnniTrascorsi(DateTime today, DateTime data)
	{
		try
		{
			int i; 
			if (data.compareTo(today) > 0)
			{
				i = 0;
				// Counts the whole years added to today that do not pass data. For 1 Jan 2020 to
				// 1 Jun 2022 the result is 2; data before today gives a negative count.
				while (Calendar.DateAdd(DateIntervalEnum.Year, i + 1, today).compareTo(data) <= 0)
					i ++;
				return i;
			}
			else
			{
				i = 0;
				// Steps backwards a year at a time while the shifted date is still not before
				// data, so each counted year is a full one.
				while (Calendar.DateAdd(DateIntervalEnum.Year, i - 1, today).compareTo(data) >= 0)
					i --;
				return i;
			}
		}
		catch (Exception ex) { return 0; }
	}

		/// <summary>
		/// Restituisce il primo giorno del mese contenente la data fornita
		/// </summary>
	public static DateTime GetFirstMonthDay(DateTime data)
	{
		// Built by MakeDate, so the result is at midnight.
		return Calendar.MakeDate(Year(data), Month(data), 1);
	}

		/// <summary>
		/// Restituisce l'ultimo giorno del mese contenente la data fornita
		/// </summary>
	public static DateTime GetLastMonthDay(DateTime data)
	{
		try {
			// Example: 10 February 2024 goes to 1 March 2024, minus a day gives 29 February. If
			// DateAdd fails the input is returned.
			return DateAdd(DateIntervalEnum.Day, -1, GetNextMonthFirstDay(data));
		}
		catch (Exception ex) { return data; }
	}

	/**
	 * Turns an Italian period phrase into a date range relative to today. Input is trimmed and
	 * lowercased, so "Oggi" matches "oggi". Phrases that match nothing leave the passed dates as
	 * they are, and the normalized phrase is stored in the result.
	 */
	public static CIntervalloData PeriodoToDates(String periodo, DateTime fromDate, DateTime toDate) throws Exception
	{
		periodo = Strings.LCase(Strings.Trim(periodo));

		if (periodo.equals("il mese prossimo") || periodo.equals("il prossimo mese"))
		{
	        fromDate = GetNextMonthFirstDay(ToDay());
	        toDate = GetLastMonthDay(fromDate);
	        // 86399 seconds is one day minus one second, so the range ends at 23:59:59 of the last
	        // day.
	        toDate = DateAdd("s", 86399, toDate);
		}
		else if (periodo.equals("la settimana prossima") || periodo.equals("la prossima settimana"))
		{
	        // A day seven days ahead of today always falls in next week, and GetWeekFirstDay then
	        // moves it back to that week's Monday.
	        fromDate = GetWeekFirstDay(DateAdd(DateIntervalEnum.Day, 7, ToDay()));
	        // 604799 seconds is seven days minus one second, so the range ends at 23:59:59 on
	        // Sunday.
	        toDate = DateAdd("s", 604799, fromDate);
		}
		else if (periodo.equals("domani"))
		{
            fromDate = ToMorrow();
            toDate = DateAdd("s", 86399, fromDate);
		}
		else if (periodo.equals("oggi"))
		{
            fromDate = ToDay();
            toDate = DateAdd("s", 86399, fromDate);
		}
		else if (periodo.equals("ieri"))
		{
            fromDate = YesterDay();
            toDate = DateAdd("s", 86399, fromDate);
		}
		else if (periodo.equals("questa settimana"))
		{
			fromDate = GetWeekFirstDay(ToDay());
			toDate = DateAdd("s", 604799, fromDate);
		}
		else if (periodo.equals("la settimana scorsa") || periodo.equals("la scorsa settimana"))
		{
	        // Seven days back always falls in the previous week; the String form of DateAdd is
	        // used here with code "d".
	        fromDate = GetWeekFirstDay(DateAdd("d", -7, ToDay()));
	        toDate = DateAdd("s", 604799, fromDate);
		}
		else if (periodo.equals("questo mese"))
		{
            fromDate = GetMonthFirstDay(ToDay());
            toDate = DateAdd("s", 86399, GetLastMonthDay(ToDay()));
		}
		else if (periodo.equals("il mese scorso") || periodo.equals("lo scorso mese"))
		{
            fromDate = GetPrevMonthFirstDay(ToDay());
            toDate = GetLastMonthDay(fromDate);
            toDate = DateAdd("s", 86399, toDate);
		}
		else if (periodo.equals("quest'anno") || periodo.equals("questo anno"))
		{
            fromDate = Calendar.MakeDate(Year(ToDay()), 1, 1);
			// 31 December plus 86399 seconds ends the year at 23:59:59.
			toDate = Calendar.MakeDate(Year(ToDay()), 12, 31);
	        toDate = DateAdd("s", 86399, toDate);
		}
		else if (periodo.equals("l'anno scorso"))
		{
            fromDate = Calendar.MakeDate(Year(ToDay()) - 1, 1, 1);
			toDate = Calendar.MakeDate(Year(ToDay()) - 1, 12, 31);
	        toDate = DateAdd("s", 86399, toDate);
		}
		else if (periodo.equals("tra"))
		{
			/* Se specificata data di fine, e questa è uguale a quella di inizio 
			 * allora devo assumere che, se il periodo è "Tra X e Y", si intende
			 * tutto il giorno di X (e quindi, X e X devono essere fine giornata */
			if (!(fromDate == null) && !(toDate == null))
				if (fromDate.compareTo(toDate) == 0)
					toDate = DateAdd("s", 86399, fromDate);
 		}
		else if (periodo.equals("tutto"))
		{
            // Both ends null mean an open range; CheckBetween treats a null bound as no limit.
            fromDate = null;
	        toDate = null;
		}

		return new CIntervalloData(periodo, fromDate, toDate);
	}

	public static String[] GetSupportedPeriods()
	{
		// Labels are capitalized for display; PeriodoToDates lowercases its input, so each of them
		// matches a branch there.
		return new String[] { "Oggi", "Ieri", "Questa settimana", "Questo mese", "Il mese scorso", "Quest'anno", "l'Anno scorso", "Tra", "Tutto" };
	}

    /**
     * Both bounds are inclusive and a null bound means open on that side. value must be non-null
     * whenever a bound is given, because compareTo is called on it.
     */
    public static boolean CheckBetween(DateTime value, DateTime dataInizio, DateTime dataFine) {
        if (dataInizio == null)
        {
            if (dataFine == null)
                return true;
            else if (value.compareTo(dataFine) <= 0)
                return true;
            else
                return false;
        }
        else
        {
            if (dataFine == null)
                if (value.compareTo(dataInizio) >= 0)
                    return true;
                else
                    return false;
            else 
                if (value.compareTo(dataInizio) >= 0 && 
                    value.compareTo(dataFine) <= 0)
                    return true;
                else
                    return false;
        }        
    }

    public static DateTime Now()
	{
		return DateTime.Now();
	}
	
	public static DateTime ToDay()
	{
		return DateTime.Today();
	}

	/**
	 * Returns null instead of throwing if the date arithmetic fails; YesterDay does the same.
	 */
	public static DateTime ToMorrow()
	{
        try {
        	return DateAdd(DateIntervalEnum.Day, 1, ToDay());
        }
        catch (Exception ex) { return null; }
	}
		
	public static DateTime YesterDay()
	{
        try {
			return DateAdd(DateIntervalEnum.Day, -1, ToDay());
        }
        catch (Exception ex) { return null; }
	}

	public static String GetWeekDayName(int dayOfWeek)
	{
		// Expects an index 0..6 with 0 for Monday, not a GetWeekDay number.
		return longweekNames[dayOfWeek];
	}

	public static String GetShortWeekDayName(int dayOfWeek)
	{
		return shortweekNames[dayOfWeek];
	}

	public static String GetShortWeekDayName(DateTime data)
	{
		// The +6 modulo 7 shift turns Sunday 0 into index 6 ("Dom") and Monday 1 into index 0
		// ("Lun").
		return GetShortWeekDayName((GetWeekDay(data) + 6) % 7);
	}

	public static String GetWeekDayName(DateTime data)
	{
		return GetWeekDayName((GetWeekDay(data) + 6) % 7);
	}

	public static int GetWeekDayNumber(DateTime d)
	{
		return GetWeekDay(d);
	}

	/**
	 * Null-tolerant, so callers can pass possibly missing dates straight through.
	 */
	public static DateTime GetDatePart(DateTime value)
	{
		if (value == null)
			return null;
		else
			return value.getDate();
	}

	public static String GetMonthName(int monthNumber)
	{
		return monthNames[monthNumber - 1];
	}

	public static String GetMonthName(DateTime data)
	{
		return GetMonthName(Month(data));
	}

	public static String GetShortMonthName(int monthNumber)
	{
		return shortMonthNames[monthNumber - 1];
	}

	public static String GetShortMonthName(DateTime data)
	{
		return GetShortMonthName(Month(data));
	}

	/**
	 * Moves back (weekday + 6) % 7 days from the date part: a Wednesday (3) goes back 2 days, a
	 * Sunday (0) back 6. The input is returned if DateAdd fails.
	 */
	public static DateTime GetWeekFirstDay(DateTime value)
	{
		try {
			// Weeks start on Monday.
			return DateAdd(DateIntervalEnum.Day, -((GetWeekDay(value) + 6) % 7), GetDatePart(value));
		}
		catch (Exception ex) { return value; }
	}

	public static DateTime GetMonthFirstDay(DateTime value)
	{
		return MakeDate(Year(value), Month(value), 1);
	}

	public static DateTime GetYearFirstDay(DateTime value)
	{
		return MakeDate(Year(value), 1, 1);
	}

	public static DateTime GetYearLastDay(DateTime value)
	{
		return MakeDate(Year(value), 12, 31);
	}

	public static DateTime GetNextMonthFirstDay(DateTime value)
	{
		// December rolls over to January of the next year, so 15 December 2024 gives 1 January
		// 2025.
		int y = Year(value), m = Month(value) + 1;
		if (m > 12) { m = 1; y ++; }
		
	    return MakeDate(y, m, 1);
	}

	public static DateTime GetPrevMonthFirstDay(DateTime value)
	{
		// January rolls back to December of the previous year.
		int y = Year(value), m = Month(value) - 1;
		if (m < 1) { m = 12; y --; }
		
	    return MakeDate(y, m, 1);
	}

	public static DateTime MakeDate(int year, int month, int day)
	{
	    return MakeDate(year, month, day, 0, 0, 0);
	}

	/**
	 * No range check here, so invalid values are handled, or rejected, by the DateTime
	 * constructor.
	 */
	public static DateTime MakeDate(int year, int month, int day, int hours, int minutes, int seconds)
	{
		return new DateTime(year, month, day, hours, minutes, seconds);
	}

	public static int GetDay(DateTime value)
	{
		return Day(value);
	}

	public static int GetYear(DateTime value)
	{
		return Year(value);
	}

	public static int GetMonth(DateTime value)
	{
		return Month(value);
	}

	public static int GetHour(DateTime value)
	{
		return Hour(value);
	}

	public static int GetMinute(DateTime value)
	{
		return Minute(value);
	}

	public static int GetSecond(DateTime value)
	{
		return Second(value);
	}

	/**
	 * Splits formatString into tokens ended by separator characters. Known tokens such as d, dd,
	 * MMM, yyyy, hh, mm or ss are replaced by date parts; unknown tokens are copied unchanged.
	 * Example: "dd/MM/yyyy" for 5 March 2024 gives "05/03/2024". Case matters: "M" is the month
	 * and "m" the minute.
	 */
	public static String Format(DateTime value, String formatString)
	{
		int i;
		String ch;
		String separators = " /|\\\"'()[]{}+*°<>!_-.:,;";
		int status = 0;
		String ret = "", token = "";
		
	    // Strings.Len and Strings.Mid use 1-based positions, so the loop runs from 1 to the length
	    // inclusive.
	    for (i=1; i<=Strings.Len(formatString); i++)
	    {
            ch = Strings.Mid(formatString, i, 1);
            // Only a separator ends a token, so letters written together such as "ddMM" form one
            // unknown token and are copied as typed.
            if (Strings.InStr(separators, ch) > 0)
            {
	            if (token.equals("d"))
	                token = Strings.CStr(GetDay(value));
	            else if (token.equals("dd"))
	                token = Strings.Right("00" + GetDay(value), 2);
	            else if (token.equals("ddd"))
	                token = GetShortWeekDayName(value);
	            else if (token.equals("dddd"))
			        token = GetWeekDayName(value);
	            else if (token.equals("M"))
	                token = Strings.CStr(GetMonth(value));
	            else if (token.equals("MM"))
	                token = Strings.Right("00" + GetMonth(value), 2);
	            else if (token.equals("MMM"))
	                token = GetShortMonthName(value);
	            else if (token.equals("MMMM"))
		            token = GetMonthName(value);                
	            else if (token.equals("yy"))
	                token = Strings.Right("00" + GetYear(value), 2);
	            else if (token.equals("yyy"))
		            token = Strings.CStr(GetYear(value));
	            else if (token.equals("yyyy"))
		            token = Strings.CStr(GetYear(value));
	            else if (token.equals("h"))
		        	token = Strings.CStr(GetHour(value));
	            else if (token.equals("HH") || token.equals("hh"))
			        token = Strings.Right("00" + GetHour(value), 2);
	            else if (token.equals("m"))
			        token = Strings.CStr(GetMinute(value));
	            else if (token.equals("mm"))
			        token = Strings.Right("00" + GetMinute(value), 2);
	            else if (token.equals("s"))
			        token = Strings.CStr(GetSecond(value));
	            else if (token.equals("ss"))
			        token = Strings.Right("00" + GetSecond(value), 2);
                // The converted token is written first, then the separator that ended it.
                ret += token;
                
                ret += ch;
	            token = "";
            }
            else
                token += ch;
	    }
	    
		// The last token has no trailing separator, so ch is cleared and the final append adds
		// nothing after it.
		ch = "";
		
        // Same replacement as inside the loop, applied to the token left when the string ends
        // without a separator.
        if (token.equals("d"))
            token = Strings.CStr(GetDay(value));
        else if (token.equals("dd"))
            token = Strings.Right("00" + GetDay(value), 2);
        else if (token.equals("ddd"))
            token = GetShortWeekDayName(value);
        else if (token.equals("dddd"))
	        token = GetWeekDayName(value);
        else if (token.equals("M"))
            token = Strings.CStr(GetMonth(value));
        else if (token.equals("MM"))
            token = Strings.Right("00" + GetMonth(value), 2);
        else if (token.equals("MMM"))
            token = GetShortMonthName(value);
        else if (token.equals("MMMM"))
	            token = GetMonthName(value);            
        else if (token.equals("yy"))
            token = Strings.Right("00" + GetYear(value), 2);
        else if (token.equals("yyy"))
	        token = Strings.CStr(GetYear(value));
        else if (token.equals("yyyy"))
	        token = Strings.CStr(GetYear(value));
        else if (token.equals("h"))
		    token = Strings.CStr(GetHour(value));
        else if (token.equals("HH") || token.equals("hh"))
		    token = Strings.Right("00" + GetHour(value), 2);
        else if (token.equals("m"))
		    token = Strings.CStr(GetMinute(value));
        else if (token.equals("mm"))
		    token = Strings.Right("00" + GetMinute(value), 2);
        else if (token.equals("s"))
		    token = Strings.CStr(GetSecond(value));
        else if (token.equals("ss"))
		    token = Strings.Right("00" + GetSecond(value), 2);
        ret += token;
        
        ret += ch;
        token = "";
        
        return ret;
	}

	public static int Hour(DateTime value) {
		return value.getHour();
	}

	public static int Minute(DateTime value) {
		return value.getMinute();
	}

	public static int Second(DateTime value) {
		return value.getSecond();
	}

	/**
	 * Orders two dates for sorting, with nulls placed after real dates.
	 */
	public static int Compare(DateTime d1, DateTime d2)
	{
		if (d1 == null)
		{
			if (d2 == null)
				return 0;
			else
				return 1;
		}
		else if (d2 == null)
			return -1;
		else
		{
	    	try
	    	{
	    		// Negative when d1 is earlier than d2, in whole seconds. A null sorts after any date.
	    		Long l = DateDiff("s", d2, d1);
	    		// Gaps under one second yield 0, so dates that differ only in milliseconds compare
	    		// equal.
	    		return Long.signum(l);
	    	}
	    	
	    	catch (Exception ex) { return 0; }
		}
	}

}
