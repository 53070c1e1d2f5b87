package Anagrafica;

import Sistema.CModule;

public class Persone {

	/**
	 * Callers of this lookup must handle a null result.
	 */
	public static CPersona GetItemById(int id) {
		return null;
	}

	/**
	 * CPersonaFisica.GetModule returns this module.
	 */
	public static CModule getModule() {
		return null;
	}

}
