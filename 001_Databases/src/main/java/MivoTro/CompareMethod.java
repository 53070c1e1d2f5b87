package MivoTro;

/**
 * Two string comparison modes with int codes; get maps 0 and 1, and null otherwise.
 */
public enum CompareMethod
{
	Binary(0),
	Text(1);
	private int value;
	
	private CompareMethod(int value)
	{
		this.value = value;
	}
	
	public int getValue()
	{
		return value;
	}
	
	static CompareMethod get(int value)
	{
		switch (value)
		{
		case 0:
			return Binary;
		case 1 :
			return Text;
		default :
			return null;
		}
	}
	
};
