/*
 * Models a date and time as a wrapped java.util.Calendar whose instant is read and written as
 * ticks, 10,000 to the millisecond, with Java millisecond 0 mapped to TICKS_AT_EPOCH. The
 * calendar's time zone is the only record of the kind: the UTC zone reads back as Utc, any other
 * zone as Local. Constructors build the calendar from ticks, date fields, a Date or a given
 * Calendar. Arithmetic, ordering and the file-time and binary conversions pass through getTicks
 * and the tick constructors. Parsing uses java.util.Date and SimpleDateFormat, and string output
 * is left to Calendar.Format.
 */
package MivoTro;

import java.util.Date;
import java.util.TimeZone;

public class DateTime implements  Comparable 
 {
	/**
	 * Both bounds are built in the static block at the end through the field constructors, so
	 * their instants depend on the default time zone the program runs in.
	 */
	public static final DateTime MaxValue;
	public static final DateTime MinValue;
	
    /**
     * getKind reports Utc only when the calendar's zone equals this one, so every Utc constructor
     * must take its calendar from this zone.
     */
    private static TimeZone utc = TimeZone.getTimeZone("UTC");
    /**
     * Java millisecond 0 corresponds to this tick count; every ticks-to-milliseconds conversion
     * subtracts it and then divides by TICKS_PER_MILLISECOND.
     */
    private static final long TICKS_AT_EPOCH = 621355968000000000L;
    /**
     * A tick is a tenth of a microsecond. Dividing by this drops the remainder, so TICKS_AT_EPOCH
     * + 25,000 becomes millisecond 2.
     */
    private static final long TICKS_PER_MILLISECOND = 10000;
    /** Tick count at 1 Jan 1601 UTC, where file times start. */
    private static final long TICKS_AT_FILETIME_EPOCH = 504911232000000000L;

    /**
     * Holds both the instant and the zone; the zone alone decides the kind, and every field getter
     * reads in that zone.
     */
    private java.util.Calendar c = null;

    public DateTime() 
     {
        // Current instant in the default zone, so the kind is Local.
        c=java.util.Calendar.getInstance();
        c.setTime(new java.util.Date());
     }
    
	public DateTime(Date d) throws Exception 
     {
        // A null Date is rejected before any calendar is built; otherwise the instant is kept and
        // read in the default zone.
        if(d==null)
          throw new ArgumentNullException("d");

		c = java.util.Calendar.getInstance();
        c.setTimeInMillis(d.getTime());
     }
	
	public DateTime(java.util.Calendar c) throws Exception 
     {
        if(c==null)
          throw new ArgumentNullException("c");
        
        // The caller's calendar is stored by reference, not copied, so later changes to it alter
        // this value.
        this.c = c;
     }
	
	public DateTime(long ticks) 
     {
        c = java.util.Calendar.getInstance();
        // Integer division truncates toward zero, so TICKS_AT_EPOCH - 5,000 gives millisecond 0,
        // not -1. The default zone is used, so the result always has kind Local.
        java.util.Date d = new java.util.Date((ticks-DateTime.TICKS_AT_EPOCH) / TICKS_PER_MILLISECOND);
        c.setTime(d);
     }
	
	public DateTime(long ticks,DateTimeKind kind) 
     {
        // Only Utc selects the UTC zone; Unspecified is stored in the default zone and therefore
        // reads back as Local.
        switch(kind) 
         {
        case Utc:
            c=java.util.Calendar.getInstance(utc);
            break;
        default:  // Local & Unspecified
            c=java.util.Calendar.getInstance();
            break;
         }
        
        java.util.Date d =new java.util.Date((ticks-DateTime.TICKS_AT_EPOCH) / TICKS_PER_MILLISECOND);
        c.setTime(d);
     }
	
	/**
	 * Fields are taken as local time in the default zone at midnight, with month 1 to 12 mapped to
	 * Date's 0 to 11. Date rolls out-of-range days over, so 30 February 2021 becomes 2 March 2021.
	 */
	public DateTime(int year,int month,int day) 
     {
        c=java.util.Calendar.getInstance();
        // java.util.Date counts years from 1900
        java.util.Date d = new java.util.Date(year-1900,month-1,day);
        c.setTime(d);
     }
	
	public DateTime(int year,int month,int day,int hour,int minute,int second) 
     {
        c=java.util.Calendar.getInstance();
        java.util.Date d = new java.util.Date(year-1900,month-1,day,hour,minute,second);
        c.setTime(d);
     }
	
	public DateTime(int year,int month,int day,int hour,int minute,int second,DateTimeKind kind) 
     {
        switch(kind) 
         {
        case Utc:
            c=java.util.Calendar.getInstance(utc);
            break;
        default:  // Local & Unspecified
            c=java.util.Calendar.getInstance();
            break;
         }

        // Fields are set in the calendar's own zone, so a Utc value reads back the same fields.
        c.clear();
        // The clear() before this zeroes the millisecond field, which set() leaves alone; without
        // it, the current time's millisecond from getInstance would remain.
        c.set(year,month-1,day,hour,minute,second);
     }
	
	public DateTime(int year,int month,int day,int hour,int minute,int second,int millisecond) 
     {
        c=java.util.Calendar.getInstance();
        java.util.Date d = new java.util.Date(year-1900,month-1,day,hour,minute,second);
        // Milliseconds are added to the instant rather than set as a field, so 1,500 moves the
        // time forward by 1.5 seconds.
        d.setTime(d.getTime()+millisecond);
        c.setTime(d);
     }
	
	public DateTime(int year,int month,int day,int hour,int minute,int second,int millisecond,DateTimeKind kind) 
     {
        switch(kind) 
         {
        case Utc:
            c=java.util.Calendar.getInstance(utc);
            break;
        default:  // Local & Unspecified
            c=java.util.Calendar.getInstance();
            break;
         }

        c.clear();
        c.set(year,month-1,day,hour,minute,second);
        // add() carries overflow into the higher fields, so 1,500 ms advances the second by one
        // and leaves 500 ms.
        c.add(java.util.Calendar.MILLISECOND,millisecond);
     }
	
	public static DateTime Now() 
     {
			return new DateTime();
	 }
	
	public static DateTime Today() 
     {
			// Midnight of the current day in the default zone.
			return Now().getDate();
	 }
	
	public static DateTime UtcNow() 
     {
			// Same instant as Now, with the fields read in UTC.
			return new DateTime(Now().getTicks(), DateTimeKind.Utc);
	 }
	
	public DateTime getDate() 
     {
			// Passing the kind keeps midnight in the same zone the fields were read in.
			return new DateTime(this.getYear(), this.getMonth(), this.getDay(), 0, 0, 0, this.getKind());
		 }
	
	public int getDay() 
     {
			return c.get(java.util.Calendar.DATE);
		 }
	
	public DayOfWeek getDayOfWeek() 
     {
			// Calendar counts days of the week from 1 (Sunday)
			return DayOfWeek.valueOf(c.get(java.util.Calendar.DAY_OF_WEEK) - 1);
		 }
	
	public int getDayOfYear() 
     {
			return c.get(java.util.Calendar.DAY_OF_YEAR);
		 }
	
	public int getHour() 
     {
			return c.get(java.util.Calendar.HOUR_OF_DAY);
		 }
	
	public DateTimeKind getKind() 
     {
			// Only a zone equal to the UTC zone counts as Utc; every other zone reports Local,
			// including the zone chosen for Unspecified.
			if (c.getTimeZone().equals(utc))
				return DateTimeKind.Utc;
	
		return DateTimeKind.Local;
		 }
	
	public int getMillisecond() 
     {
			return c.get(java.util.Calendar.MILLISECOND);
		 }
	
	public int getMinute() 
     {
			return c.get(java.util.Calendar.MINUTE);
		 }
	
	public int getMonth() 
     {
			// Calendar months run from 0 to 11, so January reads as 1.
			return c.get(java.util.Calendar.MONTH) + 1;
	}
	
	public int getSecond() 
     {
			return c.get(java.util.Calendar.SECOND);
		 }
	
	public long getTicks() 
     {
			// Depends only on the instant, not the zone, so values of different kinds at the same
			// moment have equal ticks. For example, Java millisecond 1 gives TICKS_AT_EPOCH +
			// 10,000.
			return c.getTimeInMillis() * DateTime.TICKS_PER_MILLISECOND
					+ DateTime.TICKS_AT_EPOCH;
		 }
	
	public TimeSpan getTimeOfDay() throws Exception 
     {
			// Tick difference from this value's own midnight; at 14:30:00 that is 522,000,000,000
			// ticks.
			return this.Subtract(this.getDate());
		 }
	
	public int getYear() 
     {
			return c.get(java.util.Calendar.YEAR);
		 }

	public static int Compare(DateTime t1, DateTime t2) 
     {
			// Orders by instant alone, so kind has no effect on the result; a null argument throws
			// NullPointerException.
			long a1 = t1.getTicks();
			long a2 = t2.getTicks();
			
			if (a1 < a2) return -1;
			if (a1 > a2) return 1;
			return 0;
		 }
	
	public static int DaysInMonth(int year, int month)
     {
			// February gets 29 days in leap years such as 2000 and 2024, and 28 in 1900.
			int[] items = {
					31,
					(IsLeapYear(year)) ? 29 : 28,
					31,
					30,
					31,
					30,
					31,
					31,
					30,
					31,
					30,
					31 
			};
			
			// month must be 1 to 12; any other value throws ArrayIndexOutOfBoundsException.
			return items[month - 1];
		 }
	
    public static boolean Equals(DateTime t1, DateTime t2) 
     {
            // Goes through the Calendar-based equals, so unlike Compare it also needs matching
            // calendar settings such as the zone; t1 must not be null.
            return t1.equals(t2);
     }
    
    /**
     * Inverse of ToBinary: the low 62 bits hold the ticks, and any kind other than 1 comes back as
     * Local. A Local value's 2 in the top bits makes the long negative, and >>> 62 shifts it down
     * unsigned to 2.
     */
    public static DateTime FromBinary(long dateData) 
     {
		// The top two bits carry the kind, as ToBinary writes them: 1 is Utc.
		return new DateTime(dateData & 0x3FFFFFFFFFFFFFFFL, (dateData >>> 62) == 1 ? DateTimeKind.Utc : DateTimeKind.Local);
     }
    
    public static DateTime FromFileTime(long fileTime) 
     {
		// Adding TICKS_AT_FILETIME_EPOCH turns a file-time count into ticks. Both variants give
		// the same instant and differ only in the zone the fields are read in.
		return new DateTime(fileTime + TICKS_AT_FILETIME_EPOCH, DateTimeKind.Local);
     }
    
    public static DateTime FromFileTimeUtc(long fileTime) 
     {
		return new DateTime(fileTime + TICKS_AT_FILETIME_EPOCH, DateTimeKind.Utc);
     }
    
    public static DateTime FromOADate(double d) 
     {
		// Whole days from 30 Dec 1899; the fraction is the time of day, also for negative values.
		java.util.Calendar r = java.util.Calendar.getInstance();
		// Removes the current time so the base is exactly midnight in the default zone.
		r.clear();
		r.set(1899, java.util.Calendar.DECEMBER, 30);
		// The cast truncates toward zero, so -1.25 moves back one whole day, to 29 December 1899.
		r.add(java.util.Calendar.DATE, (int) d);
		// The fraction's absolute value becomes milliseconds, and the lenient calendar carries
		// them into hours and minutes: 0.25 gives 21,600,000 ms, which is 06:00.
		r.set(java.util.Calendar.MILLISECOND, (int) Math.round(Math.abs(d - (long) d) * 86400000));
		try { return new DateTime(r); } catch (Exception ex) { return null; }
     }
    
	public static boolean IsLeapYear(int year) 
     {
			// && binds tighter than ||, so the test is "divisible by 4 and not by 100, or
			// divisible by 400"; 1900 fails and 2000 passes.
			if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0))
				return true;
	
		return false;
	}
	
	public static DateTime Parse(String s) throws Exception 
     {
		
		// Date.parse throws IllegalArgumentException on text it cannot read; the result is read in
		// the default zone.
		java.util.Date d = new java.util.Date(java.util.Date.parse(s));
		return new DateTime(d);
	}

	private static DateTime ParseExactly(String s, String format) throws Exception
	{
		// Non-lenient parsing rejects out-of-range fields, such as 31/02/2020 with dd/MM/yyyy.
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(format);
		f.setLenient(false);
		java.text.ParsePosition pos = new java.text.ParsePosition(0);
		java.util.Date d = f.parse(s, pos);
		// parse stops at the first character it cannot use, so the index check rejects trailing
		// text: "31/12/2020x" stops at index 10 of 11 and throws.
		if (d == null || pos.getIndex() != s.length())
			throw new ArgumentException("Data non valida: " + s);
		return new DateTime(d);
	}
	
	public static DateTime Parse(String s, IFormatProvider provider) throws Exception 
	{
		// provider is not used; this is the same as Parse(s), as is the overload below that also
		// ignores styles.
		return Parse(s);
	}
	
	public static DateTime Parse(String s, IFormatProvider provider, DateTimeStyles styles) throws Exception 
	{
		return Parse(s);
	}
	
	public static DateTime ParseExact(String s, String format, IFormatProvider provider) throws Exception 
	{
		// provider and style are not used; only format decides how s is read.
		return ParseExactly(s, format);
	}
	
	public static DateTime ParseExact(String s, String format, IFormatProvider provider, DateTimeStyles style) throws Exception 
	{
		return ParseExactly(s, format);
	}
	
	public static DateTime ParseExact(String s, String[] formats, IFormatProvider provider, DateTimeStyles style) throws Exception 
	{
		// Formats are tried in order and the first match wins. Failures are swallowed, so an empty
		// array or no match ends in the exception below.
		for (String format : formats)
		{
			try { return ParseExactly(s, format); } catch (Exception ex) { }
		}
		throw new ArgumentException("Data non valida: " + s);
	}
	
	public static DateTime SpecifyKind(DateTime value,DateTimeKind kind)
     {
        // Keeps the instant and changes only the zone, so field values can shift: in a zone one
        // hour ahead of UTC, local 10:00 becomes Utc 09:00.
        return new DateTime(value.getTicks(),kind);
     }
	
	public static boolean TryParse(String s, ByRef<DateTime> result) 
	 {
	        try 
	         {
	            java.util.Date d = new java.util.Date(java.util.Date.parse(s));
	            // result.value is written only on success; on failure it keeps whatever it held
	            // before.
	            result.value=new DateTime(d);
	            return true;
	         }
	        catch(Exception ex) 
	         {
	            return false;
	         }
	}
	
	public static boolean TryParse(String s, IFormatProvider provider, DateTimeStyles styles, ByRef<DateTime> result)
	{
		// provider and styles are ignored.
		return TryParse(s, result);
	}
	
	public static boolean TryParseExact(String s, String format, IFormatProvider provider, DateTimeStyles style, ByRef<DateTime> result) 
	{
		try { result.value = ParseExactly(s, format); return true; }
		catch (Exception ex) { return false; }
	}
	
	public static boolean TryParseExact(String s, String[] formats, IFormatProvider provider, DateTimeStyles style, ByRef<DateTime> result) 
	{
		try { result.value = ParseExact(s, formats, provider, style); return true; }
		catch (Exception ex) { return false; }
	}

    public DateTime Add(TimeSpan value) throws Exception
     {
        // The tick constructor uses the default zone, so the result is Local even when this value
        // is Utc, and any sub-millisecond part of the sum is truncated.
        return new DateTime(getTicks()+value.getTicks());
     }
	 
    public DateTime AddDays(double value) throws Exception
     {
        return this.Add(TimeSpan.FromDays(value));
     }

    public DateTime AddHours(double value) throws Exception
     {
        return this.Add(TimeSpan.FromHours(value));
     }

    public DateTime AddMilliseconds(double value) throws Exception
     {
        return this.Add(TimeSpan.FromMilliseconds(value));
     }

    public DateTime AddMinutes(double value) throws Exception
     {
        return this.Add(TimeSpan.FromMinutes(value));
     }
    
    public DateTime AddMonths(double months) throws Exception
    {
        return Calendar.DateAdd(DateIntervalEnum.Month, months, this);
     }
    
    public DateTime AddSeconds(double value) throws Exception
     {
        return this.Add(TimeSpan.FromSeconds(value));
     }

    public DateTime AddTicks(long value) throws Exception
     {
        return new DateTime(getTicks()+value);
     }

    /**
     * As in VB, 29 Feb 2024 plus one year gives 28 Feb 2025.
     */
    public DateTime AddYears(int value) throws Exception
     {
        return Calendar.DateAdd(DateIntervalEnum.Year, value, this);
     }

    public int compareTo(DateTime value) // IComparable<DateTime>
    {
		// Orders by instant only, so this can return 0 while equals is false for two values of
		// different kinds.
		long a=this.getTicks();
		long b=value.getTicks();
		
		if(a<b)
            return -1;
   
		if(a>b)
			return 1;
		
		return 0;
	 }

    @Override
    public int compareTo(Object value) // IComparable
    {
		// A non-DateTime argument throws ClassCastException, and null throws NullPointerException
		// in the typed overload.
		return compareTo((DateTime)value);
	 }

    @Override
    public boolean equals(Object value)
     {
		// This test also makes a null argument return false.
		if(!(value instanceof DateTime))
			return false;
		
		return this.equals((DateTime)value);
	 }
    
    public boolean equals(DateTime value)
     {
		// Calendar.equals compares the instant together with calendar settings such as time zone
		// and leniency, so equal ticks alone are not enough; hashCode uses the same calendar to
		// stay consistent with it.
		return this.c.equals(value.c);
	 }

    public String[] GetDateTimeFormats()
     {
		return new String[] {this.toString()};
	}
	
	@Override
	public int hashCode() 
     {
		return c.hashCode();
	}
    
    public TypeCode GetTypeCode()
    {
		 return TypeCode.DateTime;
	}
	
	public boolean IsDaylightSavingTime() 
     {
		 // Asks the stored zone whether daylight time applies at this instant, so a Utc value
		 // always answers false.
		 return c.getTimeZone().inDaylightTime(DateTime.Narrowing(this));
	}
	
	public DateTime Subtract(TimeSpan value) throws Exception 
     {
		return new DateTime(this.getTicks()-value.getTicks());
	}
	
	public TimeSpan Subtract(DateTime value) throws Exception
    {
		// Positive when this value is later; one second later gives 10,000,000 ticks.
		return new TimeSpan(this.getTicks()-value.getTicks());
	}
	
	/**
	 * The ticks must fit in the low 62 bits so the OR leaves the kind bits intact; FromBinary
	 * masks those bits back off.
	 */
	public long ToBinary() 
	{
        // The kind goes into the top two bits: 1 for Utc, 2 for Local.
        return getTicks() | ((getKind() == DateTimeKind.Utc ? 1L : 2L) << 62);
     }
	
	public long ToFileTime() 
	{
        // Ticks do not depend on the zone, so ToFileTime and ToFileTimeUtc return the same number
        // for the same instant.
        return getTicks() - TICKS_AT_FILETIME_EPOCH;
     }
	
	public long ToFileTimeUtc() 
	{
        return getTicks() - TICKS_AT_FILETIME_EPOCH;
     }
	
	public DateTime ToLocalTime() 
    {
        // Same instant read in the default zone; ToUniversalTime does the same in UTC, so field
        // values change whenever the two zones differ.
        return new DateTime(getTicks(), DateTimeKind.Local);
     }
	
	public String ToLongDateString() 
	{
		return Calendar.Format(this, "dddd d MMMM yyyy");
     }
	
	public String ToLongTimeString() 
	{
		return Calendar.Format(this, "HH:mm:ss");
     }
	
	public double ToOADate() 
	{
        // Whole days from 30 Dec 1899 plus the time of day as a fraction, taken away for days before.
        java.util.Calendar r = java.util.Calendar.getInstance(utc);
        r.clear();
        // Only the date fields are copied, into a UTC calendar at midnight, so the day count does
        // not depend on this value's zone offset.
        r.set(getYear(), getMonth() - 1, getDay());
        // floor rounds days before the base date down, not toward zero.
        double days = Math.floor((r.getTimeInMillis() + 2209161600000L) / 86400000.0);
        // The time of day comes from the fields: 06:00 gives 21,600,000 / 86,400,000 = 0.25.
        double frac = (((getHour() * 60 + getMinute()) * 60 + getSecond()) * 1000 + getMillisecond()) / 86400000.0;
        // Negative day counts subtract the fraction, so days -1 at 06:00 gives -1.25, which
        // FromOADate maps back to the same day and time.
        return days >= 0 ? days + frac : days - frac;
     }
	
	public String ToShortDateString() 
	{
		return Calendar.Format(this, "dd/MM/yyyy");
     }
	
	public String ToShortTimeString() 
	{
		return Calendar.Format(this, "HH:mm");
     }
	
	/**
	 * Date and time as ToString(IFormatProvider) gives them, "31/12/2020 14:30:00", which
	 * Formats.ParseDate reads back.
	 */
	@Override
	public String toString() 
    {
		// The cast picks the IFormatProvider overload; a bare null would be ambiguous with
		// ToString(String).
		return ToString((IFormatProvider) null);
	 }
	
	public String ToString(IFormatProvider provider)
     {
		// provider is ignored; the output always uses these two fixed patterns.
		return ToShortDateString() + " " + ToLongTimeString();
     }
	
	public String ToString(String format) 
	{
		return Calendar.Format(this, format);
     }
	
	public String ToString(String format,IFormatProvider provider) 
	{
		// provider is ignored; only format shapes the output.
		return Calendar.Format(this, format);
     }
	
	public DateTime ToUniversalTime() 
    {
        return new DateTime(getTicks(), DateTimeKind.Utc);
     }
    
    public static DateTime Operator_ADD(DateTime d,TimeSpan t) throws Exception
     {
        return d.Add(t);
     }
    
    public static TimeSpan Operator_SUB(DateTime d1,DateTime d2) throws Exception
     {
        return (d1.Subtract(d2));
     }
    
    public static DateTime Operator_SUB(DateTime d,TimeSpan t) throws Exception
     {
    	
		return  d.Subtract(t);
     }
    
    public static boolean Operator_EQ(DateTime d1,DateTime d2) 
     {
       // Same as equals, so values of different kinds at one instant are not equal, while
       // Operator_GE and Operator_LE both return true for them.
       return d1.equals(d2);
     }
    
    public static boolean Operator_NE(DateTime d1,DateTime d2) 
     {
       return !d1.equals(d2);
     }
    
    public static boolean Operator_GT(DateTime t1,DateTime t2)
     {
    	if(t1.compareTo(t2)>0)
          return true;

    	return false;
     }
    
	public static boolean Operator_LT(DateTime t1, DateTime t2) 
	{
		if(t1.compareTo(t2)<0)
	          return true;

	        return false;
	}

	public static boolean Operator_GE(DateTime t1, DateTime t2) 
	{
		if(t1.compareTo(t2)>=0)
	          return true;

	        return false;
	}

	public static boolean Operator_LE(DateTime t1, DateTime t2)
	{
		if(t1.compareTo(t2)<=0)
	          return true;

	        return false;
	}
	
	public static DateTime Widening(java.util.Date value)
	{
		long milli = value.getTime();
		// Converts milliseconds straight to ticks; the new value is in the default zone, so its
		// kind is Local.
		return new DateTime(milli * DateTime.TICKS_PER_MILLISECOND + DateTime.TICKS_AT_EPOCH);
	}

	public static java.util.Date Narrowing(DateTime value) 
	{
		// Truncating division drops sub-millisecond ticks; the zone plays no part because a Date
		// holds only an instant.
		long milli = (value.getTicks() - DateTime.TICKS_AT_EPOCH) / DateTime.TICKS_PER_MILLISECOND;
		return new java.util.Date(milli);
	}
	
	public static java.util.Calendar GET_CALENDAR(DateTime d) 
	{
		// Returns the internal calendar itself, so changes made through it alter this DateTime
		// along with its equals and hashCode results.
		return d.c;
	}

	static 
	{
		 // The millisecond overload lets the maximum end at 23:59:59.999 local time.
		 MaxValue=new DateTime(9999,12,31,23,59,59,999);
		 MinValue=new DateTime(1,1,1,0,0,0);
	}
 }
