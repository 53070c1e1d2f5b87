package MivoTro;

/**
 * Eccezione sollevata quando il valore di un parametro non è valido.
 */
public class ArgumentException extends Exception
{
	/**
	 * Inizializza una nuova istanza della classe {@code ArgumentException}.
	 */
	public ArgumentException()
	{
		// Default message, used when the caller gives no details.
		super("Valore di un parametro non valido");
	}

	/**
	 * Inizializza una nuova istanza della classe {@code ArgumentException} con
	 * un messaggio di errore.
	 * 
	 * @param message
	 *            Messaggio che descrive l'errore.
	 */
	public ArgumentException(String message)
	{
		super(message);
	}

	/**
	 * Inizializza una nuova istanza della classe {@code ArgumentException} con
	 * un messaggio di errore che specifica l'eccezione interna che ne ha
	 * determinato la generazione
	 * 
	 * @param message
	 *            Messaggio che descrive l'errore.
	 * @param ex
	 *            Eccezione interna.
	 */
	public ArgumentException(String message, Exception ex)
	{
		// Keeps ex as the cause, so the stack trace also shows the exception that caused this one.
		super(message, ex);
	}
}
