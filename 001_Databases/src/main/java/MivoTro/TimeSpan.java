/*
 * Holds a signed duration as a count of 100-nanosecond ticks (10,000,000 per second) and derives
 * every part, total, comparison and text form from that one long. The constructors and the From*
 * factories turn components into ticks. Add, Subtract, Negative and Duration build new instances,
 * and ticks is private with no setter, so an instance never changes after construction. toString
 * writes [-][d.]hh:mm:ss[.fffffff] and Prase reads that form back; the Parse and ParseExact
 * overloads all call Prase and ignore their format, provider and style arguments.
 */
package MivoTro;

public class TimeSpan implements Comparable {

    public static final long TicksPerDay = 864000000000L;
    public static final long TicksPerHour = 36000000000L;
    /**
     * Each larger unit is a whole multiple of this: 1,000 ms per second, 60 seconds per minute,
     * and so on up to 24 hours per day.
     */
    public static final long TicksPerMillisecond = 10000L;
    public static final long TicksPerMinute = 600000000L;
    public static final long TicksPerSecond = 10000000L;
    /**
     * The extremes of the long tick range, about 29,000 days either way.
     */
    public static final TimeSpan MaxValue = new TimeSpan(Long.MAX_VALUE);
    public static final TimeSpan MinValue = new TimeSpan(Long.MIN_VALUE);
    private long ticks;

    public TimeSpan() {
        ticks = 0;
    }

    /**
     * Each component is widened to long before it is multiplied, so 300 hours (10,800,000,000,000
     * ticks) is computed without int overflow.
     */
    public TimeSpan(int hours, int minutes, int seconds) {
        this((long)hours * TicksPerHour + (long)minutes * TicksPerMinute + (long)seconds * TicksPerSecond);
    }

    public TimeSpan(int days, int hours, int minutes, int seconds ) {
        this((long)days * TicksPerDay + (long)hours * TicksPerHour + (long)minutes * TicksPerMinute + (long)seconds * TicksPerSecond);
    }
    public TimeSpan(int days, int hours, int minutes, int seconds, int millis) {
        this((long)days * TicksPerDay + (long)hours * TicksPerHour + (long)minutes * TicksPerMinute + (long)seconds * TicksPerSecond  + (long)millis * TicksPerMillisecond);
    }
    public TimeSpan(long ticks) {
        this.ticks = ticks;
    }

    public TimeSpan Add(TimeSpan ts) throws Exception {
        return new TimeSpan(this.ticks + ts.ticks);
    }

    public static int Compare(TimeSpan t1, TimeSpan t2) {
        return (t1.compareTo(t2));
    }


    @Override
    public int compareTo(Object value) {
            // Casts without a check, so an argument that is not a TimeSpan throws
            // ClassCastException.
            return this.compareTo((TimeSpan) value);
    }

    /**
     * Returns exactly -1, 0 or 1, never the raw tick difference.
     */
    public int compareTo(TimeSpan value) {
        if (this.ticks < value.ticks) return (-1);
        if (this.ticks > value.ticks) return (1);
        return (0);
    }
    /**
     * Absolute value: a positive span returns this same instance, while zero and negative spans
     * return a new one.
     */
    public TimeSpan Duration() {
        if (this.ticks > 0) return(this);
        else  return(new TimeSpan(-this.ticks));

	}

    @Override
    public boolean equals(Object value)
    {
        // A null argument fails instanceof, so equals(null) returns false.
        if (!(value instanceof TimeSpan))
                return false;
        return this.equals((TimeSpan) value);
    }

    public boolean equals(TimeSpan value) {
        if (this.ticks==value.ticks)  return(true);
	    return(false);
	}
    public static boolean Equals(TimeSpan t1, TimeSpan t2) {
    return(t1.equals(t2));
	}
    /**
     * The double product is truncated toward zero by the cast, e.g. FromMilliseconds(1.23456)
     * gives 12345.6, stored as 12345 ticks.
     */
    public static TimeSpan FromDays(double value) throws Exception {
        return(new TimeSpan((long)(value *TicksPerDay)));
	}
    public static TimeSpan FromHours(double value) throws Exception {
        return(new TimeSpan((long)(value *TicksPerHour)));
	}
    public static TimeSpan FromMilliseconds(double value) throws Exception {
        return(new TimeSpan((long) (value *TicksPerMillisecond)));
	}
    public static TimeSpan FromMinutes(double value) throws Exception {
        return(new TimeSpan((long)(value *TicksPerMinute)));
	}
    public static TimeSpan FromSeconds(double value) throws Exception {
        return(new TimeSpan((long) (value *TicksPerSecond)));
	}
    public static TimeSpan FromTicks(long value) throws Exception {
        return(new TimeSpan(value));
	}
    @Override
    public int hashCode()
    {
        // The low 32 bits of ticks, so equal spans always hash alike.
        return (int) this.ticks;
    }

    public TimeSpan Negative() throws Exception {
        return(new TimeSpan(-this.ticks));
	}
    /**
     * Example "1.02:03:04.5": days 1, hours 2, minutes 3, and 4.5 seconds become 45,000,000 ticks,
     * for 937,844,500,000 ticks in all.
     */
    public static TimeSpan Prase(String s) throws Exception {
		// Reads [-][d.]hh:mm[:ss[.fffffff]], as toString writes it.
		String t = Strings.Trim(s);
		boolean neg = t.startsWith("-");
		if (neg) t = t.substring(1);
		String[] p = t.split(":");
		if (p.length < 2 || p.length > 3)
			throw new ArgumentException("TimeSpan non valido: " + s);
		// With no dot, dot is -1, so substring(dot + 1) takes the whole first field as hours.
		int dot = p[0].indexOf('.');
		long days = (dot < 0) ? 0 : Long.parseLong(p[0].substring(0, dot));
		long ret = days * TicksPerDay + Long.parseLong(p[0].substring(dot + 1)) * TicksPerHour + Long.parseLong(p[1]) * TicksPerMinute;
		if (p.length == 3)
			ret += Math.round(Double.parseDouble(p[2]) * TicksPerSecond);
		// The sign was stripped first and is applied once to the whole total, so "-1:30" means
		// minus ninety minutes.
		return new TimeSpan(neg ? -ret : ret);
    }

    public static TimeSpan Parse(String input, IFormatProvider formatProvider) throws Exception {
		return Prase(input);
    }

    public static TimeSpan ParseExact(String input, String[] formats, IFormatProvider formatProvider) throws Exception {
		return Prase(input);
    }

    public static TimeSpan ParseExact(String input, String[] formats, IFormatProvider formatProvider, TimeSpanStyles styles) throws Exception {
		return Prase(input);
    }

    /**
     * Unlike the other overloads, these two swallow any parse error and return null.
     */
    public static TimeSpan ParseExact(String input, String format, IFormatProvider formatProvider)  {
		try { return Prase(input); } catch (Exception ex) { return null; }
    }

    public static TimeSpan ParseExact(String input, String format, IFormatProvider formatProvider, TimeSpanStyles styles)  {
		try { return Prase(input); } catch (Exception ex) { return null; }
    }

    public TimeSpan Subtract(TimeSpan ts) throws Exception {
        return (new TimeSpan(this.ticks-ts.ticks));
	}

    @Override
    public String toString()
    {
		// [-][d.]hh:mm:ss[.fffffff]
		long t = Math.abs(ticks);
		// The day prefix appears only from one full day up, and hours wrap at 24: 90,061.5 seconds
		// prints as "1.01:01:01.5000000".
		String ret = (ticks < 0 ? "-" : "") + (t >= TicksPerDay ? (t / TicksPerDay) + "." : "")
				+ String.format("%02d:%02d:%02d", (t / TicksPerHour) % 24, (t / TicksPerMinute) % 60, (t / TicksPerSecond) % 60);
		// The fraction is always seven digits, one per tick, and is left off when it is zero.
		return (t % TicksPerSecond == 0) ? ret : ret + String.format(".%07d", t % TicksPerSecond);
    }

    public String toString(String format) throws Exception {
		return toString();
    }
    /**
     * Java's / and % truncate toward zero, so parts of a negative span are negative too: minus 90
     * minutes gives hours -1 and minutes -30.
     */
    public int getDays(){
        return((int)(this.ticks / TicksPerDay));

    }
    public int getHours(){
        return((int)(this.ticks / TicksPerHour) % 24);
    }
    public int getMilliseconds(){
        return((int)((this.ticks / TicksPerMillisecond ) % 1000));
    }
    public int getMinutes(){
        return((int)(this.ticks / TicksPerMinute ) % 60);
    }
    public int getSeconds(){
        return((int)((this.ticks / TicksPerSecond ) % 60));
    }
    public long getTicks()
    {
        return (this.ticks);
    }
    /**
     * Totals keep the fraction, e.g. 36 hours gives getTotalDays 1.5 where getDays gives 1.
     */
    public double getTotalDays(){
        return(((double)this.ticks / (double)TicksPerDay));
    }
    public double getTotalHours(){
        return((double)this.ticks / (double)TicksPerHour);
    }
    public double getTotalMilliseconds(){
        return((double)this.ticks / (double)TicksPerMillisecond);
    }
    public double getTotalMinutes(){
        return((double)this.ticks / (double)TicksPerMinute);
    }
    public double getTotalSeconds()
    {
        return((double)this.ticks / (double)TicksPerSecond);
    }

}
