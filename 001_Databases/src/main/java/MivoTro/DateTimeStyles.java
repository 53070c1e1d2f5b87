package MivoTro;

/**
 * The values are bit flags: AllowWhiteSpaces 7 is 1|2|4. valueOf maps only the listed single
 * values, so combinations such as 3 return null.
 */
public enum DateTimeStyles 
 {
   None(0),
   AllowLeadingWhite(1),
   AllowTrailingWhite(2),
   AllowInnerWhite(4),
   AllowWhiteSpaces(7),
   NoCurrentDateDefault(8),
   AdjustToUniversal(16),
   AssumeLocal(32),
   AssumeUniversal(64),
   RoundtripKind(128);

   // declare private variable to hold pseudo enum
   private int value;

   //private variable assigned in constructor
   private DateTimeStyles( int value ) {  this.value = value;  }

   // method to retrieve the enumerated value
   public int getValue( )
    {
     return this.value;
    }

   //static method to return a TYPE
   public static DateTimeStyles valueOf( int value ) 
    {
     switch ( value ) 
      {
       case 0:  return DateTimeStyles.None;
       case 1:  return DateTimeStyles.AllowLeadingWhite;
       case 2:  return DateTimeStyles.AllowTrailingWhite;
       case 4:  return DateTimeStyles.AllowInnerWhite;
       case 7:  return DateTimeStyles.AllowWhiteSpaces;
       case 8:  return DateTimeStyles.NoCurrentDateDefault;
       case 16: return DateTimeStyles.AdjustToUniversal;
       case 32: return DateTimeStyles.AssumeLocal;
       case 64: return DateTimeStyles.AssumeUniversal;
       case 128: return DateTimeStyles.RoundtripKind;
      }
     return null;
   }
 }
