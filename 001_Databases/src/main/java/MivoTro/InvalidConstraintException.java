/*
 * Checked exception with a fixed Italian default message or a caller-supplied message.
 */
package MivoTro;

public class InvalidConstraintException extends Exception
{
	public InvalidConstraintException() 
    {
		super("Vincolo non valido");
	 }

    public InvalidConstraintException(String message) 
     {
         super(message);
     }
}
