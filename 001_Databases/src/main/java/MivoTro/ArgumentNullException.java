package MivoTro;

/**
 * Eccezione sollevata quando un argomento nullo viene passato a un metodo che
 * non accetta un parametro nullo.
 * 
 */
public class ArgumentNullException extends ArgumentException
{

	/**
	 * Inizializza una nuova istanza della classe {@code ArgumentNullException}.
	 */
	public ArgumentNullException()
	{
		// Default message. Because it extends ArgumentException, handlers for that class catch
		// this one too.
		super("Argomento nullo");
	}

	/**
	 * Inizializza una nuova istanza della classe {@code ArgumentNullException}
	 * con un messaggio di errore.
	 * 
	 * @param message
	 *            Messaggio che descrive l'errore.
	 */
	public ArgumentNullException(String message)
	{
		super(message);
	}
}
