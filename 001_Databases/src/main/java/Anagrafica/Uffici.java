package Anagrafica;

import Sistema.CGeneralClass;
import Sistema.CModule;

public class Uffici {

	private static final CGeneralClass<CUfficio> m_Uffici = new CGeneralClass<CUfficio>("Uffici", null, false, false);

	/**
	 * Fetched from the Uffici module; null for ID 0 or an unknown ID. Callers of this lookup must
	 * handle a null result.
	 */
	public static CUfficio GetItemById(int idUfficio) {
		try {
			return m_Uffici.GetItemById(idUfficio);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * CUfficio.GetModule returns this module.
	 */
	public static CModule getModule() {
		return null;
	}

}
