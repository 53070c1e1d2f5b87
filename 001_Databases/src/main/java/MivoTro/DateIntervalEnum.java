package MivoTro;

/**
 * Date interval units, each tagged with an int code from 0 to 9.
 */
public enum DateIntervalEnum
{
	Day(4),
	DayOfYear(3),
	Hour(7),
	Minute(8),
	Month(2),
	Quarter(1),
	Second(9),
	Weekday(6),
	WeekOfYear(5),
	Year(0);
	private int value;
	
	private DateIntervalEnum(int value)
	{
		this.value = value;
	}
}
