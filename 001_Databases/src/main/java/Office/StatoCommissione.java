/*
 * Commission states with fixed integer codes 0–4; valueOf(int) maps a stored code back to its
 * constant and returns null for any other code.
 */
package Office;

public enum StatoCommissione
{
	NonIniziata(0),
	Iniziata(1),
	Rimandata(2),
	Completata(3),
	Annullata(4);

	private int value;
	
	private StatoCommissione(int value)
	{
		this.value=value;
	}
	
	public int getValue()
	{
		return value;
	}

	public static StatoCommissione valueOf(int value)
	{
		switch(value)
		{
			case 0:return NonIniziata;
			case 1:return Iniziata;
			case 2:return Rimandata;
			case 3:return Completata;
			case 4:return Annullata;
			default:return null;
		}
	}

}
