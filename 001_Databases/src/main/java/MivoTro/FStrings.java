/*
 * Trims leading and trailing whitespace, returning an empty string for null.
 */
package MivoTro;

public class FStrings 
 {
  public static String Trim(String value)
   {
    if(value==null)
      return "";
    
    return value.trim();
   }
 }
