package Anagrafica;

import Sistema.CModule;

public class Uffici {

	/**
	 * Callers of this lookup must handle a null result.
	 */
	public static CUfficio GetItemById(int idUfficio) {
		return null;
	}

	/**
	 * CUfficio.GetModule returns this module.
	 */
	public static CModule getModule() {
		return null;
	}

}
