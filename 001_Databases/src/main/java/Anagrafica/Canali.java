package Anagrafica;

public class Canali {

	/**
	 * Callers of this lookup must handle a null result.
	 */
	public static CCanale GetItemById(int idCanale) {
		return null;
	}

}
