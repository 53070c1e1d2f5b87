/*
 * Checked exception whose no-argument constructor supplies a fixed Italian message, or takes the
 * caller's text.
 */
package MivoTro;

public class InvalidOperationException extends Exception
{
	public InvalidOperationException() 
    {
		super("Operazione non valida");
	 }

    public InvalidOperationException(String message) 
     {
         super(message);
     }
}
