/*
 * Declares a lookup of a formatting object for a requested class.
 */
package MivoTro;

public interface IFormatProvider 
 {
   public Object GetFormat(Class formatType);
 }
