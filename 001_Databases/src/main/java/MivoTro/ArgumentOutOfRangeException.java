package MivoTro;

/**
 * The exception that is thrown when the value of an argument is outside the
 * allowable range of values as defined by the invoked method.
 * 
 * 
 */
public class ArgumentOutOfRangeException extends ArgumentException
{
	/**
	 * There is only a message constructor, so a message is always required.
	 */
	public ArgumentOutOfRangeException(String message)
	{
		super(message);
	}
}
