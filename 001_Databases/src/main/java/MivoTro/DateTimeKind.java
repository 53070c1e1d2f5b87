package MivoTro;

/**
 * The numbers are what getValue gives and valueOf accepts. valueOf returns null for any other
 * number.
 */
public enum DateTimeKind 
 {
   Unspecified(0),
   Utc(1),
   Local(2);

   // declare private variable to hold pseudo enum
   private int value;

   //private variable assigned in constructor
   private DateTimeKind( int value ) {  this.value = value;  }

   // method to retrieve the enumerated value
   public int getValue( )
    {
     return this.value;
    }

   //static method to return a TYPE
   public static DateTimeKind valueOf( int value ) 
    {
     switch ( value ) 
      {
       case 0:  return DateTimeKind.Unspecified;
       case 1:  return DateTimeKind.Utc;
       case 2:  return DateTimeKind.Local;
      }
     return null;
   }
 }
