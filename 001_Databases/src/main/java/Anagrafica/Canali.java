package Anagrafica;

import Sistema.CGeneralClass;

public class Canali {

	private static final CGeneralClass<CCanale> m_Canali = new CGeneralClass<CCanale>("Canali", null, false, false);

	/**
	 * Fetched from the Canali module; null for ID 0 or an unknown ID. Callers of this lookup must
	 * handle a null result.
	 */
	public static CCanale GetItemById(int idCanale) {
		try {
			return m_Canali.GetItemById(idCanale);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

}
