/*
 * Vehicle states with integer codes 0–3, the same as StatoDispositivo's; valueOf(int) maps a code
 * back, or gives null when unknown.
 */
package Office;

public enum StatoVeicolo
{
	NUOVO(0),
	USURATO(1),
	DANNEGGIATO(2),
	DISMESSO(3);

	private int value;
	
	private StatoVeicolo(int value)
	{
		this.value=value;
	}
	
	public int getValue()
	{
		return value;
	}

	public static StatoVeicolo valueOf(int value)
	{
		switch(value)
		{
			case 0:return NUOVO;
			case 1:return USURATO;
			case 2:return DANNEGGIATO;
			case 3:return DISMESSO;
			default:return null;
		}
	}
}
