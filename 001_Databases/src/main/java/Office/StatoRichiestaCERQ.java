/*
 * Request states whose declaration order differs from their codes (RIFIUTATA is 2 but declared
 * last), so getValue(), not ordinal(), is the stored code.
 */
package Office;

public enum StatoRichiestaCERQ
{
	
	DA_RICHIEDERE(0),
	RICHIESTA(1),
	RITIRATA(3),
	ANNULLATA(4),
	RIFIUTATA(2);;

	private int value;
	
	private StatoRichiestaCERQ(int value)
	{
		this.value=value;
	}
	
	public int getValue()
	{
		return value;
	}

	public static StatoRichiestaCERQ valueOf(int value)
	{
		switch(value)
		{
			case 0:return DA_RICHIEDERE;
			case 1:return RICHIESTA;
			case 2:return RIFIUTATA;
			case 3:return RITIRATA;
			case 4:return ANNULLATA;
			default:return null;
		}
	}
}
