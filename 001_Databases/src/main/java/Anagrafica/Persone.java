package Anagrafica;

import Sistema.CModule;

public class Persone {

	/**
	 * Looks a person (of either type) up by ID like Aziende.GetItemById, ignoring access rights.
	 * Callers of this lookup must handle a null result: ID 0 or an unknown ID.
	 */
	public static CPersona GetItemById(int id) {
		if (id == 0) return null;
		try {
			CPersonaCursor c = new CPersonaCursor();
			c.ID().setValue(id);
			c.setIgnoreRights(true);
			c.setPageSize(1);
			CPersona ret = c.getItem();
			c.Reset();
			return ret;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * CPersonaFisica.GetModule returns this module.
	 */
	public static CModule getModule() {
		return null;
	}

}
