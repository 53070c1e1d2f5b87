package MivoTro;

/**
 * The numbers equal Calendar.DAY_OF_WEEK minus one, with Sunday as 0. valueOf returns null for any
 * unlisted number.
 */
public enum DayOfWeek 
 {
   Sunday(0),
   Monday(1),
   Tuesday(2),
   Wednesday(3),
   Thursday(4),
   Friday(5),
   Saturday(6);

   // declare private variable to hold pseudo enum
   private int value;

   //private variable assigned in constructor
   private DayOfWeek( int value ) {  this.value = value;  }

   // method to retrieve the enumerated value
   public int getValue( )
    {
     return this.value;
    }

   //static method to return a TYPE
   public static DayOfWeek valueOf( int value ) 
    {
     switch ( value ) 
      {
       case 0:  return DayOfWeek.Sunday;
       case 1:  return DayOfWeek.Monday;
       case 2:  return DayOfWeek.Tuesday;
       case 3:  return DayOfWeek.Wednesday;
       case 4:  return DayOfWeek.Thursday;
       case 5:  return DayOfWeek.Friday;
       case 6:  return DayOfWeek.Saturday;
      }
     return null;
   }
 }
