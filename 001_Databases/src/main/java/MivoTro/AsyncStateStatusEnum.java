/*
 * Send states of an asynchronous call, each with a fixed numeric code. valueOf(int) maps a code
 * back to its state and gives null for any other number, such as 2.
 */
package MivoTro;

public enum AsyncStateStatusEnum
{
	READYTOSEND(0),
	SENDING(1),
	COMPLETED(3);

	private int value;

	private AsyncStateStatusEnum(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	public static AsyncStateStatusEnum valueOf(int value)
	{
		switch (value)
		{
			case 0:
				return READYTOSEND;
			case 1:
				return SENDING;
			case 3:
				return COMPLETED;
			default:
				return null;
		}
	}
}
