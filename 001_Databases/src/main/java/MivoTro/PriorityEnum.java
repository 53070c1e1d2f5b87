package MivoTro;

/**
 * A lower number means a higher priority, from -2 (highest) to 2 (lowest). valueOf returns null
 * outside -2..2.
 */
public enum PriorityEnum 
 {
   PRIORITY_HIGHER(-2),
   PRIORITY_HIGH(-1),
   PRIORITY_NORMAL(0),
   PRIOTITY_LOW(1),
   PRIORITY_LOWER(2);

   // declare private variable to hold pseudo enum
   private int value;

   //private variable assigned in constructor
   private PriorityEnum( int value ) {  this.value = value;  }

   // method to retrieve the enumerated value
   public int getValue( )
    {
     return this.value;
    }

   //static method to return a TYPE
   public static PriorityEnum valueOf( int value ) 
    {
     switch ( value ) 
      {
       case -2:  return PriorityEnum.PRIORITY_HIGHER;
       case -1:  return PriorityEnum.PRIORITY_HIGH;
       case 0:  return PriorityEnum.PRIORITY_NORMAL;
       case 1:  return PriorityEnum.PRIOTITY_LOW;
       case 2:  return PriorityEnum.PRIORITY_LOWER;
      }
     return null;
   }
 }
