/*
 * Checked exception whose no-argument constructor supplies a fixed Italian message instead of the
 * caller's.
 */
package MivoTro;

public class NotSupportedException extends Exception
 {
   public NotSupportedException(String message)
    {
      super(message);
    }

   public NotSupportedException()
    {
      super("Operazione non supportata");
    }
 }
